/*
 * Hangs up the current call through the SIP service. When there is no call or no service, it
 * schedules the screen to quit instead.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

/**
 * 挂机；没有通话时直接关闭界面
 */
final class HangUpListener implements View.OnClickListener
{
	final SipCallingActivity activity;

	HangUpListener(SipCallingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.currentCall == null || activity.sipService == null)
		{
			activity.scheduleQuit();
		}
		else
		{
			// The call is identified by the current session's id.
			activity.sipService.hangup(activity.currentCall.getCallId(), 0);
		}
	}
}
