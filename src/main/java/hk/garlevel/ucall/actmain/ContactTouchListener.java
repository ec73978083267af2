/*
 * On any touch, hides the soft keyboard for whichever view has focus in ContactActivity. It then
 * returns false, so the touched view still handles the event normally.
 */
package hk.garlevel.ucall.actmain;

import android.view.MotionEvent;
import android.view.View;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.base.common.AppUtils;

final class ContactTouchListener implements View.OnTouchListener {
    final ContactActivity activity;

    ContactTouchListener(ContactActivity contactactivity) {
        activity = contactactivity;
        return;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        AppUtils.hideSoftInput(activity.getCurrentFocus(), UCallApplication.instance);
        return false;
    }
}
