/*
 * Long-pressing clears the dial number field, vibrates briefly if key vibration is on, and reports
 * the long press as not consumed.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

final class ClearInputLongClickListener implements View.OnLongClickListener {
    final DialActivity activity;
    
    ClearInputLongClickListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.phoneNumberEdit.setText("");
        if (activity.dialSettings.isKeyVibrateEnabled()) {
            activity.vibrator.vibrate(new long[] {0L, 40L}, -1);
        }
        return false;
    }
}
