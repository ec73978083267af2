/*
 * Dismisses the more popup, then starts AcctCenterActivity with need_refresh true and pageIndex 0.
 * The call-list item differs only in its page index.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.actright.AcctCenterActivity;

// 查看账单: 账户中心的第一页 (pageIndex 0)
final class CheckBillClickListener implements View.OnClickListener {
	final DialActivity activity;

	CheckBillClickListener(DialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.morePopup.dismiss();
		Intent intent = new Intent(activity, AcctCenterActivity.class);
		intent.putExtra("need_refresh", true);
		intent.putExtra("pageIndex", 0);
		activity.startActivity(intent);
	}
}
