/*
 * Lets an app that targets R or below register GPS status listeners under Robolectric. The method
 * reads the running application's target SDK. Above R it keeps the parent shadow's behaviour. At R
 * or below it adds the listener itself to the parent shadow's gpsStatusListeners set and reports
 * success, as the platform would.
 */
package com.rallaro.rallaro;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/**
 * The host's location manager as Android has it: addGpsStatusListener is refused only for apps that
 * target an SDK above R (this app targets 23). Robolectric's shadow refuses it on SDK 35 for every app.
 */
@Implements(LocationManager.class)
public class GpsStatusShadow extends ShadowLocationManager {

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R) {
            return super.addGpsStatusListener(listener);
        }
        // The parent shadow keeps this set in a private field, reached by reflection, so a renamed
        // field fails here at run time rather than at compile time.
        Set<GpsStatus.Listener> listeners = ReflectionHelpers.getField(this, "gpsStatusListeners");
        synchronized (listeners) {
            listeners.add(listener);
        }
        return true;
    }
}
