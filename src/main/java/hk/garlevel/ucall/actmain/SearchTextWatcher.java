/*
 * Filters the contact screen's list as the search text changes. afterTextChanged stores the
 * trimmed text on the activity and runs filter over PinyinUtil's contacts. filter builds a new
 * list of the matching entries, then clears the selection, rebuilds the letter index and redraws
 * the list.
 */
package hk.garlevel.ucall.actmain;

import android.text.Editable;
import android.text.TextWatcher;

import hk.garlevel.ucall.model.Contact;
import hk.garlevel.ucall.util.PinyinSplitter;
import hk.garlevel.ucall.util.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

final class SearchTextWatcher implements TextWatcher {
	final ContactActivity activity;

	SearchTextWatcher(ContactActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		activity.searchText = editable.toString().trim();
		filter(activity, PinyinUtil.getContacts(false));
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * contacts = the service contact and the given ones that match searchText (all when it is
	 * empty), then the letter index is rebuilt and the list redrawn.
	 */
	static void filter(ContactActivity activity, List all) {
		ArrayList list = new ArrayList();
		// The service contact is checked first, so when it matches it stays at the top of the
		// list.
		if (matches(activity.defaultContact, activity.searchText))
			list.add(activity.defaultContact);
		// A null list is treated as empty, so only the service contact can appear.
		for (int i = 0; all != null && i < all.size(); i++) {
			if (matches((Contact) all.get(i), activity.searchText))
				list.add(all.get(i));
		}
		activity.contacts = list;
		// The selection is cleared because the old index would point into a list that has been
		// replaced.
		activity.selectedIndex = -1;
		activity.buildLetterIndex();
		activity.contactAdapter.notifyDataSetChanged();
	}

	// 按姓名、号码、全拼或首字母匹配（输入的是字母或数字）
	static boolean matches(Contact contact, String text) {
		// Plain substring checks come first, and empty text matches everything. These checks are
		// case-sensitive.
		if (text.length() == 0 || contact.getName().indexOf(text) != -1 || contact.getNumber().indexOf(text) != -1)
			return true;
		String[] pinyin = PinyinSplitter.toPinyin(contact.getName());
		String key = text.toLowerCase();
		// Only the pinyin check lowercases the key. For example "ZS" becomes "zs" and is searched
		// in both strings that PinyinSplitter returns.
		return pinyin[0].indexOf(key) != -1 || pinyin[1].indexOf(key) != -1;
	}
}
