/*
 * After a call that rang and connected ends, waits briefly, then reads the current call record and
 * broadcasts its rounded-up duration in minutes with coupon data, and finally reloads the call
 * log.
 */
package hk.garlevel.ucall.util;

import android.content.Intent;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.model.CallLogStore;
import hk.garlevel.ucall.model.CallLogItem;

/**
 * 挂机线程
 */
final class HangupThread extends Thread
{
	HangupThread(PhoneStateReceiver receiver)
	{
		super();
		this.receiver = receiver;
	}
	
	@Override
	public final void run()
	{
		try
		{
			sleep(500);
			
			CallLogItem item =
					this.receiver.monitor.core.callRecords().getCurrent();
			
			// Start and end times are in milliseconds, so dividing by 1000 gives whole seconds.
			int seconds = (int)((item.getEndTime() - item.getStartTime()) / 1000);
			
			if (seconds > 10)
			{
				// 通话时长按分钟向上取整
				seconds += 59;
				int callMinute = seconds / 60;
				
				String callee = item.getCallee();
				
				Intent intent = new Intent(
						"hk.garlevel.ucall.hungup");
				intent.putExtra("callee", callee);
				intent.putExtra("callminute", callMinute);
				
				if(callMinute > 0)
				{
					// Calls of two or more minutes get two coupon entries; shorter calls get one.
					if(callMinute >= 2)
					{
						intent.putExtra("coupan",
								"[{\"name\":\"京东优惠券\",\"amount\":\"100\"},{\"name\":\"淘宝优惠券\",\"amount\":\"200\"}]");
					}
					else
					{
						intent.putExtra("coupan",
								"[{\"name\":\"京东优惠券\",\"amount\":\"100\"}]");
					}
				}
				
				UCallApplication.instance.sendBroadcast(intent);
			}
			
			sleep(500);
			CallLogStore.reload();
		}
		catch(InterruptedException ex)
		{
			;
		}
	}
	
	final PhoneStateReceiver receiver;
	
}
