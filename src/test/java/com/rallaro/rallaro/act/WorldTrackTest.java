/*
 * Opens the world map from home through the explore screen after a traveller has recorded a track
 * and posted a moment, then checks the count labels against the server, waits for markers, zooms
 * in to find the traveller's own marker and greets them from its info window. The static helpers
 * open the map, fetch its MapboxMap and find a traveller's marker in that order.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.ExportActivity;
import com.rallaro.rallaro.wight.MyControlMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The world map (WorldTrackAct, from the explore screen): counts, moments and travellers on the map. */
@RunWith(RobolectricTestRunner.class)
public class WorldTrackTest {

    /** Opens the map from the start, after Bob recorded a track and a moment near Beijing (the map's default centre). */
    static WorldTrackAct openMap(String bob) {
        Screens.track(bob, 15000, 2, "China", 39.9215, 116.4301);
        // The moment sits at 39.92, 116.43, beside the recorded track.
        TestApp.call("POST", "/v4/local/push-hole", bob, "data",
                "{\"content\":\"Great noodles\",\"latitude\":\"39.92\",\"longitude\":\"116.43\",\"img_url\":[]}");
        ExportActivity explore = Screens.tap(Screens.home(), R.id.tv_explore, ExportActivity.class);
        return Screens.tap(explore, R.id.btn_export, WorldTrackAct.class);
    }

    static MapboxMap map(WorldTrackAct act) {
        // A one-element array lets the callback lambda hand the map out; waitFor polls until it is
        // set or 10 s pass.
        MapboxMap[] map = new MapboxMap[1];
        ((MyControlMapView) act.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        return TestApp.waitFor(() -> map[0], 10000);
    }

    /** Shows everyone, then zooms in as far as the travellers' own markers, and returns the marker titled with this name. */
    static Marker traveller(WorldTrackAct act, MapboxMap map, String name) {
        // Tapping the global button waits for the real-position request, whose answer supplies the
        // travellers.
        Screens.click(act.findViewById(R.id.ll_global), "GET /v2/track/real-position");
        MyControlMapView view = act.findViewById(R.id.mapview);
        // Two zoom-in taps; after each, computeScroll is pumped for about 300 ms so the camera
        // animation moves on before the next tap.
        for (int i = 0; i < 2; i++) {
            act.findViewById(R.id.btn_to_max).performClick();
            long end = System.currentTimeMillis() + 300;
            TestApp.waitFor(() -> {
                view.computeScroll();
                return System.currentTimeMillis() > end;
            }, 10000);
        }
        // Markers are polled by exact title while computeScroll is still pumped, and a null result
        // keeps waitFor trying.
        return TestApp.waitFor(() -> {
            view.computeScroll();
            for (Marker m : map.getMarkers()) {
                if (name.equals(m.getTitle())) {
                    return m;
                }
            }
            return null;
        }, 10000);
    }

    @Test
    public void countsMomentsAndTravellersShowOnTheMap() {
        String ann = TestApp.login(Screens.phone(), "Ann");
        String wes = TestApp.register(Screens.phone(), "Wes");
        WorldTrackAct act = openMap(wes);
        // The counts are asked of the server with the other user's token, so the labels are
        // compared with an independent answer.
        JsonObject counts = TestApp.call("POST", "/v1/track/globalcount", ann).getAsJsonObject("data");
        TextView tracks = act.findViewById(R.id.tv_mills);
        // tv_mills must show the track count and tv_time the user count.
        TestApp.waitFor(() -> tracks.getText().toString().equals(counts.get("track").getAsString()), 10000);
        assertEquals(counts.get("user").getAsString(), ((TextView) act.findViewById(R.id.tv_time)).getText().toString());

        MapboxMap map = map(act);
        // A marker whose title starts with "fence" must appear before zooming in.
        TestApp.waitFor(() -> map.getMarkers().stream().anyMatch(m -> m.getTitle() != null && m.getTitle().startsWith("fence")), 10000);
        Marker marker = traveller(act, map, "Wes");
        View window = map.getInfoWindowAdapter().getInfoWindow(marker);
        assertEquals("Wes", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
        Screens.click(window.findViewById(R.id.btn_xiuavatar), "POST /v1/user/sayhello");
        // The greeting leaves exactly one "notify" notice for the traveller.
        assertEquals(1, NotifyTest.notices(wes, "notify").size());
    }
}
