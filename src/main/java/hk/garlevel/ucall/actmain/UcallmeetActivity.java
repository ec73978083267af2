/*
 * Shows a list screen with two fixed entries: a hotline with a call action (type 0) and a
 * marketing platform with an open action (type 1). initData builds both entries into items and
 * sets a UcallmeetAdapter on the list. initListeners adds nothing.
 */
package hk.garlevel.ucall.actmain;

import android.widget.ListView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UcallmeetActivity extends BaseActivity {
	private ListView listView;
	UcallmeetAdapter adapter;
	List items; 
	@Override
	public final void initViews() {
		// The layout must be set before the list view can be found.
		setContentView(R.layout.callmeet_activity);
		listView = (ListView) findViewById(R.id.lv);
	}

	@Override
	public final void initData() {
		  adapter = new UcallmeetAdapter(this);
		     items = new ArrayList<>();
		     UcallmeetItem item;
		     item = new UcallmeetItem(this);
		     item.title="免费咨询";
		     item.desc="免费热线  400-000-0000";
		     item.actionText="拨打";
		     item.iconRes=R.drawable.call_mm;
		     item.actionRes=R.drawable.sl_call_iv; 
		     // For type 0 the target holds digits to dial; for type 1 it holds a web address.
		     item.target="4000000000";
		     item.type=0;
		     items.add(item);
		     
		     item = new UcallmeetItem(this);
		     item.title="优卡营销平台";
		     item.desc="优卡促销,会员营销,优媒体,移动营销";
		     item.actionText="打开";
		     item.iconRes=R.drawable.ucallmeet_icon;
		     item.actionRes=R.drawable.sl_jingru_iv;
		     item.target="http://portal.example:8888/";
		     item.type=1; 
		     items.add(item);
			listView.setAdapter(adapter);
	}

	@Override
	public final void initListeners() {
		
	}
	
	

}
