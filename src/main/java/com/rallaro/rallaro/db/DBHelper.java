/*
 * Manages the SQLite file history.db, which has three tables: city history (name, parent,
 * display), friend id to friend flag, and user id to topic id. Each data method opens the writable
 * database, runs one query or write and closes the database before returning. No handle stays open
 * between calls. Inserts first query for a matching row and skip the write if one exists, instead
 * of relying on table constraints.
 */
package com.rallaro.rallaro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallaro.rallaro.model.City;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	public static final String HISTORY_NAME = "history_name";
	public static final String HISTORY_PARENT = "history_parent";
	public static final String HISTORY_DISPLAY = "history_display";
	private static final String TABLE_NAME = "history_table";
	private static final String DB_NAME = "history.db";
	/**
	 * Default schema version; passing a higher version to the (Context, int) constructor triggers
	 * onUpgrade, which drops and recreates every table and loses all rows.
	 */
	private static final int VERSION = 1;

	public static final String TABLE_FRIEND = "friend_table";

	public static final String FRIEND_IS = "friend_is;";

	/**
	 * Lets callers pick any file name and version while keeping these table definitions.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public DBHelper(Context cxt) {
		this(cxt, DB_NAME, null, VERSION);
	}

	/**
	 * 
	 * @param cxt
	 *            上下文
	 * @param version
	 *            版本号
	 */
	public DBHelper(Context cxt, int version) {
		this(cxt, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE "
				+ TABLE_NAME
				+ " (_id INTEGER primary key autoincrement, "
				+ HISTORY_NAME
				+ " text, "
				+ HISTORY_PARENT
				+ " text,"
				+ HISTORY_DISPLAY
				+ ");";

		String friendsql = "CREATE TABLE "
				+ TABLE_FRIEND
				+ " (_id INTEGER primary key autoincrement,friend_id text,friend_is text);";
		
		String topicId = "CREATE TABLE "
				+ "topic_id_table"
				+ " (_id INTEGER primary key autoincrement,user_id txt,topic_id txt);";

		db.execSQL(sql);
		db.execSQL(friendsql);
		db.execSQL(topicId);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading runs onCreate again after these DROPs of every table it creates.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIEND);
		db.execSQL("DROP TABLE IF EXISTS topic_id_table");
		onCreate(db);
	}

	public void insert(String cityname, String parent, String dispaly) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
				+ HISTORY_NAME + "=?", new String[] { cityname });
		// Duplicates are judged by name alone, so the first row's values win; for example,
		// insert("A","P1",null) then insert("A","P2","x") leaves one row with parent P1 and
		// display "".
		if (! cursor.moveToNext()) {
			ContentValues cv = new ContentValues();
			cv.put(HISTORY_NAME, cityname);
			cv.put(HISTORY_PARENT, parent);
			// A null display is stored as an empty string.
			cv.put(HISTORY_DISPLAY, dispaly == null ? "" : dispaly);

			db.insert(TABLE_NAME, null, cv);

		}
		cursor.close();
		db.close();
	}

	public void delete() {
		SQLiteDatabase db = getWritableDatabase();

		// Clears only the city history; the friend and topic-id tables are untouched.
		db.delete(TABLE_NAME, null, null);
		db.close();
	}

	public List<City> query() {
		List<City> citys = new ArrayList<City>();
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		while (cursor.moveToNext()) {
			City city = new City();
			city.setName(cursor.getString(cursor.getColumnIndex(HISTORY_NAME)));
			city.setParent(cursor.getString(cursor
					.getColumnIndex(HISTORY_PARENT)));
			city.setDisplay(cursor.getString(cursor
					.getColumnIndex(HISTORY_DISPLAY)));

			// Adding each city at index 0 reverses the cursor's order, so if rows come back in _id
			// order, the newest insert is listed first.
			citys.add(0, city);
		}
		cursor.close();
		db.close();
		return citys;
	}

	public void insertFriend(String friend_id, String isfriend) {
		SQLiteDatabase db = getWritableDatabase();
		// Duplicates are judged by id and flag together, so ("u1","0") followed by ("u1","1")
		// stores two rows for u1.
		Cursor cursor = db.rawQuery("select * from " + TABLE_FRIEND
				+ " where friend_id" + "=? and friend_is=?", new String[] {
				friend_id, isfriend });
		ContentValues cv = new ContentValues();
		cv.put("friend_id", friend_id);
		cv.put("friend_is", isfriend);
		if (! cursor.moveToNext()) {
			db.insert(TABLE_FRIEND, null, cv);
		}
		cursor.close();
		db.close();
	}

	/**
	 * Returns true if any row for the id has flag "1"; in the two-row u1 example above, the result
	 * is true despite the "0" row.
	 */
	public boolean queryFriend(String friend_id) {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "select * from " + TABLE_FRIEND + " where friend_id"
				+ "=?";
		Cursor cursor = db.rawQuery(sql, new String[] { friend_id });

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String is = cursor
						.getString(cursor.getColumnIndex("friend_is"));
				if ("1".equals(is)) {
					cursor.close();
					db.close();
					return true;
				}
			}
		} else {
			cursor.close();
			db.close();
			return false;
		}
		cursor.close();
		db.close();
		return false;

	}
	
	
	public void insertTopicId(String userId, String topicId) {
		SQLiteDatabase db = getWritableDatabase();
		// Duplicates are judged by user id alone, so a later call with a new topic id for the same
		// user is ignored and the first topic id stays.
		Cursor cursor = db.rawQuery("select * from topic_id_table where user_id=?", new String[] { userId });
		ContentValues cv = new ContentValues();
		cv.put("user_id", userId);
		cv.put("topic_id", topicId);
		if (! cursor.moveToNext()) {
			db.insert("topic_id_table", null, cv);
		}
		cursor.close();
		db.close();		
	}
	
	public String queryTopicId(String userId) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from topic_id_table where user_id=?", new String[] { userId });		
		// Yields an empty string when the user has no row, and the first matching row's topic id
		// otherwise.
		String topicId = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("topic_id")) : "";
		cursor.close();
		db.close();
		return topicId;
	}

}
