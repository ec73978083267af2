package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.view.View;

import java.util.List;

final class AllCallLogListener implements View.OnClickListener {
	final DialActivity activity;

	AllCallLogListener(DialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		showLogs(activity, activity.allLogs);
	}

	/**
	 * Shared by the four call-log filters of the popup: shows the given list and, when the keypad
	 * is up, hides it so the list can be seen (flag 2 resets the keypad icons, as RowClickListener).
	 */
	static void showLogs(DialActivity activity, List logs) {
		activity.callLogPopup.dismiss();
		activity.refreshItems(logs);
		activity.selectedPosition = -1;
		activity.callLogAdapter.notifyDataSetChanged();
		if (activity.isKeypadVisible()) {
			activity.hideDialPad(false);
			Intent intent = new Intent("hk.garlevel.ucall.changestatusbar");
			intent.putExtra("flag", 2);
			activity.sendBroadcast(intent);
		}
	}
}
