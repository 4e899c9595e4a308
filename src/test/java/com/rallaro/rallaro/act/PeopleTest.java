/*
 * Covers following and greetings. Users come from TestApp.register or login, and relations from
 * /v1/user calls. The tests then check the profile's fans and follows grids, the greeting dialog
 * reached through NotifyAct (using NotifyTest.page) and the server's follow rules. code() reads
 * the result field every server check here relies on: 0 for success, 1 for a refusal and 205 for a
 * call without a token.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.MyAboutAct;
import com.rallaro.rallaro.act.new_track.MyFansAct;
import com.rallaro.rallaro.chat.ChatEntryActivity;
import com.rallaro.rallaro.chat.beans.Fan;
import com.rallaro.rallaro.dialog.ReCallDialog;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyAboutBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** People: my fans (MyFansAct) and the people I follow (MyAboutAct), opened from the profile; greetings answered (ReCallDialog). */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Test
    public void fansAndFollowsShowOnTheProfile() {
        String ann = TestApp.login(Screens.phone(), "Ann");
        String bob = TestApp.register(Screens.phone(), "Bob");
        TestApp.register(Screens.phone(), "Cid");
        // Following both ways leaves ann with exactly one fan and one follow, both bob; Cid
        // follows nobody, so neither count may rise above 1.
        TestApp.call("POST", "/v1/user/add-friend", bob, "touserid", String.valueOf(Screens.id(ann)));
        TestApp.call("POST", "/v1/user/add-friend", ann, "touserid", String.valueOf(Screens.id(bob)));

        PersonalProfileAct profile = Screens.profile();
        MyFansAct fans = Screens.tap(profile, R.id.tv_fans, MyFansAct.class);
        GridView grid = fans.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 1, 10000);
        assertEquals("Bob", ((Fan) grid.getAdapter().getItem(0)).getUname());
        // The title ends with the fan count in full-width parentheses.
        assertTrue(((TextView) fans.findViewById(R.id.tv_title)).getText().toString().endsWith("（1）"));

        MyAboutAct about = Screens.tap(profile, R.id.tv_about, MyAboutAct.class);
        GridView follows = about.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> follows.getAdapter().getCount() == 1, 10000);
        // MyAboutBean.GData keeps the followed user under friend, so the name is read one level
        // down.
        assertEquals("Bob", ((MyAboutBean.GData) follows.getAdapter().getItem(0)).friend.uname);
    }

    /** A greeting shows in the notifications; ReCallDialog answers it with a friend request, which the greeter accepts. */
    @Test
    public void aGreetingIsAnsweredWithAFriendRequest() {
        String ann = TestApp.login(Screens.phone(), "Ann");
        String bob = TestApp.register(Screens.phone(), "Bob");
        String bobId = String.valueOf(Screens.id(bob));
        // The greeting text travels in the type parameter and comes back in the dialog's tv_call.
        TestApp.call("POST", "/v1/user/sayhello", bob, "touserid", String.valueOf(Screens.id(ann)), "type", "Nice avatar!");

        ChatEntryActivity entry = Screens.tap(Screens.home(), R.id.tv_notice, ChatEntryActivity.class);
        NotifyAct notify = Screens.tap(entry, R.id.iv_notice, NotifyAct.class);
        // Greetings are listed on pager position 2, the same page as follow notices.
        ListView list = NotifyTest.page(notify, 2).findViewById(R.id.listview);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tapped greeting shows ReCallDialog as a fragment; it is looked up by the tag it is
        // shown under, and waitFor hands it back once the lookup is non-null.
        ReCallDialog dialog = TestApp.waitFor(() -> (ReCallDialog) notify.getSupportFragmentManager().findFragmentByTag(""), 10000);
        assertEquals("Nice avatar!", ((TextView) dialog.getView().findViewById(R.id.tv_call)).getText().toString());
        assertEquals("Bob", ((TextView) dialog.getView().findViewById(R.id.tv_name)).getText().toString());
        Screens.click(dialog.getView().findViewById(R.id.btn_share), "POST /v1/user/friend");

        // bob accepting the request is answered with 0; afterwards ann's follow list starts with
        // bob's id.
        assertEquals(0, code(TestApp.call("POST", "/v1/user/friend", bob, "touserid", String.valueOf(Screens.id(ann)))));
        JsonObject follows = TestApp.call("POST", "/v2/user/follow", ann, "list", "1");
        assertEquals(bobId, follows.getAsJsonArray("data").get(0).getAsJsonObject().get("friend_id").getAsString());
    }

    /** Following: not oneself, not twice; unfollowing only whom one follows; the fans count follows. */
    @Test
    public void followRules() {
        String ann = TestApp.register(Screens.phone(), "Ann");
        String bob = TestApp.register(Screens.phone(), "Bob");
        String annId = String.valueOf(Screens.id(ann));
        // Following oneself is refused with 1; the first real follow gives 0, and repeating it
        // gives 1.
        assertEquals(1, code(TestApp.call("POST", "/v1/user/add-friend", ann, "touserid", annId)));
        assertEquals(0, code(TestApp.call("POST", "/v1/user/add-friend", bob, "touserid", annId)));
        assertEquals(1, code(TestApp.call("POST", "/v1/user/add-friend", bob, "touserid", annId)));
        // Two follow calls still leave one fan, so the refused duplicate added no second row.
        assertEquals(1, TestApp.call("GET", "/v1/user/fans-list", ann).getAsJsonArray("data").size());
        // The same call without a token is answered with 205.
        assertEquals(205, code(TestApp.call("POST", "/v1/user/add-friend", null, "touserid", annId)));

        // Unfollowing succeeds once; the second call is refused because the follow is already
        // gone, and the fans list asked for by user_id is then empty.
        assertEquals(0, code(TestApp.call("POST", "/v1/user/unfollowing", bob, "user_id", annId)));
        assertEquals(1, code(TestApp.call("POST", "/v1/user/unfollowing", bob, "user_id", annId)));
        assertEquals(0, TestApp.call("POST", "/v1/user/fans-list", bob, "user_id", annId).getAsJsonArray("data").size());
    }

    /**
     * Reads the integer code field of a server answer; an answer without the field makes this
     * throw.
     */
    static int code(JsonObject answer) {
        return answer.get("code").getAsInt();
    }
}
