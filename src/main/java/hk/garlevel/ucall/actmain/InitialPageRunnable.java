/*
 * Marks only the tab at getPageIndex as focused, passes false for every other tab, then sets
 * bottom mode 0.
 */
package hk.garlevel.ucall.actmain;

/**
 * 启动后刷新各页签的选中状态，底部恢复为页签
 */
final class InitialPageRunnable implements Runnable {
	final MainFramentActivity activity;

	InitialPageRunnable(MainFramentActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		for (int i = 0; i < activity.tabViews.length; i++) {
			activity.onTabFocusChanged(activity.tabViews[i], i, i == activity.getPageIndex());
		}
		activity.setBottomMode(0);
	}
}
