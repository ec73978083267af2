package hk.garlevel.ucall.actmain;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views for one call log entry, used by CallLogAdapter.
 */
final class DialViewHolder {
    ImageView avatarView;
    TextView nameText;
    TextView numberText;
    TextView statusText;
    TextView timeText;
    LinearLayout containerLayout;
    LinearLayout actionLayout;
    ImageButton callButton;
    ImageButton messageButton;
    ImageButton deleteButton;
    ImageButton moreButton;
    final CallLogAdapter adapter;

    DialViewHolder(CallLogAdapter adapter) {
        this.adapter = adapter;
    }
}
