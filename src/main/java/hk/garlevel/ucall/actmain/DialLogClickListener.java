/*
 * Dismisses the dial screen's more popup before calling hideDialPad(true).
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

final class DialLogClickListener implements View.OnClickListener {
	final DialActivity activity;

	DialLogClickListener(DialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.morePopup.dismiss();
		// 收起拨号盘并读取通话记录
		activity.hideDialPad(true);
	}
}
