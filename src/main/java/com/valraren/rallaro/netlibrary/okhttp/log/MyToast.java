/*
 * Shows toasts centred on screen. makeText shows plain short text. makeTextMaker builds a long
 * toast whose TextView, styled from library resources, shows the formatted toast string with an
 * inline icon image.
 */
package com.valraren.rallaro.netlibrary.okhttp.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.valraren.rallaro.netlibrary.R;

public class MyToast {
    public static void makeText(Context c, String msg ) {
        Toast toast = Toast.makeText(c, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @SuppressLint("StringFormatMatches")
    public static void makeTextMaker(Context c,int number) {
        Toast toast = new Toast(c);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView tv = new TextView(c);
        tv.setBackgroundResource(R.drawable.shape_toast_bg);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTextSize(10);
        Bitmap b = BitmapFactory.decodeResource(c.getResources(),R.drawable.icon_toast);
        ImageSpan imgSpan = new ImageSpan(c, b);
        // The toast string resource is formatted with number, and the result must contain the text
        // icon. Those four characters are replaced by the image span. indexOf returns -1 when the
        // text is missing, and setSpan rejects that negative start.
        SpannableString spanString = new SpannableString(String.format(c.getString(R.string.toast), number));
        int index = spanString.toString().indexOf("icon");
        spanString.setSpan(imgSpan, index, index+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
        toast.setView(tv);
        toast.show();
    }
}
