/*
 * Stand-in for TuSDK (not available here): base of the UI components. The real screens need the native
 * engine and OpenGL, so a component reports its outcome straight away (posted to the main thread, as a
 * screen would answer later): see showComponent in each subclass.
 */
package org.lasque.tusdk.modules.components;

import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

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
                delegate.onComponentFinished(result, error, null);
            }
        });
    }

    /** For components that start with the photo album: no album screen can be shown, so nothing is picked. */
    protected void notifyAlbumUnavailable() {
        notifyFinished(new TuSdkResult(), new Error("The TuSDK photo album cannot be shown in this build; no image was picked"));
    }
}
