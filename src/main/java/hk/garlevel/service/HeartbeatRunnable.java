/*
 * Performs one heartbeat. When the service flags that full setup is needed, it first refreshes the
 * account and registers SIP. It then sends the heartbeat request and wraps each string of the
 * reply's pending array in a PendingMessage for the service to send.
 */
package hk.garlevel.service;

import hk.garlevel.ucall.base.common.DialHelper;
import hk.garlevel.ucall.bean.PendingMessage;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 心跳：需要时先完成全部初始化（刷新账户、注册SIP），再向服务器发送心跳并取回待发短信
 */
final class HeartbeatRunnable implements Runnable {
	final HeartbeatService service;

	HeartbeatRunnable(HeartbeatService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.needAll) {
			service.engine.refreshAccount();
			DialHelper.registerSip(service.engine.getSipService());
			// The flag is cleared only after both setup steps have returned, so the next run skips
			// them.
			service.clearNeedAll();
		}
		// On a network failure the engine returns an object holding only status and msg, so this
		// yields null and nothing is sent.
		JSONArray pending = service.engine.request("heartbeat").optJSONArray("pending");
		if (pending != null && pending.length() > 0) {
			ArrayList<PendingMessage> messages = new ArrayList<PendingMessage>();
			for (int i = 0; i < pending.length(); i++) {
				PendingMessage message = new PendingMessage();
				message.content = pending.optString(i);
				messages.add(message);
			}
			service.sendPendingMessages(messages);
		}
	}
}
