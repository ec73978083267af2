/*
 * Caches the child views of one call-make row, so CallMakeAdapter can rebind a recycled row
 * without fresh lookups.
 */
package hk.garlevel.ucall.actmain;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CallMakeViewHolder {
    ImageView iconView;
    LinearLayout actionLayout;
    TextView nameText;
    TextView numberText;

    CallMakeViewHolder() {
        return;
    }
}
