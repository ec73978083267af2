/*
 * Back button handler that finishes the second number screen.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

final class SecondBackListener implements View.OnClickListener {
	final SetSecondNumberActivity activity;

	SecondBackListener(SetSecondNumberActivity a) {
		activity = a;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
