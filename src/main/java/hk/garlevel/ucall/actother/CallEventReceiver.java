/*
 * Turns SIP service broadcasts into handler messages for the calling screen. A call change becomes
 * message 1 with the call id in arg1, and a media change becomes message 2.
 */
package hk.garlevel.ucall.actother;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hk.sip.api.SipCallSession;
import com.hk.sip.service.SipService;

/**
 * 通话界面接收SIP服务的通话、媒体状态变化
 */
final class CallEventReceiver extends BroadcastReceiver
{
	final SipCallingActivity activity;

	CallEventReceiver(SipCallingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Broadcasts are ignored while the screen is finishing or while the service reference is
		// null.
		if (activity.isFinishing() || activity.sipService == null)
		{
			return;
		}
		if ("com.hk.sip.service.CALL_CHANGED".equals(intent.getAction()))
		{
			// The id defaults to 0 when the extra is missing.
			int id = intent.getIntExtra(SipService.EXTRA_CALL_ID, 0);
			SipCallSession call = activity.sipService.getCallInfo(id);
			// 通话已不在进行：先清除当前通话，界面才会看到结束状态
			if (call == null || !call.isActive())
			{
				activity.clearCurrentCall();
			}
			// The call is cleared before this message is queued, so the UI update already sees it
			// as gone.
			activity.handler.obtainMessage(1, id, 0).sendToTarget();
		}
		else if ("com.hk.sip.service.MEDIA_CHANGED".equals(intent.getAction()))
		{
			activity.handler.sendEmptyMessage(2);
		}
	}
}
