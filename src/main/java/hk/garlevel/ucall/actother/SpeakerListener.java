/*
 * Toggles the speakerphone of the current SIP call and then refreshes the screen's media state.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

/**
 * 扬声器开关
 */
final class SpeakerListener implements View.OnClickListener
{
	final SipCallingActivity activity;

	SpeakerListener(SipCallingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// A null mediaState counts as speaker off, so the first click turns the speaker on.
		activity.sipService.setSpeakerphoneOn(!(activity.mediaState != null && activity.mediaState.isSpeakerphoneOn));
		activity.updateMediaState();
	}
}
