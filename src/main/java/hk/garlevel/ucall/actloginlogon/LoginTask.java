/*
 * Runs the blocking engine login off the UI thread with the account and password given to execute.
 * Back on the UI thread, it dismisses the activity's progress dialog. It then either broadcasts
 * the logon action and finishes the activity, or shows the reply's message.
 */
package hk.garlevel.ucall.actloginlogon;

import android.content.Intent;
import android.os.AsyncTask;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.view.DialogHelper;

import org.json.JSONObject;

/**
 * 在后台线程中登录
 */
final class LoginTask extends AsyncTask<String, Void, JSONObject> {
	final LoginActivity activity;

	LoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return UCallApplication.getEngine().login(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		activity.progressDialog.dismiss();
		if (result.optInt("status", -1) == 0) {
			DialogHelper.showShortToast(activity, "登录成功");
			activity.sendBroadcast(new Intent("hk.garlevel.ucall.logon"));
			activity.finish();
		} else {
			// After a network failure this shows the engine's fixed failure text.
			DialogHelper.showShortToast(activity, result.optString("msg"));
		}
	}
}
