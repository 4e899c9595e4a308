/* Stand-in for the LeanCloud push SDK (not available here): its copy of the support NotificationCompat. */
package com.avos.avospush.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/** A notification builder, handing each setting to the support library's. */
public class NotificationCompat {

    public static class Builder {
        private final android.support.v4.app.NotificationCompat.Builder builder;

        public Builder(Context context) {
            builder = new android.support.v4.app.NotificationCompat.Builder(context);
        }

        public Builder setSmallIcon(int icon) { builder.setSmallIcon(icon); return this; }

        public Builder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }

        public Builder setContentText(CharSequence text) { builder.setContentText(text); return this; }

        public Builder setTicker(CharSequence ticker) { builder.setTicker(ticker); return this; }

        public Builder setContentIntent(PendingIntent intent) { builder.setContentIntent(intent); return this; }

        public Builder setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }

        public Notification build() { return builder.build(); }
    }
}
