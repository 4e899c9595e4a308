/* Stand-in for leanchatlib, LeanCloud's chat module (a source module, never published), on the IM stand-in. */
package com.avoscloud.leanchatlib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.avoscloud.leanchatlib.model.Room;

import java.util.ArrayList;
import java.util.List;

/** The current user's conversations, newest first: one row per conversation id. */
public class RoomsTable {
    private static final String TABLE = "rooms";

    private final DBHelper helper;

    private RoomsTable(DBHelper helper) {
        this.helper = helper;
    }

    /** The table of the user whose database is open now. */
    public static RoomsTable getCurrentUserInstance() {
        return new RoomsTable(DBHelper.getCurrentUserInstance());
    }

    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (convid TEXT PRIMARY KEY, user_id TEXT, user_name TEXT,"
                + " avatar TEXT, type INTEGER, updated INTEGER)");
    }

    /** Adds the conversation, or brings it to the top with these values. */
    public void insertRoom(String convid, String userId, String userName, String avatar, int type) {
        ContentValues v = new ContentValues();
        v.put("convid", convid);
        v.put("user_id", userId);
        v.put("user_name", userName);
        v.put("avatar", avatar);
        v.put("type", type);
        v.put("updated", System.nanoTime());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteRoom(String convid) {
        helper.getWritableDatabase().delete(TABLE, "convid = ?", new String[]{convid});
    }

    public void updateRoomName(String name, String convid) {
        ContentValues v = new ContentValues();
        v.put("user_name", name);
        helper.getWritableDatabase().update(TABLE, v, "convid = ?", new String[]{convid});
    }

    public List<Room> selectRooms() {
        List<Room> rooms = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"convid", "user_id", "user_name", "avatar", "type"},
                null, null, null, null, "updated DESC")) {
            while (c.moveToNext()) {
                rooms.add(new Room(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4)));
            }
        }
        return rooms;
    }
}
