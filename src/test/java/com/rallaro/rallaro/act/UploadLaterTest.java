/*
 * Saves finished tracks straight into the device database and drives the upload list screen to
 * send them. One test checks that each saved picture reaches the server tied to its own segment
 * and is then put to object storage; the other checks that a refused upload leaves the track
 * stored while a later accepted one removes it. Both tap the upload button on the list's first
 * data row, counted below any header views.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.UploadTrackAct;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dbsql.SaveTrackDataUtil;
import com.rallaro.stub.server.StubServer;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.EndPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.NewTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.StartPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Tracks kept on the device go up later, from UploadTrackAct. */
@RunWith(RobolectricTestRunner.class)
public class UploadLaterTest {
    /**
     * A phone of its own keeps this class's tracks apart on the shared stub server.
     */
    private static final String PHONE = "13800000006";

    /** A walked segment of two fixes, as the recording service saves it. */
    static TrackPointBean segment(long start, double metres) {
        // Builds a mode-1 segment lasting ten minutes (600,000 ms) with placeholder place names
        // and flat speed and elevation values; its distance is whatever the caller passes, not
        // measured from the points.
        TrackPointBean bean = new TrackPointBean();
        // The id is the start time in seconds.
        bean.id = start / 1000;
        bean.startPoint = new StartPoint();
        bean.startPoint.createTime = String.valueOf(start);
        bean.startPoint.track_type = 1;
        bean.startPoint.street_name = bean.startPoint.city_name = bean.startPoint.place_name = "未知";
        bean.startPoint.country_name = "中国";
        bean.endPoint = new EndPoint();
        bean.endPoint.distance = String.valueOf(metres);
        bean.endPoint.duration = "600000";
        bean.endPoint.endTime = String.valueOf(start + 600000);
        bean.endPoint.street_name = bean.endPoint.city_name = bean.endPoint.place_name = "未知";
        bean.endPoint.country_name = "中国";
        bean.startPoint.elevation = bean.endPoint.elevation = "50.0";
        bean.endPoint.average_speed = bean.endPoint.max_speed = bean.endPoint.low_speed = "6.0";
        bean.endPoint.max_elevation = bean.endPoint.low_elevation = "50.0";
        bean.endPoint.up_elevation = bean.endPoint.down_elevation = "0.0";
        bean.pointList = new PointListBean();
        // Two points 0.01° of latitude apart, one at the start and one at the end time; that is
        // about 1,110 m, the distance the second test passes.
        for (int i = 0; i < 2; i++) {
            PointList p = new PointList();
            p.latitude = String.valueOf(39.90 + i * 0.01);
            p.longitude = "116.40";
            p.logTime = String.valueOf(start + i * 600000);
            bean.pointList.add(p);
        }
        return bean;
    }

    /** The pictures taken on a track's segments go up after it, each on its segment, through OSS. */
    @Test
    public void picturesFollowTheirSegments() throws Exception {
        String photo = MomentTest.photo().getPath();
        RecordTrackTest.signIn("13800000008");
        long now = System.currentTimeMillis();
        NewTrackRequest track = new NewTrackRequest();
        UploadPicRequest pictures = new UploadPicRequest();
        for (int i = 0; i < 2; i++) {
            // Two segments an hour back, ten minutes apart, each claiming 500 m.
            TrackPointBean part = segment(now - 3_600_000 + i * 600_000, 500);
            // The segment's track_route_id and its picture's route_id carry the same value, now +
            // i, which is what pairs a picture with its segment.
            part.endPoint.track_route_id = now + i;
            track.add(part);
            UploadPicBean picture = new UploadPicBean();
            picture.route_id = String.valueOf(now + i);
            picture.img_url = new ArrayList<>(List.of(new Pic(photo)));
            pictures.add(picture);
        }
        // The track's start is passed in seconds, like the segment ids.
        SaveTrackDataUtil.saveNewTrackLog(TestApp.app(), track, pictures, (now - 3_600_000) / 1000);
        UploadTrackAct list = Robolectric.buildActivity(UploadTrackAct.class).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        // populateItems lays out the list's rows so their views exist to be clicked.
        shadowOf(rows).populateItems();
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.iv_upload).performClick();
        // The server's state is asked: its call log is shared by the test classes.
        List<StubServer.PhotoSummary> up = TestApp.waitFor(() -> {
            List<StubServer.PhotoSummary> held = TestApp.server().photos("13800000008");
            return held.size() == 2 ? held : null;
        }, 10000);
        // Photos come back in segment order: index 0 for the first segment, 1 for the second.
        assertEquals(List.of(0, 1), up.stream().map(StubServer.PhotoSummary::routeIndex).toList());
        // The second photo's upload is awaited as a PUT to the path of the URL the server recorded
        // for it.
        TestApp.waitForCall("PUT", new URL(up.get(1).url()).getPath());
    }

    @Test
    public void savedTrackGoesUpFromTheListOnlyWhenAccepted() {
        RecordTrackTest.signIn(PHONE);
        long now = System.currentTimeMillis();
        NewTrackRequest track = new NewTrackRequest();
        track.add(segment(now - 7_200_000, 1110));
        SaveTrackDataUtil.saveNewTrackLog(TestApp.app(), track, new UploadPicRequest(), (now - 7_200_000) / 1000);

        // refused (the session has expired): the track stays on the device
        String token = SharedUtil.getCommon(TestApp.app(), "token");
        // The real token is kept aside so it can be restored before the second try.
        SharedUtil.saveCommon(TestApp.app(), "token", "expired");
        UploadTrackAct list = Robolectric.buildActivity(UploadTrackAct.class).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        shadowOf(rows).populateItems();
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.iv_upload).performClick();
        TestApp.waitForCall("POST", "/v4/track/new-batch");
        assertEquals(list.getString(R.string.upload_track_fail), ShadowToast.getTextOfLatestToast());
        // The refused track is still in the database.
        assertEquals(1, DBUtils.getInstance(TestApp.app()).getNewTrackLog(1, 10).size());
        SharedUtil.saveCommon(TestApp.app(), "token", token);
        // The same row is tapped again with the real token; the test then polls until the database
        // is empty and the server holds one track for this phone.
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.iv_upload).performClick();
        TestApp.waitFor(() -> DBUtils.getInstance(TestApp.app()).getNewTrackLog(1, 10).isEmpty(), 5000);
        assertEquals(1, TestApp.server().tracks(PHONE).size());
    }
}
