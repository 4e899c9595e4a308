/* Stand-in for the Umeng social SDK (not available here): the Weibo share-result screen, a plain Activity. */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
