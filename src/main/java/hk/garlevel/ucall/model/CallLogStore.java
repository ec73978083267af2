/*
 * Queries, deletes and clears rows of the system call log through the app's content resolver, and
 * broadcasts a reload request. Provider or permission errors are caught, leaving an empty list or
 * no change.
 */
package hk.garlevel.ucall.model;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import hk.garlevel.ucall.UCallApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通话记录的读取与删除
 */
public final class CallLogStore {
	private static ContentResolver resolver() {
		return UCallApplication.instance.getContentResolver();
	}

	/** type：-1 全部，1 来电，2 去电，3 未接；新的在前，无记录或无权限时为空表 */
	public static List<CallLogItem> load(int type) {
		ArrayList<CallLogItem> list = new ArrayList<CallLogItem>();
		Cursor c = null;
		try {
			// A negative type drops the selection so all rows come back; otherwise the type is
			// bound as a string argument, e.g. 3 gives TYPE=? with "3".
			c = resolver().query(Calls.CONTENT_URI,
					new String[] { Calls._ID, Calls.CACHED_NAME, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.DURATION },
					type < 0 ? null : Calls.TYPE + "=?", type < 0 ? null : new String[] { "" + type },
					Calls.DEFAULT_SORT_ORDER);
			// Column indexes follow the projection order: id, cached name, number, date, type,
			// duration.
			while (c != null && c.moveToNext()) {
				list.add(new CallLogItem(c.getLong(0), c.getString(1), c.getString(2),
						c.getLong(3), c.getInt(4), c.getLong(5)));
			}
		} catch (RuntimeException ex) {
			// 无通话记录提供者或无权限
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}

	/** 同步删除一条记录 */
	public static void delete(long id, int type) {
		try {
			// Only the id selects the row, and no reload broadcast follows.
			resolver().delete(Calls.CONTENT_URI, Calls._ID + "=?", new String[] { "" + id });
		} catch (RuntimeException ex) {
		}
	}

	/** 删除全部记录 */
	public static void clear() {
		try {
			resolver().delete(Calls.CONTENT_URI, null, null);
		} catch (RuntimeException ex) {
		}
		// Broadcasts even when the delete failed, so listeners reload whatever remains.
		reload();
	}

	/** 通知界面重新加载通话记录 */
	public static void reload() {
		UCallApplication.instance.sendBroadcast(new Intent("hk.garlevel.ucall.updatecalllog"));
	}
}
