package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.LocalTrackDetailsAct;
import com.rallaro.rallaro.act.new_track.UploadTrackAct;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.stub.server.StubServer;
import com.valraren.rallaro.netlibrary.okhttp.LoadUserInfoListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** Recording a track from the home screen's GO, and its upload from the home card. */
@RunWith(RobolectricTestRunner.class)
public class RecordTrackTest {
    private static final String PHONE = "13800000001";
    /** The fixes start an hour ago, or at midnight if that was yesterday: the recording screen splits a track at midnight. */
    private long time = Math.max(System.currentTimeMillis() - 3_600_000,
            LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());

    /** Signs in and caches the user, as the app holds it after its login. */
    static void signIn(String phone) {
        TestApp.server();
        TestApp.grantPermissions();
        TestApp.login(phone, "Walker");
        boolean[] loaded = new boolean[1];
        SharedDataUtil.getUserInfo(TestApp.app(), new LoadUserInfoListener() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        TestApp.waitFor(() -> loaded[0], 10000);
    }

    /** Opens the recording screen from the home screen's GO, with its service bound as the host binds it. */
    static NewTrackActV2 startRecording() {
        TestApp.bindLocationService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_go).performClick();
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView words = track.findViewById(R.id.tv_tracker);
        TestApp.waitFor(() -> words.getText().toString().contains("\n -- "), 10000);
        track.findViewById(R.id.btn_go).performClick();
        NewTrackActV2 act = Robolectric.buildActivity(NewTrackActV2.class, shadowOf(track).getNextStartedActivity()).setup().get();
        TestApp.waitForCall("GET", "/v1/mapstyle/list");
        return act;
    }

    /** A GPS fix moving north by metres at speed m/s, a minute after the last. */
    void move(double lat, double lon) {
        move(lat, lon, 5);
    }

    /** As move, at this speed (m/s); 0 is a stop. */
    void move(double lat, double lon, float speed) {
        time += 60_000;
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAltitude(50);
        l.setSpeed(speed);
        l.setTime(time);
        l.setElapsedRealtimeNanos(time * 1_000_000);
        shadowOf((LocationManager) TestApp.app().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
        TestApp.waitFor(() -> true, 50);
    }

    @Test
    public void goRecordsSegmentsStopsAndUploadsFromTheHomeCard() {
        signIn(PHONE);
        NewTrackActV2 act = startRecording();
        for (int i = 0; i < 4; i++) move(39.90 + i * 0.003, 116.40);
        TextView km = act.findViewById(R.id.tv_mills);
        TestApp.waitFor(() -> km.getText().toString().equals("0.67"), 5000);

        // another transport mode starts a new segment
        act.findViewById(R.id.btn_go).performClick();
        TestApp.waitFor(() -> true, 50);
        GridView types = dialog(act).getDialog().findViewById(R.id.gv_track_icons);
        shadowOf(types).performItemClick(2);
        TestApp.waitFor(() -> true, 200);
        assertEquals("0", ((TextView) act.findViewById(R.id.tv_mills)).getText().toString());
        for (int i = 4; i < 7; i++) move(39.90 + i * 0.003, 116.40);

        // another map style, from the server's list, is kept for the next recordings
        act.findViewById(R.id.iv_choose_map).performClick();
        shadowOf((GridView) act.findViewById(R.id.gv_map)).performItemClick(1);
        assertEquals("mapbox://styles/mapbox/outdoors-v9", SharedUtil.getCommon(act, "map_version"));

        // the people on the map (a friend has recorded): all, then (the menu opened again, its first button relabelled) friends
        String me = SharedUtil.getCommon(TestApp.app(), "token"), pal = TestApp.register(Screens.phone(), "Pal");
        Screens.track(pal, 500, 1, "China", 39.91, 116.41);
        TestApp.call("POST", "/v1/user/friend", pal, "touserid", String.valueOf(Screens.id(me)));
        TestApp.call("POST", "/v1/user/friend", me, "touserid", String.valueOf(Screens.id(pal)));
        act.findViewById(R.id.tv_all).performClick();
        TestApp.waitForCall("GET", "/v2/track/real-position");
        act.findViewById(R.id.iv_people).performClick();
        TextView friends = act.findViewById(R.id.tv_all);
        assertEquals(act.getString(R.string.world_frends), friends.getText().toString());
        friends.performClick();
        TestApp.waitForCall("GET", "/v3/local/dis-friend");
        assertEquals(act.getString(R.string.world_frends), ((TextView) act.findViewById(R.id.iv_people)).getText().toString());
        // another style while friends show: the new style has none of the old one's layers, the friends' are added again
        act.findViewById(R.id.iv_choose_map).performClick();
        shadowOf((GridView) act.findViewById(R.id.gv_map)).performItemClick(0);
        TestApp.waitFor(() -> TestApp.server().calls().stream().filter("GET /v3/local/dis-friend"::equals).count() == 2, 5000);

        act.findViewById(R.id.iv_stop).performClick();
        TestApp.waitFor(act::isFinishing, 5000);
        List<UnUploadBean> saved = DBUtils.getInstance(TestApp.app()).getNewTrackLog(1, 10);
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).log.size());
        // the two segments (the second starts at the first's last fix) add up to the path of the fixes
        float[] path = new float[1];
        Location.distanceBetween(39.90, 116.40, 39.918, 116.40, path);
        assertEquals(path[0], saved.get(0).log.stream().mapToDouble(s -> Double.parseDouble(s.endPoint.distance)).sum(), 5);

        // the saved track's details: another map style from the style dialog
        UploadTrackAct pending = Robolectric.buildActivity(UploadTrackAct.class).setup().get();
        ListView rows = pending.findViewById(R.id.listview);
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(rows.getHeaderViewsCount());
        LocalTrackDetailsAct details = Robolectric.buildActivity(LocalTrackDetailsAct.class,
                shadowOf(pending).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.iv_album).performClick();
        GridView styles = TestApp.waitFor(() -> {
            GridView grid = dialog(details).getDialog().findViewById(R.id.gv_map);
            return grid.getAdapter() != null && grid.getAdapter().getCount() > 2 ? grid : null;
        }, 5000);
        shadowOf(styles).performItemClick(2);
        assertEquals("mapbox://styles/mapbox/light-v9", SharedUtil.getCommon(details, "map_version"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.fl_track_line).findViewById(R.id.rl_main).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadTrackAct.class.getName(), open.getComponent().getClassName());
        UploadTrackAct upload = Robolectric.buildActivity(UploadTrackAct.class, open).setup().get();
        ListView list = upload.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_upload).performClick();
        TestApp.waitForCall("POST", "/v4/track/new-batch");
        TestApp.waitFor(upload::isFinishing, 5000);

        List<StubServer.TrackSummary> tracks = TestApp.server().tracks(PHONE);
        assertEquals(1, tracks.size());
        assertEquals(List.of(1, 3), tracks.get(0).modes());
        assertEquals(2, tracks.get(0).points().size());
        assertEquals(saved.get(0).total_distance, tracks.get(0).distance(), 0.01);
        assertEquals(saved.get(0).total_carbon, tracks.get(0).carbon(), 0.0001);
        assertTrue(DBUtils.getInstance(TestApp.app()).getNewTrackLog(1, 10).isEmpty());
    }

    /** The position setting while recording: public, then friends only, and someone who isn't a friend stops seeing me. */
    @Test
    public void positionForFriendsOnlyHidesMeFromOthers() {
        signIn(PHONE);
        String me = SharedUtil.getCommon(TestApp.app(), "token"), stranger = TestApp.register(Screens.phone(), "Stranger");
        Screens.track(me, 500, 1, "China", 39.91, 116.41);
        NewTrackActV2 act = startRecording();
        TextView setting = act.findViewById(R.id.tv_setting);
        while (!setting.getText().toString().equals(act.getString(R.string.position_open))) setting.performClick();
        String mine = "\"user_id\":" + Screens.id(me) + ",";
        TestApp.waitFor(() -> TestApp.call("GET", "/v2/track/real-position", stranger).get("data").toString().contains(mine), 5000);
        while (!setting.getText().toString().equals(act.getString(R.string.position_for_friend))) setting.performClick();
        TestApp.waitFor(() -> !TestApp.call("GET", "/v2/track/real-position", stranger).get("data").toString().contains(mine), 5000);
    }

    private static DialogFragment dialog(FragmentActivity act) {
        return (DialogFragment) act.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).reduce((a, b) -> b).get();
    }
}
