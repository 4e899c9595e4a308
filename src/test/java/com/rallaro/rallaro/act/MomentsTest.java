/*
 * Covers moment tags end to end against the stub server. The first test drives the tag picker from
 * EditPositionAct; the others publish moments straight to the push-hole endpoint with publish(),
 * then open a tag's page through openTag() and a moment through open(), and check like, report,
 * delete and rename on ShowTreeHoloAct. listed() polls a page's list for a moment id and also
 * serves to check that a moment is gone, and confirm() presses the dialog each report or delete
 * raises. Accounts come from phone() and signIn() with random numbers.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.EditPositionAct;
import com.rallaro.rallaro.act.new_track.SearchLocationAct;
import com.rallaro.rallaro.act.new_track.ShowTreeHoloAct;
import com.rallaro.rallaro.act.new_track.TagActivity;
import com.rallaro.rallaro.act.new_track.TreeHoloTagAct;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.frg.TagFragment;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Moments: their tags, the moments of a tag, and like, report and delete. */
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
        // The editor is given a PointList position, with coordinates and street, in its "location"
        // extra.
        EditPositionAct editor = Robolectric.buildActivity(EditPositionAct.class,
                new Intent(TestApp.app(), EditPositionAct.class).putExtra("location", here)).setup().get();
        editor.findViewById(R.id.iv_tag).performClick();
        IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        // The tag button starts TreeHoloTagAct for a result, and the picker is built from that
        // same intent.
        assertEquals(TreeHoloTagAct.class.getName(), open.intent.getComponent().getClassName());

        TreeHoloTagAct picker = Robolectric.buildActivity(TreeHoloTagAct.class, open.intent).setup().get();
        ViewGroup activities = picker.findViewById(R.id.tag_activity), places = picker.findViewById(R.id.tag_location);
        // The picker's rows fill from the server; once activity tags appear, four activity tags
        // and three place tags are expected in this order.
        TestApp.waitFor(() -> activities.getChildCount() > 0, 10000);
        assertEquals(List.of("Hiking", "Cycling", "Street food", "Sunrise"), texts(activities));
        assertEquals(List.of("Old town", "Seaside", "Mountains"), texts(places));
        // Picking Hiking, then Cycling, then Sunrise, plus the second place, must leave Cycling
        // and Sunrise: the later Cycling replaces Hiking while Sunrise stays beside it.
        activities.getChildAt(0).performClick();
        activities.getChildAt(1).performClick();
        activities.getChildAt(3).performClick();
        places.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_create).performClick();

        // The picker's result is fed to the editor by hand; its two rows must list the kept
        // activity tags and the single place tag.
        shadowOf(editor).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(List.of("Cycling", "Sunrise"), texts(editor.findViewById(R.id.tag_layout)));
        assertEquals(List.of("Seaside"), texts(editor.findViewById(R.id.tag_layout_location)));
    }

    /**
     * A tag's moments (TagActivity, chosen page): a moment opens in ShowTreeHoloAct, where a like,
     * a report of another's moment and the delete of one's own reach the server and show when the
     * tag's page opens again.
     */
    @Test
    public void aTagsMomentsLikedReportedAndDeleted() {
        String author = TestApp.register(phone(), "Ann");
        // Each tag is "name:type"; Hiking is published as type 1 and Seaside as type 0, matching
        // the types with which the pages are opened later.
        String sunrise = publish(author, "Sunrise over the ridge today", "Hiking:1", "Seaside:0");
        String lake = publish(author, "Lunch by the lake, very windy", "Hiking:1");
        // The third moment is published by the user then signed in on the app, making it his own;
        // the first two belong to another user.
        String mine = publish(signIn("Bob"), "My first moment with a tag", "Hiking:1");
        TagFragment page = openTag("1", "Hiking", 1);
        ShowTreeHoloAct moment = open(page, sunrise);
        TextView likes = moment.findViewById(R.id.tv_see);
        assertEquals("0", likes.getText().toString());
        assertEquals(List.of("Hiking"), texts(moment.findViewById(R.id.tag_layout)));
        // Only the activity tag shows as a tag row, while the place tag's name leads the
        // description; tapping the tag row starts the tag screen with "tag" set to its name.
        assertEquals("Seaside Sunrise over the ridge today", ((TextView) moment.findViewById(R.id.tv_description)).getText().toString());
        ((ViewGroup) moment.findViewById(R.id.tag_layout)).getChildAt(0).performClick();
        assertEquals("Hiking", shadowOf(moment).getNextStartedActivity().getStringExtra("tag"));
        // The like must reach the server and raise the count shown from 0 to 1.
        likes.performClick();
        TestApp.waitFor(() -> likes.getText().toString().equals("1"), 10000);
        moment.onBackPressed();

        moment = open(page, lake);
        // On another user's moment the settings button leads to a report; once it is confirmed,
        // the screen finishes with a result whose "report" extra is true.
        moment.findViewById(R.id.iv_setting).performClick();
        confirm(moment);
        TestApp.waitFor(moment::isFinishing, 10000);
        assertTrue(shadowOf(moment).getResultIntent().getBooleanExtra("report", false));

        moment = open(page, mine);
        // On the user's own moment the same button and confirmation delete it.
        moment.findViewById(R.id.iv_setting).performClick();
        confirm(moment);
        TestApp.waitFor(moment::isFinishing, 10000);

        // The tag's page is opened anew; sunrise is waited for first, so the zero-time checks that
        // follow see a loaded list, in which the reported and deleted moments must be missing.
        TagFragment again = openTag("1", "Hiking", 1);
        PointList shown = listed(again, sunrise);
        assertEquals(null, listed(again, lake, 0));
        assertEquals(null, listed(again, mine, 0));
        // The listed moment keeps the like: count "1" and give 1.
        assertEquals("1", shown.count);
        assertEquals(1, shown.give);

        // The list row's like button takes the like back.
        ListView rows = again.getView().findViewById(R.id.listview);
        int at = 0;
        while (rows.getAdapter().getItem(at) != shown) at++;
        rows.getAdapter().getView(at, null, rows).findViewById(R.id.btn_like).performClick();
        // Tapping the row's like again takes it back, which must set count to "0" and give to 0 on
        // that object.
        TestApp.waitFor(() -> "0".equals(shown.count) && shown.give == 0, 10000);
    }

    /** My moment's place is renamed from ShowTreeHoloAct (SearchLocationAct's pick) and shows so when opened again. */
    @Test
    public void ownMomentsPlaceIsRenamed() {
        String id = publish(signIn("Ann"), "Quiet morning at the harbour", "Seaside:0");
        ShowTreeHoloAct moment = open(openTag("6", "Seaside", 0), id);
        moment.findViewById(R.id.tv_city).performClick();
        IntentForResult search = shadowOf(moment).getNextStartedActivityForResult();
        assertEquals(SearchLocationAct.class.getName(), search.intent.getComponent().getClassName());
        // The search screen is not built; a result with "location" set to the new name is handed
        // straight to the moment screen, and each poll opens the page again until it lists the
        // moment with that street.
        shadowOf(moment).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("location", "Old pier"));
        TestApp.waitFor(() -> "Old pier".equals(listed(openTag("6", "Seaside", 0), id).street), 10000);
    }

    // ------------------------------------------------------------------------------ helpers

    private static String phone() {
        // Builds an 11-digit number from "1392" plus a random value padded to seven digits, so 42
        // gives "13920000042".
        return "1392" + String.format("%07d", new Random().nextInt(10000000));
    }

    /** Registers a user, signs him in on the app and lets the home screen load him; returns the token. */
    private static String signIn(String name) {
        // TestApp.login returns the token; the home screen is then set up and the wait lasts until
        // GApp's current user has this name, so later screens see him signed in.
        String token = TestApp.login(phone(), name);
        TestApp.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> GApp.getUser(main) != null && name.equals(GApp.getUser(main).data.user.uname), 10000);
        return token;
    }

    /** Publishes a moment at the Bund with these tags ("tag:type" each), as the map screen does; returns its id. */
    private static String publish(String token, String content, String... tags) {
        JsonObject moment = new JsonObject();
        moment.addProperty("content", content);
        // Every moment is placed at the same coordinates, with street "Bund" and point_type 3.
        moment.addProperty("latitude", "31.24");
        moment.addProperty("longitude", "121.49");
        moment.addProperty("street", "Bund");
        moment.addProperty("point_type", 3);
        JsonArray trees = new JsonArray();
        for (String t : tags) {
            JsonObject tag = new JsonObject();
            // "Hiking:1" splits into tag "Hiking" and type 1; a tag without a colon would throw on
            // the missing second part.
            tag.addProperty("tag", t.split(":")[0]);
            tag.addProperty("type", Integer.parseInt(t.split(":")[1]));
            trees.add(tag);
        }
        moment.add("trees", trees);
        JsonObject answer = TestApp.call("POST", "/v4/local/push-hole", token, "data", moment.toString());
        // The new id sits two "data" levels deep in the answer.
        return answer.getAsJsonObject("data").getAsJsonObject("data").get("id").getAsString();
    }

    /** The chosen page of a tag's moments, as a moment's tag opens it. */
    private static TagFragment openTag(String id, String name, int type) {
        // TagActivity.lanuch needs an activity to start from; a bare Activity serves, and the
        // intent it starts is used to build the real TagActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TagActivity.lanuch(host, id, name, type);
        TagActivity tag = Robolectric.buildActivity(TagActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The title must read "#" plus the tag name, for example "#Hiking".
        assertEquals("#" + name, ((TextView) tag.findViewById(R.id.tv_title)).getText().toString());
        for (Fragment f : tag.getSupportFragmentManager().getFragments()) {
            // Of the tag screen's pages, the one with "flag" 0 in its arguments is the chosen
            // page.
            if (f instanceof TagFragment && f.getArguments().getInt("flag") == 0) return (TagFragment) f;
        }
        throw new AssertionError("no chosen page");
    }

    /** The moment of this id once the page lists it. */
    private static PointList listed(TagFragment page, String id) {
        return listed(page, id, 10000);
    }

    /** The moment of this id if the page lists it within the time, else null. */
    private static PointList listed(TagFragment page, String id, long millis) {
        ListView list = page.getView().findViewById(R.id.listview);
        try {
            // Each poll scans all rows for a matching id; returning null keeps the wait going.
            return TestApp.waitFor(() -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (((PointList) list.getAdapter().getItem(i)).id.equals(id)) return (PointList) list.getAdapter().getItem(i);
                }
                return null;
            }, millis);
        } catch (AssertionError notListed) {
            return null;
        }
    }

    /** Taps the moment of this id in the page's list and opens ShowTreeHoloAct as the tap starts it. */
    private static ShowTreeHoloAct open(TagFragment page, String id) {
        ListView list = page.getView().findViewById(R.id.listview);
        PointList moment = listed(page, id);
        int i = 0;
        while (list.getAdapter().getItem(i) != moment) i++;
        list.getAdapter().getView(i, null, list).findViewById(R.id.ll_main).performClick();
        // The row's tap starts ShowTreeHoloAct for a result from the tag screen, so the intent is
        // read from the page's activity.
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ShowTreeHoloAct.class, intent).setup().get();
    }

    /** Presses the confirming button of the SaveTrackDialog the screen shows. */
    private static void confirm(ShowTreeHoloAct act) {
        // Idling the main looper lets the dialog fragment attach and get its view before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof SaveTrackDialog) {
                f.getView().findViewById(R.id.btn_register).performClick();
                return;
            }
        }
        throw new AssertionError("no dialog");
    }

    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        // Each child is cast to TextView, so a group holding any other kind of view fails here.
        for (int i = 0; i < group.getChildCount(); i++) out.add(((TextView) group.getChildAt(i)).getText().toString());
        return out;
    }
}
