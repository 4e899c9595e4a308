/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

/** Posts the IM's callbacks and deliveries to the main thread, after the calling code returns. */
final class IMThread {

    private static Handler handler;

    private IMThread() {
    }

    static synchronized void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }
}
