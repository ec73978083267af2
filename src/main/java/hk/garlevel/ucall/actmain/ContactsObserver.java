/*
 * onChange is delivered through the main activity's handler, and each change starts a new thread.
 * On that thread getContacts(true) finishes before either screen is notified. Each screen is
 * notified only if its static handler exists.
 */
package hk.garlevel.ucall.actmain;

import android.database.ContentObserver;

import hk.garlevel.ucall.util.PinyinUtil;

/**
 * 联系人变化：后台重新读取联系人，然后通知联系人页(3)和拨号页(4)刷新
 */
final class ContactsObserver extends ContentObserver implements Runnable {
	final MainFramentActivity activity;

	ContactsObserver(MainFramentActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		new Thread(this).start();
	}

	public final void run() {
		PinyinUtil.getContacts(true);
		if (ContactActivity.handler != null) {
			ContactActivity.handler.sendEmptyMessage(3);
		}
		if (DialActivity.uiHandler != null) {
			DialActivity.uiHandler.sendEmptyMessage(4);
		}
	}
}
