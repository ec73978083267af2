/*
 * Same steps as the bill item: dismiss the popup, then start AcctCenterActivity with need_refresh
 * true. Only pageIndex 1 differs, and that index must match the account centre's page order.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.actright.AcctCenterActivity;

// 通话清单: 账户中心的第二页 (pageIndex 1)
final class CheckListClickListener implements View.OnClickListener {
	final DialActivity activity;

	CheckListClickListener(DialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.morePopup.dismiss();
		Intent intent = new Intent(activity, AcctCenterActivity.class);
		intent.putExtra("need_refresh", true);
		intent.putExtra("pageIndex", 1);
		activity.startActivity(intent);
	}
}
