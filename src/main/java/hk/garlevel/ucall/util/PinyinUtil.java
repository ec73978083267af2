/*
 * Loads every phone number from the contacts provider into Contact objects, fills their pinyin and
 * dial-digit keys, sorts them and caches the list for later calls.
 */
package hk.garlevel.ucall.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.model.Contact;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 联系人读取与拼音
 */
public final class PinyinUtil {
	/** 缓存的联系人；重新加载时整体替换，遍历中的列表不会被修改 */
	private static volatile ArrayList<Contact> contacts = null;

	/** 联系人(每个号码一项，按排序键排序)；reload 为 true 或尚未加载时读取通讯录 */
	public static ArrayList<Contact> getContacts(boolean reload) {
		// Reads the volatile field once, so the check and the return use the same list.
		ArrayList<Contact> list = contacts;
		if (list != null && !reload)
			return list;
		list = new ArrayList<Contact>();
		Cursor c = null;
		try {
			c = UCallApplication.instance.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
			while (c != null && c.moveToNext()) {
				Contact contact = new Contact();
				// A null number becomes empty, and after formatNumber every non-digit is stripped.
				String number = AppUtils.formatNumber(c.getString(1) == null ? "" : c.getString(1))
						.replaceAll("[^0-9]", "");
				// A contact without a name is named, and keyed, by its number.
				String name = c.getString(0) == null ? number : c.getString(0);
				contact.setName(name);
				contact.setNumber(number);
				fillPinyin(name, contact);
				list.add(contact);
			}
		} catch (RuntimeException ex) {
			// 无通讯录提供者或无权限
		} finally {
			if (c != null)
				c.close();
		}
		// Sorted and cached even after a failure, so a permission error leaves an empty cached
		// list that later calls return until reload is true.
		Collections.sort(list);
		contacts = list;
		return list;
	}

	/** 打开系统新建联系人界面 */
	public static void addContact(Context context, String name, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		context.startActivity(intent);
	}

	/** 按 text 的拼音填写排序键(全拼)与数字搜索键(全拼、首字母) */
	public static void fillPinyin(String text, Contact contact) {
		String[] py = PinyinSplitter.toPinyin(text);
		contact.setSortKey(py[0]);
		// The full search key keeps spaces and only the short key drops them; for readings li and
		// lei the keys are 54534 and 55.
		contact.setSearchKey(PinyinHelper.toDialDigits(py[0]));
		contact.setShortSearchKey(PinyinHelper.toDialDigits(py[1]).replace(" ", ""));
	}

	/** 排序键的首字母(小写)，非字母为'#' */
	public static char getFirstLetter(String sortKey) {
		// A null or empty key, or any first char outside a to z such as a digit, gives '#'.
		char c = sortKey == null || sortKey.length() == 0 ? '#' : Character.toLowerCase(sortKey.charAt(0));
		return c >= 'a' && c <= 'z' ? c : '#';
	}
}
