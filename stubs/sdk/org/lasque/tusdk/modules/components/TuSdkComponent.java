/*
 * Stand-in for TuSDK (not available here): base of the UI components. The real screens need the native
 * engine and OpenGL, so a component reports its outcome straight away (posted to the main thread, as a
 * screen would answer later): see showComponent in each subclass. The album pickers answer with the
 * newest pictures of the device's media store, as many as the caller allows.
 */
package org.lasque.tusdk.modules.components;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

public abstract class TuSdkComponent {

    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    private final TuSdkComponentDelegate delegate;
    private boolean autoDismissWhenCompleted;

    protected TuSdkComponent(TuSdkComponentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        // Stored but never read, since nothing is shown to dismiss; TuSDK closes the component's
        // screens after completion.
        this.autoDismissWhenCompleted = autoDismiss;
        return this;
    }

    public abstract void showComponent();

    /** Hands the result to the delegate on the main thread. */
    protected void notifyFinished(final TuSdkResult result, final Error error) {
        if (delegate == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // lastFragment is always null here, as no screen exists; TuSDK passes the last
                // screen shown.
                delegate.onComponentFinished(result, error, null);
            }
        });
    }

    /**
     * For components that start with the photo album: the newest pictures of the media store, at most
     * max, as the picked images (the first also as imageSqlInfo and imageFile); an Error when there is none.
     */
    protected void notifyAlbum(Context context, int max) {
        TuSdkResult result = new TuSdkResult();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext() && result.images.size() < max) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    ImageSqlInfo info = new ImageSqlInfo();
                    info.path = path;
                    result.images.add(info);
                }
            }
            cursor.close();
        }
        if (result.images.isEmpty()) {
            notifyFinished(result, new Error("The photo album holds no picture"));
            return;
        }
        result.imageSqlInfo = result.images.get(0);
        result.imageFile = new File(result.imageSqlInfo.path);
        notifyFinished(result, null);
    }
}
