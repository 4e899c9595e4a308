/*
 * Forwards a message to Android's Log at info, error or debug level only when isdebug is true;
 * otherwise each method does nothing.
 */
package com.valraren.rallaro.netlibrary.okhttp.log;

import android.util.Log;

public class LOG {

    public static void i(boolean isdebug, String tag, String s) {
        if (isdebug) {
            Log.i(tag, s);
        }
    }

    public static void e(boolean isdebug, String tag, String s) {
        if (isdebug) {
            try{
                // Any exception from Log.e is swallowed.
                Log.e(tag, s);
            }catch (Exception e){}

        }
    }

    public static void d(boolean isdebug, String tag, String s) {
        if (isdebug) {
            Log.d(tag, s);
        }
    }

}
