/*
 * Opens MainFramentActivity when clicked, using a plain intent with no flags; this listener does
 * not finish HandUpActivity.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.view.View;

final class HandUpBackListener implements View.OnClickListener {
    final HandUpActivity activity;

    HandUpBackListener(HandUpActivity handupactivity) {
        activity = handupactivity;
        return;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, MainFramentActivity.class);
        activity.startActivity(intent);
        return;
    }
}
