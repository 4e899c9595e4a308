/* Stand-in for the Mapbox Android SDK 5.x UiSettings (not available here): a plain stand-in
 * (no renderer, no servers); keeps the settings it is given. */
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    private boolean logoEnabled = true;
    private boolean tiltGesturesEnabled = true;

    UiSettings() {
    }

    public void setLogoEnabled(boolean enabled) {
        this.logoEnabled = enabled;
    }

    /** Read by the map view, which draws the word mark while the logo is enabled. */
    boolean isLogoEnabled() {
        return logoEnabled;
    }

    /**
     * This value is only stored, since this stub has no tilt gesture.
     */
    public void setTiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
    }
}
