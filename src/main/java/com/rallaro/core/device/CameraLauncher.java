/*
 * Starts the camera or the image picker for a host activity and turns the picture that comes back
 * into a Base64 string. execute stores the activity, the ImageAttr and the handler, then starts
 * one of the two intents. The host must call onActivityResult from its own. That call decodes the
 * picture, compresses it as attr asks, and reports once through the handler's success or error.
 */
package com.rallaro.core.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Takes a picture with the camera or picks one from the library, and hands it to the handler as a
 * Base64 string. The host forwards its onActivityResult here.
 */
public class CameraLauncher {
    /** Request codes: the camera, the library (the hosts keep 1 and 2 for themselves). */
    static final int CAMERA = 0x31, LIBRARY = 0x32;

    private Activity activity;
    private ImageAttr attr;
    private CameraLauncherHandler handler;

    public static CameraLauncher newInstance() {
        return new CameraLauncher();
    }

    /**
     * The stored fields are what onActivityResult uses, so a second execute replaces the first
     * request's handler and settings.
     */
    public void execute(Activity activity, ImageAttr attr, CameraLauncherHandler handler) throws JSONException {
        this.activity = activity;
        this.attr = attr;
        this.handler = handler;
        // Only srcType 1 opens the camera; any other value, such as 0 or 2, opens the library
        // picker.
        if (attr.getSrcType() == 1) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            activity.startActivityForResult(pick, LIBRARY);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes, or any before execute has run, are ignored without
        // telling the handler.
        if (handler == null || (requestCode != CAMERA && requestCode != LIBRARY)) {
            return;
        }
        // A cancelled or failed pick reports "no picture".
        if (resultCode != Activity.RESULT_OK || intent == null) {
            handler.error("no picture");
            return;
        }
        try {
            Bitmap bitmap;
            Uri uri = intent.getData();
            // The picker returns a Uri. A camera intent with no output extra returns only a small
            // Bitmap in the "data" extra, hence the fallback.
            if (uri != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = (Bitmap) intent.getParcelableExtra("data");
            }
            // decodeStream gives null for content it cannot decode, and the extra may be absent.
            if (bitmap == null) {
                handler.error("no picture");
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // encodingType 1 gives PNG and any other value gives JPEG at quality 90, which PNG
            // ignores. NO_WRAP keeps the Base64 string on one line.
            bitmap.compress(attr.getEncodingType() == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            handler.success(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null".
            handler.error(String.valueOf(e.getMessage()));
        }
    }
}
