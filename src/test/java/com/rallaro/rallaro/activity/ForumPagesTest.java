/*
 * Exercises the older city pages, topic screens and settings with Robolectric against the local
 * server. It uses ForumTest's helpers to sign in on a fresh phone number, start activities from
 * intents and read the intent a screen started last. Each test reaches its screen with the extras
 * its entry sends, then checks both the views and the data the server stored. Results passed back
 * between activities are delivered by hand through the shadow's receiveResult.
 */
package com.rallaro.rallaro.activity;

import static com.rallaro.rallaro.activity.ForumTest.info;
import static com.rallaro.rallaro.activity.ForumTest.newPhone;
import static com.rallaro.rallaro.activity.ForumTest.next;
import static com.rallaro.rallaro.activity.ForumTest.postTopic;
import static com.rallaro.rallaro.activity.ForumTest.signIn;
import static com.rallaro.rallaro.activity.ForumTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.AboutAct;
import com.rallaro.rallaro.act.FeedBackAct;
import com.rallaro.rallaro.model.City;
import com.rallaro.rallaro.model.Topic;
import com.rallaro.rallaro.view.z.MainViewImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older app's city pages and settings, from their own entries, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ForumPagesTest {

    /**
     * A city page's header opens the city's rescue notes, its weather and the saved cities, where a
     * city found by name is added and handed back.
     */
    @Test
    public void cityHeaderOpensRescueWeatherAndSavedCities() {
        signIn(newPhone(), "Local");
        // The page takes the city from the CITY_NAME extra.
        OnePageActivity page = start(OnePageActivity.class,
                new Intent(TestApp.app(), OnePageActivity.class).putExtra("CITY_NAME", "拉萨"));
        // The header fragment is attached once the page has loaded, so the fragments are polled
        // until a MainViewImageFragment has a view.
        MainViewImageFragment header = TestApp.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainViewImageFragment && f.getView() != null) return (MainViewImageFragment) f;
            }
            return null;
        }, 10000);

        header.getView().findViewById(R.id.img_city_type).performClick();
        CityRescueActivity rescue = start(CityRescueActivity.class, next(page));
        // The rescue notes load asynchronously, and only their "Altitude" prefix is checked.
        TestApp.waitFor(() -> ((TextView) rescue.findViewById(R.id.txt_brief)).getText().toString().startsWith("Altitude"), 10000);

        header.getView().findViewById(R.id.layout_weather).performClick();
        // For the weather, the test only checks that the screen starts from the intent.
        start(WeatherActivity.class, next(page));

        header.getView().findViewById(R.id.layout_time).performClick();
        Intent managerIntent = next(page);
        CityManagerActivity manager = start(CityManagerActivity.class, managerIntent);
        ListView saved = (ListView) manager.findViewById(R.id.lv_city_manager);
        // The hunt button is looked up inside the list view itself rather than the whole screen.
        saved.findViewById(R.id.btn_hunt).performClick();
        // The intent is kept because receiveResult needs the same request intent later.
        Intent chooseIntent = next(manager);
        ChooseAreaActivity choose = start(ChooseAreaActivity.class, chooseIntent);
        ((EditText) choose.findViewById(R.id.edit_search_city)).setText("dal");
        ListView found = (ListView) choose.findViewById(R.id.list_view);
        // The lambda returns the row's index, or null to keep polling while the search for "dal"
        // has not yet produced that city.
        int dali = TestApp.waitFor(() -> {
            for (int i = 0; i < found.getAdapter().getCount(); i++) {
                if ("大理".equals(((City) found.getAdapter().getItem(i)).getName())) return i;
            }
            return null;
        }, 10000);
        // Clicking the found row sets the choose screen's result, which is then passed to the
        // manager by hand.
        found.performItemClick(null, dali, dali);
        shadowOf(manager).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The count has to be exactly the header and footer views plus one, so the new user's list
        // holds only the city just added.
        TestApp.waitFor(() -> saved.getAdapter().getCount() == saved.getHeaderViewsCount() + 1 + saved.getFooterViewsCount(), 10000);
        manager.findViewById(R.id.btn_back).performClick();
        // Going back returns the saved cities under "citys"; with one saved city this is just its
        // name.
        assertEquals("大理", shadowOf(manager).getResultIntent().getStringExtra("citys"));
    }

    /** A reader collects another's topic on the city page's list, and a second tap lets it go. */
    @Test
    public void topicIsCollectedThenLetGoFromTheList() {
        // The author posts the topic, then the reader signs in last, and the reader's key is used
        // for the collection checks.
        String topic = postTopic(signIn(newPhone(), "Author"), "2030-07-01", "2030-07-03");
        String reader = signIn(newPhone(), "Reader");
        OnePageActivity page = start(OnePageActivity.class,
                new Intent(TestApp.app(), OnePageActivity.class).putExtra("CITY_NAME", "拉萨"));
        ListView list = (ListView) page.findViewById(R.id.userfollowings_listview);
        // Only visible rows have child views, so each child index is mapped to its adapter
        // position through the first visible position.
        View like = TestApp.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                Object item = list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
                if (item instanceof Topic && topic.equals(((Topic) item).getId())) return list.getChildAt(i).findViewById(R.id.img_like);
            }
            return null;
        }, 10000);
        like.performClick();
        // Collecting is asynchronous, so the server's list for the reader is polled until it holds
        // one entry.
        TestApp.waitFor(() -> collected(reader).size() == 1, 10000);
        // the app has the answer once the heart is filled
        TestApp.waitFor(() -> shadowOf(((ImageView) like).getDrawable()).getCreatedFromResId() == R.drawable.btn_like_click, 10000);
        // This tap comes after the filled heart, once the app knows the topic is collected, so it
        // removes it again.
        like.performClick();
        TestApp.waitFor(() -> collected(reader).size() == 0, 10000);
    }

    private static JsonArray collected(String key) {
        // The key goes in the clientKey query and no token is passed; the test reads the collected
        // topics as element 1 of the answer's data.
        return TestApp.call("GET", "/index.php?r=topic/mine&clientKey=" + key, null).getAsJsonArray("data").get(1).getAsJsonArray();
    }

    /** The author changes a topic's budget and description in ModifyTopicActivity, as the user page opens it. */
    @Test
    public void authorEditsTopic() {
        String key = signIn(newPhone(), "Editor");
        String topic = postTopic(key, "2030-06-01", "2030-06-04");
        ModifyTopicActivity modify = start(ModifyTopicActivity.class,
                new Intent(TestApp.app(), ModifyTopicActivity.class).putExtra("TOPIC_ID", topic));
        EditText desc = (EditText) modify.findViewById(R.id.posting_desc);
        // The target field is filled from the server first, so waiting for it stops the load from
        // overwriting the edits made next.
        TestApp.waitFor(() -> ((TextView) modify.findViewById(R.id.edit_target)).getText().length() > 0, 10000);
        modify.findViewById(R.id.posting_luxury).performClick();
        desc.setText("Two seats left in the car");
        modify.findViewById(R.id.submit).performClick();
        // Submitting finishes the screen once the save is done, and only then is the server read.
        TestApp.waitFor(modify::isFinishing, 10000);
        // The luxury choice is expected to be stored as cost_type "5".
        assertEquals("5", info(topic).get("cost_type").getAsString());
        assertEquals("Two seats left in the car", info(topic).get("description").getAsString());
    }

    /** The old settings keep the push switch, open the about and feedback pages and sign the user out to the old home. */
    @Test
    public void settingsSwitchPushAboutAndSignOut() {
        signIn(newPhone(), "Settler");
        // Push is set on first, so one toggle must turn it off.
        SharedPreferencesUtil.savePushOn(TestApp.app(), true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.toggle_button).performClick();
        assertFalse(SharedPreferencesUtil.isPushOn(TestApp.app()));
        settings.findViewById(R.id.btn_about).performClick();
        assertEquals(AboutAct.class.getName(), next(settings).getComponent().getClassName());
        settings.findViewById(R.id.btn_feedback).performClick();
        assertEquals(FeedBackAct.class.getName(), next(settings).getComponent().getClassName());
        // Signing out starts this package's MainActivity, the old home, and clears the saved token
        // to an empty string.
        settings.findViewById(R.id.regist_login).performClick();
        assertEquals(MainActivity.class.getName(), next(settings).getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.readToken(TestApp.app()).isEmpty());
    }
}
