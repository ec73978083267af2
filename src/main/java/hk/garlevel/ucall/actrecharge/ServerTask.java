/*
 * Runs one blocking engine request on a worker thread and posts the JSON reply to a handler under
 * a chosen message code.
 */
package hk.garlevel.ucall.actrecharge;

import android.os.Handler;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.base.common.RefreshManager;

import org.json.JSONObject;

/**
 * 在后台线程中请求服务器，应答 (JSONObject) 以消息 what 交给界面线程；支付成功后刷新账户，拨号页随之更新余额。
 */
final class ServerTask implements Runnable {
	private final Handler handler;
	private final int what;
	private final String path;
	private final String[] params;

	ServerTask(Handler handler, int what, String path, String... params) {
		this.handler = handler;
		this.what = what;
		this.path = path;
		this.params = params;
	}

	@Override
	public final void run() {
		JSONObject json = UCallApplication.getEngine().request(path, params);
		// The refresh runs on this thread before the reply is posted, so a successful pay or
		// umoney reply reaches the UI after the account has been reloaded.
		if (json.optInt("status", -1) == 0 && ("pay".equals(path) || "umoney".equals(path))) {
			RefreshManager.getInstance().run();
		}
		// Uses the handler's own looper, so callbacks run on the thread that created the handler.
		handler.obtainMessage(what, json).sendToTarget();
	}
}
