/*
 * Both checks reject null and empty input, trim the text, and then require the whole of it to
 * match a precompiled pattern.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks of the login pages: a mainland China mobile number (11 digits, 13x to 19x; the
 * login page checks numbers of other country codes by length only) and an e-mail address.
 */
public class CheckUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9][0-9]{9}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isMobileNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // matches() needs the full string, so "13812345678" passes but "+8613812345678" and
        // 12-digit numbers fail.
        return MOBILE.matcher(number.trim()).matches();
    }

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return EMAIL.matcher(email.trim()).matches();
    }
}
