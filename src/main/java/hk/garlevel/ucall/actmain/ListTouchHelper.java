package hk.garlevel.ucall.actmain;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for a contact row (its tag is the position): accent colour while pressed.
 */
final class ListTouchHelper implements View.OnTouchListener {
	final ContactActivity activity;

	ListTouchHelper(ContactActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundColor(activity.accentColor);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundColor(activity.selectedIndex == ((Integer) v.getTag()).intValue()
					? activity.selectedBgColor : activity.normalBgColor);
		}
		// false: the row's click listener still gets the tap
		return false;
	}
}
