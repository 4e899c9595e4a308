/*
 * Handles a push broadcast whose extras hold a string payload under "com.avos.avoscloud.Data". The
 * payload is stored in the current user's notification table. Only when push is enabled in
 * preferences does the receiver then send MESSAGE_NOTIFICATION_RECEIVED and post a system
 * notification that opens MessageActivity with src set to notify. Every step sits inside one try
 * block, so an Exception stops the remaining steps and is printed, not thrown.
 */
package com.rallaro.rallaro.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avospush.notification.NotificationCompat;
import com.avoscloud.leanchatlib.db.NotificationTable;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.activity.MessageActivity;

public class NotificationReceiver extends BroadcastReceiver {

    public static final String MESSAGE_NOTIFICATION_RECEIVED = "com.rallaro.rallaro.receiver.MESSAGE_NOTIFICATION_RECEIVED";
    public static final String MESSAGE_ACTIVITY_TAB_NOTIFICATION_FLAG  = "MESSAGE_ACTIVITY_TAB_NOTIFICATION";
    public static final String MESSAGE_ACTIVITY_TAG_USER_AVATAR = "MESSAGE_ACTIVITY_TAG_USER_AVATAR";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // getExtras() returns null when the intent has no extras, and the exception that
            // follows is caught below.
            String notifyStr = intent.getExtras().getString("com.avos.avoscloud.Data");
            if (notifyStr != null && !"".equals(notifyStr)) {
                // The payload is saved before the push setting is checked, so it is stored even
                // when no notification is shown.
                NotificationTable.getCurrentUserInstance().saveNotication(notifyStr);
                if(SharedPreferencesUtil.isPushOn(context)) {
                    context.sendBroadcast(new Intent(MESSAGE_NOTIFICATION_RECEIVED));
                    notify(context);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the notification from the AVOSCloud application context rather than the receiver's
     * context.
     */
    private void notify(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("src","notify");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras, so each notification from here opens the same target.
        PendingIntent pendingIntent = PendingIntent.getActivity(AVOSCloud.applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(AVOSCloud.applicationContext)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(AVOSCloud.applicationContext.getResources().getString(R.string.app_name)
                        )
                        .setContentText("您有一条通知到达")
                         .setTicker("您有一条通知到达");
        mBuilder.setContentIntent(pendingIntent);
        // 设置为true即自动取消消息
        mBuilder.setAutoCancel(true);
        // 使用唯一的ID查找
        int mNotificationId = 9999;
        // 通过系统类NotificationManager来发出通知
        NotificationManager mNotifyMgr =
                (NotificationManager)AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }
}
