/* Stand-in for the Mapbox Android SDK 5.x IconFactory (not available here): a plain stand-in
 * (no renderer, no servers); makes Icons from resources and bitmaps, and draws the default pin. */
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class IconFactory {

    private static final String ICON_ID_PREFIX = "com.mapbox.icons.icon_";
    private static IconFactory instance;

    private final Context context;
    private final float density;
    private int nextId = 0;
    private Icon defaultMarkerView;

    private IconFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null) {
            instance = new IconFactory(context);
        }
        return instance;
    }

    public synchronized Icon fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap is null");
        }
        return new Icon(ICON_ID_PREFIX + (++nextId), bitmap);
    }

    public Icon fromResource(int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            throw new IllegalArgumentException("Failed to decode image. The resource provided must be a Bitmap.");
        }
        return fromBitmap(bitmap);
    }

    /** A red pin (a circle over a point), drawn once and shared. */
    public synchronized Icon defaultMarkerView() {
        // Unlike the Mapbox SDK's own factory, which loads a bundled drawable for this icon, this
        // stub draws the pin itself at 22 by 32 density-independent pixels and gives it a fixed id
        // rather than the next numbered one.
        if (defaultMarkerView == null) {
            int w = Math.max(1, Math.round(22 * density));
            int h = Math.max(1, Math.round(32 * density));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            float r = w / 2f;
            Path path = new Path();
            path.moveTo(r * 0.25f, r * 1.5f);
            path.lineTo(r, h);
            path.lineTo(w - r * 0.25f, r * 1.5f);
            path.close();
            canvas.drawPath(path, paint);
            canvas.drawCircle(r, r, r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(r, r, r * 0.4f, paint);
            defaultMarkerView = new Icon(ICON_ID_PREFIX + "default_marker_view", bitmap);
        }
        return defaultMarkerView;
    }
}
