/*
 * Turns views into bitmaps, starts the gallery and camera pickers, and shrinks, rotates and writes
 * pictures as JPEG files below FileUtil.getExternalDir. All decoding from a path goes through
 * decodeScaled. It first reads only the picture's size, then sampleSize picks a power-of-two
 * reduction, and decodeFile decodes again with that reduction. compressCover, compressImage and
 * zoomBitmap pass that result through fitInto for the exact bound and through saveJpeg for the
 * file. The static takePicPath is the only shared state: takeCamera or getPicFromCamera set it
 * before the camera starts, and the caller reads it when the REQUEST_CAMERA result arrives,
 * because the camera writes its photo there instead of returning it.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.valraren.rallaro.netlibrary.okhttp.oki.OkHttpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picture helpers: views drawn into bitmaps, gallery and camera picks, scaling, rotating,
 * compressing and saving pictures below the app's folder (FileUtil.getExternalDir).
 */
public class PicUtils {

    /**
     * Request code of the gallery pick (getPicFromPhotos); the picked Uri comes back in data.
     */
    public static final int REQUEST_PHOTOS = 1;
    /**
     * Request code of the camera (getPicFromCamera); the photo is written to takePicPath.
     */
    public static final int REQUEST_CAMERA = 2;

    /**
     * Path the last camera photo is written to.
     */
    public static String takePicPath;

    /**
     * Receives the absolute path of a picture saveMyBitmap has written; it is called on the
     * caller's thread before saveMyBitmap returns, and only when the file could be opened.
     */
    public interface ChooseBack {
        void chooseBack(String url);
    }

    /**
     * Draws a view that is not on screen (e.g. an inflated marker) into a bitmap at its own
     * measured size.
     */
    public static Bitmap convertViewToBitmap(View view) {
        // A view that was never on screen has no measured size, so it is measured with no limits
        // to take its own wrap size before getMeasuredWidth is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // createBitmap rejects a zero width or height, so an empty view still gets a 1x1 bitmap.
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        // Layout gives the view and its children their positions and sizes; without it draw would
        // have nothing placed to paint.
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Draws a view of the screen into a bitmap of the view's size; a view not laid out yet is
     * laid out at the screen width first.
     */
    public static Bitmap getViewToBitmap(View view, Activity activity) {
        int w = view.getWidth();
        int h = view.getHeight();
        // A view already laid out keeps its on-screen size; otherwise it gets exactly the screen
        // width and as much height as its content asks for, so long content is drawn in full.
        if (w <= 0 || h <= 0) {
            DisplayMetrics dm = ReadPhoneInfo.getScreenInfo(activity);
            view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            w = Math.max(1, view.getMeasuredWidth());
            h = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Opens the gallery to pick one picture (request code 1).
     */
    public static void getPicFromPhotos(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTOS);
    }

    /**
     * A new file for a camera photo below "/rallaro/camera/"; its path is kept in takePicPath.
     */
    public static File takeCamera() {
        File dir = new File(FileUtil.getExternalDir(null) + "/rallaro/camera/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // Each call replaces takePicPath, so only the newest file is the one read back when the
        // camera returns.
        takePicPath = file.getAbsolutePath();
        return file;
    }

    /**
     * Opens the camera (request code 2) to write its photo into file.
     */
    public static void getPicFromCamera(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With a null file no output Uri is passed, so no file of this class receives the photo
        // and takePicPath keeps its previous value.
        if (file != null) {
            // Set here as well, so a file made other than through takeCamera is still the one read
            // back.
            takePicPath = file.getAbsolutePath();
            // The camera app writes to a plain file Uri, which the VM policy of newer systems
            // refuses to hand out unless it is relaxed.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Doubles the reduction while halving both sides once more still leaves each at least the
     * requested size, so the decoded picture is not smaller than the request. Example: 4000x3000
     * against 1080x1080 gives 2 (2000x1500), because 4 would give 1000x750. A non-positive request
     * means no reduction.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The picture at path decoded at a reduced size (about 480x800 or more), or null.
     */
    public static Bitmap getSmallBitmap(Context context, String path) {
        // With the bounds 480x800, a 3000x4000 photo gets a reduction of 4 and is decoded at
        // 750x1000; a reduction of 8 would make it 375 wide, below 480.
        return decodeScaled(path, 480, 800);
    }

    private static Bitmap decodeScaled(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A file Uri becomes a plain path for FileInputStream; other schemes, such as content
        // Uris, are not resolved and end as null.
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the header: no bitmap is returned, but outWidth and outHeight are
        // filled.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        // A missing file or one that is not a picture leaves no positive size, so null is returned
        // before the second decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return decodeFile(path, options);
    }

    /**
     * Decodes the file through a stream this class opens and closes itself.
     */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // Each call opens its own stream, so the bounds pass and the real decode both read from
        // the start of the file. options may be null for a full-size decode, as returnBitmap
        // passes.
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(path));
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The bitmap turned clockwise by angle degrees.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // With the y axis pointing down, a positive angle turns clockwise and a negative one
        // anticlockwise.
        matrix.postRotate(angle);
        // The new bitmap is sized to the turned picture, so 90 degrees swaps width and height;
        // filtering smooths angles that are not multiples of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap scaled down to fit in maxWidth x maxHeight (never enlarged).
     */
    private static Bitmap fitInto(Bitmap bitmap, int maxWidth, int maxHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Non-positive bounds, or a bitmap that already fits, return the very same object.
        if (maxWidth <= 0 || maxHeight <= 0 || (w <= maxWidth && h <= maxHeight)) {
            return bitmap;
        }
        // The smaller ratio keeps the aspect ratio: 2000x1500 into 1080x1080 gives min(0.54, 0.72)
        // = 0.54 and a 1080x810 result.
        float scale = Math.min(maxWidth / (float) w, maxHeight / (float) h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
    }

    /**
     * Writes the bitmap to folder/name, creating the folder first, with quality being the JPEG
     * quality from 0 to 100.
     */
    private static String saveJpeg(Bitmap bitmap, String folder, String name, int quality) throws FileNotFoundException {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        // The stream is opened outside the try, so FileNotFoundException reaches the caller, while
        // errors while writing are only printed.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Shrinks in two steps: sampled decoding cheaply brings the picture near maxSide, then fitInto
     * cuts its longer side to exactly maxSide. A 4000x3000 photo with maxSide 1080 is decoded at
     * 2000x1500 and saved at 1080x810. A 4000x1000 panorama gets no reduction, since 2000x500
     * would fall below 1080, and is saved at 1080x270.
     */
    private static String compress(Context context, String path, int maxSide, int quality, String prefix) throws FileNotFoundException {
        // An empty or missing path and a file that cannot be decoded are all reported as
        // FileNotFoundException.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            throw new FileNotFoundException(String.valueOf(path));
        }
        Bitmap bitmap = decodeScaled(path, maxSide, maxSide);
        if (bitmap == null) {
            throw new FileNotFoundException("not a picture: " + path);
        }
        bitmap = fitInto(bitmap, maxSide, maxSide);
        // The prefix plus the current milliseconds gives each copy a new name, so earlier copies
        // stay.
        return saveJpeg(bitmap, FileUtil.getExternalDir(context) + "/rallaro/compress/",
                prefix + System.currentTimeMillis() + ".jpg", quality);
    }

    /**
     * A JPEG copy of the picture at path, at most 1280 pixels on its longer side, for upload;
     * returns the copy's path.
     */
    public static String compressCover(Context context, String path) throws FileNotFoundException {
        return compress(context, path, 1280, 80, "cover_");
    }

    /**
     * A JPEG copy of the picture at path, at most 1080 pixels on its longer side, for upload;
     * returns the copy's path.
     */
    public static String compressImage(Context context, String path) throws FileNotFoundException {
        return compress(context, path, 1080, 70, "image_");
    }

    /**
     * Saves the bitmap as a JPEG below "/rallaro/avatar/" and hands its path to back; nothing is
     * handed back when it cannot be written.
     */
    public static void saveMyBitmap(Context context, Bitmap bitmap, ChooseBack back) {
        // A null bitmap returns at once and back is never called.
        if (bitmap == null) {
            return;
        }
        try {
            String path = saveJpeg(bitmap, FileUtil.getExternalDir(context) + "/rallaro/avatar/",
                    "avatar_" + System.currentTimeMillis() + ".jpg", 90);
            if (back != null) {
                back.chooseBack(path);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the picture at url (http or file); null on failure. Call it off the main thread.
     */
    public static Bitmap returnBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Text without a scheme is taken as a local file path.
        if (!url.contains("://")) {
            return decodeFile(url, null);
        }
        InputStream is = null;
        try {
            URL u = new URL(url);
            // A file URL is decoded from its path part without opening a connection.
            if ("file".equals(u.getProtocol())) {
                return decodeFile(u.getPath(), null);
            }
            // The connection goes to the address OkHttpUtils.route gives for url, with a 15 second
            // limit for connecting and another for each read.
            HttpURLConnection conn = (HttpURLConnection) new URL(OkHttpUtils.route(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // An HTTP error status makes getInputStream throw, which ends in null; a body that is
            // not a picture also decodes to null. No sampling is applied here.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scales the picture at path to fit width x height, saves it into the folder (below the
     * external dir) as the local copy of the background ("local_path"), and gives its Base64
     * JPEG to listener (onFail when it cannot be read). Runs in the background; the listener is
     * called on the main thread.
     */
    public static void zoomBitmap(final Context context, final String path, final String folder,
                                  final int width, final int height, final FileToBase64.LoadListener listener) {
        // doInBackground runs on a worker thread and onPostExecute on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // decodeScaled keeps the decode at least width x height where it can, and
                    // fitInto then brings the picture within those bounds.
                    Bitmap bitmap = decodeScaled(path, width, height);
                    if (bitmap == null) {
                        return null;
                    }
                    bitmap = fitInto(bitmap, width, height);
                    // folder is appended straight to the external dir, so it has to begin with
                    // "/".
                    String saved = saveJpeg(bitmap, FileUtil.getExternalDir(context) + folder,
                            "bg_" + System.currentTimeMillis() + ".jpg", 90);
                    // The path is stored before encoding, so if Base64 fails afterwards
                    // "local_path" still names the new file while the listener gets onFail.
                    SharedUtil.saveCommon(context, "local_path", saved);
                    return FileToBase64.bitmapToBase64(bitmap);
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFail();
                } else {
                    listener.onSuccess(result);
                }
            }
        }.execute();
    }
}
