/*
 * Subclass of the share SDK's WXCallbackActivity that adds nothing to it.
 */
package com.valraren.rallaro.sharelibrary.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
