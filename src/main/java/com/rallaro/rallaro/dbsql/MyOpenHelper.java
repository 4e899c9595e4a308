/*
 * Creates and versions the local SQLite database "RallaRo", whose five tables hold track data
 * mostly as JSON text keyed by a time or id column; DBUtils reads and writes them.
 */
package com.rallaro.rallaro.dbsql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Version 3 of the RallaRo database; raising it triggers onUpgrade.
 */
public class MyOpenHelper extends SQLiteOpenHelper {

	public MyOpenHelper(Context context) {
		// SQLiteOpenHelper runs onCreate when the database file is first opened and onUpgrade when
		// the stored version is lower than 3.
		super(context, "RallaRo", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column types are loose SQLite affinities, so values stored as text in int columns
		// are converted where they look numeric.
		db.execSQL("create table my_tracklist (is_post int ,track_list text ,time text )");
		db.execSQL("create table track_list (insert_time text ,types text ,places text ,data text ,extra text ,file text ,validate text )");
		db.execSQL("create table track_detail (track_id int ,detail text )");
		db.execSQL("create table table_track_log (track_log_id int ,track_log text )");
		db.execSQL("create table trip_local (trip_id text ,trip_log text )");
	}


	/**
	 * Every table is dropped and recreated whatever the old and new versions are, so any upgrade
	 * discards all stored tracks.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// 抛弃表
		db.execSQL("drop table if exists my_tracklist");
		db.execSQL("create table my_tracklist (is_post int ,track_list text ,time text )");
		db.execSQL("drop table if exists track_list");
		db.execSQL("create table track_list (insert_time text ,types text ,places text ,data text ,extra text ,file text ,validate text )");
		db.execSQL("drop table if exists track_detail");
		db.execSQL("create table track_detail (track_id int ,detail text )");
		db.execSQL("drop table if exists table_track_log");
		db.execSQL("create table table_track_log (track_log_id int ,track_log text )");
		db.execSQL("drop table if exists trip_local");
		db.execSQL("create table trip_local (trip_id text ,trip_log text )");
	}

}
