/* Stand-in for the LeanCloud SDK (not available here): runs the SDK's callbacks on the main thread. */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

final class MainThread {

    private static Handler handler;

    private MainThread() {
    }

    /** Runs r at once when called on the main thread, otherwise posts it there. */
    static void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    /** Always posts r to the main thread, so it runs after the caller returns. */
    static synchronized void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }
}
