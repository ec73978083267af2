// Stand-in for the operator's SMS helper: picks the verification code out of the newest inbox SMS.
package com.hk.sms;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import hk.garlevel.ucall.UCallApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {
	public static final int MSG_CODE = 3;
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");
	private final Handler handler;

	public SmsObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = UCallApplication.instance.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				Matcher m = CODE.matcher(String.valueOf(cursor.getString(0)));
				if (m.find()) {
					handler.obtainMessage(MSG_CODE, m.group()).sendToTarget();
				}
			}
		} finally {
			cursor.close();
		}
	}
}
