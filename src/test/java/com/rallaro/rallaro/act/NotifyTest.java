/*
 * Checks the notifications screen NotifyAct against notices the server makes for follows, levels
 * and medals. Each test brings a notice about through the server, opens NotifyAct from the
 * messages entry, awaits the list of the tab that matches the notice's kind, and taps a row. It
 * then polls the server until that notice's read_flag becomes 1. The helpers notices and page
 * share the server read by kind and the lookup of a pager page by its fragment tag. Pages 2, 3 and
 * 4 hold the follow, level and medal lists.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.chat.ChatActivity;
import com.rallaro.rallaro.chat.ChatEntryActivity;
import com.valraren.rallaro.netlibrary.okhttp.bean.NotifyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notifications (NotifyAct, from the messages screen): lists of the notices the server made, read when tapped. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    /**
     * A follow shows in the notify tab as unread, and tapping it opens the chat and marks it read.
     */
    @Test
    public void aFollowIsNotifiedAndReadWhenTapped() {
        String ann = TestApp.login(Screens.phone(), "Ann");
        String bob = TestApp.register(Screens.phone(), "Bob");
        // Bob follows Ann through add-friend, which has to leave a "Bob followed you" notice for
        // Ann.
        TestApp.call("POST", "/v1/user/add-friend", bob, "touserid", String.valueOf(Screens.id(ann)));

        ChatEntryActivity entry = Screens.tap(Screens.home(), R.id.tv_notice, ChatEntryActivity.class);
        entry.findViewById(R.id.iv_notice).performClick();
        // made again by the system, as after a rotation, each tab keeps its own kind and its count
        NotifyAct notify = Robolectric.buildActivity(NotifyAct.class, shadowOf(entry).getNextStartedActivity()).setup().recreate().get();
        // Selecting the notify tab and keeping its current text lets the test see that text change
        // once the notice is read.
        notify.findViewById(R.id.tv_notify).performClick();
        TextView tab = notify.findViewById(R.id.tv_notify);
        String unread = tab.getText().toString();
        // Page 2 is the notify tab's list.
        ListView list = page(notify, 2).findViewById(R.id.listview);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        NotifyBean.Data notice = (NotifyBean.Data) list.getAdapter().getItem(0);
        assertEquals("Bob followed you", notice.content);
        // A read_flag of 0 means the notice is unread.
        assertEquals(0, notice.read_flag);

        // Tapping the notice has to do two things: start ChatActivity and tell the server the
        // notice was read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = shadowOf(notify).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        TestApp.waitFor(() -> notices(ann, "notify").get(0).getAsJsonObject().get("read_flag").getAsInt() == 1, 10000);
        TestApp.waitFor(() -> !tab.getText().toString().equals(unread), 10000);
        // Once nothing is unread, the tab shows only the plain tab_notify string.
        assertEquals(notify.getString(R.string.tab_notify), tab.getText().toString());
    }

    /** A track earns a level and medals: the level and medal tabs list them, and a tap opens the share screen and reads them. */
    @Test
    public void levelsAndMedalsShowInTheirTabs() {
        String ann = TestApp.login(Screens.phone(), "Ann");
        Screens.track(ann, 12000, 2, "France", 48.85, 2.35);
        ChatEntryActivity entry = Screens.tap(Screens.home(), R.id.tv_notice, ChatEntryActivity.class);
        NotifyAct notify = Screens.tap(entry, R.id.iv_notice, NotifyAct.class);

        // Page 3 is the level tab. A single 12000 m track gives one achievement, at level 1.
        ListView levels = page(notify, 3).findViewById(R.id.listview);
        TestApp.waitFor(() -> levels.getAdapter().getCount() == 1, 10000);
        assertEquals(1, ((NotifyBean.Data) levels.getAdapter().getItem(0)).level);
        // Tapping a level notice opens AchevementShareAct, and the achievement's read_flag then
        // becomes 1 on the server.
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        assertEquals(AchevementShareAct.class.getName(), shadowOf(notify).getNextStartedActivity().getComponent().getClassName());
        TestApp.waitFor(() -> notices(ann, "achievement").get(0).getAsJsonObject().get("read_flag").getAsInt() == 1, 10000);

        // Page 4 is the medal tab, which lists the two medals this track earns.
        ListView medals = page(notify, 4).findViewById(R.id.listview);
        TestApp.waitFor(() -> medals.getAdapter().getCount() == 2, 10000);
        medals.performItemClick(medals.getChildAt(0), 0, 0);
        assertEquals(AchevementShareAct.class.getName(), shadowOf(notify).getNextStartedActivity().getComponent().getClassName());
        // The read state of a medal lives on its medallog in the medal list, not in a /push list.
        TestApp.waitFor(() -> TestApp.call("POST", "/medal/list", ann, "type", "all").getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonObject("medallog").get("read_flag").getAsInt() == 1, 10000);
    }

    /** Each kind has its own list; only one's own notices can be marked read. */
    @Test
    public void noticesAreKeptPerUserAndKind() {
        // Both users are registered and no screen is used, so only the server's rules are checked.
        String ann = TestApp.register(Screens.phone(), "Ann");
        String bob = TestApp.register(Screens.phone(), "Bob");
        TestApp.call("POST", "/v1/user/add-friend", bob, "touserid", String.valueOf(Screens.id(ann)));
        // Ann has no essay notices and Bob has no notify notices. The follow notice goes only to
        // the user being followed.
        assertEquals(0, notices(ann, "essay").size());
        assertEquals(0, notices(bob, "notify").size());
        String id = notices(ann, "notify").get(0).getAsJsonObject().get("id").getAsString();

        // Marking a notice read gives code 1 when the notice belongs to someone else or its id
        // does not exist, and code 0 only for the owner's own notice.
        assertEquals(1, PeopleTest.code(TestApp.call("POST", "/push/setread", bob, "content_id", id, "type", "notify")));
        assertEquals(1, PeopleTest.code(TestApp.call("POST", "/push/setread", ann, "content_id", "999999", "type", "notify")));
        assertEquals(0, PeopleTest.code(TestApp.call("POST", "/push/setread", ann, "content_id", id, "type", "notify")));
        // After the owner's call the notice reads back with read_flag 1.
        assertEquals(1, notices(ann, "notify").get(0).getAsJsonObject().get("read_flag").getAsInt());
    }

    /**
     * Reads data from GET /push/<kind>, for example "notify" or "achievement", with the user's
     * token.
     */
    static JsonArray notices(String token, String kind) {
        JsonObject answer = TestApp.call("GET", "/push/" + kind, token);
        return answer.getAsJsonArray("data");
    }

    /** The view of page i of the notifications. */
    static android.view.View page(NotifyAct act, int i) {
        // the page the pager shows, by its tag, which a screen made again finds too
        return act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
    }
}
