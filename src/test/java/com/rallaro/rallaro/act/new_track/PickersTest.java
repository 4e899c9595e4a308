/*
 * Drives the new-trip date picker from the home screen after one track is recorded on 2 March, and
 * checks that the calendar marks that day as taken. The month is switched through the month
 * picker's result intent, which is captured and fed back by hand because Robolectric does not run
 * started activities. The day helper finds a day's cell in the calendar grid, skipping the leading
 * cells that belong to the previous month.
 */
package com.rallaro.rallaro.act.new_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The date pickers of a new trip (ChooseDateNewAct, ChooseMonthAct): the days already recorded show as taken. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /** A month picked in ChooseMonthAct shows in the calendar, with the days that have tracks darker than the others. */
    @Test
    public void recordedDaysShowInThePickedMonth() {
        String token = Footprints.signIn("Planner");
        // The single track on 2 March is the only recorded day, so day 2 should be the only
        // darkened cell checked below.
        Footprints.track(token, "2026-03-02 09:00", 1, "Paris", "France", "Europe",
                new double[]{48.8566, 2.3522, 35, 4}, new double[]{48.8576, 2.3532, 36, 5});
        MainActivity main = Footprints.home();
        main.findViewById(R.id.tv_footprint).performClick();
        MyFootPrintAct footprints = Footprints.next(main, MyFootPrintAct.class);
        footprints.findViewById(R.id.btn_create).performClick();
        CreateTrackAct create = Footprints.next(footprints, CreateTrackAct.class);
        create.findViewById(R.id.iv_date).performClick();
        ChooseDateNewAct dates = Footprints.next(create, ChooseDateNewAct.class);
        // Waits for the picker's first load of recorded days, so the month change below comes
        // after it.
        TestApp.waitForCall("GET", "/v4/new-route/get-routetim");

        dates.findViewById(R.id.tv_title).performClick();
        IntentForResult pick = shadowOf(dates).getNextStartedActivityForResult();
        ChooseMonthAct months = org.robolectric.Robolectric.buildActivity(ChooseMonthAct.class, pick.intent).setup().get();
        GridView monthGrid = months.findViewById(R.id.grid_view);
        // Position 2 must come back as month 3, so the grid counts months from 0, and this picks
        // March, the month of the track.
        monthGrid.performItemClick(null, 2, 2);
        assertTrue(months.isFinishing());
        Intent picked = shadowOf(months).getResultIntent();
        assertEquals(3, picked.getIntExtra("month", 0));
        shadowOf(dates).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        GridView days = dates.findViewById(R.id.grid_view);
        int dark = dates.getResources().getColor(R.color.color_333333);
        // The calendar reloads after the month result arrives, so the colour is polled rather than
        // read at once; day 3 has no track and must keep another colour.
        TestApp.waitFor(() -> day(days, "2").getCurrentTextColor() == dark, 10000);
        assertTrue(day(days, "3").getCurrentTextColor() != dark);
    }

    /** The cell of this day of the shown month (cells before its 1st belong to the month before). */
    private static TextView day(GridView grid, String day) {
        // This stays false until a cell reads "1" and then stays true, because the cells before
        // the 1st belong to the previous month.
        boolean inMonth = false;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvtext);
            // Only the first line of a cell is the day number, so any text after a line break is
            // ignored.
            String text = cell.getText().toString().split("\n")[0];
            inMonth |= text.equals("1");
            if (inMonth && text.equals(day)) return cell;
        }
        throw new AssertionError("no day " + day);
    }
}
