/*
 * Asks for confirmation in a two-button dialog, then clears all stored call logs and asks the dial
 * screen's handler to reload them.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

import hk.garlevel.ucall.model.CallLogStore;
import hk.garlevel.ucall.view.DialogHelper;

final class ClearCallLogListener implements View.OnClickListener {
	final DialActivity activity;

	ClearCallLogListener(DialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.callLogPopup.dismiss();
		// Only a result of 1 clears the logs; any other answer leaves them untouched.
		if (DialogHelper.showTwoButtonDialog(activity, "提示", "是否清空全部通话记录？", "清空", "取消") == 1) {
			CallLogStore.clear();
			// 8: reload the call logs, then filter again
			if (DialActivity.uiHandler != null) {
				DialActivity.uiHandler.sendEmptyMessage(8);
			}
		}
	}
}
