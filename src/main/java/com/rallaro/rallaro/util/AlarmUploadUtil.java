/*
 * Cancels the upload alarm by rebuilding the broadcast PendingIntent for AlarmReceiver on a shared
 * instance and passing it to AlarmManager.cancel.
 */
package com.rallaro.rallaro.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rallaro.rallaro.receiver.AlarmReceiver;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

public class AlarmUploadUtil {

    private static final String TAG = AlarmUploadUtil.class.getSimpleName();

    private static AlarmUploadUtil instance = new AlarmUploadUtil();

    /**
     * Returns the shared instance, creating one if the static field is null.
     */
    public static AlarmUploadUtil init() {
        if (instance == null) {
            instance = new AlarmUploadUtil();
        }
        return instance;
    }

    public void stopAlarm(Context activity) {
        Intent intent = new Intent(activity, AlarmReceiver.class);
        // Request code 0 and an AlarmReceiver intent must match the PendingIntent the alarm was
        // scheduled with, because cancel removes only alarms whose intent matches.
        PendingIntent pi = PendingIntent.getBroadcast(activity, 0, intent, 0);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        LOG.e(false,TAG,"关闭了定时任务");

    }

}
