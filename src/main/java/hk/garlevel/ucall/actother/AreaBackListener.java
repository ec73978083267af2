/*
 * Back button handler that just finishes the area selection screen.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

final class AreaBackListener implements View.OnClickListener {
	final DefaultAreaActivity activity;

	AreaBackListener(DefaultAreaActivity a) {
		activity = a;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
