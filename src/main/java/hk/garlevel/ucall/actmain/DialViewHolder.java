/*
 * Holds the child views of one CallLogAdapter row, including its call, message, delete and
 * add-contact buttons, so a recycled row can be rebound without looking views up again.
 */
package hk.garlevel.ucall.actmain;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DialViewHolder {
    ImageView avatarView;
    TextView nameText;
    TextView areaText;
    TextView dateText;
    TextView numberText;
    LinearLayout containerLayout;
    LinearLayout actionLayout;
    ImageButton callButton;
    ImageButton messageButton;
    ImageButton deleteButton;
    ImageButton addContactButton;
    final CallLogAdapter adapter;

    DialViewHolder(CallLogAdapter adapter) {
        this.adapter = adapter;
    }
}
