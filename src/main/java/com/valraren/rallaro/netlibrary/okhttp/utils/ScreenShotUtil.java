/*
 * capture redraws the window's decor view into an ARGB_8888 bitmap of the window's current size,
 * and save writes a bitmap as a PNG into the shared folder. Both public methods chain these two
 * and recycle every bitmap before returning, so callers receive only a path or null.
 * getCurrentImage always reuses one file name, replacing the previous shot, while getCropImage
 * first cuts its band out of the full capture.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of the current screen for sharing. getCurrentImage writes the whole window to
 * FileUtil.getExternalDir(context) + "/rallaro/ScreenImage/screen_shot.png", the file the share
 * screens hand to the share SDK; getCropImage writes a band of the window under the status bar
 * to its own file in the same folder and returns that file's path.
 */
public class ScreenShotUtil {

    private static final String DIR = "/rallaro/ScreenImage";
    /**
     * Each getCurrentImage writes over the file of this name.
     */
    public static final String SCREEN_SHOT = "screen_shot.png";

    /**
     * Captures the window as it is laid out now and saves it; returns the file path, or null if
     * the window has no size yet or the file cannot be written.
     */
    public static String getCurrentImage(Activity activity) {
        Bitmap bitmap = capture(activity);
        if (bitmap == null) {
            return null;
        }
        String path = save(activity, bitmap, SCREEN_SHOT);
        // Recycled at once, because the bitmap never leaves this method.
        bitmap.recycle();
        return path;
    }

    /**
     * Saves the window band that starts under the status bar and is height pixels high (cut to
     * the window), full width; returns the new file's path, or null on failure.
     */
    public static String getCropImage(Activity activity, int height) {
        Bitmap bitmap = capture(activity);
        if (bitmap == null) {
            return null;
        }
        Rect frame = new Rect();
        // The top of the visible display frame is where the window's content starts below the
        // status bar.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Both values are clamped to the bitmap: with a 1080x1920 window, a top of 72 and height
        // 2000, the band is 1848 high; a height of 0 still gives one row.
        int top = Math.max(0, Math.min(frame.top, bitmap.getHeight() - 1));
        int bandHeight = Math.max(1, Math.min(height, bitmap.getHeight() - top));
        Bitmap band = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bandHeight);
        String path = save(activity, band, "crop_" + System.currentTimeMillis() + ".png");
        // createBitmap may return the source itself when the band covers the whole bitmap; this
        // check keeps that bitmap from being recycled twice.
        if (band != bitmap) {
            band.recycle();
        }
        bitmap.recycle();
        return path;
    }

    private static Bitmap capture(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        // A window not laid out yet has no size, and createBitmap would reject it.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Lays the window out again first, so views hidden just before the call are left out.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(decor.getLeft(), decor.getTop(), decor.getLeft() + width, decor.getTop() + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        return bitmap;
    }

    private static String save(Activity activity, Bitmap bitmap, String name) {
        File dir = new File(FileUtil.getExternalDir(activity) + DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            LOG.e(true, "ScreenShotUtil", "cannot create " + dir);
            return null;
        }
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LOG.e(true, "ScreenShotUtil", e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
