/*
 * Flips microphone mute based on the last known media state. A null state counts as unmuted, so
 * the first press mutes. The view is refreshed afterwards.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

/**
 * 静音开关
 */
final class MuteListener implements View.OnClickListener
{
	final SipCallingActivity activity;

	MuteListener(SipCallingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.sipService.setMicrophoneMute(!(activity.mediaState != null && activity.mediaState.isMicrophoneMute));
		activity.updateMediaState();
	}
}
