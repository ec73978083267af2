/*
 * Groups server messages by their page key; load replaces the whole set and getMessages hands out
 * copies, both synchronized on the manager.
 */
package hk.garlevel.ucall.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息管理器：按页面（dial、recharge、contact）保存服务器消息
 */
public class MessageManager {
	private HashMap<String, ArrayList<TipInfo>> messages = new HashMap<String, ArrayList<TipInfo>>();

	public synchronized void load(JSONArray list) {
		// The map is built separately and then swapped in whole, so readers never see a
		// half-filled map, and pages missing from the new list disappear.
		HashMap<String, ArrayList<TipInfo>> pages = new HashMap<String, ArrayList<TipInfo>>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			TipInfo record = new TipInfo();
			record.id = item.optInt("id");
			record.type = item.optInt("type");
			record.content = item.optString("content");
			// A missing page key reads as an empty string, so such items are grouped under "";
			// order within a page follows the array.
			if (!pages.containsKey(item.optString("page"))) {
				pages.put(item.optString("page"), new ArrayList<TipInfo>());
			}
			pages.get(item.optString("page")).add(record);
		}
		messages = pages;
	}

	public synchronized ArrayList getMessages(String page) {
		ArrayList<TipInfo> list = messages.get(page);
		// Returns a copy, or an empty list for an unknown page, so callers may change it without
		// touching the stored messages.
		return list == null ? new ArrayList<TipInfo>() : new ArrayList<TipInfo>(list);
	}
}
