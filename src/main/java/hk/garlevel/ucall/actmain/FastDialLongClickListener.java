/*
 * Forwards a long press on a fast-dial row to the activity's dialPaneLayout.handleLongClick. It
 * returns true, consuming the event so no click follows.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

final class FastDialLongClickListener implements View.OnLongClickListener {
	final FastDialController controller;
	
	FastDialLongClickListener(FastDialController controller) {
		this.controller = controller;
	}

	public final boolean onLongClick(View view) {
		controller.activity.dialPaneLayout.handleLongClick();
		return true;
	}
}
