/*
 * Back button handler that finishes the password change screen.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

final class ModifyBackListener implements View.OnClickListener {
	final ModifyPwdActivity activity;

	ModifyBackListener(ModifyPwdActivity a) {
		activity = a;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
