/*
 * Sends the old and new passwords with the engine's "password" request in the background.
 */
package hk.garlevel.ucall.actother;

import android.os.AsyncTask;

import hk.garlevel.ucall.UCallApplication;

import org.json.JSONObject;

/**
 * 向服务器提交修改密码，结果交给 activity.handler
 */
final class ModifyTask extends AsyncTask<Void, Void, JSONObject> {
	final ModifyPwdActivity activity;

	ModifyTask(ModifyPwdActivity a) {
		activity = a;
	}

	protected JSONObject doInBackground(Void... params) {
		return UCallApplication.getEngine().request("password", "old", activity.oldPassword, "new", activity.newPassword);
	}

	protected void onPostExecute(JSONObject result) {
		// Runs on the UI thread and hands the reply to ModifyHandler as message 1.
		activity.handler.obtainMessage(1, result).sendToTarget();
	}
}
