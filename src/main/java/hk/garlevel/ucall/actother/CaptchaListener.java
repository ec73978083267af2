/*
 * Checks the typed number, stores it on the activity, asks the activity for a captcha and starts
 * the countdown on the activity's handler.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.view.DialogHelper;

/**
 * 获取验证码：号码须为11位数字，请求后按钮开始倒计时
 */
final class CaptchaListener implements View.OnClickListener {
	final SetSecondNumberActivity activity;

	CaptchaListener(SetSecondNumberActivity a) {
		activity = a;
	}

	public void onClick(View view) {
		String number = activity.numberInput.getText().toString().trim();
		// Exactly eleven digits are required, so inner spaces or a leading + fail the check.
		if (!number.matches("\\d{11}")) {
			DialogHelper.showShortToast(activity, "请输入11位手机号码");
			return;
		}
		activity.phoneNumber = number;
		activity.requestCaptcha();
		// The first countdown run is posted immediately, not after a second.
		activity.handler.post(activity.countdownTask);
	}
}
