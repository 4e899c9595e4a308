/*
 * Stand-in for TuSDK (not available here): an SDK screen. Its editor cannot run here (native engine and
 * OpenGL), so presenting it makes it answer as if the user confirmed without changes; see onPresented.
 */
package org.lasque.tusdk.impl.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class TuFragment {
    private Activity activity;

    /** Shows the given fragment next in this fragment's screen. */
    public void pushFragment(TuFragment fragment) {
        fragment.presentIn(activity);
    }

    /** Called by the helper and pushFragment: the screen is shown, its answer follows on the main thread. */
    public void presentIn(Activity activity) {
        this.activity = activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPresented();
            }
        });
    }

    protected abstract void onPresented();

    /** Hides the progress hub; none is shown here. */
    public void hubDismissRightNow() {
    }

    /** Closes the screen; nothing is shown here. */
    public void dismissActivityWithAnim() {
    }
}
