/* Stand-in for the LeanCloud SDK (not available here): the device installation. The id is made at
 * random once per process; saving has no server to reach and succeeds at once on the main thread. */
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation {

    private static AVInstallation current;

    private final String installationId;

    /**
     * Unlike the SDK's id, which survives app restarts, this id is not kept on the device.
     */
    private AVInstallation() {
        installationId = UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void saveInBackground(final SaveCallback callback) {
        if (callback == null) {
            return;
        }
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }
}
