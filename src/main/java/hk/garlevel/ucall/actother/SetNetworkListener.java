/*
 * Click listener that opens the system wireless settings through AppUtils.openNetworkSettings.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.base.common.AppUtils;

final class SetNetworkListener implements View.OnClickListener {
	final NetworkDisconnectActivity activity;

	SetNetworkListener(NetworkDisconnectActivity a) {
		activity = a;
	}

	public void onClick(View view) {
		AppUtils.openNetworkSettings();
	}
}
