/*
 * Runs the two demos of the UI kit. The loading test replays the demo's choices with its own
 * Random seeded 47 and checks that after each retry exactly the drawn state view is shown. The
 * list test scrolls MrRecyclerViewActivity's list to its end and drags it, expecting pages of 20
 * for two more loads and then nothing. Both lean on TestApp.waitFor for work the demos finish
 * later.
 */
package com.selsatec.uikit.demos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The UI kit's two demos, its example: the loading states, and a list that loads more at its end. */
@RunWith(RobolectricTestRunner.class)
public class UiKitDemosTest {

    /** The demo starts loading; each retry shows the state its seeded draw picks, one at a time. */
    @Test
    public void theLoadingDemoShowsOneStateAtATime() {
        LoadingTestActivity demo = Robolectric.buildActivity(LoadingTestActivity.class).setup().get();
        assertTrue(demo.findViewById(R.id.tv_state_loading).isShown());
        // The test mirrors the demo's draws: each nextInt(3) picks an index into states, so the
        // seed and the order of states must match the demo's for the assertions to pass.
        java.util.Random draws = new java.util.Random(47);
        int[] states = {R.id.tv_state_empty, R.id.tv_state_loading, R.id.tv_state_failed};
        for (int i = 0; i < 4; i++) {
            // One draw per retry, taken before the click, so the first retry is compared with the
            // first draw; the loading state shown at start is not drawn.
            int shown = states[draws.nextInt(3)];
            demo.findViewById(R.id.btn_retry).performClick();
            for (int state : states) {
                View v = demo.findViewById(state);
                // A state view counts as shown only if it exists and isShown, so exactly the drawn
                // state may be visible and the other two must be hidden or absent.
                assertEquals(state == shown, v != null && v.isShown());
            }
        }
    }

    /** The list shows its first page of 20, loads the next page at its end, and stops after 3 pages. */
    @Test
    public void theListDemoLoadsMoreAtItsEnd() {
        MrRecyclerViewActivity demo = Robolectric.buildActivity(MrRecyclerViewActivity.class).setup().get();
        RecyclerView list = demo.findViewById(R.id.list_fake_data);
        // The first page arrives after setup, so the test waits up to 10 s for 20 items.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() >= 20, 10000);
        // Pages 2 and 3 must each add 20 items, 60 in all; the fourth attempt must add nothing.
        for (int page = 2; page <= 4; page++) {
            int before = list.getAdapter().getItemCount();
            // The list is scrolled to its last item and the main looper idled so the layout is
            // settled before the drag reaches the end.
            list.scrollToPosition(before - 1);
            shadowOf(Looper.getMainLooper()).idle();
            drag(list);
            if (page <= 3) {
                TestApp.waitFor(() -> list.getAdapter().getItemCount() >= before + 20, 10000);
            } else {
                // On the last attempt the test lets 3 s pass (waitFor's limit is 5 s) so a late
                // load would have time to arrive, then asserts the count is unchanged.
                long end = System.currentTimeMillis() + 3000;
                TestApp.waitFor(() -> System.currentTimeMillis() > end, 5000);
                assertEquals(before, list.getAdapter().getItemCount());
            }
        }
    }

    /** A finger drawn up the list and lifted, as a user scrolls on. */
    private static void drag(View list) {
        // All events share the down time t; event times step 10 ms per move and end at t + 60 for
        // the lift.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The finger goes down at y = 300 in the middle of the list and moves up 40 px five times
        // to y = 100, a 200 px swipe that asks the list to scroll on.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 300 - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 100, 0));
        // One second of looper time lets the scroll, and any load it starts, run before the caller
        // checks the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        TestApp.visibleTexts(view, out);
        return out;
    }
}
