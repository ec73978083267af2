/*
 * Dialing-screen menu item. It dismisses the more popup first, then starts TwoAreaSetActivity from
 * the dial activity.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.actright.TwoAreaSetActivity;

final class AnsTelCodeClickListener implements View.OnClickListener {
	final DialActivity activity;

	AnsTelCodeClickListener(DialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.morePopup.dismiss();
		activity.startActivity(new Intent(activity, TwoAreaSetActivity.class));
	}
}
