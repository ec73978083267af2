/*
 * Handler for the recharge screen that refreshes its top tip through RechargeActivity.updateTopTip
 * for five message codes.
 */
package hk.garlevel.ucall.actmain;

import android.os.Handler;
import android.os.Message;

/**
 * RechargeActivity 的 handler：100 换页、101/102 网络变化、103 onStart、105 选中本页时刷新顶部提示；104 (onStop) 不处理。
 */
final class RechargeHandler extends Handler {
	final RechargeActivity activity;

	RechargeHandler(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Any other code, 104 included, matches no case and is dropped without effect.
		switch (message.what) {
		case 100:
		case 101:
		case 102:
		case 103:
		case 105:
			RechargeActivity.updateTopTip(activity);
			break;
		}
	}
}
