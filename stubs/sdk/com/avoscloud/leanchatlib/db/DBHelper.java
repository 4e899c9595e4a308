/* Stand-in for leanchatlib, LeanCloud's chat module (a source module, never published), on the IM stand-in. */
package com.avoscloud.leanchatlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The chat database of the user set by ChatManager.setupDatabaseWithSelfId: rooms and notifications. */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper current;

    private DBHelper(Context context, String selfId) {
        super(context, "chat_" + selfId + ".db", null, 1);
    }

    /** Opens (once) the database of this user; a new user closes the last one's. */
    public static synchronized void setup(Context context, String selfId) {
        if (current != null && current.getDatabaseName().equals("chat_" + selfId + ".db")) {
            return;
        }
        closeHelper();
        current = new DBHelper(context.getApplicationContext(), selfId);
    }

    public static synchronized DBHelper getCurrentUserInstance() {
        if (current == null) {
            throw new IllegalStateException("setupDatabaseWithSelfId was not called");
        }
        return current;
    }

    public static synchronized void closeHelper() {
        if (current != null) {
            NotificationTable.getCurrentUserInstance().close();
            current.close();
            current = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        RoomsTable.createTable(db);
        NotificationTable.getCurrentUserInstance().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
