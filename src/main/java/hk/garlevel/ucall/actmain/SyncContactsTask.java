/*
 * Shows a progress dialog, then in the background joins all contacts and sends them with the
 * engine's "sync" request. Back on the UI thread it dismisses the dialog, shows either the synced
 * count or the server's message, and posts message 3 to ContactActivity's static handler.
 */
package hk.garlevel.ucall.actmain;

import android.os.AsyncTask;

import org.json.JSONObject;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.model.Contact;
import hk.garlevel.ucall.util.PinyinUtil;
import hk.garlevel.ucall.view.DialogHelper;

import java.util.ArrayList;

/**
 * Uploads the phone's contacts ("name:number;name:number") to the account server.
 */
final class SyncContactsTask extends AsyncTask<String, Void, JSONObject> {
	final ContactActivity activity;
	private int count = 0;

	SyncContactsTask(ContactActivity activity) {
		this.activity = activity;
	}

	protected final void onPreExecute() {
		activity.dialog = DialogHelper.createProgressDialogWithText(activity, "正在同步联系人，请稍后...");
		activity.dialog.show();
	}

	protected final JSONObject doInBackground(String... params) {
		ArrayList<Contact> contacts = PinyinUtil.getContacts(false);
		StringBuilder sb = new StringBuilder();
		for (Contact contact : contacts) {
			// A separator goes only between entries: two contacts give "A:1;B:2", and none gives
			// an empty string.
			sb.append(sb.length() > 0 ? ";" : "").append(contact.getName()).append(':').append(contact.getNumber());
		}
		// The local count is kept as the fallback when the server's reply carries no count.
		count = contacts.size();
		return UCallApplication.getEngine().request("sync", "contacts", sb.toString());
	}

	protected final void onPostExecute(JSONObject result) {
		activity.dialog.dismiss();
		if (result.optInt("status", -1) == 0)
			DialogHelper.showShortToast(activity, "已同步" + result.optInt("count", count) + "个联系人");
		else
			DialogHelper.showShortToast(activity, result.optString("msg"));
		// The static handler may be null, and the message is skipped in that case.
		if (ContactActivity.handler != null)
			ContactActivity.handler.sendEmptyMessage(3);
	}
}
