package hk.garlevel.ucall.actmain;

import android.os.Handler;
import android.os.Message;

import hk.garlevel.ucall.util.PinyinUtil;

import java.util.List;

/**
 * 3: reload the contacts (read off the UI thread, the result comes back as 4), 100: redraw,
 * 101/102 (network up/down) and 105 (page selected): refresh the tip bar.
 */
final class ContactHandler extends Handler implements Runnable {
	final ContactActivity activity;

	ContactHandler(ContactActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			new Thread(this).start();
			break;
		case 4:
			SearchTextWatcher.filter(activity, (List) message.obj);
			break;
		case 100:
			activity.contactAdapter.notifyDataSetChanged();
			break;
		case 101:
		case 102:
		case 105:
			ContactActivity.refreshTip(activity);
			break;
		default:
			break;
		}
	}

	public final void run() {
		obtainMessage(4, PinyinUtil.getContacts(false)).sendToTarget();
	}
}
