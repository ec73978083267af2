/*
 * Handler that forwards message 1 to updateCallState with arg1, and message 2 to updateMediaState.
 * Other codes are ignored.
 */
package hk.garlevel.ucall.actother;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 通话界面消息：1 刷新通话（arg1 为通话id），2 刷新媒体状态
 */
final class CallHandler extends Handler
{
	final SipCallingActivity activity;

	CallHandler(SipCallingActivity activity)
	{
		// Bound to the main looper, so UI updates run on the main thread whichever thread creates
		// the handler.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			activity.updateCallState(msg.arg1);
		}
		else if (msg.what == 2)
		{
			activity.updateMediaState();
		}
	}
}
