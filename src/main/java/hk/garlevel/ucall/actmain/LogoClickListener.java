/*
 * Forwards the logo tap to the static toggleMenu, so the menu is toggled no matter which activity
 * instance holds this listener.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

/**
 * 点击标题Logo开关左滑菜单
 */
final class LogoClickListener implements View.OnClickListener {
	final MainFramentActivity activity;

	LogoClickListener(MainFramentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MainFramentActivity.toggleMenu();
	}
}
