/*
 * Opens the recording settings screen and checks that its first switch writes the "rec_save" flag
 * to shared storage and that a freshly built screen reads the stored state back.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.RecodeAndSaveAct;
import com.rallaro.rallaro.wight.MySwitchView;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recording settings (RecodeAndSaveAct). */
@RunWith(RobolectricTestRunner.class)
public class TrackSummaryTest {
    /** The "save photos" switch of RecodeAndSaveAct decides whether the recording matches new camera photos. */
    @Test
    public void recordingSettingsAreKept() {
        RecodeAndSaveAct settings = Robolectric.buildActivity(RecodeAndSaveAct.class).setup().get();
        // on by default: the recording matches new camera photos; switched off, it doesn't
        settings.findViewById(R.id.my_switch1).performClick();
        // The first tap stores true under "rec_save".
        assertTrue(SharedUtil.getBooleanCommon(settings, "rec_save"));
        RecodeAndSaveAct again = Robolectric.buildActivity(RecodeAndSaveAct.class).setup().get();
        // A second screen built over the same storage shows the switch closed, and tapping it
        // stores false; both screens read one shared store, so the first screen's context serves
        // for the final check.
        assertFalse(((MySwitchView) again.findViewById(R.id.my_switch1)).isOpened());
        again.findViewById(R.id.my_switch1).performClick();
        assertFalse(SharedUtil.getBooleanCommon(settings, "rec_save"));
    }
}
