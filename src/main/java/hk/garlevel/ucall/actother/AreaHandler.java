package hk.garlevel.ucall.actother;

import android.os.Handler;

/**
 * DefaultAreaActivity 的 UI 线程 handler；目前没有消息投递给它
 */
final class AreaHandler extends Handler {
	final DefaultAreaActivity activity;

	AreaHandler(DefaultAreaActivity a) {
		activity = a;
	}
}
