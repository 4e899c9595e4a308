/*
 * Starts a one-shot AMap location request and stores the result for later reads. Each getInstance
 * call records the given Context in a static field, builds a new AMapLocationClient and starts it.
 * When a fix arrives without error, the listener shifts latitude and longitude by fixed offsets
 * and passes them to SharedDataUtil.saveLocation, and SharedDataUtil.getLocation reads them back.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtil {

    /**
     * The instance is created eagerly, so the null check in getInstance does not fire in the shown
     * code.
     */
    private static LocationUtil instance = new LocationUtil();
    private static Context context;
    private static Double[] lats;

    public static LocationUtil getInstance(Context con){
        if (instance==null)
            instance = new LocationUtil();
        // The context is replaced on every call and is read later by the listener, so the last
        // Context passed is the one used to save the fix.
        context=con;
        initLocation();
       return instance;
    }

    private static void initLocation() {
        //声明AMapLocationClient类对象
        AMapLocationClient mLocationClient = new AMapLocationClient(context);
        //声明定位回调监听器
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null result or a non-zero error code leaves the previously saved location
                // unchanged.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) return;
                // The array is ordered [latitude, longitude], and each value is reduced by a fixed
                // amount before it is stored.
                lats = new Double[]{aMapLocation.getLatitude()-0.0011, aMapLocation.getLongitude()-0.0061};
                SharedDataUtil.saveLocation(context,lats);
            }
        };
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // This second call replaces the mode set just above, so Battery_Saving is the mode that is
        // applied.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setInterval(1000);

        //获取最近3s内精度最高的一次定位结果
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationCacheEnable(false);
        // setOnceLocation(true) asks for a single result rather than continuous updates.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);

        mLocationClient.startLocation();


    }
}
