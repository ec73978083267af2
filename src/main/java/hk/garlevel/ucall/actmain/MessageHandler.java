/*
 * Handles main-screen message codes: 109 and 17 act on this activity, and 15 is passed on to the
 * dial screen. Any other code falls through the switch and is ignored.
 */
package hk.garlevel.ucall.actmain;

import android.os.Handler;
import android.os.Message;

import hk.garlevel.ucall.view.DialogHelper;

/**
 * 主界面消息：109 提示升级，15 转给拨号页(渠道广告)，17 显示渠道Logo
 */
final class MessageHandler extends Handler {
	final MainFramentActivity activity;

	MessageHandler(MainFramentActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 109:
			DialogHelper.promptUpdate(activity);
			break;
		case 15:
			// If the dial screen's handler does not exist yet, message 15 is dropped.
			if (DialActivity.uiHandler != null) {
				DialActivity.uiHandler.sendEmptyMessage(15);
			}
			break;
		case 17:
			activity.logoAnimator.show(true);
			break;
		}
	}
}
