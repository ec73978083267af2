/*
 * Handles UI-thread messages for the second-number screen: an SMS code fills the captcha box,
 * message 1 reports the captcha request and message 2 reports the submission. A status of 0 in the
 * reply means success.
 */
package hk.garlevel.ucall.actother;

import android.os.Handler;
import android.os.Message;

import com.hk.sms.SmsObserver;

import hk.garlevel.ucall.view.DialogHelper;

import org.json.JSONObject;

/**
 * 短信验证码(MSG_CODE)、验证码请求结果(1)和提交结果(2)
 */
final class SecondNumberHandler extends Handler {
	final SetSecondNumberActivity activity;

	SecondNumberHandler(SetSecondNumberActivity a) {
		activity = a;
	}

	public void handleMessage(Message msg) {
		if (msg.what == SmsObserver.MSG_CODE) {
			activity.captchaInput.setText((String) msg.obj);
			return;
		}
		JSONObject result = (JSONObject) msg.obj;
		// A reply with no status reads as -1, so it takes the failure branch and shows the reply's
		// msg.
		boolean ok = result.optInt("status", -1) == 0;
		if (msg.what == 1) {
			DialogHelper.showShortToast(activity, ok ? "验证码已发送" : result.optString("msg"));
		} else if (msg.what == 2) {
			// Dismisses the dialog that SubmitListener opened, then saves the number it stored in
			// phoneNumber.
			activity.progressDialog.dismiss();
			if (ok) {
				activity.userSettings.setSecondTel(activity.phoneNumber);
				DialogHelper.showShortToast(activity, "副号设置成功");
				activity.finish();
			} else {
				DialogHelper.showShortToast(activity, result.optString("msg"));
			}
		}
	}
}
