/*
 * Holds string keys for Intent extras; the private constructor prevents instances.
 */
package com.rallaro.core.util;

/**
 * intent key
 */
public final class IntentKey {
    /** 日历反转 */
    public static final String KEY_CALENDAR_REVERSE = "reverse";

    private IntentKey() {
    }
}
