/*
 * Click handler that shows the dial screen's missed-call log list through
 * AllCallLogListener.showLogs.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

final class MissCallLogListener implements View.OnClickListener {
	final DialActivity activity;

	MissCallLogListener(DialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AllCallLogListener.showLogs(activity, activity.missedLogs);
	}
}
