/* Stand-in for TuSDK (not available here): what a component or editor hands back. */
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TuSdkResult {
    public Bitmap image;
    public File imageFile;
    public ImageSqlInfo imageSqlInfo;
    public List<ImageSqlInfo> images = new ArrayList<>();

    /**
     * The result of an editor the user confirmed without changes: the given image back, its album entry
     * if it came with one, and its file (the given one, else the bitmap written to a temporary JPEG).
     */
    public static TuSdkResult unedited(Bitmap image, ImageSqlInfo sqlInfo, File file) {
        TuSdkResult result = new TuSdkResult();
        result.image = image;
        result.imageSqlInfo = sqlInfo;
        result.imageFile = file;
        if (file == null && image != null) {
            result.imageFile = writeTemp(image);
        }
        if (sqlInfo != null) {
            result.images.add(sqlInfo);
        }
        return result;
    }

    private static File writeTemp(Bitmap image) {
        File file = new File(TuSdk.getTempDir(), "tusdk_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    @Override
    public String toString() {
        return "TuSdkResult{imageFile=" + imageFile + ", imageSqlInfo=" + imageSqlInfo + ", images=" + images + "}";
    }
}
