/*
 * Handles a tap on a call-make row's action area by reading the position tag set by
 * CallMakeAdapter and acting on that item's actionType. Type 0 dials target as a number, type 1
 * opens target as a URL in UWebActivity, and type 2 launches the app identified by target if it is
 * installed. Any other type does nothing.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actother.UWebActivity;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.base.common.DialHelper;
import hk.garlevel.ucall.view.DialogHelper;

/**
 * Click listener for call make items in HaveMakeActivity.
 * 根据 actionType 决定拨打、打开网页或者启动应用。
 */
final class CallMakeClickListener implements View.OnClickListener {
    final CallMakeAdapter adapter;

    CallMakeClickListener(CallMakeAdapter a) {
        adapter = a;
    }

    public void onClick(View view) {
        // The tag must be the Integer set in getView, and the position must still be a valid index
        // into items.
        int position = (Integer) view.getTag();
        CallMakeItem item = (CallMakeItem) adapter.activity.items.get(position);
        switch (item.actionType) {
            case 0:
                 // The application's current call mode chooses between a SIP dial and a normal
                 // dial; both receive the app settings and the target number.
                 if (UCallApplication.getInstance().getCallMode().isSipCall()) {
                    DialHelper.dialViaSip(adapter.activity, UCallApplication.getInstance().getSettings(), item.target);
                } else {
                    DialHelper.dialNumber(adapter.activity, UCallApplication.getInstance().getSettings(), item.target);
                }
            	break;

            case 1: {
                final Intent intent = new Intent(adapter.activity, UWebActivity.class);
                intent.putExtra("url", item.target);
                adapter.activity.startActivity(intent);
                break;
            }
            case 2: {
                if (AppUtils.isAppInstalled(adapter.activity, item.target)) {
                    AppUtils.launchApp(adapter.activity, item.target);
                } else {
                    // When the app is missing, a toast naming the item asks the user to install it
                    // first, shown for 2000 ms.
                    DialogHelper.showTimedToast(adapter.activity, "您没有安装" + item.name + "，请先下载安装" + item.name + "。", 2000);
                }
                break;
            }
            default:
                break;
        }
    }
}
