/*
 * Handles a tap on a dial-list row. Tapping the selected row clears the selection to -1, and
 * tapping any other row selects it. The list is then redrawn so getView moves the highlight and
 * the action strip. A selection at a visible edge scrolls the list, and an open keypad is hidden
 * with a status-bar broadcast.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.view.View;

final class RowClickListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    private final int position;
    
    RowClickListener(CallLogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // 判断选中的position
        if (adapter.activity.selectedPosition == position) {
            adapter.activity.selectedPosition = -1;
        } else {
            adapter.activity.selectedPosition = position;
        }
        
        // 通知listview刷新
        adapter.activity.callLogAdapter.notifyDataSetChanged();
        // A new selection at the top visible row is scrolled to the top. One at the bottom jumps
        // to two rows below the first visible row. For example, with rows 10–15 visible, tapping
        // 15 calls setSelection(12).
        if (adapter.activity.selectedPosition == adapter.activity.firstVisiblePosition) {
            adapter.activity.callLogList.setSelection(adapter.activity.selectedPosition);
        } else if (adapter.activity.selectedPosition == adapter.activity.lastVisiblePosition) {
            adapter.activity.callLogList.setSelection(adapter.activity.firstVisiblePosition + 2);
        }
        
        if (adapter.activity.isKeypadVisible()) {
            adapter.activity.hideDialPad(false);
            final Intent intent =
                    new Intent(
                            "hk.garlevel.ucall.changestatusbar");
            // flag 2 is the same value StatusBarTouchListener sends when it hides the keypad.
            intent.putExtra("flag", 2);
            adapter.activity.sendBroadcast(intent);
        }
    }
}
