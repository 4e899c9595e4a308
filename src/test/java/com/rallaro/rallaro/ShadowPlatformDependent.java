/*
 * Shadows RxJava's PlatformDependent so that its Android API level lookup answers at once and
 * never reaches android.os.Build.
 */
package com.rallaro.rallaro;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava asks the JVM's system class loader for android.os.Build; under Robolectric that loader
 * holds an android-all whose Build can't initialize, and the Error escapes RxJava's catch. Here
 * RxJava takes the host for what it is: not an Android device.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        // Always zero, whatever SDK the sandbox runs.
        return 0;
    }
}
