/*
 * Turns telephony state broadcasts into updates of the shared CallMonitor fields and its scheduled
 * tasks. Ringing marks the call active; when recording and ring notice are both on, it informs the
 * dial screen and ring handler, may schedule a ClearStateTask, and vibrates. Off-hook cancels
 * pending tasks, unbinds the service and, for a call that rang, records the connection once and
 * shows a toast. Idle ends the call, starts a HangupThread for calls that rang and connected,
 * resets the flags and posts a DelayedIdleTask one second later.
 */
package hk.garlevel.ucall.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actmain.DialActivity;
import hk.garlevel.ucall.actother.CallingActivity;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.view.DialogHelper;

import java.net.URLEncoder;

/**
 * 电话状态接收器
 */
final class PhoneStateReceiver extends BroadcastReceiver
{
	PhoneStateReceiver(CallMonitor monitor)
	{
		super();
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		AppUtils.log("TTUCall", "state=" + state);
		
		if(TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(state))
		{
			this.monitor.offHook = false;
			CallMonitor.callActive = true;
			
			CallingActivity activity = CallingActivity.getInstance();
			if (activity != null)
			{
				activity.onRinging();
			}
			
			// ringFlag is set whatever the notify settings are, so the later off-hook and idle
			// branches can tell that this call rang.
			this.monitor.ringFlag = true;

			AppUtils.log("TTUCall", "recordFlag=" + this.monitor.recordFlag);
			if(this.monitor.recordFlag && this.monitor.ringNotify)
			{
				if(DialActivity.uiHandler != null)
				{
					DialActivity.uiHandler.sendEmptyMessage(1);	
				}
				
				this.monitor.core.ringHandler().onRing();
				
				String model = URLEncoder.encode(Build.MODEL);
	
				if(model != null)
				{
					model = model.toUpperCase();
				}
				
				// HS-U950机型不做处理
				if((model == null || model.indexOf("HS") == -1 ||
					model.indexOf("U950") == -1))
				{
					if(this.monitor.core.settings().isEnabled())
					{
						if(this.monitor.core.settings().isActive())
						{
							if(this.monitor.core.settings().isPending())
							{
								// Any earlier clear task is removed before a new one is posted
								// 4000 ms out, and pending is cleared so repeated ringing
								// broadcasts do not reschedule it.
								if(this.monitor.clearStateTask != null)
								{
									this.monitor.handler.removeCallbacks(this.monitor.clearStateTask);
								}
								
								this.monitor.clearStateTask = new ClearStateTask(this.monitor);
								
								this.monitor.handler.postDelayed(
										this.monitor.clearStateTask,
										4000);
								
								this.monitor.core.settings().setPending(false);
							}
							
							this.monitor.onCallbackRinging();
						}
					}
				}
				
				// Pattern 0, 100 with repeat -1 vibrates once for 100 ms, with no delay.
				this.monitor.vibrator.vibrate(new long[]{0, 100}, -1);
			}
			
			UCallApplication.instance.sendBroadcast(
					new Intent("hk.garlevel.ucall.Dialing"));
		}
		else if(TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(state))
		{
			AppUtils.log(
					"TTUCall",
					"recordFlag=" + this.monitor.recordFlag + ", ringFlag=" + this.monitor.ringFlag);
			
			this.monitor.offHook = true;
			CallMonitor.callActive = true;
			
			// Answering cancels the delayed state clear and the timeout, so neither runs during
			// the call.
			if (this.monitor.clearStateTask != null)
			{
				this.monitor.handler.removeCallbacks(this.monitor.clearStateTask);
				this.monitor.clearStateTask = null;
			}
			
			if (this.monitor.timeoutTask != null)
			{
				AppUtils.log("TTUCall", "移出超时定时器");
				this.monitor.handler.removeCallbacks(this.monitor.timeoutTask);
				this.monitor.clearTimeout();
			}
			
			try
			{
				// Unbinding needs both a connection object and a bound service; errors from
				// unbindService are swallowed so the state handling goes on.
				if (this.monitor.serviceConnection != null &&
					this.monitor.core.isServiceBound())
				{
					context.unbindService(this.monitor.serviceConnection);
					this.monitor.onServiceUnbound();
					this.monitor.boundService = null;
				}
			}
			catch(Exception ex)
			{
				;
			}

			AppUtils.log(
					"TTUCall",
					"popTip:" + this.monitor.popTip +
					",ringFlag:" + this.monitor.ringFlag +
					", telconnected:" + this.monitor.telConnected);
			
			if(this.monitor.popTip && this.monitor.ringFlag)
			{
				// telConnected guards against repeated off-hook broadcasts, so onConnected and the
				// toast happen once per call.
				if (!this.monitor.telConnected)
				{
					this.monitor.telConnected = true;
					
					this.monitor.core.callRecords().onConnected();
					
					AppUtils.log("TTUCall", "tel Connected");
					
					if (this.monitor.calleeName == null || this.monitor.calleeName.length() == 0)
					{
						DialogHelper.showShortToast(context,
								this.monitor.calleeNumber + "\n" + "正在接听，请不要挂机");
					}
					else
					{
						DialogHelper.showShortToast(context,
								this.monitor.calleeName + "\n" + "正在接听，请不要挂机");
					}
				}
			}
			
			this.monitor.notifyCallState();
			UCallApplication.instance.sendBroadcast(new Intent("hk.garlevel.ucall.Dialing"));
		}
		else if(TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(state))
		{
			this.monitor.offHook = false;
			
			this.monitor.handleIdle();
			
			try
			{
				if (this.monitor.serviceConnection != null &&
					this.monitor.core.isServiceBound())
				{
					context.unbindService(this.monitor.serviceConnection);
					this.monitor.onServiceUnbound();
					this.monitor.boundService = null;
				}
			}
			catch(Exception ex)
			{
				;
			}
			
			AppUtils.log(
					"TTUCall",
					"recordFlag=" + this.monitor.recordFlag + ", ringFlag=" + this.monitor.ringFlag + ", telconnected=" + this.monitor.telConnected);
			
			// onEnded runs before the thread starts, and the thread reads the current record 500
			// ms later; otherwise a state notice goes out only if a call had been marked active.
			if (this.monitor.hangupNotify && this.monitor.ringFlag && this.monitor.telConnected)
			{
				this.monitor.core.callRecords().onEnded();
				new HangupThread(this).start();
			}
			else
			{
				if (CallMonitor.callActive)
				{
					this.monitor.notifyCallState();
				}
			}
			
			// These flags can be reset right after the thread starts because it reads only the
			// call record.
			this.monitor.telConnected = false;
			this.monitor.resetAfterCall();
			this.monitor.ringFlag = false;
			this.monitor.finishCall();
			
			CallMonitor.callActive = false;
			
			this.monitor.handler.postDelayed(new DelayedIdleTask(this), 1000);
		}
	}
	
	final CallMonitor monitor;
}
