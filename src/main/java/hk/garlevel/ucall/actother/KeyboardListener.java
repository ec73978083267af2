/*
 * Toggles between the DTMF pad and the call info. Exactly one of the two layouts ends up visible,
 * decided by whether the pad was visible before the click.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

/**
 * 在拨号面板和通话信息之间切换
 */
final class KeyboardListener implements View.OnClickListener
{
	final SipCallingActivity activity;

	KeyboardListener(SipCallingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		boolean shown = activity.dtmfLayout.getVisibility() == View.VISIBLE;
		activity.dtmfLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
		activity.callingInfoLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
