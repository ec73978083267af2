/*
 * Closes the contact screen's more popup first, then starts contact sync through
 * ContactActivity.syncContacts.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

final class SyncContactListener implements View.OnClickListener {
	final ContactActivity activity;

	SyncContactListener(ContactActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.morePopup.dismiss();
		ContactActivity.syncContacts(activity);
	}
}
