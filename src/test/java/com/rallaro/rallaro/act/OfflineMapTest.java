/*
 * Checks the offline map download. A last position is seeded, and ChooseOffineMapAct's setting
 * button starts DownLoadOffineMap, whose intent is replayed into Robolectric. The download button
 * must then step the rate text in quarters to 100%, fill the bar, toast completion and store the
 * position under my_location.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Offline maps (ChooseOffineMapAct, DownLoadOffineMap): the area around the last position is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

    @Test
    public void areaAroundTheLastPositionDownloadsToCompletion() {
        // the last position the recording kept
        SharedDataUtil.saveLocation(TestApp.app(), new Double[]{39.91, 116.41});
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        ChooseOffineMapAct list = Robolectric.buildActivity(ChooseOffineMapAct.class).setup().get();
        list.findViewById(R.id.iv_setting).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        DownLoadOffineMap download = Robolectric.buildActivity(DownLoadOffineMap.class, open).setup().get();
        TextView rate = download.findViewById(R.id.tv_rate);
        ProgressBar bar = download.findViewById(R.id.progress_bar);

        List<String> shown = new ArrayList<>();
        // A watcher records every text the rate view takes, because polling only the final text
        // could not tell whether the intermediate percentages ever appeared.
        rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });

        download.findViewById(R.id.btn_download).performClick();
        TestApp.waitFor(() -> rate.getText().toString().equals("100%"), 5000);
        // Only the first four recorded texts are compared (25%, 50%, 75%, 100%); any writes after
        // completion are not checked.
        assertEquals(List.of("25%", "50%", "75%", "100%"), shown.subList(0, 4));
        assertEquals(100, bar.getProgress());
        assertEquals(download.getString(R.string.offline_map_done), ShadowToast.getTextOfLatestToast());
        // The position saved as a Double[] is read back as a double[] under my_location, and a
        // delta of 0 demands the exact values.
        assertArrayEquals(new double[]{39.91, 116.41}, SharedUtil.getObject(download, "my_location", double[].class), 0);
    }
}
