/*
 * TimerTask that finishes the calling screen when run, on the Timer's thread rather than the UI
 * thread.
 */
package hk.garlevel.ucall.actother;

import java.util.TimerTask;

/**
 * 定时关闭通话界面
 */
final class QuitTask extends TimerTask
{
	final SipCallingActivity activity;

	QuitTask(SipCallingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.finish();
	}
}
