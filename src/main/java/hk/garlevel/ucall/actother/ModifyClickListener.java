/*
 * Checks the three password fields, copies the old and new values onto the activity, shows dialog
 * 1 and starts a fresh ModifyTask.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.view.DialogHelper;

/**
 * 检查三个密码框后在后台提交新密码
 */
final class ModifyClickListener implements View.OnClickListener {
	final ModifyPwdActivity activity;

	ModifyClickListener(ModifyPwdActivity a) {
		activity = a;
	}

	public void onClick(View view) {
		// The fields are not trimmed, so spaces count as characters.
		String oldPwd = activity.oldPwdInput.getText().toString();
		String newPwd = activity.newPwdInput.getText().toString();
		String surePwd = activity.surePwdInput.getText().toString();
		if (oldPwd.length() == 0 || newPwd.length() == 0 || surePwd.length() == 0) {
			DialogHelper.showShortToast(activity, "密码不能为空");
			return;
		}
		if (!newPwd.equals(surePwd)) {
			DialogHelper.showShortToast(activity, "两次输入的新密码不一致");
			return;
		}
		activity.oldPassword = oldPwd;
		activity.newPassword = newPwd;
		activity.showDialog(1);
		// A new task is created on each click, because an AsyncTask can execute only once.
		activity.modifyTask = new ModifyTask(activity);
		activity.modifyTask.execute();
	}
}
