/*
 * Hook on parsed POST results; returning false stops delivery to the caller.
 */
package com.valraren.rallaro.netlibrary.okhttp;

import android.content.Context;

public interface RequestSpecialListener {
    boolean requestSpecialAction(Context context, Object object, boolean show);
}
