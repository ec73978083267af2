/*
 * Runnable that asks for a call log reload unless a call is active again; the receiver argument is
 * not kept.
 */
package hk.garlevel.ucall.util;

import hk.garlevel.ucall.model.CallLogStore;

/**
 * 挂机1秒后刷新通话记录；其间又有通话时不刷新
 */
final class DelayedIdleTask implements Runnable
{
	DelayedIdleTask(PhoneStateReceiver receiver)
	{
	}

	@Override
	public void run()
	{
		if (!CallMonitor.callActive)
		{
			CallLogStore.reload();
		}
	}
}
