/*
 * A lazily created, process-wide singleton. init must run first: it stores the application context
 * that getClient needs to find the logged-in user, and it registers the handler for incoming
 * messages. open then records which user's client is current, and the chat screens get that client
 * through getClient.
 */
package com.rallaro.rallaro.chat.handler;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;

/**
 * The app's IM kit: starts LeanCloud with the app keys, routes incoming typed messages to
 * LCIMMessageHandler, and keeps the IM client of the user who opened the chat.
 */
public class LChatKit {

    private static LChatKit instance;

    private Context context;
    private String currentUserId;

    private LChatKit() {
    }

    /**
     * Synchronized so that two first calls on different threads still share one instance.
     */
    public static synchronized LChatKit getInstance() {
        if (instance == null) {
            instance = new LChatKit();
        }
        return instance;
    }

    /**
     * Called once from the Application: initialises the SDK and registers the message handler,
     * which caches incoming messages, notifies and posts them on the EventBus.
     */
    public void init(Context context, String appId, String appKey) {
        // The application context is kept, so an Activity passed in is not held by this long-lived
        // singleton.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AVOSCloud.initialize(this.context, appId, appKey);
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new LCIMMessageHandler(this.context));
    }

    /**
     * Opens the IM client of userId and makes it the current one. The callback gets the client,
     * or the error.
     */
    public void open(final String userId, final AVIMClientCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                // An empty id fails at once with OTHER_CAUSE and never reaches the server.
                callback.done(null, new AVIMException(AVIMException.OTHER_CAUSE, "userId is empty"));
            }
            return;
        }
        AVIMClient.getInstance(userId).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                if (e == null) {
                    // currentUserId changes only on success, so a failed open leaves the previous
                    // user current.
                    currentUserId = userId;
                }
                if (callback != null) {
                    callback.done(client, e);
                }
            }
        });
    }

    /** Id of the user whose client open() made current; null before that. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * The current user's client. Before open() the logged-in user's client is returned (null when
     * nobody is logged in); it works once that user's client has been opened.
     */
    public AVIMClient getClient() {
        if (!TextUtils.isEmpty(currentUserId)) {
            return AVIMClient.getInstance(currentUserId);
        }
        if (context != null) {
            UserInfo user = SharedDataUtil.getUser(context);
            if (user != null && user.data != null && user.data.user != null) {
                // The logged-in user's numeric id becomes the client id; for example, user id 42
                // gives the client for "42".
                return AVIMClient.getInstance(String.valueOf(user.data.user.id));
            }
        }
        // Also null when init has not run, since no context is stored then.
        return null;
    }
}
