/* Stand-in for the Umeng social SDK (not available here): global share settings. */
package com.umeng.socialize;

public class Config {
    /** Redirect URL of the Sina Weibo sign-in page. */
    public static String REDIRECT_URL = "";
}
