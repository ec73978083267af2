/*
 * Callbacks for tab clicks, tab focus changes and dial pad visibility changes.
 */
package hk.garlevel.ucall.view;

import android.view.View;

/**
 * 页签与拨号盘事件
 */
public interface TabSelectListener {
	void onTabClicked(View tabItem, int pageIndex, boolean shouldAnim);

	void onTabFocusChanged(View tabItem, int pageIndex, boolean focused);

	void onDialPaneChanged(boolean visible);
}
