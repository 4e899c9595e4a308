/*
 * Callback that delivers a Mapbox LatLng when a location is found, and again when a dialog closes.
 */
package com.rallaro.rallaro.inter;

import com.mapbox.mapboxsdk.geometry.LatLng;

public interface OnLocationListener {
    void onLocation(LatLng latLng);

    void dialogDismiss(LatLng latLng);
}
