/*
 * Drives charge-result polling on the handler's thread in three steps. Message 1 schedules a timer
 * task, and each tick of that task posts message 2. Message 2 starts one query task unless the
 * previous task is still running. Message 3 carries the result and ends the service once the
 * status is final.
 */
package hk.garlevel.service;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import hk.garlevel.ucall.bean.ChargeResult;

/**
 * 1 开始定时查询，2 查询一次（AsyncTask 须在界面线程创建），3 查询结果 (obj)：成功或失败时发短信并结束服务。
 */
final class ChargeResultHandler extends Handler {
	final CheckChargeResultService service;

	ChargeResultHandler(CheckChargeResultService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// 2秒后开始，每3秒查询一次
			service.chargeTask = new ChargeTimerTask(service);
			service.timer.schedule(service.chargeTask, 2000, 3000);
			break;
		case 2:
			// 上一次查询未结束时不再发起
			if (service.queryTask == null || service.queryTask.getStatus() == AsyncTask.Status.FINISHED) {
				service.queryTask = new CardQueryTask(service);
				service.queryTask.execute(service.cardNumber);
			}
			break;
		case 3:
			ChargeResult result = (ChargeResult) message.obj;
			// Any status other than "success" or "fail" leaves the timer running, so the card is
			// queried again on the next tick.
			if ("success".equals(result.status) || "fail".equals(result.status)) {
				// Drops a query request that is already queued, so no task starts after the final
				// result.
				removeMessages(2);
				service.sendChargeResultSms(result);
				// Cancelling stops further message-2 posts, and this timer cannot schedule tasks
				// again afterwards.
				service.timer.cancel();
				service.stopSelf();
			}
			break;
		}
	}
}
