/*
 * When the popup is dismissed, the call-log switch image goes back to its up icon.
 */
package hk.garlevel.ucall.actmain;

import android.widget.ImageView;
import android.widget.PopupWindow;

import hk.garlevel.qtt.R;

final class SwitchIconResetListener implements PopupWindow.OnDismissListener {
    final DialActivity activity;
    
    SwitchIconResetListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        ((ImageView) activity.findViewById(R.id.imgswitchcalllog))
                .setImageResource(R.drawable.tonghuajilu_up);
    }
}
