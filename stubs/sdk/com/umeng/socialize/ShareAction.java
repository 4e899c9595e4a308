/*
 * Stand-in for the Umeng social SDK (not available here): collects the share content and keeps the
 * last share where a test can read it. The platforms' apps can't be reached: share() stands for a
 * platform that accepted the share and answers the callback with onResult on the main thread, unless
 * an activity result forwarded through UMShareAPI.onActivityResult answered it first.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static ShareAction last;
    private final Activity activity;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private boolean answered;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The share most recently started, or null. */
    public static ShareAction last() {
        return last;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void share() {
        last = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer(Activity.RESULT_OK);
            }
        });
    }

    /** Gives the platform's answer to the callback once: OK is a share done, CANCELED a cancel, others an error. */
    void answer(int resultCode) {
        if (answered || callback == null) {
            return;
        }
        answered = true;
        if (resultCode == Activity.RESULT_OK) {
            callback.onResult(platform);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel(platform);
        } else {
            callback.onError(platform, new IllegalStateException(platform + " answered " + resultCode));
        }
    }
}
