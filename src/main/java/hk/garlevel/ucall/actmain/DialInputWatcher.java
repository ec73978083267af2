/*
 * Reacts to every edit of DialActivity's number box. It styles the box and the delete key for
 * empty or filled input, expands a two-character #n shortcut into its fast-dial number, and
 * schedules a debounced refilter of the call logs. It then broadcasts a status-bar flag, 1 when
 * there is text and 0 when the box is empty, and asks the activity to update delete-key
 * visibility.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actother.AddFastContactActivity;
import hk.garlevel.ucall.view.DialogHelper;

final class DialInputWatcher implements TextWatcher {
	final DialActivity activity;

	DialInputWatcher(DialActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		// filterText is the trimmed box text and is shared with DialHandler and
		// FastDialController, so it is set before anything below reads it.
		activity.filterText = activity.phoneNumberEdit.getText().toString().trim();
		if ("".equals(activity.filterText)) {
			if (activity.isKeypadVisible()) {
				activity.setAdVisible(true);
			}
			activity.phoneNumberEdit.setTextSize(17F);
			activity.phoneNumberEdit.setHint(activity.getResources().getString(R.string.dial_edit_hint));
			activity.phoneNumberEdit.setCursorVisible(false);
			// The delete key is hidden while the box is empty.
			activity.deleteKeyButton.setVisibility(View.GONE);
		} else {
			activity.setAdVisible(false);
			activity.phoneNumberEdit.setHint("");
			// Text shorter than 12 characters uses size 40, and 12 or more uses 30; for example,
			// an 11-digit number stays at 40.
			if (activity.filterText.length() < 12) {
				activity.phoneNumberEdit.setTextSize(40F);
			} else {
				activity.phoneNumberEdit.setTextSize(30F);
			}

			activity.phoneNumberEdit.setCursorVisible(true);
			activity.phoneNumberEdit.requestFocus();
			activity.deleteKeyButton.setVisibility(View.VISIBLE);

			// A shortcut is exactly "#" plus one character, such as "#5". If slot 5 has a contact,
			// the box text is replaced with that number, which runs this watcher again with an
			// ordinary number.
			if (activity.filterText.startsWith("#") && activity.filterText.length() == 2) {
				String shortcutTarget = activity.fastDialController.lookupFastDial(activity.filterText);
				if(shortcutTarget != null) {
					activity.filterText = shortcutTarget;
					activity.phoneNumberEdit.setText(activity.filterText);
					activity.phoneNumberEdit.setSelection(activity.filterText.length());
				} else if (!activity.filterText.equalsIgnoreCase("#0") 
						&& !activity.filterText.equalsIgnoreCase("#*") 
						&& !activity.filterText.equalsIgnoreCase("##")) {
					// With no contact set, any second character other than 0, * or # prompts the
					// user to set one now, and a result of 1 opens AddFastContactActivity for that
					// slot.
					int result = DialogHelper.showTwoButtonDialog(activity, "提示",
							"没有设置该快捷拨号联系人\n是否现在设置该快捷拨号联系人？", "立即设置", "下次再说");
					if (result == 1) {
						try {
							// The character after "#" becomes the slot number; a non-digit makes
							// parseInt throw, the exception is swallowed, and nothing opens.
							int slot = Integer.parseInt(activity.filterText.substring(1, 2));
							Intent intent = new Intent(activity, AddFastContactActivity.class);
							intent.putExtra("position", slot);
							// Passing true marks an add that started from a typed shortcut, while
							// the panel's own add flow passes false.
							intent.putExtra("fast_fromdial", true);
							activity.startActivity(intent);
						} catch (Exception exp) {
						}
					}
				}
			}
		}

		// Replacing any pending code-4 message means rapid typing triggers a single refilter, 100
		// ms after the last edit.
		activity.selectedPosition = -1;
		if (DialActivity.uiHandler != null) {
			DialActivity.uiHandler.removeMessages(4);
			DialActivity.uiHandler.sendEmptyMessageDelayed(4, 100L);
		}

		Intent intent = new Intent("hk.garlevel.ucall.changestatusbar");
		if (0 != activity.filterText.length())
			intent.putExtra("flag", 1);
		else
			intent.putExtra("flag", 0);
		activity.sendBroadcast(intent);

		activity.updateDeleteVisibility();
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {

	}
}
