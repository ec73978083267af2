/*
 * Watches SMS changes for the callback request message. The caller sets the body and start time
 * before registering. Each change queries the sent box for a message with that exact body dated at
 * or after the start time. On the first hit the observer unregisters itself, clears the activity's
 * reference if it still points here, and shows the toast once.
 */
package hk.garlevel.ucall.actmain;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import hk.garlevel.ucall.view.DialogHelper;

/**
 * 回拨请求短信：发现已发送的请求短信后提示一次
 */
final class SmsSendObserver extends ContentObserver {
	final MainFramentActivity activity;
	private String smsBody, callee;
	private long startTime;

	SmsSendObserver(MainFramentActivity activity) {
		// Change callbacks are delivered on the activity's handler.
		super(activity.handler);
		this.activity = activity;
	}

	final void setSmsBody(String smsBody) {
		this.smsBody = smsBody;
	}

	final void setCallee(String callee) {
		this.callee = callee;
	}

	final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	@Override
	public final void onChange(boolean selfChange) {
		Cursor c = activity.getContentResolver().query(Uri.parse("content://sms/sent"), new String[] { "_id" },
				"body = ? AND date >= ?", new String[] { smsBody, String.valueOf(startTime) }, null);
		// With a null cursor the observer stays registered and checks again on the next change.
		if (c == null)
			return;
		boolean sent = c.moveToFirst();
		c.close();
		if (sent) {
			// Unregistering before the toast stops later changes from showing it again.
			activity.getContentResolver().unregisterContentObserver(this);
			if (activity.smsObserver == this)
				activity.smsObserver = null;
			DialogHelper.showShortToast(activity, "拨号请求已发送");
		}
	}
}
