/*
 * Queries the charge result for one card number on a background thread and passes the result to
 * the service's handler as message 3.
 */
package hk.garlevel.service;

import android.os.AsyncTask;

import hk.garlevel.ucall.base.common.ChargeManager;
import hk.garlevel.ucall.bean.ChargeResult;

/**
 * 在后台查询充值卡结果，结果以消息 3 交给 handler。
 */
final class CardQueryTask extends AsyncTask<String, Void, ChargeResult> {
	final CheckChargeResultService service;

	CardQueryTask(CheckChargeResultService service) {
		this.service = service;
	}

	@Override
	protected final ChargeResult doInBackground(String... cards) {
		// Only the first argument is read, so execute must be given at least one card number.
		return ChargeManager.query(cards[0]);
	}

	@Override
	protected final void onPostExecute(ChargeResult result) {
		// Runs on the UI thread once the query returns.
		service.handler.obtainMessage(3, result).sendToTarget();
	}
}
