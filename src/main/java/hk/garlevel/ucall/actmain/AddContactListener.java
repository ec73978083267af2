/*
 * Dismisses the contact screen's more popup, then calls PinyinUtil.addContact with two empty
 * strings.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

import hk.garlevel.ucall.util.PinyinUtil;

final class AddContactListener implements View.OnClickListener {
	final ContactActivity activity;

	AddContactListener(ContactActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.morePopup.dismiss();
		PinyinUtil.addContact(activity, "", "");
	}
}
