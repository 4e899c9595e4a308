/* Stand-in for TuSDK (not available here): bitmap loading. */
package org.lasque.tusdk.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapHelper {
    private BitmapHelper() {
    }

    /** Decodes the image file, or returns null when it is missing or not an image. */
    public static Bitmap getBitmap(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
