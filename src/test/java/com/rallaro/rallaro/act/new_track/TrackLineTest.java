package com.rallaro.rallaro.act.new_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.frg.MainRecommendLineFrg;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ReplyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Track lines: the home's recommended line, collecting, the discussion, my lines, publishing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class TrackLineTest {

    /** Another traveller's public line, opened from the home card: collected, and a reply posted and shown. */
    @Test
    public void recommendedLineIsCollectedAndDiscussed() {
        String owner = Footprints.signIn("Owner");
        Footprints.track(owner, "2026-04-01 08:00", 1, "Rome", "Italy", "Europe",
                new double[]{41.9028, 12.4964, 20, 4}, new double[]{41.9038, 12.4974, 21, 5});
        int trip = Footprints.trip(owner, "Roman days", "2026-04-01", "2026-04-02", true);
        String reader = Footprints.signIn("Reader");
        MainActivity main = Footprints.home();
        Fragment card = main.getSupportFragmentManager().findFragmentById(R.id.fl_recommend_line);
        TextView name = card.getView().findViewById(R.id.tv_date);
        TestApp.waitFor(() -> name.getText().toString().equals("Roman days"), 10000);
        card.getView().findViewById(R.id.rl_main).performClick();
        MyTrackLineDetailsAct line = Footprints.next(main, MyTrackLineDetailsAct.class);
        assertEquals("Roman days", ((TextView) line.findViewById(R.id.tv_title)).getText().toString());

        line.findViewById(R.id.ll_colect).performClick();
        TestApp.waitFor(() -> "collected".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonArray collected = TestApp.call("POST", "/v3/new-route/collect-trip", reader).getAsJsonArray("data");
        assertEquals(trip, collected.get(0).getAsJsonObject().get("id").getAsInt());

        line.findViewById(R.id.ll_replay).performClick();
        ReplyTrackLineAct reply = Footprints.next(line, ReplyTrackLineAct.class);
        ((EditText) reply.findViewById(R.id.et_reply)).setText("Lovely walk");
        reply.findViewById(R.id.iv_submit).performClick();
        ListView list = reply.findViewById(R.id.listview);
        TestApp.waitFor(() -> list.getAdapter().getCount() > 1, 10000);
        assertEquals("Lovely walk", ((ReplyBean.GData) list.getAdapter().getItem(1)).content);

        line.findViewById(R.id.ll_replay).performClick();
        ListView again = Footprints.next(line, ReplyTrackLineAct.class).findViewById(R.id.listview);
        TestApp.waitFor(() -> again.getAdapter().getCount() > 1, 10000);
        assertEquals("Reader", ((ReplyBean.GData) again.getAdapter().getItem(1)).uname);
    }
}
