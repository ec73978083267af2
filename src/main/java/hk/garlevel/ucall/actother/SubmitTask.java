package hk.garlevel.ucall.actother;

import hk.garlevel.ucall.UCallApplication;

/**
 * 后台线程：提交副号、密码和验证码，结果为消息2
 */
final class SubmitTask implements Runnable {
	final SetSecondNumberActivity activity;
	private final String password;

	SubmitTask(SetSecondNumberActivity a) {
		activity = a;
		// read on the UI thread, where the task is made
		password = a.pwdInput.getText().toString();
	}

	public void run() {
		activity.handler.obtainMessage(2, UCallApplication.getEngine().request("second",
				"phone", activity.phoneNumber, "password", password, "captcha", activity.captchaCode)).sendToTarget();
	}
}
