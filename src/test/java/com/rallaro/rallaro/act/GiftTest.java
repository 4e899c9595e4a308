/*
 * Robolectric tests of the Christmas presents and invitations. The first test drives the UI. It
 * grabs Gus's present on the map through GiftDialog and opens GiftActivity while the server is
 * held. It recreates that activity twice, then checks the ranking screen. The other tests use the
 * API to check that the settings show the user's invitation code, the rules for grabbing and
 * opening presents, and that the invitation list grows with each registration that uses the code.
 * The helpers dialog and rob wait for a shown GiftDialog and call robgift.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.dialog.GiftDialog;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.valraren.rallaro.netlibrary.okhttp.bean.GiftRankingBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.RobGiftListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Christmas presents and invitations: GiftShareAct (from the settings), GiftActivity, RankingListAct. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /** On the map, Gus's present is grabbed (GiftDialog), then opened in GiftActivity; the gift ranking counts it. */
    @Test
    public void aPresentGrabbedOnTheMapIsOpenedAndRanked() {
        // Ann's numeric id is kept for finding her row in the gift ranking at the end.
        int ann = Screens.id(TestApp.login(Screens.phone(), "Ann"));
        String gus = TestApp.register(Screens.phone(), "Gus");
        WorldTrackAct map = WorldTrackTest.openMap(gus);
        MapboxMap mapbox = WorldTrackTest.map(map);
        Marker marker = WorldTrackTest.traveller(map, mapbox, "Gus");
        View window = mapbox.getInfoWindowAdapter().getInfoWindow(marker);
        // rl_rule is visible in Gus's info window, and its iv_rule starts the grab.
        assertEquals(View.VISIBLE, window.findViewById(R.id.rl_rule).getVisibility());
        window.findViewById(R.id.iv_rule).performClick();
        GiftDialog grabbed = dialog(map);
        // Tapping iv_rule inside the dialog starts GiftActivity, and that intent is picked up
        // inside the holding block below.
        grabbed.getView().findViewById(R.id.iv_rule).performClick();

        // the code exchange, tapped before the grabbed presents have come, opens nothing
        ActivityController<GiftActivity> made = TestApp.server().holding(() -> {
            // The activity is built and btn_change is tapped while the server holds its replies.
            // The controller is returned so the same activity can be recreated afterwards.
            ActivityController<GiftActivity> opened = Robolectric.buildActivity(GiftActivity.class, shadowOf(map).getNextStartedActivity()).setup();
            ViewPager early = opened.get().findViewById(R.id.view_pager);
            ((FragmentPagerAdapter) early.getAdapter()).getItem(2).getView().findViewById(R.id.btn_change).performClick();
            return opened;
        });
        // made again by the system, as after a rotation, the screen still shows its pages
        GiftActivity gifts = made.recreate().get();
        ViewPager pager = gifts.findViewById(R.id.view_pager);
        GridView presents = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.gv_album);
        // Exactly one present, Gus's, must reach the album grid of page 2.
        TestApp.waitFor(() -> presents.getAdapter().getCount() == 1, 10000);
        RobGiftListBean.GData present = (RobGiftListBean.GData) presents.getAdapter().getItem(0);
        assertEquals("Gus", present.fromuser.uname);
        // Status 1 marks a present grabbed but not yet opened; after opening, the server reports
        // 2.
        assertEquals(1, present.status);
        // Clicking the first cell opens the present, and dialog(gifts) waits until its GiftDialog
        // has a view.
        presents.performItemClick(presents.getChildAt(0), 0, 0);
        dialog(gifts);
        // made again by the system with the opened present on it, the present still shows who gave it
        TextView from = dialog(made.recreate().get()).getView().findViewById(R.id.tv_name);
        // The shown text is passed as the assertion message, so a failure prints what the dialog
        // held.
        assertTrue(from.getText().toString(), from.getText().toString().contains("Gus"));
        assertEquals(2, TestApp.call("GET", "/v2/christmas/giftlist", gus).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("status").getAsInt());

        RankingListAct ranking = Screens.tap(map, R.id.iv_rank, RankingListAct.class);
        ListView list = ranking.findViewById(R.id.listview);
        TestApp.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                GiftRankingBean.GData row = (GiftRankingBean.GData) list.getAdapter().getItem(i);
                // Only Ann's row decides the result, true once her gift_count is 1. Returning null
                // while she is unlisted keeps the wait going.
                if (row.user.id == ann) {
                    return row.gift_count == 1;
                }
            }
            return null;
        }, 10000);
    }

    /**
     * getView is null until the dialog's view exists, so the wait returns the first GiftDialog
     * that has one.
     */
    private static GiftDialog dialog(FragmentActivity act) {
        return TestApp.waitFor(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                if (f instanceof GiftDialog && f.getView() != null) {
                    return (GiftDialog) f;
                }
            }
            return null;
        }, 10000);
    }

    /** "Send a gift code" in the settings shows the user's own invitation code. */
    @Test
    public void theInvitationCodeIsSharedFromTheSettings() {
        String ann = TestApp.login(Screens.phone(), "Ann");
        // The first entry of the invitation list carries the user's own code.
        String code = TestApp.call("GET", "/v2/christmas/invitationlist", ann).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("invitation_code").getAsString();
        SettingAct settings = Screens.tap(Screens.profile(), R.id.iv_setting, SettingAct.class);
        GiftShareAct share = Screens.tap(settings, R.id.ll_code, GiftShareAct.class);
        TextView shown = share.findViewById(R.id.tv_code);
        // The wait ends once the settings screen shows the same code the API returned.
        TestApp.waitFor(() -> code.equals(shown.getText().toString()), 10000);
    }

    /** One present per user, grabbed once and never by its owner; opened once, by its grabber only. */
    @Test
    public void presentRules() {
        String ann = TestApp.register(Screens.phone(), "Ann");
        String bob = TestApp.register(Screens.phone(), "Bob");
        String cid = TestApp.register(Screens.phone(), "Cid");
        String annId = String.valueOf(Screens.id(ann));
        // Ann's attempt on her own present returns code 1, and Bob's grab right after still wins
        // it.
        assertEquals(1, PeopleTest.code(TestApp.call("POST", "/v2/christmas/robgift", ann, "userid", annId)));
        JsonObject won = rob(bob, annId);
        assertEquals("Ann", won.get("uname").getAsString());
        // After Bob's grab, Cid and Bob both get id 0, so each present is grabbed once.
        assertEquals(0, rob(cid, annId).get("id").getAsInt());
        assertEquals(0, rob(bob, annId).get("id").getAsInt());

        JsonArray mine = TestApp.call("GET", "/v2/christmas/giftlist", ann).getAsJsonArray("data");
        // Ann's own list marks her present status 1, grabbed but unopened.
        assertEquals(1, mine.get(0).getAsJsonObject().get("status").getAsInt());
        String gift = won.get("id").getAsString();
        // Cid, who did not grab it, gets code 1. Bob's first open gets 0, and his second gets 1,
        // so the present opens once. The roblist then reports it as status 2.
        assertEquals(1, PeopleTest.code(TestApp.call("POST", "/v2/christmas/opengift", cid, "giftid", gift)));
        assertEquals(0, PeopleTest.code(TestApp.call("POST", "/v2/christmas/opengift", bob, "giftid", gift)));
        assertEquals(1, PeopleTest.code(TestApp.call("POST", "/v2/christmas/opengift", bob, "giftid", gift)));
        JsonObject grabbed = TestApp.call("GET", "/v2/christmas/roblist", bob).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, grabbed.get("status").getAsInt());
        assertEquals("Ann", grabbed.getAsJsonObject("fromuser").get("uname").getAsString());

        // A grab of Cid's present gives Bob two, which puts him first in the ranking with
        // gift_count 2.
        rob(bob, String.valueOf(Screens.id(cid)));
        JsonObject first = TestApp.call("GET", "/v2/christmas/ranklist", ann).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Bob", first.getAsJsonObject("user").get("uname").getAsString());
        assertEquals(2, first.get("gift_count").getAsInt());
    }

    /** The invitation list holds one's code, then each user who registered with it. */
    @Test
    public void invitationsListTheUsersWhoUsedTheCode() {
        String ann = TestApp.register(Screens.phone(), "Ann");
        JsonArray list = TestApp.call("GET", "/v2/christmas/invitationlist", ann).getAsJsonArray("data");
        assertEquals(1, list.size());
        String code = list.get(0).getAsJsonObject().get("invitation_code").getAsString();
        String phone = Screens.phone();
        // Dan's registration asks for a login code and then logs in with it and Ann's invitation
        // code, which adds him to her list.
        TestApp.call("POST", "/user/code", null, "login_name", phone, "login_type", "1");
        TestApp.call("POST", "/v3/user/login", null, "login_name", phone, "login_type", "1",
                "code", TestApp.server().lastCode(phone), "uname", "Dan", "invitation_code", code);
        assertEquals(2, TestApp.call("GET", "/v2/christmas/invitationlist", ann).getAsJsonArray("data").size());
    }

    /**
     * The data object is the grabbed present, or one with id 0 when nothing could be grabbed.
     */
    private static JsonObject rob(String token, String owner) {
        return TestApp.call("POST", "/v2/christmas/robgift", token, "userid", owner).getAsJsonObject("data");
    }
}
