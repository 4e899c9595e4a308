/*
 * Adjusts an Activity's status bar. setBar makes the bar translucent on API 19 and later, and
 * setStatuesBar paints a black tint behind it through SystemBarTintManager.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valraren.rallaro.netlibrary.R;

public class StatuesBarUtil {
    private static final String TAG = StatuesBarUtil.class.getSimpleName();


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setBar(Activity activity) {
        // Below API 19 this call changes nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            //设置 android 4.4 透明状态栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatuesBar(Activity activity) {
        // Each call builds a new tint manager and sets its tint from the library's R.color.black
        // resource.
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black);
    }

}
