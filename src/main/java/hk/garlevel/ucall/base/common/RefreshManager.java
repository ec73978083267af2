/*
 * Reloads account info from the server and, on success, broadcasts an update and sends message 105
 * to the dial, contact and recharge page handlers. refresh runs this on a new thread; run blocks
 * and is called directly by code already off the UI thread.
 */
package hk.garlevel.ucall.base.common;

import android.content.Intent;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actmain.ContactActivity;
import hk.garlevel.ucall.actmain.DialActivity;
import hk.garlevel.ucall.actmain.RechargeActivity;

/**
 * 账户信息刷新：在后台线程中从服务器刷新，完成后通知各页面
 */
public final class RefreshManager implements Runnable {
	private static final RefreshManager instance = new RefreshManager();

	public static RefreshManager getInstance() {
		return instance;
	}

	public void refresh() {
		new Thread(this).start();
	}

	/** 阻塞刷新，须在后台线程中调用 */
	@Override
	public void run() {
		// Nothing is sent when the refresh fails, so pages keep their old figures.
		if (UCallApplication.getEngine().refreshAccount()) {
			UCallApplication.instance.sendBroadcast(new Intent("hk.garlevel.ucall.updateaccount"));
			// 105 让各页面刷新提示栏
			if (DialActivity.uiHandler != null) {
				DialActivity.uiHandler.sendEmptyMessage(105);
			}
			if (ContactActivity.handler != null) {
				ContactActivity.handler.sendEmptyMessage(105);
			}
			if (RechargeActivity.handler != null) {
				RechargeActivity.handler.sendEmptyMessage(105);
			}
		}
	}
}
