/*
 * Reads and writes the app's track records in the SQLite tables created by MyOpenHelper, storing
 * most records as Gson JSON text keyed by a time or id column. getInstance must be called first,
 * because it sets the static helper and gson that the other methods use. Most methods then open a
 * database through the helper into the shared static db field, run one query, update, insert or
 * delete, and close it. SaveTrackDataUtil combines getNewTrackLog with insertNewTrackLog and
 * updateNewTrackLog to store unuploaded logs keyed by their start time.
 */
package com.rallaro.rallaro.dbsql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.InitLocalTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.ExtraBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.MyTrackBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.MyTrackDetailBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackDetailBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackHistoryBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackListBean;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

	/**
	 * Replaced on every getInstance call, so the instance works against the helper built from the
	 * most recent context.
	 */
	private static MyOpenHelper helper;// 数据库工具类
	/**
	 * Shared by all methods and reassigned at the start of each, so overlapping calls from
	 * different threads use the same field.
	 */
	private static SQLiteDatabase db;// 数据库访问
	private static Gson gson;// gson工具类
	/**
	 * Created eagerly, so getInstance always finds it non-null and every call returns this same
	 * object.
	 */
	private static DBUtils instance=new DBUtils();


	/**
	 * Returns the one shared instance but builds a new MyOpenHelper and Gson on every call;
	 * calling another method before any getInstance leaves helper null.
	 */
	public static DBUtils getInstance(Context context){
		if (instance==null){
			instance = new DBUtils();
		}
		helper = new MyOpenHelper(context);
		gson = new Gson();
		return instance;
	}

	/**
	 * 查询历史轨迹表格
	 *
	 * @return
	 */
	public ArrayList<TrackListBean> queryTrackList() {
		db = helper.getReadableDatabase();
		ArrayList<TrackListBean> beans = new ArrayList<TrackListBean>();
		// 执行查询
		Cursor cursor = db.query("track_list", null, null, null, null, null,
				null);
		// Each row becomes one TrackListBean; an empty table yields an empty list.
		while (cursor.moveToNext()) {
			TrackListBean bean = new TrackListBean();
			// insert_time is stored as text and parsed back to a long; a null or non-numeric value
			// throws NumberFormatException here.
			bean.time = Long.valueOf(cursor.getString(cursor
					.getColumnIndex("insert_time")));//存入数据库的值
			bean.file = cursor.getString(cursor.getColumnIndex("file"));
			bean.extra = gson.fromJson(
					cursor.getString(cursor.getColumnIndex("extra")),
					ExtraBean.class);
			bean.validate = cursor.getInt(cursor.getColumnIndex("validate"));
			bean.data = gson.fromJson(
					cursor.getString(cursor.getColumnIndex("data")),
					TrackHistoryBean.class);
			// types and places are read into a raw List, so Gson picks the element types itself,
			// for example Double for JSON numbers.
			bean.types = gson.fromJson(
					cursor.getString(cursor.getColumnIndex("types")),
					List.class);
			bean.places = gson.fromJson(
					cursor.getString(cursor.getColumnIndex("places")),
					List.class);
			beans.add(bean);
		}
		cursor.close();
		db.close();
		return beans;
	}

	/**
	 * 根据时间标识查询我的轨迹列表中的数据
	 *
	 * @param time
	 * @return
	 */
	private MyTrackBean getMyTrackBean(long time) {
		MyTrackBean bean = null;
		db = helper.getReadableDatabase();
		// The time is concatenated into the where clause; if several rows match, the loop keeps
		// the last one, and null means no row matched.
		Cursor cursor = db.query("my_tracklist", null, "time=" + time, null,
				null, null, null);
		while (cursor.moveToNext()) {
			bean = gson.fromJson(
					cursor.getString(cursor.getColumnIndex("track_list")),
					MyTrackBean.class);
		}
		return bean;
	}

	/**
	 * 查询轨迹详细
	 *
	 * @param track_id
	 * @return
	 */
	public ArrayList<TrackDetailBean> getTrackDetail(int track_id) {
		// Stays an empty list when no track_detail row has this id.
		ArrayList<TrackDetailBean> data = new ArrayList<TrackDetailBean>();
		MyTrackDetailBean bean = null;
		db = helper.getReadableDatabase();
		Cursor cursor = db.query("track_detail", null, "track_id=" + track_id,
				null, null, null, null);
		// Only the detail JSON of the last matching row is used.
		while (cursor.moveToNext()) {
			bean = gson.fromJson(
					cursor.getString(cursor.getColumnIndex("detail")),
					MyTrackDetailBean.class);
		}
		if (bean != null) {
			data = bean.data;
		}
		db.close();
		return data;

	}

	/**
	 * 根据时间标识来更新track_id
	 *
	 * @param track_id
	 * @param time
	 */
	public void updateTrackList(int track_id, long time) {
		db = helper.getReadableDatabase();
		// The stored JSON is read by getMyTrackBean, given the new id, and written back whole to
		// every row with the same time.
		MyTrackBean bean = getMyTrackBean(time);
		// Nothing is updated when no my_tracklist row has this time.
		if (bean == null) {
			db.close();
			return;
		}
		bean.id = track_id;
		ContentValues values = new ContentValues();
		values.put("track_list", gson.toJson(bean));
		db.update("my_tracklist", values, "time=?",
				new String[]{String.valueOf(time)});
		db.close();
	}

	/**
	 * 更新track_id
	 * @param track_id
	 * @param time
	 */
	public void updateTrackDetail(int track_id, int time) {
		// Rows whose track_id equals the second argument get the first as their new track_id; for
		// example (42, 1700) moves detail rows keyed 1700 to 42.
		db = helper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("track_id", track_id);
		db.update("track_detail", values, "track_id=?",
				new String[]{String.valueOf(time)});
		db.close();
	}

	/**
	 * 根据时间标识来删除历史轨迹表中的数据
	 *
	 * @param time
	 */
	public void deleteTrackList(long time) {
		db = helper.getWritableDatabase();
		// insert_time is compared as a quoted string, so time must match the text stored at
		// insert.
		db.delete("track_list", "insert_time='" + time + "'", null);
		db.close();
	}

	/**
	 * 删除指定的表，并重建离线轨迹表
	 *
	 * @param type
	 */
	public void deleteTable(String type) {
		// Only with type "trip_local" is the recreate sure to find the name free; with another
		// type and an existing trip_local, the create statement throws SQLiteException.
		db = helper.getWritableDatabase();
		db.execSQL("drop table if exists " + type);
		db.execSQL("create table trip_local (trip_id text ,trip_log text )");
	}

	/**
	 * 添加未上传轨迹
	 */
	public void insertNewTrackLog(long time,UnUploadBean log) {
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// track_log_id is declared int, and SQLite's integer affinity stores this numeric text as
		// an integer, so the track_log_id desc order in getNewTrackLog sorts numerically.
		values.put("track_log_id", String.valueOf(time));
		values.put("track_log", gson.toJson(log));
		db.insert("table_track_log", null, values);
		db.close();
	}

	/**
	 * 修改轨迹
	 */
	public void updateNewTrackLog(long begain_time,UnUploadBean bean) {
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		try {
			values.put("track_log", gson.toJson(bean));
			// Only rewrites an existing row; with no row for this time nothing is written, which
			// is why SaveTrackDataUtil checks first and inserts otherwise.
			db.update("table_track_log", values, "track_log_id=?", new String[]{String.valueOf(begain_time)});
			db.close();
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
	}

	/**
	 * 查询未上传轨迹
	 * @return
	 */
	public List<UnUploadBean> getNewTrackLog(int page,int pagesize) {
		List<UnUploadBean> logBeen = new ArrayList<>();
		db = helper.getReadableDatabase();
		try {
			// The offset is (page - 1) * 10 and pagesize is the row count; for example page 1,
			// pagesize 1 gives limit "0,1", the single row with the largest track_log_id.
			page=page-1;
			page=page*10;
			// 执行查询
			Cursor cursor = db.query("table_track_log", null, null, null, null, null, "track_log_id desc",page+","+pagesize);

			while (cursor.moveToNext()) {
				UnUploadBean logBean = gson.fromJson(
						cursor.getString(cursor.getColumnIndex("track_log")), UnUploadBean.class);
				logBeen.add(logBean);
			}
			db.close();
			cursor.close();
		}catch (SQLiteException e){
			e.printStackTrace();
		}
		return logBeen;
	}

	/**
	 * 删除上传轨迹
	 */
	public void deleteNewTrackLog(long begin_time) {
		db = helper.getWritableDatabase();
		db.delete("table_track_log", "track_log_id='" + begin_time + "'", null);
		db.close();
	}

	/**
	 * 插入离线轨迹
	 */
	public void insertLocalTrip(TrackByDayData trackByDayData, String time) {
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// trip_id is the key that updateLocalTrip and deleteLocalTrip match and that the listing
		// queries sort on.
		values.put("trip_id", time);
		values.put("trip_log", gson.toJson(trackByDayData));
		db.insert("trip_local", null, values);
		db.close();
	}

	/**
	 * 修改本地轨迹
	 */
	public void updateLocalTrip(long time, InitLocalTrackRequest localTrip) {
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		TrackByDayData initData = null;
		// If several rows match, the last one read is the one updated.
		Cursor cursor = db.query("trip_local", null, "trip_id=" + String.valueOf(time), null, null, null, null);
		while (cursor.moveToNext()) {
			initData = gson.fromJson(cursor.getString(cursor.getColumnIndex("trip_log")), TrackByDayData.class);
		}
		// Nothing is updated when no trip_local row has this time.
		if (initData == null) {
			cursor.close();
			db.close();
			return;
		}
		initData.trackRequest = localTrip;
		int pic_num = 0;
		// pic becomes the total image count over all entries; for example two entries with 3 and 1
		// img_url items give 4, and a null localTrip.data throws NullPointerException here.
		for (UploadPicBean bean : localTrip.data) {
			pic_num = pic_num + bean.img_url.size();
		}
		initData.pic = pic_num;
		values.put("trip_log", gson.toJson(initData));
		db.update("trip_local", values, "trip_id=?", new String[]{String.valueOf(time)});
		db.close();
	}

	/**
	 * 删除上传的离线轨迹
	 */
	public void deleteLocalTrip(String string) {
		db = helper.getWritableDatabase();
		db.delete("trip_local", "trip_id=?", new String[]{String.valueOf(string)});
		db.close();
	}

	/**
	 * 查询离线轨迹
	 *
	 * @return
	 */
	public List<TrackByDayData> getLocalTrip() {
		List<TrackByDayData> list = new ArrayList<>();
		db = helper.getReadableDatabase();
		// trip_id is text, so desc sorts by string comparison, not by numeric value.
		Cursor cursor = db.query("trip_local", null, null, null, null, null, "trip_id desc");
		while (cursor.moveToNext()) {
			TrackByDayData trackByDayData = gson.fromJson(
					cursor.getString(cursor.getColumnIndex("trip_log")), TrackByDayData.class);
			list.add(trackByDayData);
		}
		db.close();
		cursor.close();
		return list;
	}

	/**
	 * 查询最新两条离线轨迹
	 *
	 * @return
	 */
	public List<TrackByDayData> getLocalTripTwo() {
		List<TrackByDayData> list = new ArrayList<>();
		db = helper.getReadableDatabase();
		// Limit "0,2" returns at most the first two rows of that order.
		Cursor cursor = db.query("trip_local", null, null, null, null, null, "trip_id desc", "0,2");
		while (cursor.moveToNext()) {
			TrackByDayData trackByDayData = gson.fromJson(
					cursor.getString(cursor.getColumnIndex("trip_log")), TrackByDayData.class);
			list.add(trackByDayData);
		}
		db.close();
		cursor.close();
		return list;
	}

}
