/*
 * Click handler that shows the dial screen's outgoing-call log list through
 * AllCallLogListener.showLogs.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

final class OutCallLogListener implements View.OnClickListener {
	final DialActivity activity;

	OutCallLogListener(DialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AllCallLogListener.showLogs(activity, activity.outgoingLogs);
	}
}
