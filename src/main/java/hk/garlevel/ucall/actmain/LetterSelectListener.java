package hk.garlevel.ucall.actmain;

import android.view.View;

import hk.garlevel.ucall.view.ContactListLetterView;

/**
 * Touching a letter of the side bar shows it in the hint and scrolls to its group.
 */
final class LetterSelectListener implements ContactListLetterView.OnLetterSelectedListener {
	final ContactActivity activity;

	LetterSelectListener(ContactActivity activity) {
		this.activity = activity;
	}

	public final void onLetterSelected(String letter) {
		activity.letterHint.setText(letter);
		activity.letterHint.setVisibility(View.VISIBLE);
		Object position = activity.letterPositions.get(letter);
		if (position != null)
			activity.contactList.setSelection(((Integer) position).intValue());
	}

	public final void onLetterReleased() {
		activity.letterHint.setVisibility(View.GONE);
	}
}
