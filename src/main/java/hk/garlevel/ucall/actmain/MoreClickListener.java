/*
 * Routes the title bar's more button by asking the page fragment which page is shown.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

/**
 * 标题栏"更多"：拨号页弹出拨号菜单，其它页开关左滑菜单
 */
final class MoreClickListener implements View.OnClickListener {
	final MainFramentActivity activity;

	MoreClickListener(MainFramentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.pageFragment.isDialPage()) {
			// Goes through the static DialActivity.instance rather than this activity, and passes
			// the clicked view along.
			DialActivity.instance.showDialpadMoreWnd(v);
		} else {
			MainFramentActivity.toggleMenu();
		}
	}
}
