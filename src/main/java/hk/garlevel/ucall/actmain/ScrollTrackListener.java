/*
 * Records the first and last visible list positions on each scroll, so RowClickListener can tell
 * when the chosen row is at an edge.
 */
package hk.garlevel.ucall.actmain;

import android.widget.AbsListView;

final class ScrollTrackListener implements AbsListView.OnScrollListener {
    final DialActivity activity;
    
    ScrollTrackListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        activity.firstVisiblePosition = firstVisibleItem;
        // For example, a first item of 4 with 6 visible gives a last position of 9.
        activity.lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
