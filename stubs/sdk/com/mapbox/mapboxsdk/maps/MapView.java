/* Stand-in for the Mapbox Android SDK 5.x MapView (not available here): a plain stand-in (no
 * renderer, no tile servers). A FrameLayout that draws a plain background, then the polylines and
 * the marker icons its MapboxMap holds, placed with a Web-Mercator projection of the camera
 * (target + zoom + bearing). A drag pans the camera; a tap on a marker opens its info window. */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class MapView extends FrameLayout {

    /** Size in pixels of the whole world at zoom 0, as in Mapbox GL. */
    public static final int TILE_SIZE = 512;

    private static final double MAX_LATITUDE = 85.0511287798066;
    private static final int BACKGROUND_COLOR = Color.rgb(0xE9, 0xEE, 0xF2);
    private static final String STATE_CAMERA = "mapbox_cameraPosition";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MapboxMap mapboxMap;
    private String styleUrl;
    private boolean destroyed;
    private int touchSlop;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private Marker infoWindowMarker;
    private View infoWindowView;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        logoPaint.setColor(Color.argb(0x99, 0x33, 0x33, 0x33));
        logoPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        mapboxMap = new MapboxMap(this);
    }

    // ---- lifecycle: nothing heavy to do without a renderer ----

    /** Restores the camera kept by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CAMERA)) {
            double[] c = savedInstanceState.getDoubleArray(STATE_CAMERA);
            if (c != null && c.length == 5) {
                mapboxMap.setCameraPosition(new CameraPosition(new LatLng(c[0], c[1]), c[2], c[4], c[3]));
            }
        }
    }

    /**
     * These lifecycle calls do nothing in this stub, while the SDK's MapView uses them to start,
     * pause and stop its renderer and the resources around it.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    /**
     * Here only the posted callbacks and the open info window go, whereas the SDK's onDestroy also
     * tears down its native map and renderer.
     */
    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        hideInfoWindow();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition p = mapboxMap.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA,
                new double[]{p.target.getLatitude(), p.target.getLongitude(), p.zoom, p.bearing, p.tilt});
    }

    /** Hands the map to the callback on the main thread, as the SDK does once the map is loaded. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && callback != null) {
                    callback.onMapReady(mapboxMap);
                }
            }
        });
    }

    /** Kept (there is no style renderer, so the background stays plain); the map's runtime layers and sources go. */
    public void setStyleUrl(String url) {
        this.styleUrl = url;
        if (mapboxMap != null) {
            mapboxMap.clearStyle();
        }
    }

    // ---- projection ----

    /** Longitude to the Web-Mercator x in [0, 1]. */
    public static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude to the Web-Mercator y in [0, 1], 0 at the north edge. */
    public static double mercatorY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public static double longitudeOf(double mercatorX) {
        return mercatorX * 360.0 - 180.0;
    }

    public static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }

    /** Screen position of a point for the current camera. */
    PointF toScreen(LatLng latLng, CameraPosition camera) {
        double scale = TILE_SIZE * Math.pow(2, camera.zoom);
        double dx = (mercatorX(latLng.getLongitude()) - mercatorX(camera.target.getLongitude())) * scale;
        double dy = (mercatorY(latLng.getLatitude()) - mercatorY(camera.target.getLatitude())) * scale;
        // The shorter way round the antimeridian.
        if (dx > scale / 2) dx -= scale;
        if (dx < -scale / 2) dx += scale;
        // Tilt is left out of this projection, so a tilted camera draws flat here, unlike the SDK,
        // which renders the map pitched by the tilt.
        double b = Math.toRadians(camera.bearing);
        double rx = dx * Math.cos(b) + dy * Math.sin(b);
        double ry = -dx * Math.sin(b) + dy * Math.cos(b);
        return new PointF((float) (getWidth() / 2.0 + rx), (float) (getHeight() / 2.0 + ry));
    }

    /** The camera target after moving the map content by (dx, dy) pixels. */
    LatLng panTarget(CameraPosition camera, float dx, float dy) {
        double scale = TILE_SIZE * Math.pow(2, camera.zoom);
        double b = Math.toRadians(camera.bearing);
        // Undo the bearing rotation, then move the centre against the finger.
        double mx = dx * Math.cos(b) - dy * Math.sin(b);
        double my = dx * Math.sin(b) + dy * Math.cos(b);
        double x = mercatorX(camera.target.getLongitude()) - mx / scale;
        double y = mercatorY(camera.target.getLatitude()) - my / scale;
        x = x - Math.floor(x);
        y = Math.max(0, Math.min(1, y));
        return new LatLng(latitudeOf(y), longitudeOf(x));
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        drawMap(canvas);
        super.onDraw(canvas);
    }

    /** Background, polylines, then markers in the order they were added. */
    void drawMap(Canvas canvas) {
        canvas.drawColor(BACKGROUND_COLOR);
        CameraPosition camera = mapboxMap.getCameraPosition();
        float density = getResources().getDisplayMetrics().density;

        for (Polyline polyline : mapboxMap.getPolylines()) {
            List<LatLng> points = polyline.getPoints();
            if (points.size() < 2) continue;
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i), camera);
                if (i == 0) path.moveTo(p.x, p.y);
                else path.lineTo(p.x, p.y);
            }
            int color = polyline.getColor();
            int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, polyline.getAlpha())));
            linePaint.setColor(color);
            linePaint.setAlpha(alpha);
            linePaint.setStrokeWidth(polyline.getWidth() * density);
            canvas.drawPath(path, linePaint);
        }

        for (Marker marker : mapboxMap.getMarkers()) {
            if (marker.getPosition() == null) continue;
            Bitmap bitmap = iconBitmap(marker);
            PointF p = toScreen(marker.getPosition(), camera);
            // Anchored at the bottom centre of the icon.
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), bitmapPaint);
        }

        if (mapboxMap.getUiSettings().isLogoEnabled()) {
            canvas.drawText("mapbox", 8 * density, getHeight() - 8 * density, logoPaint);
        }
    }

    private Bitmap iconBitmap(Marker marker) {
        Icon icon = marker.getIcon();
        if (icon == null || icon.getBitmap() == null || icon.getBitmap().isRecycled()) {
            icon = IconFactory.getInstance(getContext()).defaultMarkerView();
        }
        return icon.getBitmap();
    }

    /** Called by the map after any change: redraws and moves the open info window. */
    void onMapChanged() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refresh();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    private void refresh() {
        if (infoWindowMarker != null && !mapboxMap.getMarkers().contains(infoWindowMarker)) {
            hideInfoWindow();
        }
        positionInfoWindow();
        invalidate();
    }

    /** Draws the map content (no info windows) into a bitmap of the view's size. */
    Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        drawMap(new Canvas(bitmap));
        return bitmap;
    }

    Handler getMainHandler() {
        return mainHandler;
    }

    // ---- touch: drag to pan, tap to open or close an info window ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag to pan and a tap are handled in this stub; the SDK's MapView also
        // zooms on pinch or double tap, rotates and tilts with gestures.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    CameraPosition camera = mapboxMap.getCameraPosition();
                    LatLng target = panTarget(camera, event.getX() - lastX, event.getY() - lastY);
                    mapboxMap.setCameraPosition(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    onTap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        List<Marker> markers = mapboxMap.getMarkers();
        // The marker drawn last is on top.
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) continue;
            Bitmap bitmap = iconBitmap(marker);
            PointF p = toScreen(marker.getPosition(), camera);
            float left = p.x - bitmap.getWidth() / 2f;
            float top = p.y - bitmap.getHeight();
            if (x >= left && x <= left + bitmap.getWidth() && y >= top && y <= p.y) {
                showInfoWindow(marker);
                return;
            }
        }
        hideInfoWindow();
    }

    // ---- info window ----

    /** Opens the info window of a marker: the adapter's view, or else its title, if it has one. */
    void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        View view = null;
        MapboxMap.InfoWindowAdapter adapter = mapboxMap.getInfoWindowAdapter();
        if (adapter != null) {
            view = adapter.getInfoWindow(marker);
        }
        if (view == null) {
            if (marker.getTitle() == null || marker.getTitle().isEmpty()) {
                return;
            }
            TextView text = new TextView(getContext());
            int pad = Math.round(8 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.BLACK);
            text.setText(marker.getTitle());
            view = text;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapboxMap.OnInfoWindowClickListener listener = mapboxMap.getOnInfoWindowClickListener();
                // The window stays open only when the listener says it handled the click.
                if (listener == null || !listener.onInfoWindowClick(marker)) {
                    hideInfoWindow();
                }
            }
        });
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        infoWindowMarker = marker;
        infoWindowView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        positionInfoWindow();
    }

    void hideInfoWindow() {
        if (infoWindowView != null) {
            removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positionInfoWindow();
    }

    /** Keeps the open info window centred above its marker's icon. */
    private void positionInfoWindow() {
        if (infoWindowView == null || infoWindowMarker == null || infoWindowMarker.getPosition() == null) {
            return;
        }
        PointF p = toScreen(infoWindowMarker.getPosition(), mapboxMap.getCameraPosition());
        float iconHeight = iconBitmap(infoWindowMarker).getHeight();
        infoWindowView.setTranslationX(p.x - infoWindowView.getWidth() / 2f - infoWindowView.getLeft());
        infoWindowView.setTranslationY(p.y - iconHeight - infoWindowView.getHeight() - infoWindowView.getTop());
    }
}
