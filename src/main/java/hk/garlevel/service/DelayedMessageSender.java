/*
 * Sends each pending message as an SMS to the session's phone number, in list order, waiting 30
 * seconds after each one. It runs on its own thread, so the waits don't block the heartbeat
 * service.
 */
package hk.garlevel.service;

import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.bean.PendingMessage;

import java.util.ArrayList;

final class DelayedMessageSender implements Runnable {
	final HeartbeatService heartbeatService;
	private final ArrayList messages;

	DelayedMessageSender(HeartbeatService service, ArrayList list) {
		heartbeatService = service;
		messages = list;
	}

	@Override
	public final void run() {
		for (PendingMessage msg : (ArrayList<PendingMessage>) messages) {
			AppUtils.sendSms(heartbeatService, heartbeatService.engine.getUserSession().getPhoneNumber(),
					msg.content);
			try {
				// An interrupt is only logged, and the loop goes on to the next message.
				Thread.sleep(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
