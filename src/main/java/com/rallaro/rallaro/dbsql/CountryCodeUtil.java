/*
 * Serves the login screen's country list and the track-type list from a local SQLite file, which
 * Helper creates and fills from the two static tables the first time it is opened. Each getter
 * opens a fresh Helper, reads every row in a fixed order and maps it to the network library's bean
 * types. The cursor and helper are closed in a finally block, so no connection stays open between
 * calls. getTrackTypes picks the Chinese or English title on each call from ReadPhoneInfo.isZh, so
 * a language change shows on the next call without touching the database.
 */
package com.rallaro.rallaro.dbsql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valraren.rallaro.netlibrary.okhttp.bean.CountryCodeBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.TrackTYpeBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.TrackTypeResult;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.util.ArrayList;

/**
 * The app's fixed reference data in its own small database ("CountryCode"): the country calling
 * codes of the login screen and the transport types of a track. Both tables are filled when the
 * database is created.
 */
public class CountryCodeUtil {

    /**
     * Created when the class loads, so getInstance returns this same object. The class keeps no
     * other state, so every method behaves the same on any instance.
     */
    private static CountryCodeUtil instance = new CountryCodeUtil();

    /**
     * calling code, Chinese name, English name, ISO code
     */
    private static final Object[][] COUNTRIES = {
            {86, "中国", "China", "CN"},
            {852, "中国香港", "Hong Kong", "HK"},
            {853, "中国澳门", "Macau", "MO"},
            {886, "中国台湾", "Taiwan", "TW"},
            {1, "美国", "United States", "US"},
            {1, "加拿大", "Canada", "CA"},
            {44, "英国", "United Kingdom", "GB"},
            {33, "法国", "France", "FR"},
            {49, "德国", "Germany", "DE"},
            {39, "意大利", "Italy", "IT"},
            {34, "西班牙", "Spain", "ES"},
            {351, "葡萄牙", "Portugal", "PT"},
            {31, "荷兰", "Netherlands", "NL"},
            {32, "比利时", "Belgium", "BE"},
            {41, "瑞士", "Switzerland", "CH"},
            {43, "奥地利", "Austria", "AT"},
            {46, "瑞典", "Sweden", "SE"},
            {47, "挪威", "Norway", "NO"},
            {45, "丹麦", "Denmark", "DK"},
            {358, "芬兰", "Finland", "FI"},
            {353, "爱尔兰", "Ireland", "IE"},
            {48, "波兰", "Poland", "PL"},
            {420, "捷克", "Czech Republic", "CZ"},
            {36, "匈牙利", "Hungary", "HU"},
            {30, "希腊", "Greece", "GR"},
            {90, "土耳其", "Turkey", "TR"},
            {7, "俄罗斯", "Russia", "RU"},
            {380, "乌克兰", "Ukraine", "UA"},
            {81, "日本", "Japan", "JP"},
            {82, "韩国", "South Korea", "KR"},
            {65, "新加坡", "Singapore", "SG"},
            {60, "马来西亚", "Malaysia", "MY"},
            {66, "泰国", "Thailand", "TH"},
            {84, "越南", "Vietnam", "VN"},
            {62, "印度尼西亚", "Indonesia", "ID"},
            {63, "菲律宾", "Philippines", "PH"},
            {855, "柬埔寨", "Cambodia", "KH"},
            {95, "缅甸", "Myanmar", "MM"},
            {856, "老挝", "Laos", "LA"},
            {91, "印度", "India", "IN"},
            {92, "巴基斯坦", "Pakistan", "PK"},
            {880, "孟加拉国", "Bangladesh", "BD"},
            {94, "斯里兰卡", "Sri Lanka", "LK"},
            {977, "尼泊尔", "Nepal", "NP"},
            {976, "蒙古", "Mongolia", "MN"},
            {7, "哈萨克斯坦", "Kazakhstan", "KZ"},
            {971, "阿联酋", "United Arab Emirates", "AE"},
            {966, "沙特阿拉伯", "Saudi Arabia", "SA"},
            {972, "以色列", "Israel", "IL"},
            {98, "伊朗", "Iran", "IR"},
            {20, "埃及", "Egypt", "EG"},
            {212, "摩洛哥", "Morocco", "MA"},
            {27, "南非", "South Africa", "ZA"},
            {234, "尼日利亚", "Nigeria", "NG"},
            {254, "肯尼亚", "Kenya", "KE"},
            {61, "澳大利亚", "Australia", "AU"},
            {64, "新西兰", "New Zealand", "NZ"},
            {52, "墨西哥", "Mexico", "MX"},
            {55, "巴西", "Brazil", "BR"},
            {54, "阿根廷", "Argentina", "AR"},
            {56, "智利", "Chile", "CL"},
            {57, "哥伦比亚", "Colombia", "CO"},
            {51, "秘鲁", "Peru", "PE"}
    };

    /**
     * type id (1-based, the order of TrackUtil's icons), Chinese title, English title
     */
    private static final Object[][] TRACK_TYPES = {
            {1, "步行", "Walk"},
            {2, "徒步", "Hike"},
            {3, "自驾", "Drive"},
            {4, "飞机", "Fly"},
            {5, "火车", "Train"},
            {6, "骑行", "Bike"},
            {7, "巴士", "Bus"},
            {8, "摩托", "Motorbike"},
            {9, "跑步", "Run"},
            {10, "遛狗", "Dog walk"},
            {11, "轮船", "Ship"},
            {12, "热气球", "Balloon"},
            {13, "缆车", "Cable car"},
            {14, "滑雪", "Ski"}
    };

    /**
     * instance is already set when the class loads, so this normally returns it directly.
     */
    public static CountryCodeUtil getInstance() {
        if (instance == null) {
            instance = new CountryCodeUtil();
        }
        return instance;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // Opens the database file "CountryCode" at version 1. Raising the version runs
            // onUpgrade, which rebuilds both tables from the static arrays.
            super(context, "CountryCode", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The columns are loosely typed, as SQLite allows. number holds the calling code, so
            // codes 1 and 7 each appear on two rows.
            db.execSQL("create table country_code (number int ,name text ,value text ,code text )");
            db.execSQL("create table track_type (id int ,title text ,en_title text )");
            for (Object[] row : COUNTRIES) {
                // Each row is bound to the placeholders in column order: calling code, Chinese
                // name, English name, ISO code. SQLiteOpenHelper runs onCreate inside a
                // transaction, so a failure here leaves no half-filled tables.
                db.execSQL("insert into country_code (number, name, value, code) values (?, ?, ?, ?)", row);
            }
            for (Object[] row : TRACK_TYPES) {
                // The id written here is what getTrackTypes orders by and returns as
                // TrackTYpeBean.id, running from 1 to 14.
                db.execSQL("insert into track_type (id, title, en_title) values (?, ?, ?)", row);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping and recreating discards whatever the tables held and refills them from the
            // arrays; "if exists" keeps the drop from failing when a table is missing.
            db.execSQL("drop table if exists country_code");
            db.execSQL("drop table if exists track_type");
            onCreate(db);
        }
    }

    /**
     * All countries in list order, none chosen.
     */
    public CountryCodeBean getCode(Context context) {
        // code_list starts empty, so an empty table yields an empty list, not null.
        CountryCodeBean bean = new CountryCodeBean();
        bean.code_list = new ArrayList<>();
        Helper helper = new Helper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordering by rowid returns the rows in the order of COUNTRIES, China first, rather than
        // sorted by code or name.
        Cursor cursor = db.query("country_code", new String[]{"number", "name", "value", "code"},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                // Code is an inner class of CountryCodeBean, so each entry is created through the
                // bean instance.
                CountryCodeBean.Code code = bean.new Code();
                code.number = cursor.getInt(0);
                code.name = cursor.getString(1);
                code.value = cursor.getString(2);
                code.code = cursor.getString(3);
                bean.code_list.add(code);
            }
        } finally {
            // Closing in finally releases the cursor and the helper's database even if a read
            // throws. The returned bean holds only ints and strings and needs neither.
            cursor.close();
            helper.close();
        }
        return bean;
    }

    /**
     * The transport types in id order, titled in the app's language, none selected, no picture
     * (the screens show their own icons).
     */
    public TrackTypeResult getTrackTypes(Context context) {
        TrackTypeResult result = new TrackTypeResult();
        // code is set to 0 and data starts empty, so callers get a non-null list even when the
        // table is empty.
        result.code = 0;
        result.data = new ArrayList<>();
        // The language is read once per call and applies to every row.
        boolean zh = ReadPhoneInfo.isZh(context);
        Helper helper = new Helper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("track_type", new String[]{"id", "title", "en_title"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                TrackTYpeBean type = new TrackTYpeBean();
                type.id = cursor.getInt(0);
                // For example, the row with id 3 comes back titled 自驾 on a Chinese setting and
                // "Drive" otherwise.
                type.title = zh ? cursor.getString(1) : cursor.getString(2);
                type.select = false;
                result.data.add(type);
            }
        } finally {
            cursor.close();
            // Both are closed even when a read fails, and the list is complete before the helper
            // closes.
            helper.close();
        }
        return result;
    }
}
