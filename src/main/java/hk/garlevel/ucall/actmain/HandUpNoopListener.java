/*
 * Click listener for HandUpActivity that does nothing, so a view given it reacts to taps with no
 * effect.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

final class HandUpNoopListener implements View.OnClickListener {
    final HandUpActivity activity;

    HandUpNoopListener(HandUpActivity handupactivity) {
        activity = handupactivity;
        return;
    }

    public final void onClick(View view) {
    }
}
