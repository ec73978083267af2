/*
 * Timer callback that only posts message 2 on each tick, so the query task itself is created on
 * the handler's thread.
 */
package hk.garlevel.service;

import java.util.TimerTask;

/**
 * 定时线程不能创建 AsyncTask，只通知 handler 查询一次。
 */
final class ChargeTimerTask extends TimerTask {
	final CheckChargeResultService service;

	ChargeTimerTask(CheckChargeResultService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.handler.sendEmptyMessage(2);
	}
}
