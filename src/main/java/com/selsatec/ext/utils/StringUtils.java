/*
 * Formats a millisecond duration as zero-padded minutes and seconds, so 125000 gives 02:05 and
 * minutes never wrap.
 */
package com.selsatec.ext.utils;

import java.util.Locale;

public class StringUtils {
    public static String getTimeShort(final long timeInMillis) {
        final long minute = timeInMillis / (1000 * 60);
        final long second = (timeInMillis / 1000) % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
