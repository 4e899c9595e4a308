/*
 * Shrinks images into JPEG files. One path decodes an existing file at a reduced sample size and
 * writes it to the cache directory. The other first copies a stream into a timestamped temp file
 * under the app's files directory, then runs the same compression on that copy.
 */
package com.rallaro.rallaro.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    public static File compressFile(Context context, File originFile, int maxWidth) {
        int photoW,photoH;
        BitmapFactory.Options option = new BitmapFactory.Options();
        // This first decode reads only the size: the returned bitmap is null and just outWidth and
        // outHeight are filled.
        option.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(originFile.getAbsolutePath(), option);
        photoW = option.outWidth;
        photoH =  option.outHeight;
        // Integer division of the longer side by maxWidth. For example, 4000x3000 with 1000 gives
        // 4 and decodes at 1000x750. 3000x2000 gives 3, which the decoder rounds down to 2, giving
        // 1500x1000. A result of 0 or 1 decodes at full size.
        int  scaleFactor = photoW > photoH ?  photoW/maxWidth : photoH/maxWidth;
        option.inJustDecodeBounds = false;
        option.inSampleSize = scaleFactor;
        option.inPurgeable = true;

        bitmap = BitmapFactory.decodeFile(originFile.getAbsolutePath(), option);
        // Null when the file cannot be decoded as an image.
        if (bitmap == null) {
            return null;
        }
        // The output name depends only on the source name, so compressing the same file again
        // overwrites the previous result.
        File compressFile = new File(context.getCacheDir(),"compressed_" + originFile.getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(compressFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG,90,out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened for writing yields null instead of a file.
            compressFile = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return compressFile;
    }

    public static File getTempFile(Context context) {
        File storageDir = new File(context.getFilesDir(), "temp");
        // Create the storage directory if it does not exist
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            LOG.d(false, TAG,"create temp dir failed");
            return null;
        }

        // Names have second resolution, so two calls within the same second return the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file =  new File(storageDir.getPath() + File.separator +
                "TEMP_IMG_" + timeStamp + ".jpg");
        return file;
    }

    public static File compressFile(Context context, InputStream inputStream, int maxWidth) {
        File originFile = getTempFile(context);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(originFile);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until end of stream. The stream is not closed here and stays
            // with the caller.
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer,0,len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write error returns null without compressing.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Hands the copy to the file-based compressFile with a bound of 1000.
        return compressFile(context, originFile,1000);
    }
}
