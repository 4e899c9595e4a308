/*
 * Pairs a Drawable with a URL string; both are stored as given and neither is checked for null.
 */
package com.rallaro.rallaro.chat.event;

import android.graphics.drawable.Drawable;

public class StickerClick {

    public Drawable drawable;
    public String url;
    public StickerClick(Drawable drawable, String url) {
        this.drawable = drawable;
        this.url = url;
    }
}
