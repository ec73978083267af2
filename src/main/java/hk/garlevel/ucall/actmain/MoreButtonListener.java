/*
 * Click handler that opens the contact screen's more popup for its activity through
 * ContactActivity.showMorePopup.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

final class MoreButtonListener implements View.OnClickListener {
	final ContactActivity activity;

	MoreButtonListener(ContactActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ContactActivity.showMorePopup(activity);
	}
}
