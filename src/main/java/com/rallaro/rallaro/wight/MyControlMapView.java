/*
 * A map view that tells a listener when the whole-number zoom level changes and reports the camera
 * target while the zoom holds steady. computeScroll compares the current zoom with last_zoom and,
 * on a change, schedules a message through a timer. The handler then delivers old and new levels
 * and records the new one. setMapBox must be called first, because zoom tracking is skipped until
 * mapboxMap is set.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.Timer;
import java.util.TimerTask;

public class MyControlMapView extends MapView{
    public boolean is_touched = false;
    /**
     * Replaced on every reschedule, because a cancelled java.util.Timer cannot accept new tasks.
     */
    private Timer zoom_event_delay_timer = new Timer();
    /**
     * Whole-number zoom last reported. For example, a zoom of 14.73 is stored as 14.
     */
    private int last_zoom;
    private MapboxMap mapboxMap;
    private OnZoomChangeListener listener;
    private DeleteAllMakerListener deleteListener;
    private Context context;
    /**
     * new Handler() binds to the looper of the thread that builds the view, so the zoom callbacks
     * run there rather than on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        if (listener != null) {
                            // Takes the integer part of the zoom from its decimal string. For
                            // example, 12.5 becomes "12.5", is cut before the dot to "12", and
                            // gives 12.
                            int zoom = Integer.parseInt(String.valueOf(mapboxMap.getCameraPosition().zoom).substring(0, String.valueOf(mapboxMap.getCameraPosition().zoom).indexOf(".")));
                            listener.onZoomChange(MyControlMapView.this, zoom, last_zoom);
                        }
                        // Updated after the callback, so lastZoom in the callback holds the
                        // previous level.
                        last_zoom = Integer.parseInt(String.valueOf(mapboxMap.getCameraPosition().zoom).substring(0, String.valueOf(mapboxMap.getCameraPosition().zoom).indexOf(".")));
                    } catch (Exception e) {
                        // Any failure in reading or reporting the zoom still notifies the delete
                        // listener.
                        if (deleteListener != null) {
                            deleteListener.onDelete();
                        }
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    public MyControlMapView(Context context) {
        super(context);

        this.context = context;
    }

    public MyControlMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyControlMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Sets the starting level so that the first comparison in computeScroll has a baseline.
     */
    public void setMapBox(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        last_zoom = Integer.parseInt(String.valueOf(mapboxMap.getCameraPosition().zoom).substring(0, String.valueOf(mapboxMap.getCameraPosition().zoom).indexOf(".")));
    }

    public void setZoomChangeListener(OnZoomChangeListener listener) {
        this.listener = listener;
    }

    public void setDeleteListener(DeleteAllMakerListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touch = false;
        try {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Only ACTION_UP clears is_touched; every other action, including a cancel, sets
                // it.
                is_touched = false;
            } else {
                is_touched = true;
            }
            touch = super.onTouchEvent(ev);
            // Called after every touch event the map handles, not only at the end of a gesture.
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable throwable){

        }
        // Stays false if the map's own handling throws.
        return touch;
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mapboxMap!=null){
            // While the zoom level differs from last_zoom, each call cancels the pending task and
            // restarts the 10 ms delay. The message is sent once computeScroll has not rescheduled
            // within that delay.
            if (Integer.parseInt(String.valueOf(mapboxMap.getCameraPosition().zoom).substring(0, String.valueOf(mapboxMap.getCameraPosition().zoom).indexOf("."))) != last_zoom) {
                zoom_event_delay_timer.cancel();
                zoom_event_delay_timer = new Timer();
                zoom_event_delay_timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 10);
            } else {
                if (listener != null) {
                    // Reported on every computeScroll call in which the whole-number zoom is
                    // unchanged.
                    listener.onCameraPosition(mapboxMap.getCameraPosition().target);
                }
            }
        }
    }

    public interface DeleteAllMakerListener {
        void onDelete();
    }


    public interface OnZoomChangeListener {
        void onZoomChange(MapView later, int nowZoom, int lastZoom);

        void onCameraPosition(LatLng latLng);
    }
}
