/*
 * Gives a row press feedback. On ACTION_DOWN all four texts turn white on greenColor. On ACTION_UP
 * or ACTION_CANCEL the colours getView would assign are restored, and the background returns to
 * the selected or normal colour. It returns false in every case, so the row's click listener still
 * receives the tap.
 */
package hk.garlevel.ucall.actmain;

import android.graphics.Color;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;

import hk.garlevel.ucall.model.CallLogItem;

final class RowTouchListener implements View.OnTouchListener {
    final CallLogAdapter adapter;
    /**
     * The holder of the row this listener was bound with; getView binds a new listener whenever
     * the view is reused.
     */
    private final DialViewHolder holder;
    
    RowTouchListener(CallLogAdapter adapter, DialViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int color = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            holder.nameText.setTextColor(Color.WHITE);
            holder.numberText.setTextColor(Color.WHITE);
            holder.areaText.setTextColor(Color.WHITE);
            holder.dateText.setTextColor(Color.WHITE);
            color = adapter.greenColor;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            // The container's tag is the position set in getView, used here to look up the item
            // now shown in the row.
            final Integer tag = (Integer) v.getTag();
            final DialListItem item =
                    (DialListItem) adapter.activity.pendingItems
                            .get(tag);
            // Uses the same per-type scheme as getView, and also resets area and date to textColor
            // because ACTION_DOWN turned them white.
            if (item.kind == 0) {
                switch (((CallLogItem) item.payload).getType()) {
                    case CallLog.Calls.INCOMING_TYPE:
                        holder.nameText.setTextColor(adapter.darkTextColor);
                        holder.numberText.setTextColor(adapter.textColor);
                        holder.areaText.setTextColor(adapter.textColor);
                        holder.dateText.setTextColor(adapter.textColor);
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        holder.nameText.setTextColor(adapter.missedColor);
                        holder.numberText.setTextColor(adapter.missedColor);
                        holder.areaText.setTextColor(adapter.textColor);
                        holder.dateText.setTextColor(adapter.textColor);
                        break;
                    default:
                        holder.nameText.setTextColor(adapter.darkTextColor);
                        holder.numberText.setTextColor(adapter.textColor);
                        holder.areaText.setTextColor(adapter.textColor);
                        holder.dateText.setTextColor(adapter.textColor);
                        break;
                }
            } else {
                holder.nameText.setTextColor(adapter.darkTextColor);
                holder.numberText.setTextColor(adapter.textColor);
                holder.areaText.setTextColor(adapter.textColor);
                holder.dateText.setTextColor(adapter.textColor);
            }
            
            // The background ends as the selected colour only for the selected row.
            color =
                    adapter.activity.selectedPosition == tag.intValue() ?
                            adapter.selectedBgColor : adapter.normalBgColor;
        } else {
            // Moves and other actions leave the row unchanged and are not consumed.
            return false;
        }
        holder.containerLayout.setBackgroundColor(color);
        return false;
    }
}
