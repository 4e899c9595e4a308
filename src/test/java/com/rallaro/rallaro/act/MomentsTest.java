package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.EditPositionAct;
import com.rallaro.rallaro.act.new_track.TreeHoloTagAct;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/** Moments (area A5): their tags, the moments of a tag, and like, report and delete. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /**
     * The moment editor's tag picker lists the server's activity and place tags; one activity tag
     * of a type replaces another; the picked tags come back to the editor's rows.
     */
    @Test
    public void tagPickerListsTheServersTagsAndHandsThePickedBack() {
        TestApp.server();
        PointList here = new PointList();
        here.latitude = "31.23";
        here.longitude = "121.47";
        here.street = "Bund";
        EditPositionAct editor = Robolectric.buildActivity(EditPositionAct.class,
                new Intent(TestApp.app(), EditPositionAct.class).putExtra("location", here)).setup().get();
        editor.findViewById(R.id.iv_tag).performClick();
        IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TreeHoloTagAct.class.getName(), open.intent.getComponent().getClassName());

        TreeHoloTagAct picker = Robolectric.buildActivity(TreeHoloTagAct.class, open.intent).setup().get();
        ViewGroup activities = picker.findViewById(R.id.tag_activity), places = picker.findViewById(R.id.tag_location);
        TestApp.waitFor(() -> activities.getChildCount() > 0, 10000);
        assertEquals(List.of("Hiking", "Cycling", "Street food", "Sunrise"), texts(activities));
        assertEquals(List.of("Old town", "Seaside", "Mountains"), texts(places));
        activities.getChildAt(0).performClick();
        activities.getChildAt(1).performClick();
        activities.getChildAt(3).performClick();
        places.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_create).performClick();

        shadowOf(editor).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(List.of("Cycling", "Sunrise"), texts(editor.findViewById(R.id.tag_layout)));
        assertEquals(List.of("Seaside"), texts(editor.findViewById(R.id.tag_layout_location)));
    }

    // ------------------------------------------------------------------------------ helpers

    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) out.add(((TextView) group.getChildAt(i)).getText().toString());
        return out;
    }
}
