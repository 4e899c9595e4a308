/*
 * Checks medals and levels from end to end. Screens.track uploads a track for a user token, and
 * the result is then read both through the screens (MyMedalAct, GClassMainAct, GClassDetailsAct,
 * LevelDialogAct, BadgeShareAct) and straight from the server through TestApp.call. Lists fill
 * asynchronously, so their counts are awaited with TestApp.waitFor instead of being asserted at
 * once. The private helpers earned and user wrap the two server reads that the rule tests repeat:
 * the medal list and the user record.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.valraren.rallaro.netlibrary.okhttp.bean.GClassBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.GClassDetailBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.GData;
import com.valraren.rallaro.netlibrary.okhttp.bean.MyMedalBean;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Medals (MyMedalAct) and levels (GClassMainAct, GClassDetailsAct) earned by the tracks the user uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MedalTest {

    /**
     * The profile's medal and level entries show what a 12000 m track earned, and the medal share
     * screen and the level details open from them.
     */
    @Test
    public void medalsAndLevelsEarnedByATrackShowFromTheProfile() {
        String ann = TestApp.login(Screens.phone(), "Ann");
        // The same track is used across this class: 12000 m, which at one g-value per 100 m gives
        // the 120 that is checked further down.
        Screens.track(ann, 12000, 2, "France", 48.85, 2.35);
        PersonalProfileAct profile = Screens.profile();

        MyMedalAct medals = Screens.tap(profile, R.id.tv_medal, MyMedalAct.class);
        ViewPager pager = medals.findViewById(R.id.view_pager);
        // This is the list of the pager's first tab, which shows the first-kind medals.
        ListView first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.listview);
        // Two rows are expected. The earned medal carries a medallog and comes first; the one not
        // yet earned has none.
        TestApp.waitFor(() -> first.getAdapter().getCount() == 2, 10000);
        GData track = (GData) first.getAdapter().getItem(0);
        assertEquals("First track", track.title);
        assertNotNull(track.medallog);
        assertNull(((GData) first.getAdapter().getItem(1)).medallog);
        // Tapping an earned medal starts AchevementShareAct, and building that activity from the
        // started intent checks that it can set up from those extras.
        first.performItemClick(first.getChildAt(0), 0, 0);
        Intent share = shadowOf(medals).getNextStartedActivity();
        assertEquals(AchevementShareAct.class.getName(), share.getComponent().getClassName());
        Robolectric.buildActivity(AchevementShareAct.class, share).setup();

        GClassMainAct levels = Screens.tap(profile, R.id.ll_progress, GClassMainAct.class);
        ListView list = levels.findViewById(R.id.listview);
        // The level list has 16 rows. For this user, index 2 is the last row with a detail and
        // index 3 the first without one.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 16, 10000);
        assertNotNull(((GClassBean.GData) list.getAdapter().getItem(2)).detail);
        assertNull(((GClassBean.GData) list.getAdapter().getItem(3)).detail);
        // Screens.tap clicks ll_progress inside the level screen this time, not in the profile, to
        // reach the details.
        GClassDetailsAct details = Screens.tap(levels, R.id.ll_progress, GClassDetailsAct.class);
        ListView log = details.findViewById(R.id.listview);
        TestApp.waitFor(() -> log.getAdapter().getCount() == 2, 10000);
        // 12000 m divided by 100 m per g-value gives 120. The second log row and the header both
        // show it.
        assertEquals(120, ((GClassDetailBean.GData) log.getAdapter().getItem(1)).gvalue);
        assertEquals("120", ((TextView) details.findViewById(R.id.tv_g_class)).getText().toString());
    }

    /** The medal screen made again by the system, as after a rotation, lists the same medals. */
    @Test
    public void medalsShowAgainOnTheScreenMadeAgain() {
        String bob = TestApp.login(Screens.phone(), "Bob");
        Screens.track(bob, 12000, 2, "France", 48.85, 2.35);
        PersonalProfileAct profile = Screens.profile();
        profile.findViewById(R.id.tv_medal).performClick();
        ActivityController<MyMedalAct> medals = Robolectric.buildActivity(MyMedalAct.class, shadowOf(profile).getNextStartedActivity()).setup();
        // recreate() destroys the activity and builds it again from its saved state, as a rotation
        // would.
        medals.recreate();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its page
        // fragments, so the restored first page is found by the same tag it had before recreate.
        ListView first = medals.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView().findViewById(R.id.listview);
        TestApp.waitFor(() -> first.getAdapter().getCount() == 2, 10000);
        assertEquals("First track", ((GData) first.getAdapter().getItem(0)).title);
    }

    /** Started as the host would (nothing in the app opens them): LevelDialogAct asks a level-1 user his gender; BadgeShareAct shares a medal. */
    @Test
    public void levelDialogAndBadgeShare() {
        String phone = Screens.phone();
        String ann = TestApp.login(phone, "Ann");
        Screens.track(ann, 12000, 2, "France", 48.85, 2.35);
        Screens.home();
        // The activity is built with no intent extras, as a host would start it.
        LevelDialogAct level = Robolectric.buildActivity(LevelDialogAct.class).setup().get();
        // rb_femen is chosen before btn_set is pressed, so the server should store gender 1 for
        // this user.
        level.findViewById(R.id.rb_femen).performClick();
        level.findViewById(R.id.btn_set).performClick();
        TestApp.waitFor(() -> user(ann).get("gender").getAsInt() == 1, 10000);

        // The first-kind medal list is parsed with Gson into MyMedalBean, so its first entry can
        // be passed as the "bean" extra, as a caller of BadgeShareAct would pass it.
        MyMedalBean medals = new Gson().fromJson(TestApp.call("POST", "/medal/list", ann, "type", "first").toString(), MyMedalBean.class);
        BadgeShareAct badge = Robolectric.buildActivity(BadgeShareAct.class,
                new Intent(TestApp.app(), BadgeShareAct.class).putExtra("bean", medals.data.get(0))).setup().get();
        Button saying = badge.findViewById(R.id.btn_saying);
        // The saying button fills asynchronously, so the test waits for non-empty text before
        // comparing the message with the medal's tips.
        TestApp.waitFor(() -> saying.getText().length() > 0, 10000);
        assertEquals(medals.data.get(0).tips, ((TextView) badge.findViewById(R.id.tv_message)).getText().toString());
        badge.findViewById(R.id.ll_share).performClick();
        // Tapping the share entry has to add a ShareOpenDialog fragment to the activity.
        TestApp.waitFor(() -> badge.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareOpenDialog), 10000);
    }

    /** G-values (one per 100 m) raise the level at its threshold, once, with an achievement notice per level. */
    @Test
    public void levelThresholdsAndAchievements() {
        String ann = TestApp.register(Screens.phone(), "Ann");
        // 9900 m gives 9900 / 100 = 99 g-value, which is still below level 1.
        Screens.track(ann, 9900, 1, "France", 48.85, 2.35);
        assertEquals(0, user(ann).get("glevel").getAsInt());
        assertEquals(99, user(ann).get("gvalue").getAsInt());
        // A further 30100 m adds 301, for 99 + 301 = 400 in total.
        Screens.track(ann, 30100, 1, "France", 48.85, 2.35);
        assertEquals(400, user(ann).get("gvalue").getAsInt());
        JsonObject me = user(ann);
        // At 400 the user is at level 2, and 900 is reported as the next threshold.
        assertEquals(2, me.get("glevel").getAsInt());
        assertEquals(900, me.get("gnext").getAsInt());
        JsonArray achievements = NotifyTest.notices(ann, "achievement");
        // Going from level 0 to level 2 gives two achievement notices, and the first entry in the
        // list is the level-2 one.
        assertEquals(2, achievements.size());
        assertEquals(2, achievements.get(0).getAsJsonObject().get("level").getAsInt());
    }

    /** A medal is earned once its rule is met, once; tabs filter by type; only its owner marks it read. */
    @Test
    public void medalRules() {
        String ann = TestApp.register(Screens.phone(), "Ann");
        String bob = TestApp.register(Screens.phone(), "Bob");
        // Before any track no entry carries a medallog, so earned counts 0.
        assertEquals(0, earned(ann, "all"));
        Screens.track(ann, 10000, 1, "France", 48.85, 2.35);
        // One 10000 m track earns two medals. One of them is of the "kilo" type, and the "first"
        // list holds two entries.
        assertEquals(2, earned(ann, "all"));
        assertEquals(1, earned(ann, "kilo"));
        assertEquals(2, TestApp.call("POST", "/medal/list", ann, "type", "first").getAsJsonArray("data").size());
        Screens.track(ann, 10000, 3, "Spain", 40.4, -3.7);
        // A second track, in another country, brings the total only to 3, so the two medals
        // already earned are not counted again.
        assertEquals(3, earned(ann, "all"));
        String log = TestApp.call("POST", "/medal/list", ann, "type", "first").getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonObject("medallog").get("id").getAsString();
        // Bob gets code 1 when he tries to mark Ann's medal log read. Ann gets code 0 for the same
        // id.
        assertEquals(1, PeopleTest.code(TestApp.call("POST", "/push/setread", bob, "content_id", log, "type", "medal")));
        assertEquals(0, PeopleTest.code(TestApp.call("POST", "/push/setread", ann, "content_id", log, "type", "medal")));
    }

    /**
     * Counts the entries of the typed medal list that carry a medallog, which is how an earned
     * medal is told from one only offered. An empty data array gives 0.
     */
    private static int earned(String token, String type) {
        int n = 0;
        for (com.google.gson.JsonElement m : TestApp.call("POST", "/medal/list", token, "type", type).getAsJsonArray("data"))
            if (m.getAsJsonObject().has("medallog")) n++;
        return n;
    }

    /**
     * Reads data.user from getuserinfo. The level tests read gvalue, glevel, gnext and gender from
     * it.
     */
    private static JsonObject user(String token) {
        return TestApp.call("GET", "/user/getuserinfo", token).getAsJsonObject("data").getAsJsonObject("user");
    }
}
