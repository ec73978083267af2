/*
 * Lists a fixed set of four shortcut entries: a free hotline, two web shops and a messaging app.
 * initData creates each CallMakeItem by hand, and its target holds a number to dial for actionType
 * 0, a web address for actionType 1 and an app package name for actionType 2. The adapter is
 * created with the activity, and items is filled before the list gets the adapter. initViews must
 * run before initData, because initData uses listView.
 */
package hk.garlevel.ucall.actmain;

import android.widget.ListView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HaveMakeActivity extends BaseActivity {
    private ListView listView;
    CallMakeAdapter adapter;
    List items;

    @Override
    public final void initViews() {
        this.setContentView(R.layout.callmeet_activity);
        this.listView = (ListView) this.findViewById(R.id.lv);

    }

    @Override
    public final void initData() {
        this.adapter = new CallMakeAdapter(this);
        this.items = new ArrayList();
        // Custom services
        CallMakeItem customerService = new CallMakeItem(this);
        customerService.name = "免费咨询";
        // The number field holds display text, and the bare digits that are used as the target sit
        // separately.
        customerService.number = "免费热线  400-123-4567";
        customerService.iconRes = R.drawable.kefu_icon;
        customerService.target = "4001234567";
        customerService.actionType = 0;
        items.add(customerService);

        CallMakeItem shangcheng = new CallMakeItem(this);
        shangcheng.name = "商城";
        shangcheng.number = "京东商城";
        shangcheng.iconRes = R.drawable.shangcheng_icon;
        shangcheng.target = "http://m.jd.com/";
        shangcheng.actionType = 1;
        items.add(shangcheng);

        CallMakeItem weshop = new CallMakeItem(this);
        weshop.name = "微店";
        weshop.number = "示例微店... (示例)";
        weshop.iconRes = R.drawable.weidian_icon;
        weshop.target = "http://shop.example/s/123456789?wfr=c";
        weshop.actionType = 1;
        items.add(weshop);

        CallMakeItem weixin = new CallMakeItem(this);
        weixin.name = "微信";
        weixin.number = "一键直达微信...(示例)";
        weixin.iconRes = R.drawable.weixing_icon;
        weixin.target = "com.tencent.mm";
        weixin.actionType = 2;
        items.add(weixin);
        // The adapter is attached only after all four items are added, so the list is complete on
        // its first layout.
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public final void releaseResources() {
    }

}
