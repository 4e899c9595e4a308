/*
 * A shared set of visible conversation ids decides, through isShowNotification, whether a message
 * should be notified, and showNotification builds and posts the notification. The set's three
 * methods are synchronized on the class, so calls from any thread see one consistent set.
 */
package com.rallaro.rallaro.chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.rallaro.rallaro.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Chat notifications. A screen showing a conversation tags its id while it is visible; messages of
 * a tagged conversation are not notified, since the user already sees them.
 */
public class LCIMNotificationUtils {

    /**
     * Used to create the channel on API 26 and later and to build each notification on it; the
     * channel's visible name comes from a string resource.
     */
    private static final String CHANNEL_ID = "chat_messages";

    private static final Set<String> notificationTagList = new HashSet<>();

    public static synchronized void addTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            notificationTagList.add(tag);
        }
    }

    public static synchronized void removeTag(String tag) {
        // Removing a tag that was never added does nothing.
        notificationTagList.remove(tag);
    }

    public static synchronized boolean isShowNotification(String tag) {
        // A null or never-added tag gives true, because addTag never stores empty tags.
        return !notificationTagList.contains(tag);
    }

    /**
     * Posts a notification that opens intent when tapped. sound is the URI string of the sound to
     * play, or null for the default one. Each conversation has one notification, which a newer
     * message replaces.
     */
    public static void showNotification(Context context, String title, String content, String sound, Intent intent) {
        // The conversation key is used both as the PendingIntent request code and as the
        // notification id. A new message in the same conversation therefore replaces that
        // conversation's notification and its intent extras, while other conversations get their
        // own.
        int requestCode = intent == null ? 0 : conversationKey(intent);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            // API 23 and later also get the immutable flag, and FLAG_UPDATE_CURRENT still
            // refreshes the extras of an existing PendingIntent with the same request code.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = intent == null ? null
                : PendingIntent.getActivity(context, requestCode, intent, flags);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is created only on the first call; later calls find it and reuse it.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.chat_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setAutoCancel(true);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (!TextUtils.isEmpty(sound)) {
            builder.setSound(Uri.parse(sound));
        } else {
            // With no sound given, the system default sound plays.
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        manager.notify(requestCode, builder.build());
    }

    private static int conversationKey(Intent intent) {
        String convId = intent.getStringExtra(LCIMConstants.CONVERSATION_ID);
        // A missing id gives 0, the same key as a null intent, so all such notifications share one
        // slot.
        return convId == null ? 0 : convId.hashCode();
    }
}
