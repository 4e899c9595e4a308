package com.rallaro.rallaro.act.new_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.dialog.PhotoAlbumDialog;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Info;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDateBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.oki.OkHttpUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** My footprints (MyFootPrintAct, opened by the home screen) and the trip screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class FootprintTest {
    private String token;
    private int trip;

    /** Two days of tracks in Paris and Lyon, and a trip over both days. */
    private void travelInFrance() {
        token = Footprints.signIn("Walker");
        Footprints.track(token, "2026-03-02 09:00", 1, "Paris", "France", "Europe",
                new double[]{48.8566, 2.3522, 35, 4}, new double[]{48.8576, 2.3532, 36, 0}, new double[]{48.8586, 2.3542, 40, 5},
                new double[]{48.8596, 2.3552, 41, 3});
        Footprints.track(token, "2026-03-03 10:00", 3, "Lyon", "France", "Europe",
                new double[]{45.7640, 4.8357, 170, 40}, new double[]{45.7740, 4.8457, 180, 60});
        trip = Footprints.trip(token, "France in spring", "2026-03-02", "2026-03-03", true);
    }

    private MyFootPrintAct openFootprints() {
        MainActivity main = Footprints.home();
        main.findViewById(R.id.tv_footprint).performClick();
        return Footprints.next(main, MyFootPrintAct.class);
    }

    /** The home shows the days and the trips from the stored tracks; a trip opens its details. */
    @Test
    public void footprintsByDateAndByTrip() {
        travelInFrance();
        MyFootPrintAct act = openFootprints();
        ListView list = act.findViewById(R.id.listview);
        TestApp.waitFor(() -> list.getAdapter().getCount() > 4, 10000);
        TrackByDateBean.GData newest = (TrackByDateBean.GData) list.getAdapter().getItem(4);
        assertEquals("2026-03-03", newest.time);
        assertEquals(6, list.getAdapter().getCount());
        TextView area = act.findViewById(R.id.tv_area);
        TestApp.waitFor(() -> area.getText().toString().endsWith("1 2"), 10000);

        act.findViewById(R.id.tv_day).performClick();
        TestApp.waitFor(() -> list.getAdapter().getCount() > 4 && list.getAdapter().getItem(4) instanceof TrackByDayData, 10000);
        TrackByDayData trip = (TrackByDayData) list.getAdapter().getItem(4);
        assertEquals("France in spring", trip.name);
        assertEquals(2, trip.total_day);
        assertTrue(trip.total_distance > 1000);
        List<String> texts = new ArrayList<>();
        TestApp.visibleTexts(list, texts);
        assertTrue(texts.toString(), texts.contains("France in spring"));

        list.performItemClick(null, 4, 0);
        MyTrackLineDetailsAct details = Footprints.next(act, MyTrackLineDetailsAct.class);
        // its summary from the tracks: the countries and cities passed, the distance by mode, longest first
        String summary = TestApp.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            TestApp.visibleTexts(details.getWindow().getDecorView(), shown);
            return shown.stream().filter(t -> t.contains("1 countries (France) and 2 cities (Paris、Lyon)")).findFirst().orElse(null);
        }, 10000);
        assertTrue(summary, summary.matches("(?s).*Car [0-9.]+ km，Walk [0-9.]+ km.*"));
    }

    /** The whole trip's map: the trip's figures show; a stop deleted on the map is gone when it opens again. */
    @Test
    public void tripMapDeletesAStop() {
        travelInFrance();
        MyFootPrintMapAllAct map = openTripMap();
        TextView area = map.findViewById(R.id.tv_area);
        assertEquals("1 country 2 cities 4 places 0 moment ", area.getText().toString());
        assertEquals("France in spring", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        MapboxMap mapbox = mapOf(map);
        Marker stop = TestApp.waitFor(() -> marker(mapbox, "1"), 10000);
        View window = mapbox.getInfoWindowAdapter().getInfoWindow(stop);
        // the owner's moments, the last numbered as the stop if moments were numbered apart from points
        String phone = SharedUtil.getCommon(map, "lofin_name");
        int number = Integer.parseInt(((Info) window.findViewById(R.id.iv_delete).getTag(R.id.iv_delete)).info.get(1).id);
        while (TestApp.server().addMoment(phone, "By the Seine", 48.8576, 2.3532) < number) { }
        int moments = TestApp.server().moments(phone).size();
        window.findViewById(R.id.iv_delete).performClick();
        TestApp.waitForCall("POST", "/v3/track/del-point2");
        assertEquals(moments, TestApp.server().moments(phone).size());

        MapboxMap again = mapOf(openTripMap());
        // Paris keeps 3 of its 4 points, Lyon its 2.
        TestApp.waitFor(() -> again.getPolylines().size() == 2
                && again.getPolylines().get(0).getPoints().size() + again.getPolylines().get(1).getPoints().size() == 5, 10000);
        assertNull(marker(again, "1"));
    }

    /** A trip with no track yet: share, tapped before its map has loaded, is refused; once loaded, its list is tapped open. */
    @Test
    public void aTripWithNoTrackYet() {
        token = Footprints.signIn("Planner");
        Footprints.trip(token, "Next summer", "2026-07-01", "2026-07-03", true);
        MyFootPrintMapAllAct map = sharedBeforeItsData(tripLineToItsMap(), MyFootPrintMapAllAct.class);
        assertEquals(map.getString(R.string.share_track_no), ShadowToast.getTextOfLatestToast());
        TestApp.waitForCall("POST", "/v3/track/daily-trip");
        View handle = map.findViewById(R.id.ll_touch);
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("Next summer", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The trip's data from its map: totals of the stored points, then a route's chart figures. */
    @Test
    public void tripDataAndRouteChart() {
        travelInFrance();
        MyFootPrintMapAllAct map = openTripMap();
        map.findViewById(R.id.iv_data).performClick();
        MyFootPrintDataAct data = Footprints.next(map, MyFootPrintDataAct.class);
        List<String> texts = new ArrayList<>();
        TestApp.visibleTexts(data.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("1.8") && texts.contains("0:4:0") && texts.contains("00:03:00"));

        ListView routes = data.findViewById(R.id.recycler_view);
        routes.performItemClick(null, 1, 0);
        MyFootPrintDataChartAct chart = Footprints.next(data, MyFootPrintDataChartAct.class);
        TestApp.waitForCall("POST", "/v3/trip/get-note");
        TextView highest = chart.findViewById(R.id.tv_max_altitude);
        TestApp.waitFor(() -> highest.getText().toString().equals("41"), 10000);
        assertEquals("35", ((TextView) chart.findViewById(R.id.tv_min_altitude)).getText().toString());
        texts.clear();
        TestApp.visibleTexts(chart.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Hint up 6"));
        assertEquals("5", ((TextView) chart.findViewById(R.id.tv_max_speed)).getText().toString());
    }

    /** One date from my footprints, and one day of the trip from its line's by-date page. */
    @Test
    public void aDateAndADayOfTheTrip() throws Exception {
        travelInFrance();
        MyFootPrintAct act = openFootprints();
        ListView list = act.findViewById(R.id.listview);
        TestApp.waitFor(() -> list.getAdapter().getCount() > 4, 10000);
        clickRow(list, 4);
        // share, tapped before the day has come, is refused
        MyFootPrintByDateDetailsAct date = sharedBeforeItsData(act, MyFootPrintByDateDetailsAct.class);
        assertEquals(date.getString(R.string.share_track_no), ShadowToast.getTextOfLatestToast());
        TextView place = date.findViewById(R.id.tv_location);
        TestApp.waitFor(() -> place.getText().toString().equals("Lyon station-Lyon square"), 10000);

        act.findViewById(R.id.tv_day).performClick();
        TestApp.waitFor(() -> list.getAdapter().getCount() > 4 && list.getAdapter().getItem(4) instanceof TrackByDayData, 10000);
        list.performItemClick(null, 4, 0);
        MyTrackLineDetailsAct line = Footprints.next(act, MyTrackLineDetailsAct.class);
        ListView days = (ListView) line.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview);
        TestApp.waitFor(() -> days.getAdapter().getCount() == 2, 10000);
        clickRow(days, 1);
        // so is share on a day of the trip, and so are the next and the previous day, tapped or swiped to
        MyFootPrintMapByDayAct day = TestApp.server().holding(() -> {
            MyFootPrintMapByDayAct held = sharedBeforeItsData(line, MyFootPrintMapByDayAct.class);
            held.findViewById(R.id.iv_next).performClick();
            held.findViewById(R.id.iv_pre).performClick();
            View panel = held.findViewById(R.id.ll_content);
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 10, 0));
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
            return held;
        });
        assertTrue(ShadowToast.showedToast(day.getString(R.string.share_no_route)));
        assertEquals(day.getString(R.string.init_data_fail), ShadowToast.getTextOfLatestToast());
        TextView shown = day.findViewById(R.id.tv_area);
        TestApp.waitFor(() -> shown.getText().toString().equals("2026-03-02"), 10000);
        assertEquals("Paris station-Paris square", ((TextView) day.findViewById(R.id.tv_location)).getText().toString());

        // two album pictures of that day (its date and place), added on its map, reach the server's albums:
        // all my pictures (the cover picker's) and that day's
        ImportAlbumTest.Album album = Robolectric.buildContentProvider(ImportAlbumTest.Album.class).create("media").get();
        for (String name : List.of("a.jpg", "b.jpg")) {
            album.photos.add(ImportAlbumTest.photo(name, "2026:03:02 10:00:00", "48/1,51/1,0/1", "2/1,21/1,0/1"));
            new File(album.photos.get(album.photos.size() - 1)).setLastModified(Footprints.at("2026-03-02 10:00"));
        }
        assertTrue(day.findViewById(R.id.iv_add).isShown());
        day.findViewById(R.id.iv_add).performClick();
        IntentForResult pick = shadowOf(day).getNextStartedActivityForResult();
        ChoosePhotoAct choose = Robolectric.buildActivity(ChoosePhotoAct.class, pick.intent).setup().get();
        GridView grid = choose.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 2, 10000);
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        choose.findViewById(R.id.tv_create).performClick();
        shadowOf(day).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        View dialog = TestApp.waitFor(() -> day.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PhotoAlbumDialog && f.getView() != null).map(f -> f.getView()).findFirst().orElse(null), 5000);
        assertEquals("1/2", ((TextView) dialog.findViewById(R.id.tv_number)).getText().toString());
        dialog.findViewById(R.id.tv_next).performClick();
        TestApp.waitForCall("POST", "/v2/track/upload-picture");
        assertEquals(2, TestApp.call("GET", "/v2/photo/get-allpic", token).getAsJsonArray("data").size());
        assertEquals(2, TestApp.call("POST", "/v2/photo/get-tim-detail", token, "ctime", "2026-03-02", "flag", "0").getAsJsonArray("data").size());

        // one of them, chosen as the trip's cover in the line's details, is cropped, uploaded and becomes its cover
        TestApp.grantPermissions();
        line.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_choose_cover).performClick();
        IntentForResult cover = shadowOf(line).getNextStartedActivityForResult();
        ChooseTrackAlbumAct mine = Robolectric.buildActivity(ChooseTrackAlbumAct.class, cover.intent).setup().get();
        TestApp.waitFor(() -> ((GridView) mine.findViewById(R.id.gv_bg)).getAdapter().getCount() == 2, 10000);
        mine.findViewById(R.id.btn_submit).performClick();
        shadowOf(line).receiveResult(cover.intent, Activity.RESULT_OK, shadowOf(mine).getResultIntent());
        String img = TestApp.waitFor(() -> {
            String url = TestApp.call("POST", "/v3/new-route/travel-detail", token, "trip_id", String.valueOf(trip))
                    .getAsJsonObject("data").get("img_url").getAsString();
            return url.isEmpty() ? null : url;
        }, 10000);
        try (InputStream in = new URL(OkHttpUtils.route(img)).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    /** An uploaded local trip opens its details (by day and by date); deleting it there removes it from the server. */
    @Test
    public void uploadedTripDetailsAndDelete() {
        travelInFrance();
        String pictures = "[{\"lat\":48.8566,\"lon\":2.3522,\"ctime\":" + Footprints.at("2026-03-02 09:30")
                + ",\"city\":\"Paris\",\"country\":\"France\",\"location\":\"Louvre\",\"img_url\":[{\"url\":\"/uploads/seed/avatar.png\"}]}]";
        TestApp.call("POST", "/v4/track/upload-trip", token, "startTime", String.valueOf(Footprints.at("2026-03-02 00:00")),
                "endTime", String.valueOf(Footprints.at("2026-03-02 23:00")), "name", "Paris photos", "data", pictures);
        MyFootPrintAct act = openFootprints();
        ListView list = act.findViewById(R.id.listview);
        act.findViewById(R.id.tv_day).performClick();
        TestApp.waitFor(() -> list.getAdapter().getCount() > 5 && list.getAdapter().getItem(4) instanceof TrackByDayData, 10000);
        int row = ((TrackByDayData) list.getAdapter().getItem(4)).name.equals("Paris photos") ? 4 : 5;
        assertEquals(1, ((TrackByDayData) list.getAdapter().getItem(row)).pic);
        list.performItemClick(null, row, 0);
        // made again by the system, as after a rotation, the day's pages keep their trip and the screen stays
        MyFootPrintDetailsAct details = Footprints.nextMadeAgain(act, MyFootPrintDetailsAct.class);
        assertFalse(details.isFinishing());
        assertEquals("Paris photos", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());

        details.findViewById(R.id.iv_setting).performClick();
        TestApp.waitFor(() -> dialogView(details), 5000).findViewById(R.id.btn_register).performClick();
        TestApp.waitFor(details::isFinishing, 10000);
        assertEquals(1, TestApp.call("POST", "/v4/new-route/my-trip", token).getAsJsonArray("data").size());
    }

    private static View dialogView(android.support.v4.app.FragmentActivity act) {
        for (android.support.v4.app.Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment && f.isAdded() && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** Taps the row at this list position (rows take their taps on their own views). */
    /** As Footprints.next, with share tapped on the screen while the server still holds back its data. */
    private static <T extends Activity> T sharedBeforeItsData(Activity from, Class<T> screen) {
        return TestApp.server().holding(() -> {
            T opened = Footprints.next(from, screen);
            opened.findViewById(R.id.iv_to_share).performClick();
            return opened;
        });
    }

    private static void clickRow(ListView list, int position) {
        android.widget.ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        row.findViewById(R.id.ll_main).performClick();
    }

    /** From the trip list of my footprints to the line screen and on to the whole trip's map. */
    private MyFootPrintMapAllAct openTripMap() {
        MyFootPrintMapAllAct map = Footprints.next(tripLineToItsMap(), MyFootPrintMapAllAct.class);
        TestApp.waitForCall("POST", "/v3/track/daily-trip");
        TestApp.waitFor(() -> !((TextView) map.findViewById(R.id.tv_area)).getText().toString().isEmpty(), 10000);
        return map;
    }

    /** Opens the first trip of my footprints' trip list on its line screen and taps on to its map; returns the line screen. */
    private MyTrackLineDetailsAct tripLineToItsMap() {
        MyFootPrintAct act = openFootprints();
        ListView list = act.findViewById(R.id.listview);
        act.findViewById(R.id.tv_day).performClick();
        TestApp.waitFor(() -> list.getAdapter().getCount() > 4 && list.getAdapter().getItem(4) instanceof TrackByDayData, 10000);
        list.performItemClick(null, 4, 0);
        MyTrackLineDetailsAct line = Footprints.next(act, MyTrackLineDetailsAct.class);
        line.findViewById(R.id.ll_main).performClick();
        return line;
    }

    private static MapboxMap mapOf(MyFootPrintMapAllAct act) {
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) act.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        return TestApp.waitFor(() -> map[0], 5000);
    }

    /** The marker of the Paris route's point at this index (titles are route id + index), or null. */
    private static Marker marker(MapboxMap map, String index) {
        for (Marker m : map.getMarkers()) {
            if (m.getTitle() != null && m.getTitle().matches("[0-9]+") && m.getTitle().endsWith(index)
                    && m.getTitle().length() > index.length()) return m;
        }
        return null;
    }
}
