/*
 * Walks a signed-in user through creating a trip, with dates from a hand-fed picker result and a
 * description from the description screen, then edits the trip's name and tries a trip on
 * overlapping days. Results are checked on the trips the stub server stores rather than on the
 * screens, and the shared call log is only searched from a snapshot onward.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.CreateTrackAct;
import com.rallaro.rallaro.act.new_track.InputDescriptionAct;
import com.rallaro.stub.server.StubServer;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Creating and editing a trip (CreateTrackAct, InputDescriptionAct; create-trip, update-trip). */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    /**
     * A phone of its own keeps this class's trips apart from other test classes on the shared stub
     * server.
     */
    private static final String PHONE = "13800000003";

    /** The days the date picker (ChooseDateNewAct) hands back. */
    private static void pickDates(CreateTrackAct act, String from, String to) {
        // The date icon starts the picker for a result; answering that request with a "date" list
        // of first and last day feeds the screen the picked days without running the picker.
        act.findViewById(R.id.iv_date).performClick();
        IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        Intent days = new Intent().putExtra("date", new ArrayList<>(List.of(from, to)));
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, days);
    }

    @Test
    public void tripIsCreatedWithItsDescriptionThenEdited() {
        RecordTrackTest.signIn(PHONE);
        CreateTrackAct act = Robolectric.buildActivity(CreateTrackAct.class).setup().get();
        // Waits for the request the screen sends on opening, so it is done before the dates are
        // set.
        TestApp.waitForCall("GET", "/v4/new-route/get-routetim");
        pickDates(act, "2026-10-01", "2026-10-03");

        // an empty title is refused before anything is sent
        int calls = TestApp.server().calls().size();
        // Only the calls made after the snapshot are searched, since the log also holds earlier
        // tests' calls.
        act.findViewById(R.id.tv_create).performClick();
        assertEquals(act.getString(R.string.input_trip_name), ShadowToast.getTextOfLatestToast());
        assertFalse(TestApp.server().calls().subList(calls, TestApp.server().calls().size()).contains("POST /v4/new-route/create-trip"));

        ((EditText) act.findViewById(R.id.et_question)).setText("Golden week");
        // The description screen is built from the intent the trip screen started, and its result
        // intent is delivered back the same way the picker's was.
        act.findViewById(R.id.tv_description).performClick();
        IntentForResult describe = shadowOf(act).getNextStartedActivityForResult();
        InputDescriptionAct input = Robolectric.buildActivity(InputDescriptionAct.class, describe.intent).setup().get();
        assertEquals("", ((EditText) input.findViewById(R.id.et_destription)).getText().toString()); // none written yet
        ((EditText) input.findViewById(R.id.et_destription)).setText("Three days by the lake");
        input.findViewById(R.id.tv_create).performClick();
        shadowOf(act).receiveResult(describe.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        ((CheckBox) act.findViewById(R.id.cb_recode)).setChecked(true);
        // Create: the test waits up to 5 s for the screen to finish, then expects RESULT_OK.
        act.findViewById(R.id.tv_create).performClick();
        TestApp.waitFor(act::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());

        StubServer.TripSummary trip = TestApp.server().trips(PHONE).get(0);
        assertEquals("Golden week", trip.name());
        // The start time is the first picked day at midnight.
        assertEquals("2026-10-01 00:00:00", trip.startTime());
        assertEquals("Three days by the lake", trip.message());
        assertEquals(5, trip.status());

        // The edit screen gets the stored trip's own fields in the "data" extra, so it opens on an
        // existing trip.
        TrackByDayData data = new TrackByDayData();
        data.id = trip.id();
        data.name = trip.name();
        data.startTime = trip.startTime();
        data.endTime = trip.endTime();
        data.message = trip.message();
        data.total_distance = 1;
        CreateTrackAct edit = Robolectric.buildActivity(CreateTrackAct.class,
                new Intent(TestApp.app(), CreateTrackAct.class).putExtra("data", data)).setup().get();
        ((EditText) edit.findViewById(R.id.et_question)).setText("Golden week by the lake");
        edit.findViewById(R.id.tv_create).performClick();
        TestApp.waitFor(edit::isFinishing, 5000);
        trip = TestApp.server().trips(PHONE).get(0);
        assertEquals("Golden week by the lake", trip.name());
        assertEquals(2, trip.status());
        // Still one trip: the edit changed the stored trip instead of adding another.
        assertEquals(1, TestApp.server().trips(PHONE).size());

        // days of another trip are refused with the server's words
        CreateTrackAct overlap = Robolectric.buildActivity(CreateTrackAct.class).setup().get();
        // 2026-10-03 is the last day of the first trip, so the server refuses and its message is
        // shown word for word as a toast.
        pickDates(overlap, "2026-10-03", "2026-10-04");
        ((EditText) overlap.findViewById(R.id.et_question)).setText("Long weekend");
        overlap.findViewById(R.id.tv_create).performClick();
        TestApp.waitFor(() -> "these days belong to the trip Golden week by the lake".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
