/*
 * Drives the track-line screens under Robolectric against the server that the Footprints helpers
 * call. Each test signs users in, stores tracks and trips through the server's endpoints, clicks
 * from the home activity through to the screen under test, and then checks both the views and what
 * the server returns. Each screen is built from the intent the previous activity started last. Two
 * tests recreate an activity to check that its line or dialog survives. Waits with time limits
 * cover every asynchronous load, and the private helpers read a user's id, a list's line names and
 * the shown dialog's view.
 */
package com.rallaro.rallaro.act.new_track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.act.PersonalProfileAct;
import com.rallaro.rallaro.frg.MainRecommendLineFrg;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ReplyBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Track lines: the home's recommended line, collecting, the discussion, my lines, publishing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class TrackLineTest {

    /** Another traveller's public line, opened from the home card: collected, and a reply posted and shown. */
    @Test
    public void recommendedLineIsCollectedAndDiscussed() {
        // signIn records each name as the signed-in one, so the later signIn for the reader
        // replaces it and home() waits for the reader instead.
        String owner = Footprints.signIn("Owner");
        // Two points one minute apart, so the track's end time is its start plus 60000 ms.
        Footprints.track(owner, "2026-04-01 08:00", 1, "Rome", "Italy", "Europe",
                new double[]{41.9028, 12.4964, 20, 4}, new double[]{41.9038, 12.4974, 21, 5});
        // share true makes the trip public, which is what lets it reach another user's home card.
        Footprints.trip(owner, "Roman days", "2026-04-01", "2026-04-02", true);
        String reader = Footprints.signIn("Reader");
        MainActivity main = Footprints.home();
        // The card shows the public lines in turn (other tests' lines too).
        Fragment card = main.getSupportFragmentManager().findFragmentById(R.id.fl_recommend_line);
        TextView name = card.getView().findViewById(R.id.tv_date);
        // The lambda returns null while the card still shows its "Recommended line" placeholder,
        // so waitFor keeps polling. The first other text becomes the expected line name, which may
        // belong to another test's line.
        String shown = TestApp.waitFor(() -> name.getText().toString().equals("Recommended line")
                ? null : name.getText().toString(), 10000);
        // nextMadeAgain reads the intent this click starts from main and recreates the built
        // activity before the title is checked.
        card.getView().findViewById(R.id.rl_main).performClick();
        // made again by the system, as after a rotation, the line screen's pages keep their line
        MyTrackLineDetailsAct line = Footprints.nextMadeAgain(main, MyTrackLineDetailsAct.class);
        assertEquals(shown, ((TextView) line.findViewById(R.id.tv_title)).getText().toString());

        line.findViewById(R.id.ll_colect).performClick();
        // Collecting is asynchronous, so the collect-trip list is polled until it is non-empty;
        // the reader is new, so its first entry must be the line just collected.
        JsonArray collected = TestApp.waitFor(() -> {
            JsonArray list = TestApp.call("POST", "/v3/new-route/collect-trip", reader).getAsJsonArray("data");
            return list.size() == 0 ? null : list;
        }, 10000);
        assertEquals(shown, collected.get(0).getAsJsonObject().get("name").getAsString());

        line.findViewById(R.id.ll_replay).performClick();
        // next builds the reply screen from the intent the line screen started last.
        ReplyTrackLineAct reply = Footprints.next(line, ReplyTrackLineAct.class);
        // the list's own load comes first, so that its answer can't replace the posted reply
        TestApp.waitForCall("POST", "/v4/track/show-discuss");
        ((EditText) reply.findViewById(R.id.et_reply)).setText("Lovely walk");
        reply.findViewById(R.id.iv_submit).performClick();
        ListView list = reply.findViewById(R.id.listview);
        // The check expects the posted reply at position 1, so it waits for at least two entries
        // rather than for any change.
        TestApp.waitFor(() -> list.getAdapter().getCount() > 1, 10000);
        assertEquals("Lovely walk", ((ReplyBean.GData) list.getAdapter().getItem(1)).content);

        // Opening the reply screen a second time loads the discussion afresh, so the reader's name
        // on the reply shows that it was stored on the server and not only shown locally.
        line.findViewById(R.id.ll_replay).performClick();
        ListView again = Footprints.next(line, ReplyTrackLineAct.class).findViewById(R.id.listview);
        TestApp.waitFor(() -> again.getAdapter().getCount() > 1, 10000);
        assertEquals("Reader", ((ReplyBean.GData) again.getAdapter().getItem(1)).uname);
    }

    /** My private trip is published from the import list of my lines; its line screen (through my footprints) describes it, then deletes it. */
    @Test
    public void myLineIsPublishedByImportAndDeleted() {
        String token = Footprints.signIn("Hiker");
        Footprints.track(token, "2026-05-10 07:00", 2, "Zermatt", "Switzerland", "Europe",
                new double[]{46.0207, 7.7491, 1600, 3}, new double[]{46.0257, 7.7541, 1700, 3});
        // share false keeps the trip private, so it can only become a published line through the
        // import dialog below.
        int trip = Footprints.trip(token, "Alps", "2026-05-10", "2026-05-11", false);
        MainActivity main = Footprints.home();
        main.findViewById(R.id.tv_me).performClick();
        PersonalProfileAct profile = Footprints.next(main, PersonalProfileAct.class);
        profile.findViewById(R.id.tv_my_collect).performClick();
        MyTrackLineAct lines = Footprints.next(profile, MyTrackLineAct.class);
        // The list's own load is awaited before create is pressed.
        TestApp.waitForCall("POST", "/v3/new-route/collect-trip");

        lines.findViewById(R.id.btn_create).performClick();
        // The ActivityController is kept, not just the activity, because recreate() is called on
        // it later.
        ActivityController<ImportTrackListAct> made = Robolectric.buildActivity(ImportTrackListAct.class,
                shadowOf(lines).getNextStartedActivity()).setup();
        TestApp.waitFor(() -> made.get().findViewById(R.id.btn_import) != null, 10000);
        made.get().findViewById(R.id.btn_import).performClick();
        // The dialog has to be showing before the recreate; otherwise the recreate would not test
        // that the fragment manager restores it.
        TestApp.waitFor(() -> dialogView(made.get()), 5000);
        // made again by the system, as after a rotation, the dialog still publishes this trip
        ImportTrackListAct publish = made.recreate().get();
        View dialog = TestApp.waitFor(() -> dialogView(publish), 5000);
        ((EditText) dialog.findViewById(R.id.et_destription)).setText("Snow and sun");
        ((CheckBox) dialog.findViewById(R.id.cb_recode)).setChecked(true);
        dialog.findViewById(R.id.btn_publish).performClick();
        // Publishing finishes the import screen, so isFinishing marks the end of the request.
        TestApp.waitFor(publish::isFinishing, 10000);
        // Hiker has a single trip, so the first line the server lists for this user must be the
        // one just published.
        JsonObject line = TestApp.call("POST", "/v3/new-route/people-trip", token, "user_id", userId(token))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(trip, line.get("id").getAsInt());
        assertEquals("Snow and sun", line.get("message").getAsString());

        // The same home activity is used again; each next() reads only the intent the home started
        // last.
        main.findViewById(R.id.tv_footprint).performClick();
        MyFootPrintAct footprints = Footprints.next(main, MyFootPrintAct.class);
        footprints.findViewById(R.id.tv_day).performClick();
        ListView mine = footprints.findViewById(R.id.listview);
        // Position 4 is clicked only once it holds a TrackByDayData item, because items of another
        // kind can sit at that position.
        TestApp.waitFor(() -> mine.getAdapter().getCount() > 4 && mine.getAdapter().getItem(4) instanceof TrackByDayData, 10000);
        mine.performItemClick(null, 4, 0);
        MyTrackLineDetailsAct details = Footprints.next(footprints, MyTrackLineDetailsAct.class);
        details.findViewById(R.id.btn_edit).performClick();
        // The edit button starts its screen for a result, and the shadow records the request so
        // that the input screen can be built from its intent.
        ShadowActivity.IntentForResult describe = shadowOf(details).getNextStartedActivityForResult();
        InputDescriptionAct input = Robolectric.buildActivity(InputDescriptionAct.class, describe.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_destription)).setText("Glaciers");
        input.findViewById(R.id.tv_create).performClick();
        // The shadow records the result rather than delivering it to independently built
        // activities, so it is handed back to the details screen by hand.
        shadowOf(details).receiveResult(describe.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        TextView description = details.findViewById(R.id.et_destription);
        TestApp.waitFor(() -> description.getText().toString().equals("Glaciers"), 10000);
        assertEquals("Glaciers", TestApp.call("POST", "/v3/new-route/people-trip", token, "user_id", userId(token))
                .getAsJsonArray("data").get(0).getAsJsonObject().get("message").getAsString());

        details.findViewById(R.id.iv_setting).performClick();
        // Deleting goes through a dialog, and the details screen finishing marks that the deletion
        // is done.
        TestApp.waitFor(() -> dialogView(details), 5000).findViewById(R.id.btn_register).performClick();
        TestApp.waitFor(details::isFinishing, 10000);
        // An empty my-trip list confirms that the trip was removed on the server and not only
        // closed on screen.
        assertEquals(0, TestApp.call("POST", "/v4/new-route/my-trip", token).getAsJsonArray("data").size());
    }

    /** The world's lines (from Explore): the chosen lines and the lines near the phone's saved position. */
    @Test
    public void worldLinesChosenAndNearby() {
        String owner = Footprints.signIn("Sailor");
        Footprints.track(owner, "2026-06-10 10:00", 1, "Barcelona", "Spain", "Europe",
                new double[]{41.3851, 2.1734, 10, 4}, new double[]{41.3861, 2.1744, 12, 4});
        Footprints.trip(owner, "Barcelona light", "2026-06-10", "2026-06-10", true);
        // Both trips are public; only "Barcelona light" covers the day of the Barcelona track.
        Footprints.trip(owner, "Far away", "2026-06-20", "2026-06-20", true);
        Footprints.signIn("Explorer");
        // The saved position lies close to the Barcelona points, and the nearby list depends on
        // it.
        SharedDataUtil.saveLocation(TestApp.app(), new Double[]{41.40, 2.20});
        MainActivity main = Footprints.home();
        main.findViewById(R.id.tv_explore).performClick();
        ExportActivity explore = Footprints.next(main, ExportActivity.class);
        explore.findViewById(R.id.ll_trip_tab).performClick();
        WorldTrackLineAct world = Footprints.next(explore, WorldTrackLineAct.class);
        // The test takes page 0 as the chosen lines and page 1 as the nearby lines.
        List<Fragment> pages = world.getSupportFragmentManager().getFragments();
        ListView chosen = pages.get(0).getView().findViewById(R.id.listview);
        // containsAll is used because other tests' public lines can also appear among the chosen
        // lines.
        TestApp.waitFor(() -> names(chosen).containsAll(List.of("Barcelona light", "Far away")), 10000);
        ListView nearby = pages.get(1).getView().findViewById(R.id.listview);
        // The nearby list must match exactly, so the line without a nearby track is expected to be
        // left out.
        TestApp.waitFor(() -> names(nearby).equals(List.of("Barcelona light")), 10000);
    }

    private static String userId(String token) {
        return TestApp.call("GET", "/user/getuserinfo", token).getAsJsonObject("data").getAsJsonObject("user").get("id").getAsString();
    }

    /**
     * Items that are not TrackByDayData are skipped, so only line names are compared.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TrackByDayData) out.add(((TrackByDayData) item).name);
        }
        return out;
    }

    /** The view of the dialog fragment the screen shows, or null. */
    private static View dialogView(FragmentActivity act) {
        // Only an added dialog fragment whose view exists counts, and the first such fragment is
        // returned.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded() && f.getView() != null) return f.getView();
        }
        return null;
    }
}
