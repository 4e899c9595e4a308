/* Stand-in for the Umeng social SDK 4.x API (not available here): share content is collected; a share cannot reach the platform apps. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    /**
     * The arguments are ignored here; the SDK keeps them for signing in to QZone.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
