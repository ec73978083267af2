/*
 * Calls the engine's blocking refreshAccount off the UI thread, then redraws the figures in
 * AcctCenterActivity.
 */
package hk.garlevel.ucall.actright;

import android.os.AsyncTask;

import hk.garlevel.ucall.UCallApplication;

/**
 * 后台从服务器刷新账户，完成后显示新数字
 */
final class AcctRefreshTask extends AsyncTask<Void, Void, Boolean> {
	final AcctCenterActivity activity;

	AcctRefreshTask(AcctCenterActivity a) {
		activity = a;
	}

	protected Boolean doInBackground(Void... params) {
		return UCallApplication.getEngine().refreshAccount();
	}

	protected void onPostExecute(Boolean result) {
		// Runs whether or not the refresh succeeded; on failure the stored figures are shown
		// again.
		activity.showFigures();
	}
}
