/*
 * Back button handler that finishes the network disconnect help screen.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

final class NetworkBackListener implements View.OnClickListener {
	final NetworkDisconnectActivity activity;

	NetworkBackListener(NetworkDisconnectActivity a) {
		activity = a;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
