/*
 * Seeds the local city table from a JSON asset: readConfig asks DBHelper for the row count on the
 * caller's thread and, only when it is 0, starts a thread that parses the asset with Gson into
 * City objects and passes the list to DBHelper.saveCity. One static instance holds the Context and
 * DBHelper for all callers.
 */
package com.rallaro.rallaro.utils;

import android.content.Context;

import com.rallaro.rallaro.model.City;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class ConfigManager {
    private Context mContext;
    private static ConfigManager self;
    private DBHelper dbHelper;

    /**
     * The Context passed on the first call is kept; the argument on every later call is ignored.
     */
    public static ConfigManager getInstance(Context context) {
        if (self == null) {
            self = new ConfigManager(context);
        }
        return self;
    }

    private ConfigManager(Context context) {
        mContext = context;
        dbHelper = new DBHelper(context);
    }


    public void readConfig(String fileName) {
        if (dbHelper.getCityCount() == 0) {
            new ReadConfigThread(fileName).start();
        }
    }

    private class ReadConfigThread extends Thread {
        private String fileName;

        public ReadConfigThread(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void run() {
            InputStream in = null;
            try {
                in = mContext.getAssets().open(fileName);
                Reader reader = new InputStreamReader(in);
                // The anonymous TypeToken carries the generic List<City> type, so Gson builds City
                // objects rather than maps.
                List<City> citys = new Gson().fromJson(reader, new TypeToken<List<City>>() {
                }.getType());
                dbHelper.saveCity(citys);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }
    }
}
