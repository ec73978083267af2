/*
 * Starts a charge-result check for the card number passed in the start intent by cancelling any
 * earlier timer, making a new daemon timer and sending message 1 to its handler.
 * sendChargeResultSms texts the outcome to the session's phone number.
 */
package hk.garlevel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.base.common.ChargeManager;
import hk.garlevel.ucall.bean.ChargeResult;

import java.util.Timer;

/**
 * 检查充值结果的服务
 */
public class CheckChargeResultService extends Service {

	Timer timer;
	ChargeTimerTask chargeTask;
	CardQueryTask queryTask;
	String cardNumber;
	Handler handler = new ChargeResultHandler(this);

	// 发送充值结果短信
	void sendChargeResultSms(ChargeResult result) {
		// The literal comes first, so a null status gives the failure text rather than an
		// exception.
		String text = "success".equals(result.status)
				? "充值卡卡号为：" + cardNumber + result.detail
				+ "！【样例呼叫服务】"
				: "充值卡卡号为：" + cardNumber
				+ "充值失败！【样例呼叫服务】";
		AppUtils.sendSms(this, UCallApplication.getEngine().getUserSession().getPhoneNumber(), text);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			cardNumber = intent.getStringExtra("card_number");
			ChargeManager.prepare();
			// A new check stops the earlier one.
			if (timer != null)
				timer.cancel();
			// A daemon timer thread doesn't keep the process alive by itself.
			timer = new Timer(true);
			// Any exception while starting is swallowed, and the service still asks for
			// redelivery.
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
		}

		// A restart after the process is killed gets the same intent again, card number included.
		return START_REDELIVER_INTENT;
	}

}
