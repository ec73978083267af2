/*
 * Keeps one process-wide monitor, created on the first get with the application context; the
 * monitor registers a phone-state receiver. arm stores the callee and raises the tracking flags
 * for sixty seconds on a main-thread timer, and disarm or that timer lowers them. onConnected and
 * onEnded build the single call record that getCurrent returns.
 */
package hk.garlevel.ucall.util;

import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.model.CallLogItem;

/**
 * 回拨监视器：CallingActivity 发起回拨时 arm()，PhoneStateReceiver 跟踪回拨来电并记录通话。
 * core、settings()、ringHandler()、callRecords() 都是监视器本身；本应用不绑定服务。
 */
public final class CallMonitor
{
	private static CallMonitor instance;
	/**
	 * Static flag read by DelayedIdleTask; while it is true, the delayed call log reload is
	 * skipped.
	 */
	static boolean callActive;

	final CallMonitor core = this;
	/**
	 * Uses the main looper, so the timeout runs on the UI thread whichever thread called arm.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	final Vibrator vibrator;
	boolean offHook, ringFlag, recordFlag, ringNotify, popTip, hangupNotify, telConnected;
	String calleeName, calleeNumber;
	ClearStateTask clearStateTask;
	Runnable timeoutTask;
	ServiceConnection serviceConnection;
	Object boundService;
	private boolean active, pending;
	private CallLogItem current;

	private CallMonitor(Context context)
	{
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Registered once, because the constructor only runs for the single instance.
		context.registerReceiver(new PhoneStateReceiver(this), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}

	/**
	 * Synchronized so two threads cannot each create an instance and register two receivers.
	 */
	public static synchronized CallMonitor get()
	{
		if (instance == null)
		{
			instance = new CallMonitor(UCallApplication.instance);
		}
		return instance;
	}

	/** 发起回拨：监视接下来的来电；60秒内未接听则不再监视 */
	public void arm(String number, String name)
	{
		// Drops the timer of an earlier arm, so a new callback gets a fresh sixty seconds.
		handler.removeCallbacks(timeoutTask);
		calleeNumber = number;
		calleeName = name;
		recordFlag = ringNotify = popTip = hangupNotify = true;
		active = pending = true;
		timeoutTask = new Runnable()
		{
			@Override
			public void run()
			{
				disarm();
			}
		};
		// 60000 ms is the sixty-second window; when it ends, disarm clears every flag even if no
		// call arrived.
		handler.postDelayed(timeoutTask, 60000);
	}

	/** 取消回拨或请求被拒：不再监视 */
	public void disarm()
	{
		// Must come before clearTimeout, which nulls the only reference to the posted task;
		// reversing them would leave the old timer pending.
		handler.removeCallbacks(timeoutTask);
		clearTimeout();
		resetAfterCall();
		finishCall();
	}

	CallMonitor settings() { return this; }
	CallMonitor ringHandler() { return this; }
	CallMonitor callRecords() { return this; }
	/**
	 * Fixed answers: no service is bound, and monitoring is always enabled.
	 */
	boolean isServiceBound() { return false; }
	boolean isEnabled() { return true; }
	boolean isActive() { return active; }
	boolean isPending() { return pending; }
	void setActive(boolean b) { active = b; }
	void setPending(boolean b) { pending = b; }
	void clearTimeout() { timeoutTask = null; }
	void onRing() {}
	void onCallbackRinging() {}
	void onServiceUnbound() {}
	void handleIdle() {}
	// 通话记录列表由 DelayedIdleTask 刷新
	void notifyCallState() {}

	/** 回拨接通：开始记录 */
	void onConnected()
	{
		// The start time is taken now with zero duration; onEnded replaces the record with the
		// measured length.
		current = new CallLogItem(0, calleeName, calleeNumber, System.currentTimeMillis(), CallLog.Calls.OUTGOING_TYPE, 0);
	}

	/** 回拨挂机：记下结束时间 */
	void onEnded()
	{
		// Needs onConnected first, since current is null until then; the duration is truncated to
		// whole seconds, so 65500 ms gives 65.
		long start = current.getStartTime();
		current = new CallLogItem(0, current.getName(), current.getNumber(), start, CallLog.Calls.OUTGOING_TYPE,
				(System.currentTimeMillis() - start) / 1000);
	}

	/** 最近一次回拨的记录（HangupThread 在挂机后读取，不清除） */
	CallLogItem getCurrent() { return current; }

	void resetAfterCall()
	{
		popTip = hangupNotify = false;
	}

	void finishCall()
	{
		// Together with resetAfterCall, this lowers every flag that arm raised.
		recordFlag = ringNotify = active = pending = false;
	}
}
