/*
 * Records the first visible row and the visible row count on the contact screen at every scroll
 * callback. It hides the search field's soft keyboard on every scroll-state change, including when
 * scrolling stops.
 */
package hk.garlevel.ucall.actmain;

import android.widget.AbsListView;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.base.common.AppUtils;

final class ListScrollListener implements AbsListView.OnScrollListener {
	final ContactActivity activity;

	ListScrollListener(ContactActivity activity) {
		this.activity = activity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.lastScrollIndex = firstVisibleItem;
		activity.lastScrollCount = visibleItemCount;
	}

	// 滚动时收起软键盘
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		AppUtils.hideSoftInput(activity.searchEdit, UCallApplication.instance);
	}
}
