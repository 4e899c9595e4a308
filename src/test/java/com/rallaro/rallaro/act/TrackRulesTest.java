package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.EditPositionAct;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.step.LocationService;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.EndPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the recording, the moments and the server's track paths rest on. */
@RunWith(RobolectricTestRunner.class)
public class TrackRulesTest {

    private static void fix(long time, double lat, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(116.40);
        l.setSpeed(speed);
        l.setTime(time);
        l.setElapsedRealtimeNanos(time * 1_000_000);
        shadowOf((LocationManager) TestApp.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** A segment: standing fixes are kept once, steps are metres x 1.4 on foot, carbon by mode, duration in ms. */
    @Test
    public void segmentTotalsFollowTheFixes() {
        TestApp.grantPermissions();
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        long t = System.currentTimeMillis() - 600_000;
        fix(t, 39.900, 0);
        fix(t + 60_000, 39.900, 0);
        fix(t + 120_000, 39.909, 3);
        fix(t + 180_000, 39.918, 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        service.changeOrStopTracking(new TrackTypeBean(1, true));

        UnUploadBean saved = DBUtils.getInstance(TestApp.app()).getNewTrackLog(1, 1).get(0);
        TrackPointBean segment = (TrackPointBean) saved.log.get(0);
        EndPoint end = segment.endPoint;
        assertEquals(3, segment.pointList.size());
        double metres = Double.parseDouble(end.distance);
        assertEquals(2000, metres, 30);
        assertEquals(Math.round(metres * 1.4), end.steps);
        assertEquals("180000", end.duration);
        assertEquals(0, end.cPrintValue, 0);
        assertEquals(metres, saved.total_distance, 0.01);
    }

    private static EditPositionAct editor(String tagId) {
        PointList at = new PointList();
        at.latitude = "39.9163";
        at.longitude = "116.3972";
        at.street = "故宫博物院";
        at.logTime = "1700000000000";
        at.tag_id = tagId;
        return Robolectric.buildActivity(EditPositionAct.class,
                new Intent(TestApp.app(), EditPositionAct.class).putExtra("location", at)).setup().get();
    }

    /** A moment needs ten characters, and a picture once tags are picked. */
    @Test
    public void momentRefusals() {
        EditPositionAct edit = editor("");
        ((EditText) edit.findViewById(R.id.et_destription)).setText("Too short");
        edit.findViewById(R.id.tv_create).performClick();
        assertEquals(edit.getString(R.string.add_tree_holo), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        EditPositionAct tagged = editor("3");
        ((EditText) tagged.findViewById(R.id.et_destription)).setText("Long enough to publish");
        tagged.findViewById(R.id.tv_create).performClick();
        assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
        assertFalse(tagged.isFinishing());
    }

    private static int code(JsonObject answer) {
        return answer.get("code").getAsInt();
    }

    /** Trips may not overlap or end before they start; moments need text or a picture and a position. */
    @Test
    public void serverRefusesBadTripsAndMoments() {
        String token = TestApp.register("13800000011", "Planner");
        String[] trip = {"name", "May", "startTime", "2026-05-01 00:00:00", "endTime", "2026-05-05 23:00:00", "share", "1"};
        assertEquals(0, code(TestApp.call("POST", "/v4/new-route/create-trip", token, trip)));
        JsonObject overlap = TestApp.call("POST", "/v4/new-route/create-trip", token, "name", "Later",
                "startTime", "2026-05-05 00:00:00", "endTime", "2026-05-07 23:00:00", "share", "0");
        assertEquals(1, code(overlap));
        assertEquals("these days belong to the trip May", overlap.getAsJsonObject("data").get("info").getAsString());
        assertEquals(1, code(TestApp.call("POST", "/v4/new-route/create-trip", token, "name", "Back",
                "startTime", "2026-06-05 00:00:00", "endTime", "2026-06-01 23:00:00", "share", "0")));
        String other = TestApp.register("13800000012", "Other");
        assertEquals(1, code(TestApp.call("POST", "/v4/new-route/update-trip", other, "id", "1", "name", "Mine",
                "startTime", "2026-08-01 00:00:00", "endTime", "2026-08-02 23:59:00", "share", "0")));

        assertEquals(1, code(TestApp.call("POST", "/v4/local/push-hole", token, "data",
                "{\"content\":\"\",\"img_url\":[],\"latitude\":\"39.9\",\"longitude\":\"116.4\"}")));
        assertEquals(1, code(TestApp.call("POST", "/v4/local/push-hole", token, "data", "{\"content\":\"Hello there, world\"}")));
        assertEquals(1, code(TestApp.call("POST", "/v4/local/push-hole", token, "data",
                "{\"content\":\"Hello there, world\",\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"tag_id\":\"99\"}")));
    }

    /** Positions: friends-only hides from others; a request answered by the other makes friends; one greeting each. */
    @Test
    public void serverPositionsFriendsAndGreetings() {
        String a = TestApp.register("13800000021", "Ann"), b = TestApp.register("13800000022", "Ben");
        String segment = "[{\"startPoint\":{\"createTime\":\"1700000000000\",\"track_type\":2},\"endPoint\":{\"distance\":\"800\","
                + "\"duration\":\"240000\"},\"pointList\":[{\"latitude\":\"31.24\",\"longitude\":\"121.49\"}]}]";
        JsonObject up = TestApp.call("POST", "/v4/track/new-batch", b, "validate", "0", "data", segment);
        assertEquals(1, up.getAsJsonObject("data").getAsJsonArray("track_route_id").size());
        String benId = String.valueOf(TestApp.call("GET", "/user/getuserinfo", b).getAsJsonObject("data")
                .getAsJsonObject("user").get("id").getAsInt());
        String annId = String.valueOf(TestApp.call("GET", "/user/getuserinfo", a).getAsJsonObject("data")
                .getAsJsonObject("user").get("id").getAsInt());
        assertTrue(TestApp.call("GET", "/v2/track/real-position", a).toString().contains("\"user_id\":" + benId));
        TestApp.call("POST", "/v3/user/only-friend", b, "only", "1");
        assertFalse(TestApp.call("GET", "/v2/track/real-position", a).toString().contains("\"user_id\":" + benId));

        assertEquals(0, code(TestApp.call("POST", "/v1/user/sayhello", a, "touserid", benId, "type", "Hi")));
        assertEquals(1, code(TestApp.call("POST", "/v1/user/sayhello", a, "touserid", benId, "type", "Hi")));
        assertEquals(0, code(TestApp.call("POST", "/v1/user/friend", a, "touserid", benId)));
        assertEquals(0, TestApp.call("GET", "/v3/local/dis-friend", a).getAsJsonArray("data").size());
        assertEquals(0, code(TestApp.call("POST", "/v1/user/friend", b, "touserid", annId)));
        JsonObject friends = TestApp.call("GET", "/v3/local/dis-friend", a);
        assertEquals(2, friends.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("user").get("is_friend").getAsInt());
        assertEquals(1, code(TestApp.call("POST", "/v4/track/quit-team", a, "group_id", "42")));
    }
}
