/* Stand-in for the Umeng social SDK (not available here): the WeChat share-result screen, a plain Activity. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
