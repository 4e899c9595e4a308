/* Stand-in for the Crashlytics SDK (not available here): told when the previous run ended in a crash. */
package com.crashlytics.android.core;

public interface CrashlyticsListener {
    void crashlyticsDidDetectCrashDuringPreviousExecution();
}
