package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.LocalTrackDataAct;
import com.rallaro.rallaro.act.new_track.LocalTrackDataChartAct;
import com.rallaro.rallaro.act.new_track.LocalTrackDetailsAct;
import com.rallaro.rallaro.act.new_track.UploadTrackAct;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

/** A recorded track kept on the device: its data and chart, its details edited, then uploaded. */
@RunWith(RobolectricTestRunner.class)
public class LocalTrackTest {
    private static final String PHONE = "13800000031";

    @Test
    public void localDataAndChartThenAnEditedTrackGoesUp() {
        RecordTrackTest.signIn(PHONE);
        NewTrackActV2 act = RecordTrackTest.startRecording();
        RecordTrackTest fixes = new RecordTrackTest();
        for (int i = 0; i < 4; i++) fixes.move(39.90 + i * 0.003, 116.40);
        // another transport mode saves the first segment on the device
        changeMode(act);
        UnUploadBean first = stored();

        // the data of the track being recorded, and its segment's chart
        act.findViewById(R.id.iv_data).performClick();
        LocalTrackDataAct data = Robolectric.buildActivity(LocalTrackDataAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        DecimalFormat f = new DecimalFormat("#.#");
        String km = f.format(first.total_distance / 1000);
        assertEquals(km, ((TextView) data.findViewById(R.id.tv_main)).getText().toString().split("[^0-9.]+")[0]);
        ListView rows = data.findViewById(R.id.listview);
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(1);
        LocalTrackDataChartAct chart = Robolectric.buildActivity(LocalTrackDataChartAct.class, shadowOf(data).getNextStartedActivity()).setup().get();
        assertEquals(f.format(Double.valueOf(first.log.get(0).endPoint.max_speed)), text(chart, R.id.tv_max_speed));
        assertEquals("50", text(chart, R.id.tv_max_altitude));

        for (int i = 4; i < 7; i++) fixes.move(39.90 + i * 0.003, 116.40);
        act.findViewById(R.id.iv_stop).performClick();
        TestApp.waitFor(act::isFinishing, 5000);

        // the pending track's details: its second segment deleted (it becomes a pause)
        ActivityController<UploadTrackAct> pending = Robolectric.buildActivity(UploadTrackAct.class).setup();
        ListView list = pending.get().findViewById(R.id.listview);
        LocalTrackDetailsAct details = details(pending.get());
        ListView parts = details.findViewById(R.id.listview);
        shadowOf(parts).populateItems();
        // the last segment's mode changed on its start marker, to one the first segment hasn't: a flight,
        // whose chart tells its climb from its descent
        shadowOf(parts).performItemClick(3);
        startWindow(details, 1).findViewById(R.id.iv_change).performClick();
        mode(details, 4);
        assertEquals(4, stored().log.get(1).startPoint.track_type);
        shadowOf(parts).populateItems();
        parts.getChildAt(3).findViewById(R.id.iv_more).performClick();
        LocalTrackDataChartAct flight = Robolectric.buildActivity(LocalTrackDataChartAct.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals(flight.getString(R.string.up_altitude), text(flight, R.id.hint_speed));

        delete(details, 3);
        UnUploadBean edited = stored();
        assertEquals(0, edited.log.get(1).startPoint.track_type);
        // the pause left in its place offers no delete, which its recycled row would aim at another row
        shadowOf(parts).populateItems();
        assertEquals(View.GONE, parts.getChildAt(3).findViewById(R.id.tv_delete).getVisibility());
        assertEquals(first.total_distance, edited.total_distance, 0.01);
        assertEquals(km, text(details, R.id.tv_main).split("[^0-9.]+")[0]);

        // back on the list, the edited track goes up
        details.finish();
        pending.pause().resume();
        shadowOf(list).populateItems();
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_upload).performClick();
        TestApp.waitForCall("POST", "/v4/track/new-batch");
        TestApp.waitFor(() -> DBUtils.getInstance(TestApp.app()).getNewTrackLog(1, 10).isEmpty(), 5000);
        assertEquals(List.of(4, 0), TestApp.server().tracks(PHONE).get(0).points());
        assertEquals(first.total_distance, TestApp.server().tracks(PHONE).get(0).distance(), 0.01);
    }

    /** A stop's photo keeps to its part of the track when the part is split off at a later stop, then merged into the part before. */
    @Test
    public void aStopsPhotoFollowsItsPartThroughASplitAndAMerge() {
        RecordTrackTest.signIn("13800000032");
        NewTrackActV2 act = RecordTrackTest.startRecording();
        RecordTrackTest fixes = new RecordTrackTest();
        for (int i = 0; i < 3; i++) fixes.move(39.90 + i * 0.003, 116.40);
        changeMode(act);
        // the second part stops twice
        float[] speeds = {5, 0, 5, 0, 5, 5};
        for (int i = 0; i < speeds.length; i++) fixes.move(39.91 + i * 0.003, 116.40, speeds[i]);
        act.findViewById(R.id.iv_stop).performClick();
        TestApp.waitFor(act::isFinishing, 5000);
        Robolectric.buildContentProvider(PhotosTest.MediaStore.class).create("media").get().add("Camera", "2026-05-01", Color.RED);

        LocalTrackDetailsAct details = details(Robolectric.buildActivity(UploadTrackAct.class).setup().get());
        ListView parts = details.findViewById(R.id.listview);
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) details.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);

        // a photo on the first stop, then the part split at the second stop into another mode
        shadowOf(parts).populateItems();
        shadowOf(parts).performItemClick(3);
        TestApp.waitFor(() -> stops(map[0]).size() == 2, 10000);
        map[0].getInfoWindowAdapter().getInfoWindow(stops(map[0]).get(0)).findViewById(R.id.iv_update).performClick();
        TestApp.waitFor(() -> stored().pic.size() == 1, 10000);
        TestApp.waitFor(() -> stops(map[0]).size() == 1, 10000);
        List<PointList> whole = stored().log.get(1).pointList;
        map[0].getInfoWindowAdapter().getInfoWindow(stops(map[0]).get(0)).findViewById(R.id.iv_change).performClick();
        int[] types = {stored().log.get(0).startPoint.track_type, stored().log.get(1).startPoint.track_type};
        mode(details, IntStream.of(5, 6, 7).filter(t -> t != types[0] && t != types[1]).findFirst().getAsInt());
        UnUploadBean split = TestApp.waitFor(() -> stored().log.size() == 3 ? stored() : null, 10000);
        assertEquals(String.valueOf(split.log.get(1).endPoint.track_route_id), split.pic.get(0).route_id);
        // the new part ends at the track's last point
        PointListBean tail = split.log.get(2).pointList;
        assertEquals(whole.get(whole.size() - 1).logTime, tail.get(tail.size() - 1).logTime);

        // the part with the photo takes the first part's mode, from its start marker, and is merged into it
        shadowOf(parts).populateItems();
        shadowOf(parts).performItemClick(3);
        startWindow(details, 1).findViewById(R.id.iv_change).performClick();
        mode(details, split.log.get(0).startPoint.track_type);
        UnUploadBean merged = TestApp.waitFor(() -> stored().log.size() == 2 ? stored() : null, 10000);
        assertEquals(String.valueOf(merged.log.get(0).endPoint.track_route_id), merged.pic.get(0).route_id);

        // the last part deleted becomes a pause; the part before it, deleted next, joins it with both durations added up
        long both = Long.valueOf(merged.log.get(0).endPoint.duration) + Long.valueOf(merged.log.get(1).endPoint.duration);
        delete(details, 3);
        delete(details, 1);
        assertEquals(String.valueOf(both), stored().log.get(0).endPoint.duration);
    }

    /** Deletes the segment of this row of the details' list, as confirmed in the dialog that asks. */
    private static void delete(LocalTrackDetailsAct details, int row) {
        ListView parts = details.findViewById(R.id.listview);
        shadowOf(parts).populateItems();
        parts.getChildAt(row).findViewById(R.id.tv_delete).performClick();
        TestApp.waitFor(() -> true, 50);
        dialog(details).getDialog().findViewById(R.id.btn_register).performClick();
    }

    /** Another transport mode, picked on the recording screen, saves the segment so far on the device. */
    private static void changeMode(NewTrackActV2 act) {
        act.findViewById(R.id.btn_go).performClick();
        TestApp.waitFor(() -> true, 50);
        shadowOf((GridView) dialog(act).getDialog().findViewById(R.id.gv_track_icons)).performItemClick(2);
        TestApp.waitFor(() -> true, 200);
    }

    /** The info window of the start marker of the screen's segment at this index. */
    private static View startWindow(LocalTrackDetailsAct details, int segment) {
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) details.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        UnUploadBean shown = ReflectionHelpers.getField(details, "bean");
        return TestApp.waitFor(() -> {
            for (Marker m : map[0] == null ? List.<Marker>of() : map[0].getMarkers()) {
                View w = m.getTitle().startsWith("start") ? map[0].getInfoWindowAdapter().getInfoWindow(m) : null;
                if (w != null && w.findViewById(R.id.iv_change).getTag(R.id.iv_change) == shown.log.get(segment)) return w;
            }
            return null;
        }, 10000);
    }

    /** The pending track's details, opened from the first row of the pending tracks' list. */
    private static LocalTrackDetailsAct details(UploadTrackAct pending) {
        ListView list = pending.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        return Robolectric.buildActivity(LocalTrackDetailsAct.class, shadowOf(pending).getNextStartedActivity()).setup().get();
    }

    private static UnUploadBean stored() {
        return DBUtils.getInstance(TestApp.app()).getNewTrackLog(1, 1).get(0);
    }

    /** The stop markers ("time=index") on the map, earliest first. */
    private static List<Marker> stops(MapboxMap map) {
        List<Marker> found = new ArrayList<>();
        for (Marker m : map.getMarkers()) if (m.getTitle().contains("=")) found.add(m);
        found.sort(Comparator.comparing(Marker::getTitle));
        return found;
    }

    /** Picks this travel mode in the mode dialog the screen shows. */
    private static void mode(LocalTrackDetailsAct details, int type) {
        RecyclerView modes = TestApp.waitFor(() -> dialog(details).getView(), 5000).findViewById(R.id.recycler_view);
        modes.measure(0, 0);
        modes.layout(0, 0, 4000, 200);
        modes.findViewHolderForAdapterPosition(type - 1).itemView.findViewById(R.id.iv_track_type).performClick();
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static DialogFragment dialog(android.support.v4.app.FragmentActivity act) {
        return (DialogFragment) act.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).reduce((a, b) -> b).get();
    }
}
