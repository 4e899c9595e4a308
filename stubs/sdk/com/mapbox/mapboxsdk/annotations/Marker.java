/* Stand-in for the Mapbox Android SDK 5.x Marker (not available here): a plain stand-in
 * (no renderer, no servers); a position, icon and title that the map view draws. Changing the
 * position or icon of a marker on a map redraws it, as in the SDK. */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class Marker {

    private LatLng position;
    private Icon icon;
    private String title;
    private MapboxMap mapboxMap;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (mapboxMap != null) {
            mapboxMap.updateMarker(this);
        }
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        if (mapboxMap != null) {
            mapboxMap.updateMarker(this);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (mapboxMap != null) {
            mapboxMap.updateMarker(this);
        }
    }

    public void hideInfoWindow() {
        if (mapboxMap != null) {
            mapboxMap.deselectMarker(this);
        }
    }

    /** Set by the map when the marker is added, cleared when it is removed. */
    public void setMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /** Sets the fields without redrawing; used while building from options. */
    void set(LatLng position, Icon icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public String toString() {
        return "Marker [position[" + position + "]]";
    }
}
