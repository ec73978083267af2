/*
 * Runnable on the activity's handler that decrements the shared seconds counter. It shows the
 * count on the disabled button and reposts itself every second.
 */
package hk.garlevel.ucall.actother;

/**
 * 获取验证码按钮的倒计时，每秒一次；到0时恢复按钮
 */
final class CountdownTask implements Runnable {
	final SetSecondNumberActivity activity;

	CountdownTask(SetSecondNumberActivity a) {
		activity = a;
	}

	public void run() {
		// The decrement comes before the test, so from 60 the first run shows 59. When the counter
		// reaches 0 it resets to 60 and the button is re-enabled.
		if (--activity.countdownSeconds > 0) {
			activity.getCaptchaButton.setEnabled(false);
			activity.getCaptchaButton.setText(activity.countdownSeconds + "秒");
			activity.handler.postDelayed(this, 1000);
		} else {
			activity.countdownSeconds = 60;
			activity.getCaptchaButton.setEnabled(true);
			activity.getCaptchaButton.setText("获取验证码");
		}
	}
}
