/*
 * Runs on the monitor's handler after a delay: it turns off the active setting, then clears the
 * monitor's reference so no stale task is removed later.
 */
package hk.garlevel.ucall.util;

/**
 * 清除状态任务
 */
final class ClearStateTask implements Runnable
{
	ClearStateTask(CallMonitor monitor)
	{
		this.monitor = monitor;
	}

	@Override
	public void run()
	{
		if (this.monitor.core.settings().isActive())
		{
			this.monitor.core.settings().setActive(false);
		}
		
		this.monitor.clearStateTask = null;
	}
	
	final CallMonitor monitor;
	
}
