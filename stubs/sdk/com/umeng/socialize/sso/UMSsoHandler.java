/* Stand-in for the Umeng social SDK 4.x API (not available here): share content is collected; a share cannot reach the platform apps. */
package com.umeng.socialize.sso;

import android.content.Intent;

/** A platform the share service can use once added; sign-in answers come back by request code. */
public class UMSsoHandler {
    /**
     * Empty here; the SDK adds the platform to those it can share to.
     */
    public void addToSocialSDK() {
    }

    public int getRequestCode() {
        return 5650 + Math.abs(getClass().getSimpleName().hashCode() % 100);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
