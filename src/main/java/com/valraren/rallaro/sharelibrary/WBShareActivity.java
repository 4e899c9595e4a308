package com.valraren.rallaro.sharelibrary;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * wb分享activity
 */

public class WBShareActivity extends WBShareCallBackActivity {
}
