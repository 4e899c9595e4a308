/*
 * Drives the recording service with simulated GPS fixes and checks the segment it saves to the
 * local database, then opens the moment editor on a fixed point and checks what it refuses. Fixes
 * reach the service only once the main looper is idled, and the saved totals are read only after
 * tracking is changed or stopped, so that order has to be kept.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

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

/** The rules the recording and the moments rest on. */
@RunWith(RobolectricTestRunner.class)
public class TrackRulesTest {

    /**
     * Every fix shares longitude 116.40, so distance comes from latitude alone; the
     * elapsed-realtime clock is set to the same instant in nanoseconds (ms × 1,000,000), and
     * simulateLocation hands the fix to the listeners the service registered.
     */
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
        // Starting ten minutes back keeps all four fixes in the past.
        long t = System.currentTimeMillis() - 600_000;
        // Two standing fixes at speed 0 collapse into one kept point; then two moves of 0.009°
        // latitude, about 1,000 m each, give three points and roughly 2,000 m.
        fix(t, 39.900, 0);
        fix(t + 60_000, 39.900, 0);
        fix(t + 120_000, 39.909, 3);
        fix(t + 180_000, 39.918, 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The segment and its end point are read from the database only after this call.
        service.changeOrStopTracking(new TrackTypeBean(1, true));

        UnUploadBean saved = DBUtils.getInstance(TestApp.app()).getNewTrackLog(1, 1).get(0);
        TrackPointBean segment = saved.log.get(0);
        EndPoint end = segment.endPoint;
        assertEquals(3, segment.pointList.size());
        double metres = Double.parseDouble(end.distance);
        assertEquals(2000, metres, 30);
        // For 2,000 m the steps are round(2,000 × 1.4) = 2,800.
        assertEquals(Math.round(metres * 1.4), end.steps);
        // Duration runs from the first fix to the last: 3 × 60,000 ms.
        assertEquals("180000", end.duration);
        assertEquals(0, end.cPrintValue, 0);
        // There is only one segment, so the record's total equals its distance.
        assertEquals(metres, saved.total_distance, 0.01);
    }

    /**
     * Builds the editor on a fixed point passed as the "location" extra; setup runs it through
     * create, start and resume so its views can be clicked.
     */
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
        // "Too short" has nine characters, one under the limit, so the create tap only shows a
        // toast and the screen stays open.
        EditPositionAct edit = editor("");
        ((EditText) edit.findViewById(R.id.et_destription)).setText("Too short");
        edit.findViewById(R.id.tv_create).performClick();
        assertEquals(edit.getString(R.string.add_tree_holo), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // With a tag id set and the text long enough, the missing picture is what gets refused.
        EditPositionAct tagged = editor("3");
        ((EditText) tagged.findViewById(R.id.et_destription)).setText("Long enough to publish");
        tagged.findViewById(R.id.tv_create).performClick();
        assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
        assertFalse(tagged.isFinishing());
    }
}

