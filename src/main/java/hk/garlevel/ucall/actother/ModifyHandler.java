/*
 * Receives the password reply as the message object and always dismisses dialog 1 first. It then
 * finishes on status 0 or shows the server's msg otherwise.
 */
package hk.garlevel.ucall.actother;

import android.os.Handler;
import android.os.Message;

import hk.garlevel.ucall.view.DialogHelper;

import org.json.JSONObject;

/**
 * 修改密码的结果：成功则提示并返回，否则提示服务器的信息
 */
final class ModifyHandler extends Handler {
	final ModifyPwdActivity activity;

	ModifyHandler(ModifyPwdActivity a) {
		activity = a;
	}

	public void handleMessage(Message msg) {
		activity.dismissDialog(1);
		JSONObject result = (JSONObject) msg.obj;
		// A missing status reads as -1 and is treated as a failure.
		if (result.optInt("status", -1) == 0) {
			DialogHelper.showShortToast(activity, "密码修改成功");
			activity.finish();
		} else {
			DialogHelper.showShortToast(activity, result.optString("msg"));
		}
	}
}
