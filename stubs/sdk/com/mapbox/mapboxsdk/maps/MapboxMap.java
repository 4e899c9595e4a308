/* Stand-in for the Mapbox Android SDK 5.x MapboxMap (not available here): a plain stand-in (no
 * renderer, no servers). Keeps everything in memory: markers, polylines, style layers and sources
 * by id, the camera, zoom limits and settings; every change redraws the MapView. Camera animations
 * jump to their end at once. */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapboxMap {

    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 20;

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Map<String, Layer> layers = new LinkedHashMap<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final UiSettings uiSettings = new UiSettings();
    private final TrackingSettings trackingSettings = new TrackingSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    // ---- markers ----

    /** Adds the options' marker (once: adding it again only redraws it). */
    public Marker addMarker(MarkerOptions markerOptions) {
        checkThread();
        Marker marker = markerOptions.getMarker();
        synchronized (this) {
            if (!markers.contains(marker)) {
                markers.add(marker);
            }
        }
        marker.setMapboxMap(this);
        mapView.onMapChanged();
        return marker;
    }

    public List<Marker> addMarkers(List<? extends MarkerOptions> markerOptionsList) {
        List<Marker> added = new ArrayList<>();
        for (MarkerOptions options : markerOptionsList) {
            added.add(addMarker(options));
        }
        return added;
    }

    public List<Marker> addMarkerViews(List<? extends MarkerViewOptions> markerViewOptions) {
        return addMarkers(markerViewOptions);
    }

    public void removeMarker(Marker marker) {
        boolean removed;
        synchronized (this) {
            removed = markers.remove(marker);
        }
        if (removed) {
            marker.setMapboxMap(null);
        }
        mapView.onMapChanged();
    }

    /** Redraws after a marker's position, icon or title changed. */
    public void updateMarker(Marker updatedMarker) {
        mapView.onMapChanged();
    }

    /** A copy: the caller may remove markers while going through it. */
    public synchronized List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Closes the marker's info window if it is the open one. */
    public void deselectMarker(Marker marker) {
        if (mapView.getInfoWindowMarker() == marker) {
            mapView.hideInfoWindow();
        }
    }

    // ---- polylines ----

    public Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline = polylineOptions.getPolyline();
        synchronized (this) {
            if (!polylines.contains(polyline)) {
                polylines.add(polyline);
            }
        }
        mapView.onMapChanged();
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        synchronized (this) {
            polylines.remove(polyline);
        }
        mapView.onMapChanged();
    }

    public synchronized List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    // ---- style: layers and sources by id (kept, not rendered) ----

    /** A new style comes without the runtime layers and sources added to the old one. */
    synchronized void clearStyle() {
        layers.clear();
        sources.clear();
    }

    /** Throws when a layer with the same id is already on the map. */
    public synchronized void addLayer(Layer layer) {
        if (layers.containsKey(layer.getId())) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.put(layer.getId(), layer);
    }

    /** Null when no layer has this id (SDK 5.x throws no NoSuchLayerException). */
    public synchronized Layer removeLayer(String layerId) {
        return layers.remove(layerId);
    }

    /** Throws when a source with the same id is already on the map. */
    public synchronized void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    /** Null when no source has this id (SDK 5.x throws no NoSuchSourceException). */
    public synchronized Source removeSource(String sourceId) {
        return sources.remove(sourceId);
    }

    // ---- camera ----

    public synchronized CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Fields left unset in the position (null target, negative zoom/bearing/tilt) keep their values. */
    public void setCameraPosition(CameraPosition position) {
        synchronized (this) {
            CameraPosition current = cameraPosition;
            LatLng target = position.target != null ? position.target : current.target;
            double zoom = position.zoom >= 0 ? Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)) : current.zoom;
            double bearing = position.bearing >= 0 ? position.bearing : current.bearing;
            double tilt = position.tilt >= 0 ? position.tilt : current.tilt;
            cameraPosition = new CameraPosition(target, zoom, tilt, bearing);
        }
        mapView.onMapChanged();
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    public void moveCamera(CameraUpdate update, final CancelableCallback callback) {
        setCameraPosition(update.getCameraPosition(this));
        finish(callback);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 300, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        animateCamera(update, durationMs, null);
    }

    /** Without a renderer the camera goes straight to the end position. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        setCameraPosition(update.getCameraPosition(this));
        finish(callback);
    }

    private void finish(final CancelableCallback callback) {
        if (callback != null) {
            mapView.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public void resetNorth() {
        CameraPosition c = getCameraPosition();
        setCameraPosition(new CameraPosition(c.target, c.zoom, c.tilt, 0));
    }

    public double getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public double getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** Width in pixels of the map view (used to fit bounds). */
    public int getWidth() {
        return mapView.getWidth();
    }

    /** Height in pixels of the map view (used to fit bounds). */
    public int getHeight() {
        return mapView.getHeight();
    }

    // ---- settings, info windows, snapshot ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public TrackingSettings getTrackingSettings() {
        return trackingSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) {
        checkThread();
        this.infoWindowAdapter = infoWindowAdapter;
    }

    /** Markers and info windows are views of the map, so, as the SDK requires of map calls, they are changed on the main thread only. */
    private static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Map interactions should happen on the UI thread.");
        }
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    /** Draws the map into a bitmap of the view's size and hands it over on the main thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        mapView.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(mapView.snapshot());
            }
        });
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        boolean onInfoWindowClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
