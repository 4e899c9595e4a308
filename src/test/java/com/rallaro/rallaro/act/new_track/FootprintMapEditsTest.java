/*
 * These Robolectric tests sign a user in, store one day of Paris track points and a trip over that
 * day, then open the trip's map screens. They drive the screens through map info windows, dialogs
 * and activity results, and after each posted call they re-read the server's stored trip to check
 * the edit. walkInParis fills the shared token, trip and main fields, so every test calls it
 * first. openTripMap, detail and route give fresh views of the screen and the data, and mapOf,
 * stop, dialogView and shown poll until the asynchronous map, marker or dialog is ready.
 */
package com.rallaro.rallaro.act.new_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.dialog.ChangeTrackDialog;
import com.rallaro.rallaro.dialog.ChooseMapStyleDialog;
import com.rallaro.rallaro.dialog.InputDescriptionDialog;
import com.rallaro.rallaro.dialog.PhotoAlbumDialog;
import com.rallaro.rallaro.util.TrackUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.MapStyleBean;

import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import rallaro.valraren.com.aliosslibrary.AliOssUploadUtil;

/** The owner's edits on a trip's maps (MyFootPrintMapAllAct, MyFootPrintMapByDayAct) reach the server and show. */
@RunWith(RobolectricTestRunner.class)
public class FootprintMapEditsTest {
    /**
     * Session token from Footprints.signIn, passed to every direct TestApp.call; it is null until
     * walkInParis runs.
     */
    private String token;
    /**
     * Trip id from Footprints.trip, sent as a string both in trip_id parameters and in the
     * screens' launch calls.
     */
    private int trip;
    /**
     * Home screen that launches each map screen; Footprints.next reads the started screen back
     * from it.
     */
    private MainActivity main;

    /** A day of walking in Paris (a stop at its second point) and a trip over it. */
    private void walkInParis() {
        token = Footprints.signIn("Editor");
        // Four points in Paris; the second one (index 1) is the stop that stop() finds on the map
        // and that route() reads as info[1].
        Footprints.track(token, "2026-03-02 09:00", 1, "Paris", "France", "Europe",
                new double[]{48.8566, 2.3522, 35, 4}, new double[]{48.8576, 2.3532, 36, 0}, new double[]{48.8586, 2.3542, 40, 5},
                new double[]{48.8596, 2.3552, 41, 3});
        // The trip covers this single day only, so route() finds the Paris route as the first
        // entry of the trip's first day.
        trip = Footprints.trip(token, "Paris walk", "2026-03-02", "2026-03-02", true);
        main = Footprints.home();
    }

    /** The stop's transport mode changed on the map recolours its line; the stop edited as a moment opens as one. */
    @Test
    public void modeChangeAndPointEdit() {
        walkInParis();
        MyFootPrintMapAllAct map = openTripMap();
        MapboxMap mapbox = mapOf(map);
        // The stop's info window is built through the map's adapter, which gives the test the same
        // button views the screen wires up.
        View window = mapbox.getInfoWindowAdapter().getInfoWindow(TestApp.waitFor(() -> stop(mapbox), 10000));
        window.findViewById(R.id.iv_change).performClick();
        // The dialog's view exists only after its fragment is added, so waitFor polls for up to 5
        // seconds.
        RecyclerView modes = TestApp.waitFor(() -> dialogView(map, ChangeTrackDialog.class), 5000).findViewById(R.id.recycler_view);
        // A RecyclerView lays out no item views until it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition(3) would return null.
        modes.measure(0, 0);
        modes.layout(0, 0, 2000, 200);
        // Adapter position 3 is tapped, and the server's track_type is then expected to be 4.
        modes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_track_type).performClick();
        TestApp.waitForCall("POST", "/v3/track/mod-type");
        assertEquals(4, route().get("track_type").getAsInt());
        // chooseTrackLine gives colours indexed by track type, so index 4 is the colour the
        // redrawn line should have.
        int fourth = TrackUtil.chooseTrackLine(map)[4];
        TestApp.waitFor(() -> mapbox.getPolylines().size() == 1 && mapbox.getPolylines().get(0).getColor() == fourth, 10000);

        // The stop's marker is looked up again after the redraw instead of reusing the first one.
        View again = mapbox.getInfoWindowAdapter().getInfoWindow(TestApp.waitFor(() -> stop(mapbox), 10000));
        again.findViewById(R.id.iv_update).performLongClick();
        // The long click starts EditPositionAct for a result, and the shadow records that request.
        ShadowActivity.IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(EditPositionAct.class.getName(), asked.intent.getComponent().getClassName());
        EditPositionAct edit = Robolectric.buildActivity(EditPositionAct.class, asked.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_destription)).setText("A long rest by the river");
        edit.findViewById(R.id.tv_create).performClick();
        // Robolectric does not pass results between separately built activities, so
        // EditPositionAct's result is handed back to the map by hand.
        shadowOf(map).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        TestApp.waitForCall("POST", "/v3/track/modify-point");
        assertEquals(3, route().getAsJsonArray("info").get(1).getAsJsonObject().get("point_type").getAsInt());
        // After the point edit the map posts daily-trip again; waiting for that call keeps the
        // next info window from using stale data.
        TestApp.waitForCall("POST", "/v3/track/daily-trip");
        mapbox.getInfoWindowAdapter().getInfoWindow(TestApp.waitFor(() -> stop(mapbox), 10000));
        // Building the edited stop's info window now starts ShowTreeHoloAct by itself, with no
        // tap.
        assertEquals(ShowTreeHoloAct.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    /** A map style chosen on the trip's map is kept by the server and shows when the map opens again. */
    @Test
    public void mapStyleIsKept() {
        walkInParis();
        MyFootPrintMapAllAct map = openTripMap();
        // iv_album opens ChooseMapStyleDialog.
        map.findViewById(R.id.iv_album).performClick();
        GridView styles = TestApp.waitFor(() -> dialogView(map, ChooseMapStyleDialog.class), 5000).findViewById(R.id.gv_map);
        // Styles load asynchronously; item 1 exists only once the count is above 1.
        TestApp.waitFor(() -> styles.getAdapter().getCount() > 1, 10000);
        String chosen = ((MapStyleBean.GData) styles.getAdapter().getItem(1)).url;
        styles.performItemClick(null, 1, 1);
        TestApp.waitForCall("POST", "/v4/new-route/up-map");
        assertEquals(chosen, detail().get("map_style").getAsString());

        MyFootPrintMapAllAct reopened = openTripMap();
        // The style URL is read from the MapView's styleUrl field by reflection.
        assertEquals(chosen, ReflectionHelpers.getField(reopened.findViewById(R.id.mapview), "styleUrl"));
    }

    /** Two pictures of a stop on the day's map, through PhotoAlbumDialog: the first described and made the cover, the second deleted, one added from the album. */
    @Test
    public void picturesOfAStop() {
        walkInParis();
        // stop is the route's info[1], the same point the other tests edit.
        JsonObject route = route(), stop = route.getAsJsonArray("info").get(1).getAsJsonObject();
        // Two entries in the same place with the same seed image, so the server makes them one
        // group with a count of 2.
        String pictures = "[{\"trip_id\":\"" + trip + "\",\"track_id\":\"" + route.get("track_id").getAsString()
                + "\",\"route_id\":\"" + route.get("route_id").getAsString() + "\",\"lat\":" + stop.get("latitude").getAsString()
                + ",\"lon\":" + stop.get("longitude").getAsString() + ",\"ctime\":" + Footprints.at("2026-03-02 09:01")
                + ",\"location\":\"Pont Neuf\",\"img_url\":[{\"url\":\"/uploads/seed/avatar.png\"},{\"url\":\"/uploads/seed/avatar.png\"}]}]";
        TestApp.call("POST", "/v2/track/upload-picture", token, "data", pictures);
        // One marker a place, counting its pictures: the marker's index is its album group's.
        JsonArray markers = detail().getAsJsonArray("pic");
        assertEquals(1, markers.size());
        assertEquals("2", markers.get(0).getAsJsonObject().get("count").getAsString());
        // Opens the day's map for that date and trip.
        MyFootPrintMapByDayAct.lanuch(main, "2026-03-02", String.valueOf(trip), true);
        MyFootPrintMapByDayAct day = Footprints.next(main, MyFootPrintMapByDayAct.class);
        MapboxMap mapbox = mapOf(day);
        // "pic0" is the title of picture group 0, matching index 0 of detail's pic array.
        Marker pic = TestApp.waitFor(() -> mapbox.getMarkers().stream().filter(m -> "pic0".equals(m.getTitle())).findFirst().orElse(null), 10000);
        // Building the picture marker's info window opens PhotoAlbumDialog.
        mapbox.getInfoWindowAdapter().getInfoWindow(pic);
        Fragment album = TestApp.waitFor(() -> shown(day.getSupportFragmentManager(), PhotoAlbumDialog.class), 10000);
        ViewPager places = album.getView().findViewById(R.id.view_pager);
        // The outer pager holds one page per place, and each page has its own pager of pictures;
        // the first page appears asynchronously.
        ViewPager shots = TestApp.waitFor(() -> places.getChildCount() > 0 ? (ViewPager) places.getChildAt(0).findViewById(R.id.view_pager) : null, 5000);
        TestApp.waitFor(() -> shots.getChildCount() == 2, 5000);

        // tv_description on the first picture opens InputDescriptionDialog in the album's child
        // fragment manager.
        shots.getChildAt(0).findViewById(R.id.tv_description).performClick();
        View words = TestApp.waitFor(() -> shown(album.getChildFragmentManager(), InputDescriptionDialog.class), 5000).getView();
        ((EditText) words.findViewById(R.id.et_destription)).setText("Under the bridge");
        words.findViewById(R.id.btn_register).performClick();
        TestApp.waitForCall("POST", "/v2/photo/mod-img");
        // the cover is the picture the large view shows: opened on the second, swiped back to the first
        shots.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(day).getNextStartedActivityForResult();
        ToLagerPicAct large = Robolectric.buildActivity(ToLagerPicAct.class, asked.intent).setup().get();
        ((ViewPager) ((ViewPager) large.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.view_pager)).setCurrentItem(0);
        large.findViewById(R.id.ll_conver).performClick();
        // The result code and intent come from ToLagerPicAct itself, which set them when ll_conver
        // was tapped.
        shadowOf(day).receiveResult(asked.intent, shadowOf(large).getResultCode(), shadowOf(large).getResultIntent());
        TestApp.waitForCall("POST", "/v2/photo/set-cover");
        // The second picture is deleted through its own large view.
        inLargeView(day, shots.getChildAt(1), R.id.ll_delete);
        TestApp.waitForCall("POST", "/v2/photo/del-img");
        // The counter reads current/total: one picture left after the delete.
        assertEquals("1/1", ((TextView) album.getView().findViewById(R.id.tv_number)).getText().toString());
        // a picture of the phone's album added to the stop
        Robolectric.buildContentProvider(ImportAlbumTest.Album.class).create("media").get().photos.add(jpeg("bridge.jpg"));
        album.getView().findViewById(R.id.iv_add).performClick();
        TestApp.waitForCall("POST", "/v2/photo/mod-album");
        // The added album picture makes two again, and the counter still shows the first.
        assertEquals("1/2", ((TextView) album.getView().findViewById(R.id.tv_number)).getText().toString());

        // With flag "1" the data comes back as one entry per stop, and each entry holds its
        // img_url list.
        JsonArray stops = TestApp.call("POST", "/v2/photo/get-trip-detail", token, "trip_id", String.valueOf(trip), "flag", "1")
                .getAsJsonArray("data");
        assertEquals(1, stops.size()); // the added picture joined its stop
        JsonArray kept = stops.get(0).getAsJsonObject().getAsJsonArray("img_url");
        assertEquals(2, kept.size());
        assertEquals("Under the bridge", kept.get(0).getAsJsonObject().get("descriptions").getAsString());
        assertEquals(1, kept.get(0).getAsJsonObject().get("is_cover").getAsInt());
        // With flag "0" the same trip's pictures come back without the per-stop grouping, so two
        // entries are expected.
        JsonArray all = TestApp.call("POST", "/v2/photo/get-trip-detail", token, "trip_id", String.valueOf(trip), "flag", "0").getAsJsonArray("data");
        assertEquals(2, all.size());
        // The added picture's stored URL contains AliOssUploadUtil.url.
        assertTrue(all.toString(), all.toString().contains(AliOssUploadUtil.url));
    }

    /** A small JPEG under DCIM, as the camera leaves it. */
    private static String jpeg(String name) {
        // The file goes under DCIM/Camera in the app's external directory, where a camera leaves
        // its pictures.
        File file = new File(FileUtil.getExternalDir(TestApp.app()) + "/DCIM/Camera/" + name);
        // Creates the parent folders so that opening the stream does not fail on a missing
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 bitmap compressed as JPEG at quality 90 gives a small valid image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // jpeg declares no checked exceptions, so a write failure is rethrown as an
            // AssertionError and fails the test.
            throw new AssertionError(e);
        }
        return file.getPath();
    }

    /** Taps an album page's picture, taps the button of the large view that opens, and hands its answer back. */
    private static void inLargeView(FragmentActivity map, View page, int button) {
        page.findViewById(R.id.iv_pic).performClick();
        // Each tap starts a new ToLagerPicAct for a result, and the shadow's queue gives this
        // request.
        ShadowActivity.IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
        ToLagerPicAct large = Robolectric.buildActivity(ToLagerPicAct.class, asked.intent).setup().get();
        large.findViewById(button).performClick();
        // The result goes back to the calling screen by hand, as in the tests.
        shadowOf(map).receiveResult(asked.intent, shadowOf(large).getResultCode(), shadowOf(large).getResultIntent());
    }

    /** The whole trip's map, opened as the line's details open it. */
    private MyFootPrintMapAllAct openTripMap() {
        // lanuch is called the way the line's details open the map, with the trip id as a string.
        MyFootPrintMapAllAct.lanuch(main, String.valueOf(trip), true);
        MyFootPrintMapAllAct map = Footprints.next(main, MyFootPrintMapAllAct.class);
        // Returns only after the map has posted daily-trip, so its data request has been made.
        TestApp.waitForCall("POST", "/v3/track/daily-trip");
        return map;
    }

    /** The trip's detail as the map screens read it. */
    private JsonObject detail() {
        // Reads the trip with where "1", the same request the map screens post.
        return TestApp.call("POST", "/v3/track/daily-trip", token, "trip_id", String.valueOf(trip), "where", "1").getAsJsonObject("data");
    }

    /** The Paris route of the trip's first day (after the day's header). */
    private JsonObject route() {
        // route[0] is the first day, and pointlist[1] skips the day's header entry at index 0.
        return detail().getAsJsonArray("route").get(0).getAsJsonObject().getAsJsonArray("pointlist").get(1).getAsJsonObject();
    }

    private static MapboxMap mapOf(Activity act) {
        // A one-element array lets the callback lambda store the map; waitFor returns it once it
        // is set, or gives up after 5 seconds.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) act.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        return TestApp.waitFor(() -> map[0], 5000);
    }

    /** The marker of the route's second point (titles are route id + index), or null. */
    private static Marker stop(MapboxMap map) {
        for (Marker m : map.getMarkers()) {
            // The title must be digits ending in 1 with at least one digit before it; for route id
            // 57, "571" matches but a bare "1" does not.
            if (m.getTitle() != null && m.getTitle().matches("[0-9]+1")) return m;
        }
        return null;
    }

    private static View dialogView(FragmentActivity act, Class<? extends DialogFragment> type) {
        Fragment f = shown(act.getSupportFragmentManager(), type);
        // Null while the dialog is not showing, so callers keep polling through waitFor.
        return f == null ? null : f.getView();
    }

    private static Fragment shown(FragmentManager fragments, Class<? extends DialogFragment> type) {
        for (Fragment f : fragments.getFragments()) {
            // isAdded together with a non-null view picks only a dialog that is actually showing,
            // not one that has been removed.
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return f;
        }
        return null;
    }
}
