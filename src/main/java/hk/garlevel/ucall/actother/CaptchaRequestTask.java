/*
 * Runnable meant for a background thread. It sends the "captcha" request for the stored number and
 * posts the JSON reply to the activity's handler.
 */
package hk.garlevel.ucall.actother;

import hk.garlevel.ucall.UCallApplication;

/**
 * 后台线程：请服务器给 phoneNumber 发验证码，结果为消息1
 */
final class CaptchaRequestTask implements Runnable {
	final SetSecondNumberActivity activity;

	CaptchaRequestTask(SetSecondNumberActivity a) {
		activity = a;
	}

	public void run() {
		activity.handler.obtainMessage(1,
				UCallApplication.getEngine().request("captcha", "phone", activity.phoneNumber)).sendToTarget();
	}
}
