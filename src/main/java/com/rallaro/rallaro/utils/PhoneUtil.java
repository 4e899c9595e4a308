/*
 * Checks the number, then opens the dialer with it filled in; the user still places the call, so
 * no call permission is needed.
 */
package com.rallaro.rallaro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/** Opens the dialer on a number. */
public class PhoneUtil {

    public static void call(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(context, "no number", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Starting an activity from a context that is not an Activity needs a new task, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
