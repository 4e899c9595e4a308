/*
 * Wraps an SQLite database holding one city table with id, name, parent and pinyin columns.
 * saveCity bulk-inserts a list inside one transaction, and the finder methods read cursor rows
 * back into City objects by column name. saveCity and each finder open the database themselves and
 * store the handle in the shared db field, so no setup call is needed first.
 */
package com.rallaro.rallaro.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallaro.rallaro.model.City;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "RALLARO_DB";
    private static final int DB_VERSION = 1;


    /**
     * 正式数据库表 数组
     */
    private static final String[] tables = {"create table if not exists city(id integer primary key ,name varchar(20),parent integer,pinyin varchar(30))",};


    private SQLiteDatabase db;


    public DBHelper(Context context) {
        // The file name on disk is DB_NAME with an underscore appended.
        super(context, DB_NAME + "_", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs each statement in tables when the database file is first created; an existing file
        // does not rerun them.
        int length = tables.length;
        for (int i = 0; i < length; i++) {
            db.execSQL(tables[i]);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存城市
     *
     * @param citys
     * @throws Exception
     */
    public void saveCity(List<City> citys) throws Exception {
        // Values are bound by position, so they must follow the column order id, name, parent,
        // pinyin.
        String sql = "insert into city values(?,?,?,?)";
        db = getWritableDatabase();

        db.beginTransaction();
        try {
            // An id already in the table breaks the primary key and execSQL throws; the catch
            // rethrows before setTransactionSuccessful runs, so endTransaction rolls back the
            // whole batch.
            for (City city : citys) {
                db.execSQL(
                        sql,
                        new Object[]{city.getId(), city.getName(),
                                city.getParent_id(), city.getName_pinyin()});

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            db.endTransaction();
            // The database is closed after every save, whether it committed or not.
            db.close();
        }


    }

    /**
     * 通过id查询city
     *
     * @param id
     * @return
     */
    public City findCityById(int id) {
        db = getReadableDatabase();
        String sql = "select * from city where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        City city = null;
        // Only the first matching row is read; null is returned when none matches.
        if (cursor.moveToFirst()) {
            city = new City();

            city.setId(cursor.getInt(cursor.getColumnIndex("id")));
            city.setName(cursor.getString(cursor.getColumnIndex("name")));
            city.setParent_id(cursor.getInt(cursor.getColumnIndex("parent")));
            city.setName_pinyin(cursor.getString(cursor.getColumnIndex("pinyin")));

        }
        cursor.close();
        return city;
    }

    /**
     * 查询城市的数量
     *
     * @return
     */
    public int getCityCount() {
        String sql = "select * from city";
        db = getReadableDatabase();
        // Counts by fetching every row and reading the cursor size; an empty table gives 0.
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 通过城市名称查询city
     *
     * @param name
     * @return
     */
    public City findCityByName(String name) {
        String sql = "select * from city where name like ?";
        db = getReadableDatabase();
        // The appended underscore is the LIKE single-character wildcard, so "ab" matches "abc" but
        // neither "ab" nor "abcd".
        Cursor cursor = db.rawQuery(sql, new String[]{name + "_"});
        City city = null;
        if (cursor.moveToFirst()) {
            city = new City();

            city.setId(cursor.getInt(cursor.getColumnIndex("id")));
            city.setName(cursor.getString(cursor.getColumnIndex("name")));
            city.setParent_id(cursor.getInt(cursor.getColumnIndex("parent")));
            city.setName_pinyin(cursor.getString(cursor.getColumnIndex("pinyin")));

        }
        cursor.close();
        return city;
    }

    /**
     * 判断该城市是否存在
     *
     * @param name 城市名称
     * @return
     */
    public boolean isExistCity(String name) {
        String sql = "select * from city where name like ?";
        db = getReadableDatabase();
        // Uses the same one-extra-character pattern as findCityByName and returns true when any
        // row matches.
        Cursor cursor = db.rawQuery(sql, new String[]{name + "_"});
        int count = cursor.getCount();
        cursor.close();
        return count != 0;
    }

    /**
     * 根据父城市查询属于父城市的子城市信息
     *
     * @param parentid
     * @return
     */
    public List<City> findCitysByParentId(String parentid) {
        String sql = "select * from city where parent == ?";
        db = getReadableDatabase();
        // parentid is bound as text; the column's integer affinity converts it, so "5" matches
        // parent 5.
        Cursor cursor = db.rawQuery(sql, new String[]{parentid});
        List<City> cities = new ArrayList<City>();
        // moveToNext starts before the first row, so every row is read; with no match the list is
        // empty.
        while (cursor.moveToNext()) {
            City city = new City();

            city.setId(cursor.getInt(cursor.getColumnIndex("id")));
            city.setName(cursor.getString(cursor.getColumnIndex("name")));
            city.setParent_id(cursor.getInt(cursor.getColumnIndex("parent")));
            city.setName_pinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
            cities.add(city);
        }
        cursor.close();
        return cities;
    }
}
