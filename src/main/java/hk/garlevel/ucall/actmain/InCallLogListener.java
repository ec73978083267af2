/*
 * Passes incomingLogs to AllCallLogListener.showLogs, the routine shared by the call-log filters.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

final class InCallLogListener implements View.OnClickListener {
	final DialActivity activity;

	InCallLogListener(DialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AllCallLogListener.showLogs(activity, activity.incomingLogs);
	}
}
