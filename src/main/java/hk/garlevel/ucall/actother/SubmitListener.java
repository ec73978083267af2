/*
 * Checks the second-number form and, when complete, stores the inputs on the activity, shows a
 * progress dialog and calls submitSecondNumber.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.view.DialogHelper;

/**
 * 提交副号：号码、密码、验证码都不能为空
 */
final class SubmitListener implements View.OnClickListener {
	final SetSecondNumberActivity activity;

	SubmitListener(SetSecondNumberActivity a) {
		activity = a;
	}

	public void onClick(View view) {
		String number = activity.numberInput.getText().toString().trim();
		String captcha = activity.captchaInput.getText().toString().trim();
		// Number and captcha are trimmed, but the password is only checked for length, so a
		// password of spaces passes.
		if (number.length() == 0 || activity.pwdInput.getText().length() == 0 || captcha.length() == 0) {
			DialogHelper.showShortToast(activity, "号码、密码和验证码不能为空");
			return;
		}
		// SecondNumberHandler saves this phoneNumber on success and dismisses this progressDialog
		// when message 2 arrives.
		activity.phoneNumber = number;
		activity.captchaCode = captcha;
		activity.progressDialog = DialogHelper.createProgressDialogWithText(activity, "正在提交…");
		activity.progressDialog.show();
		activity.submitSecondNumber();
	}
}
