/* Stand-in for RxPermissions 0.7 (not served): asks Android for permissions on each trigger. */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func1;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /**
     * Builds a new object on each call with the given context, where RxPermissions 0.7 keeps one
     * instance made from the application context.
     */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /**
     * On each item of the trigger, whether all the permissions are granted. A permission not granted
     * is reported false (this stand-in shows no system dialog).
     */
    public Observable<Boolean> request(Observable<?> trigger, final String... permissions) {
        return trigger.map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
                }
                return true;
            }
        });
    }
}
