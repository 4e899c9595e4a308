package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.RecodeAndSaveAct;
import com.rallaro.rallaro.dbsql.MyOpenHelper;
import com.rallaro.rallaro.wight.MySwitchView;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.ExtraBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackHistoryBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackListBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older summary after recording (MyTracksAct, ChooseWorkModeAct) and the recording settings. */
@RunWith(RobolectricTestRunner.class)
public class TrackSummaryTest {
    private static final String PHONE = "13800000007";

    @Test
    public void finishedTrackIsRatedUploadedAndSharedOn() {
        RecordTrackTest.signIn(PHONE);
        long time = System.currentTimeMillis() - 600_000;
        // the track the older recording kept: in GApp and in the local lists
        TrackListBean track = GApp.getListBean();
        track.time = time;
        track.data = new TrackHistoryBean();
        track.data.add(UploadLaterTest.segment(time, 1500));
        track.extra = new ExtraBean();
        track.places = java.util.List.of("Wangfujing");
        track.types = java.util.List.of(1);
        ContentValues mine = new ContentValues();
        mine.put("is_post", 0);
        mine.put("track_list", "{}");
        mine.put("time", String.valueOf(time));
        new MyOpenHelper(TestApp.app()).getWritableDatabase().insert("my_tracklist", null, mine);

        MyTracksAct act = Robolectric.buildActivity(MyTracksAct.class,
                new Intent(TestApp.app(), MyTracksAct.class).putExtra("time", time)).setup().get();
        act.findViewById(R.id.iv_star).performClick();
        TestApp.waitForCall("POST", "/v2/track/batch");
        TestApp.waitFor(() -> act.findViewById(R.id.iv_success).isShown(), 5000);
        assertEquals(1500, TestApp.server().tracks(PHONE).get(0).distance(), 0.01);

        act.findViewById(R.id.btn_continue).performClick();
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(ChooseWorkModeAct.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getIntExtra("track_id", -1) > 0);
        Robolectric.buildActivity(ChooseWorkModeAct.class, share).setup();
    }

    /** The "save photos" switch of RecodeAndSaveAct decides whether the recording matches new camera photos. */
    @Test
    public void recordingSettingsAreKept() {
        RecodeAndSaveAct settings = Robolectric.buildActivity(RecodeAndSaveAct.class).setup().get();
        // on by default: the recording matches new camera photos; switched off, it doesn't
        settings.findViewById(R.id.my_switch1).performClick();
        assertTrue(SharedUtil.getBooleanCommon(settings, "rec_save"));
        RecodeAndSaveAct again = Robolectric.buildActivity(RecodeAndSaveAct.class).setup().get();
        assertFalse(((MySwitchView) again.findViewById(R.id.my_switch1)).isOpened());
        again.findViewById(R.id.my_switch1).performClick();
        assertFalse(SharedUtil.getBooleanCommon(settings, "rec_save"));
    }
}
