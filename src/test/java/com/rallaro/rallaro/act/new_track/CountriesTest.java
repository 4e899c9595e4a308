/*
 * Seeds a user with one track in France and one in Japan, plus two pictures on the Tokyo track,
 * then walks from home to the footprints screen, the countries screen and Japan's map. Each screen
 * is reached as the activity the previous one started, and every check polls until the server's
 * answer has been drawn.
 */
package com.rallaro.rallaro.act.new_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.dialog.PhotoAlbumDialog;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CountryListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The countries visited (PersionalMainAct, from the map of my footprints) and a country's map. */
@RunWith(RobolectricTestRunner.class)
public class CountriesTest {

    /** Tracks in France and Japan: two countries counted; Asia's page lists Japan, whose map draws its track and its pictures' place. */
    @Test
    public void countriesVisitedOpenTheCountryMap() {
        String token = Footprints.signIn("Globetrotter");
        // Each point array is latitude, longitude, then two more values; Paris gets two points and
        // Tokyo three.
        Footprints.track(token, "2026-06-01 09:00", 1, "Paris", "France", "Europe",
                new double[]{48.8566, 2.3522, 35, 4}, new double[]{48.8576, 2.3532, 36, 5});
        JsonObject tokyo = Footprints.track(token, "2026-06-05 09:00", 1, "Tokyo", "Japan", "Asia",
                new double[]{35.6762, 139.6503, 40, 4}, new double[]{35.6772, 139.6513, 41, 5}, new double[]{35.6782, 139.6523, 41, 5});
        // Two pictures at one spot on the Tokyo track's first route, tied to it by its track_id
        // and route id.
        TestApp.call("POST", "/v2/track/upload-picture", token, "data", "[{\"track_id\":\"" + tokyo.get("track_id").getAsString()
                + "\",\"route_id\":\"" + tokyo.getAsJsonArray("track_route_id").get(0).getAsString() + "\",\"lat\":35.6772,"
                + "\"lon\":139.6513,\"country\":\"Japan\",\"img_url\":[{\"url\":\"/uploads/seed/avatar.png\"},{\"url\":\"/uploads/seed/avatar.png\"}]}]");
        MainActivity main = Footprints.home();
        main.findViewById(R.id.tv_footprint).performClick();
        MyFootPrintAct footprints = Footprints.next(main, MyFootPrintAct.class);
        TextView area = footprints.findViewById(R.id.tv_area);
        // The area label is awaited until it ends in "2 2".
        TestApp.waitFor(() -> area.getText().toString().endsWith("2 2"), 10000);
        footprints.findViewById(R.id.container_map).performClick();
        PersionalMainAct countries = Footprints.next(footprints, PersionalMainAct.class);
        TextView counted = countries.findViewById(R.id.tv_county);
        // Two of 195 countries visited.
        TestApp.waitFor(() -> counted.getText().toString().equals("2/195"), 10000);

        ((ViewPager) countries.findViewById(R.id.view_pager)).setCurrentItem(1);
        GridView grid = countries.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 1, 10000);
        assertEquals("Japan", ((CountryListBean.GData) grid.getAdapter().getItem(0)).country);
        // A click with a null view at position 0 opens the first item's map.
        grid.performItemClick(null, 0, 0);
        GlobalTrackLineAct japan = Footprints.next(countries, GlobalTrackLineAct.class);
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) japan.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        // One polyline for the one track, with a vertex per Tokyo point: 3.
        TestApp.waitFor(() -> map[0] != null && map[0].getPolylines().size() == 1, 10000);
        assertEquals(3, map[0].getPolylines().get(0).getPoints().size());
        // Its pictures: two at one place make one marker, which opens that place's album of both.
        japan.findViewById(R.id.iv_album).performClick();
        // Picture markers are titled "pic" plus an index; only pic0 exists because both pictures
        // share one place.
        Marker pic = TestApp.waitFor(() -> map[0].getMarkers().stream().filter(m -> "pic0".equals(m.getTitle())).findFirst().orElse(null), 10000);
        assertTrue(map[0].getMarkers().stream().noneMatch(m -> "pic1".equals(m.getTitle())));
        // Asking the adapter for the info window opens the album dialog, which is found once it
        // has a view.
        map[0].getInfoWindowAdapter().getInfoWindow(pic);
        PhotoAlbumDialog album = TestApp.waitFor(() -> japan.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PhotoAlbumDialog && f.getView() != null).map(f -> (PhotoAlbumDialog) f).findFirst().orElse(null), 10000);
        // "1/2": the first of two pictures.
        assertEquals("1/2", ((TextView) album.getView().findViewById(R.id.tv_number)).getText().toString());
    }
}
