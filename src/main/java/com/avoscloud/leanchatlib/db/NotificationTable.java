/*
 * Stores notification text in a SQLite table reached through the current user's DBHelper; each row
 * carries a read flag that starts at 0. One shared instance is created lazily. createTable and
 * dropTable use a database handle supplied by the caller, while the query and update methods open
 * their own through the helper. close only clears the cached instance, so the next
 * getCurrentUserInstance binds to whatever helper is then current.
 */
package com.avoscloud.leanchatlib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class NotificationTable {
    private static final String TABLE_NAME = "notifications";
    private static NotificationTable table;
    private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS `" + TABLE_NAME + "`";
    /**
     * The autoincrement id follows insertion order, so queryNofitication can return the newest
     * notification first by sorting on id.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `" + TABLE_NAME + "` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`context` VARCHAR(200) NOT NULL," +
            "`read` INTEGER default 0)";


    private DBHelper dbHelper;

    private NotificationTable(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static synchronized NotificationTable getCurrentUserInstance() {
        if (table == null) {
            table = new NotificationTable(DBHelper.getCurrentUserInstance());
        }
        return table;
    }

    public void createTable(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_SQL);
    }

    public void dropTable(SQLiteDatabase database) {
        database.execSQL(DROP_TABLE_SQL);
    }
    
    public List<String> queryNofitication(){
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor c=db.query(TABLE_NAME, new String[]{"id","context"}, null, null, null, null, "id desc");
    	List<String> notificationList=new ArrayList<String>();
    	while(c.moveToNext()){
    		notificationList.add(c.getString(c.getColumnIndex("context")));
    	}
    	c.close();
    	return notificationList;
    }
    
    public void saveNotication(String msg){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    		String sql = "insert into `" + TABLE_NAME + "`('context') values(?)";
    		// The message is a bind argument. String.valueOf turns a null msg into the text
    		// "null", so the NOT NULL constraint never rejects it.
    		db.execSQL(sql, new Object[]{String.valueOf(msg)});
    }
    public void setAllNotificationRead(){
    	SQLiteDatabase db=dbHelper.getWritableDatabase();
    	// Marks every unread row in one statement; there is no way to mark a single notification.
    	String sql = "update `" + TABLE_NAME + "` set read=1 where read=0";
    	db.execSQL(sql);
    }
    public boolean isHaveNoRead(){
    	SQLiteDatabase db=dbHelper.getReadableDatabase();
    	Cursor c=db.query(TABLE_NAME, new String[]{"read"}, "read=0", null, null, null, null);
    	// Any count above zero, for example 3 unread rows, makes the result true.
    	int count = c.getCount();
    	c.close();
    	if(count==0){
    		return false;
    	}else{
    		return true;
    	}
    }
    public void close() {
        table = null;
    }
}
