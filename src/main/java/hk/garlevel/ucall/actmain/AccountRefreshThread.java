/*
 * Runs the RefreshManager instance's run method on whichever thread executes this runnable.
 */
package hk.garlevel.ucall.actmain;

import hk.garlevel.ucall.base.common.RefreshManager;

/**
 * 在后台线程中更新账户信息
 */
final class AccountRefreshThread implements Runnable {
	final MainFramentActivity activity;

	AccountRefreshThread(MainFramentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		RefreshManager.getInstance().run();
	}
}
