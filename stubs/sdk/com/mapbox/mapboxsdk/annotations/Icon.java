/* Stand-in for the Mapbox Android SDK 5.x marker Icon (not available here): a plain stand-in
 * (no renderer, no servers); an id and the bitmap the map view draws for a marker. */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {
    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Icon)) return false;
        Icon icon = (Icon) o;
        return id.equals(icon.id) && bitmap == icon.bitmap;
    }

    @Override
    public int hashCode() {
        return id.hashCode() * 31 + (bitmap == null ? 0 : bitmap.hashCode());
    }
}
