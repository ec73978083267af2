/*
 * Reads and rewrites the nine speed-dial slots in a private preferences file, with one name key
 * and one number key per slot.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.content.SharedPreferences;

import hk.garlevel.ucall.UCallApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷拨号的九个位置，保存在 SharedPreferences "fastdial"(name1..9, tel1..9)
 */
public final class FastDialStore {
	/** 转入后台后回到前台时需刷新 */
	public static boolean pendingRefresh = false;

	private static SharedPreferences prefs() {
		return UCallApplication.instance.getSharedPreferences("fastdial", Context.MODE_PRIVATE);
	}

	/** 已设置的位置(可修改的列表) */
	public static List<FastDialContact> getFastContacts() {
		SharedPreferences sp = prefs();
		ArrayList<FastDialContact> list = new ArrayList<FastDialContact>();
		// Slots without a number are skipped, so the list holds only filled slots, in position
		// order 1 to 9.
		for (int i = 1; i <= 9; i++) {
			String number = sp.getString("tel" + i, "");
			if (number.length() > 0) {
				FastDialContact c = new FastDialContact();
				c.position = i;
				c.name = sp.getString("name" + i, "");
				c.number = number;
				list.add(c);
			}
		}
		return list;
	}

	/** 保存整个列表(替换原有的全部位置) */
	public static void saveFastContacts(List<FastDialContact> contacts) {
		// Clearing first makes the list the whole new state: slots absent from contacts end up
		// empty, and a repeated position keeps its last entry.
		SharedPreferences.Editor editor = prefs().edit().clear();
		for (FastDialContact c : contacts)
			editor.putString("name" + c.position, c.name).putString("tel" + c.position, c.number);
		// commit writes synchronously, so a following getFastContacts sees the new slots.
		editor.commit();
	}
}
