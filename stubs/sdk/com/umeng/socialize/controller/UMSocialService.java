/* Stand-in for the Umeng social SDK 4.x API (not available here): share content is collected; a share cannot reach the platform apps. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Keeps the content to share; a share starts and then completes with code 40000, as the SDK does
 * when the platform's app is not installed.
 */
public class UMSocialService {
    public static final int NOT_INSTALLED = 40000;
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent media;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent media) {
        this.media = media;
    }

    public BaseShareContent getShareMedia() {
        return media;
    }

    public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        postShare(activity, platform, listener);
    }

    public void postShare(Activity activity, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        if (listener == null) return;
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, NOT_INSTALLED, new SocializeEntity());
            }
        });
    }
}
