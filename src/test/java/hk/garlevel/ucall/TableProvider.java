package hk.garlevel.ucall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's data for tests (the host has no Contacts, CallLog or SMS provider): one table per authority,
 * whose columns are made from what the test or the app inserts. Paths are ignored.
 */
public class TableProvider extends ContentProvider {
	private final SQLiteDatabase db = SQLiteDatabase.create(null);

	/** Registers a provider for the authority and fills it with rows of alternating column names and values. */
	public static TableProvider register(String authority, String[] columns) {
		TableProvider provider = Robolectric.setupContentProvider(TableProvider.class, authority);
		StringBuilder sql = new StringBuilder("CREATE TABLE t (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : columns) {
			sql.append(", ").append(column);
		}
		provider.db.execSQL(sql.append(")").toString());
		return provider;
	}

	public int count() {
		Cursor c = db.rawQuery("SELECT count(*) FROM t", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query("t", projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri row = ContentUris.withAppendedId(uri, db.insert("t", null, values));
		getContext().getContentResolver().notifyChange(uri, null);
		return row;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("t", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("t", values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
