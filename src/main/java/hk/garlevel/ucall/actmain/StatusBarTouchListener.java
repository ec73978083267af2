/*
 * Dragging on the view this is attached to hides the dial keypad if it is showing. It then
 * broadcasts changestatusbar with flag 2, as RowClickListener does. Only ACTION_MOVE reacts, and
 * returning false lets the view handle the touch as usual.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class StatusBarTouchListener implements View.OnTouchListener {
    final DialActivity activity;
    
    StatusBarTouchListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (activity.isKeypadVisible()) {
                activity.hideDialPad(false);
                final Intent intent =
                        new Intent(
                                "hk.garlevel.ucall.changestatusbar");
                intent.putExtra("flag", 2);
                activity.sendBroadcast(intent);
            }
        }
        return false;
    }
}
