/* Stand-in for the Mapbox Android SDK 5.x TrackingSettings (not available here): a plain
 * stand-in (no renderer, no servers); keeps the settings it is given. */
package com.mapbox.mapboxsdk.maps;

public final class TrackingSettings {

    private boolean dismissBearingTrackingOnGesture = true;

    TrackingSettings() {
    }

    /**
     * This value is only stored; the SDK uses it to decide whether a gesture ends bearing
     * tracking.
     */
    public void setDismissBearingTrackingOnGesture(boolean dismissBearingTrackingOnGesture) {
        this.dismissBearingTrackingOnGesture = dismissBearingTrackingOnGesture;
    }
}
