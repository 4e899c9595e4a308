/* Stand-in for the Crashlytics SDK (not available here): keeps its settings; no crash is recorded or reported. */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsListener;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private final float delay;
    /**
     * The listener is kept but never called in this stub, unlike Crashlytics, which calls it at
     * start-up after a crashed run.
     */
    private final CrashlyticsListener listener;
    private boolean debugMode;

    public Crashlytics() {
        this(1.0f, null);
    }

    private Crashlytics(float delay, CrashlyticsListener listener) {
        this.delay = delay;
        this.listener = listener;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public static class Builder {
        private float delay = 1.0f;
        private CrashlyticsListener listener;

        public Builder delay(float delay) {
            this.delay = delay;
            return this;
        }

        public Builder listener(CrashlyticsListener listener) {
            this.listener = listener;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(delay, listener);
        }
    }
}
