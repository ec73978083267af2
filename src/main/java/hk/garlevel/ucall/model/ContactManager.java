/*
 * Looks up the display name for a phone number through the contacts phone lookup, returning an
 * empty string when there is no match or the query fails.
 */
package hk.garlevel.ucall.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/**
 * 按号码查询联系人姓名
 */
public class ContactManager {
	private final Context context;

	public ContactManager(Context context) {
		this.context = context;
	}

	/** 返回号码对应的联系人姓名，没有时返回 "" */
	public String getContactName(String number) {
		String name = "";
		try {
			// The number is URI-encoded before it is appended to the filter URI, and only the
			// first matching row's name is taken.
			Cursor cursor = context.getContentResolver().query(
					Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
					new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					name = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return name == null ? "" : name;
	}
}
