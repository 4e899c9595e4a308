/* Stand-in for the Umeng social SDK 4.x API (not available here): share content is collected; a share cannot reach the platform apps. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /**
     * Ignored here; in the SDK, true sends shares to WeChat Moments.
     */
    public void setToCircle(boolean toCircle) {
    }
}
