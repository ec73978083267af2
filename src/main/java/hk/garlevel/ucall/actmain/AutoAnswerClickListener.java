/*
 * Flips the stored auto-answer setting from the dial screen's more popup and shows a toast naming
 * the new state.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.model.AppSettings;
import hk.garlevel.ucall.view.DialogHelper;

final class AutoAnswerClickListener implements View.OnClickListener {
	final DialActivity activity;

	AutoAnswerClickListener(DialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.morePopup.dismiss();
		AppSettings settings = UCallApplication.getInstance().getSettings();
		settings.setAutoAnswerEnabled(!settings.isAutoAnswerEnabled());
		// The setting is read back after the write, so the toast reflects the value now stored.
		DialogHelper.showShortToast(activity, settings.isAutoAnswerEnabled() ? "自动接听已开启" : "自动接听已关闭");
	}
}
