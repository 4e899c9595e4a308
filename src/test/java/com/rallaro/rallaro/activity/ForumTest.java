package com.rallaro.rallaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rallaro.core.calendar.ChooseCalendarActivity;
import com.rallaro.core.user.User;

import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.service.AovsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

/** The older forum app (activity/*): its screens from their own entries, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /** A new phone signs in with the code sent to it and a nickname, and lands on the old home. */
    @Test
    public void signInWithCodeOpensTheOldHome() {
        TestApp.server();
        TestApp.grantPermissions();
        LoginStepOneActivity one = Robolectric.buildActivity(LoginStepOneActivity.class).setup().get();
        String phone = newPhone();
        ((EditText) one.findViewById(R.id.edit_phone)).setText(phone);
        one.findViewById(R.id.btn_nextstep).performClick();
        LoginStepTwoActivity two = start(LoginStepTwoActivity.class, next(one));
        ((EditText) two.findViewById(R.id.edit_code)).setText(TestApp.server().lastCode(phone));
        ((EditText) two.findViewById(R.id.edit_nick)).setText("Walker");
        two.findViewById(R.id.btn_nextstep).performClick();
        MainActivity home = start(MainActivity.class, next(two));

        assertFalse(SharedPreferencesUtil.readToken(TestApp.app()).isEmpty());
        assertEquals("Walker", SharedPreferencesUtil.readUser(TestApp.app()).getUname());
        assertEquals(AovsService.class.getName(), shadowOf(TestApp.app()).getNextStartedService().getComponent().getClassName());
        TestApp.waitForCall("GET", "/index.php");
        assertTrue(home.findViewById(R.id.userfollowings_listview).isShown());
    }

    /**
     * A signed-in user posts a trip to Lhasa from the city page (dates from the calendar, cities
     * from the name dialog); the refreshed page lists it, and a comment added on its details shows.
     */
    @Test
    public void postedTopicIsListedAndItsCommentShows() {
        signIn(newPhone(), "Poster");
        OnePageActivity page = start(OnePageActivity.class,
                new Intent(TestApp.app(), OnePageActivity.class).putExtra("CITY_NAME", "拉萨"));
        TestApp.waitFor(() -> TestApp.server().calls().stream().filter(c -> c.equals("GET /index.php")).count() >= 2, 10000);
        ListView list = (ListView) page.findViewById(R.id.userfollowings_listview);
        list.findViewById(R.id.btn_hunt).performClick();
        PostingActivity posting = start(PostingActivity.class, next(page));

        chooseCity(posting, R.id.edit_start, "成都");
        chooseCity(posting, R.id.edit_target, "拉萨");
        posting.findViewById(R.id.edit_date).performClick();
        ChooseCalendarActivity calendar = start(ChooseCalendarActivity.class, next(posting));
        ListView days = (ListView) calendar.findViewById(R.id.calendar);
        days.performItemClick(null, 3, 3);
        days.performItemClick(null, 6, 6);
        shadowOf(calendar).clickMenuItem(R.id.action_ok);
        posting.findViewById(R.id.submit).performClick();
        TestApp.waitFor(posting::isFinishing, 10000);

        TextView refresh = (TextView) page.findViewById(R.id.txt_re);
        refresh.performClick();
        TestApp.waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount(), 10000);
        list.performItemClick(null, 1, 0);
        PostingDetailsActivity details = start(PostingDetailsActivity.class, next(page));
        TestApp.waitFor(() -> ((TextView) details.findViewById(R.id.path)).getText().length() > 0, 10000);
        assertEquals("成都-拉萨", ((TextView) details.findViewById(R.id.path)).getText().toString());
        ((EditText) details.findViewById(R.id.edit)).setText("Room for one more?");
        details.findViewById(R.id.btn_send).performClick();
        ListView comments = (ListView) details.findViewById(R.id.comment);
        TestApp.waitFor(() -> comments.getAdapter().getCount() == 1, 10000);
        String topic = TestApp.call("GET", "/index.php?r=topic/alltopic&start=0&len=10", null)
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("1", TestApp.call("GET", "/index.php?r=topic/getinfo&topic_id=" + topic, null)
                .getAsJsonObject("data").get("replies").getAsString());
    }

    /** Types the name into the city dialog the field opens and takes the first place found. */
    private static void chooseCity(Activity screen, int field, String name) {
        screen.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_cityname)).setText(name);
        ListView found = (ListView) dialog.findViewById(R.id.lv_city_name);
        TestApp.waitFor(() -> found.getAdapter().getCount() > 0, 10000);
        found.performItemClick(null, 0, 0);
    }

    /** Registers the phone on the server and keeps the user as LoginStepTwoActivity does. */
    static String signIn(String phone, String name) {
        TestApp.server();
        TestApp.grantPermissions();
        TestApp.call("GET", "/index.php?r=user/code&phone=" + phone, null);
        JsonObject user = TestApp.call("GET", "/index.php?r=user/login&phone=" + phone + "&uname=" + name
                + "&code=" + TestApp.server().lastCode(phone), null).getAsJsonObject("data");
        User saved = new Gson().fromJson(user, User.class);
        SharedPreferencesUtil.saveUser(TestApp.app(), saved);
        SharedPreferencesUtil.saveToken(TestApp.app(), saved.clientKey);
        return saved.clientKey;
    }

    static String newPhone() {
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** The next screen the activity started, once it has. */
    static Intent next(Activity from) {
        return TestApp.waitFor(() -> shadowOf(from).getNextStartedActivity(), 10000);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
