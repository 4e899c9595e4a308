/*
 * Adds startup work to OnePageActivity. For a user with a saved token, it starts AovsService and
 * opens the chat client under the user's uid. For everyone, it asks AMap once for a location with
 * address and stores it both in the application cache and in shared preferences. onResume and
 * onPause keep MainApplication's app-on flag true only while this screen is in the foreground.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.MainApplication;
import com.rallaro.rallaro.service.AovsService;

import java.util.Map;

/**
 * The older app's home: the topics of every city (the city page with no city), where the user is
 * located once (city, latitude and longitude kept in MainApplication's cache for the distances and
 * posts), and, for a signed-in user, the chat service started and the chat set up for that user.
 */
public class MainActivity extends OnePageActivity {
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty saved token counts as signed in; without one no chat is set up.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.readToken(this))) {
            startService(new Intent(this, AovsService.class));
            // A running service set the chat up for the user it was created with: this one's is set here.
            String self = SharedPreferencesUtil.readUser(this).uid + "";
            // The local database is set up for the same id before the client is opened with it.
            ChatManager.getInstance().setupDatabaseWithSelfId(self);
            ChatManager.getInstance().openClientWithSelfId(self, null);
        }
        locationClient = new AMapLocationClient(getApplicationContext());
        // A one-shot request that also asks for address fields, so getCity can be filled.
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setNeedAddress(true));
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Failed or missing fixes are dropped, and any values already cached stay as they
                // were.
                if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    return;
                }
                Map<String, Object> cache = ((MainApplication) getApplication()).getCache();
                cache.put(MainApplication.LATITUDE, location.getLatitude());
                cache.put(MainApplication.LONGITUDE, location.getLongitude());
                // Only a non-empty city replaces "city" in the cache, but the preferences save
                // receives the city even when it is empty.
                if (!TextUtils.isEmpty(location.getCity())) {
                    cache.put("city", location.getCity());
                }
                SharedPreferencesUtil.saveLastLocation(MainActivity.this, location.getCity(),
                        String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
        });
        locationClient.startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MainApplication) getApplication()).setIsAppOn(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MainApplication) getApplication()).setIsAppOn(false);
    }

    @Override
    protected void onDestroy() {
        // Releases the location client created in onCreate.
        locationClient.onDestroy();
        super.onDestroy();
    }
}
