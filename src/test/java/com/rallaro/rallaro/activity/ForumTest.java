/*
 * Drives the older forum screens end to end under Robolectric. Each test builds activities
 * directly, clicks their views, and checks both the screens and the local server that TestApp
 * runs. Setup skips the UI where it can: signInUser registers a phone through the server's code
 * and login calls and records the key-to-phone pair in users, and signIn stores that user and
 * token through SharedPreferencesUtil. Moving between screens goes through next, which waits for
 * the intent a screen started, and start, which checks that intent's target before building the
 * activity with it. Results between activities built separately are handed back by hand with
 * receiveResult, and server state is read back with info and raw TestApp.call requests.
 */
package com.rallaro.rallaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rallaro.core.calendar.ChooseCalendarActivity;
import com.rallaro.check.GroupCheckActivity;
import com.rallaro.core.user.User;

import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.model.Topic;
import com.rallaro.rallaro.service.AovsService;
import com.rallaro.rallaro.view.z.PagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/** The older forum app (activity/*): its screens from their own entries, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * A new phone signs in with the code sent to it and a nickname, and lands on the old home; signed
     * out in the settings, another one does the same, and the chat service, still running, chats as it.
     */
    @Test
    public void signInWithCodeOpensTheOldHome() {
        // Starting the server first means the sign-in screens below talk to it, and lastCode can
        // later return the code it sent to the phone.
        TestApp.server();
        TestApp.grantPermissions();
        // The second round runs after the first one's sign-out from the settings screen, so it
        // checks that a fresh sign-in replaces the stored user and that the chat side follows the
        // new one.
        for (String nick : new String[]{"Walker", "Runner"}) {
            LoginStepOneActivity one = Robolectric.buildActivity(LoginStepOneActivity.class).setup().get();
            String phone = newPhone();
            // a mistyped number of 11 digits, tapped again, may be corrected
            EditText field = one.findViewById(R.id.edit_phone);
            // A dummy 11-digit number is typed and the field touched before the real phone goes
            // in, exercising the correction path the comment above describes.
            field.setText("19999999999");
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertTrue(field.isFocusableInTouchMode());
            field.setText(phone);
            one.findViewById(R.id.btn_nextstep).performClick();
            // next consumes the intent step one started; start rejects it unless it targets
            // LoginStepTwoActivity.
            LoginStepTwoActivity two = start(LoginStepTwoActivity.class, next(one));
            ((EditText) two.findViewById(R.id.edit_code)).setText(TestApp.server().lastCode(phone));
            ((EditText) two.findViewById(R.id.edit_nick)).setText(nick);
            two.findViewById(R.id.btn_nextstep).performClick();
            MainActivity home = start(MainActivity.class, next(two));

            // A non-empty token and the typed nickname in the stored user show that step two saved
            // the account before opening the home.
            assertFalse(SharedPreferencesUtil.readToken(TestApp.app()).isEmpty());
            assertEquals(nick, SharedPreferencesUtil.readUser(TestApp.app()).getUname());
            // getNextStartedService removes the intent it returns, so this reads the service start
            // made during this sign-in.
            assertEquals(AovsService.class.getName(), shadowOf(TestApp.app()).getNextStartedService().getComponent().getClassName());
            // The system creates the service on the first start only; the second finds it running.
            if (nick.equals("Walker")) Robolectric.buildService(AovsService.class).create();
            // The home screen's first load is a GET of /index.php on the server; the list is
            // checked only after that call has been seen.
            TestApp.waitForCall("GET", "/index.php");
            assertTrue(home.findViewById(R.id.userfollowings_listview).isShown());
            // The chat client's own id must be the signed-in user's uid as text, for example uid
            // 42 gives "42".
            assertEquals(SharedPreferencesUtil.readUser(TestApp.app()).uid + "", ChatManager.getInstance().getSelfId());
            Robolectric.buildActivity(MessageActivity.class).setup();
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // The settings button signs out and sends the app back to MainActivity, ready for the
            // next nickname.
            settings.findViewById(R.id.regist_login).performClick();
            assertEquals(MainActivity.class.getName(), next(settings).getComponent().getClassName());
        }
    }

    /**
     * A signed-in user posts a trip to Lhasa from the city page (dates from the calendar, cities
     * from the name dialog); the refreshed page lists it, and a comment added on its details shows.
     */
    @Test
    public void postedTopicIsListedAndItsCommentShows() {
        // Signing in through the helpers skips the login screens; the city page then finds a
        // stored token.
        signIn(newPhone(), "Poster");
        OnePageActivity page = start(OnePageActivity.class,
                new Intent(TestApp.app(), OnePageActivity.class).putExtra("CITY_NAME", "拉萨"));
        // The page is treated as loaded once the server has recorded at least two calls that are
        // exactly "GET /index.php", including any made earlier in this test.
        TestApp.waitFor(() -> TestApp.server().calls().stream().filter(c -> c.equals("GET /index.php")).count() >= 2, 10000);
        ListView list = (ListView) page.findViewById(R.id.userfollowings_listview);
        // The hunt button is looked up inside the list's own views rather than the activity's
        // root.
        list.findViewById(R.id.btn_hunt).performClick();
        PostingActivity posting = start(PostingActivity.class, next(page));

        chooseCity(posting, R.id.edit_start, "成都");
        chooseCity(posting, R.id.edit_target, "拉萨");
        posting.findViewById(R.id.img_add_img).performClick();
        // The photo button opens a dialog; its library button starts the gallery pick whose intent
        // is taken next.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_library).performClick();
        Intent pick = next(posting);
        // Stands in for the gallery by returning a file Uri of the PNG written by picture.
        shadowOf(posting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The add-image button hiding is the sign that the picked picture has been taken into the
        // post.
        TestApp.waitFor(() -> posting.findViewById(R.id.img_add_img).getVisibility() == View.GONE, 10000);
        chooseDates(posting);
        // The enjoy budget chosen here is what the details screen later shows as its budget text
        // and enjoy_normal icon.
        posting.findViewById(R.id.posting_enjoy).performClick();
        posting.findViewById(R.id.submit).performClick();
        // A successful submit finishes the posting screen, so finishing is the signal the server
        // accepted the post.
        TestApp.waitFor(posting::isFinishing, 10000);

        TextView refresh = (TextView) page.findViewById(R.id.txt_re);
        // The list is refreshed by hand because the page was loaded before the post existed.
        refresh.performClick();
        // Scans the adapter for the first Topic whose author name is Poster and returns its row;
        // null keeps the wait going until the refresh has brought it in.
        int row = TestApp.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof Topic && "Poster".equals(((Topic) item).getUser_name())) return i;
            }
            return null;
        }, 10000);
        // Only the position matters here; the page's item listener opens the details for that row.
        list.performItemClick(null, row, 0);
        PostingDetailsActivity details = start(PostingDetailsActivity.class, next(page));
        // the layout's placeholder "Path" stands until the topic has loaded
        TestApp.waitFor(() -> !"Path".contentEquals(((TextView) details.findViewById(R.id.path)).getText()), 10000);
        assertEquals("成都-拉萨", ((TextView) details.findViewById(R.id.path)).getText().toString());
        assertEquals("拼游", ((TextView) details.findViewById(R.id.trip_mode_text)).getText().toString());
        assertEquals("享受", ((TextView) details.findViewById(R.id.budget_text)).getText().toString());
        assertEquals(R.drawable.enjoy_normal, shadowOf(((ImageView) details.findViewById(R.id.budget)).getDrawable()).getCreatedFromResId());
        ((EditText) details.findViewById(R.id.edit)).setText("Room for one more?");
        details.findViewById(R.id.btn_send).performClick();
        ListView comments = (ListView) details.findViewById(R.id.comment);
        TestApp.waitFor(() -> comments.getAdapter().getCount() == 1, 10000);
        // Takes the first topic of the server's list as the one just posted, since this test's
        // user has posted only one.
        String topic = TestApp.call("GET", "/index.php?r=topic/alltopic&start=0&len=10", null)
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // One reply on the server matches the single comment added above, and an uploads path in
        // topic_image shows the picture was uploaded with the post.
        assertEquals("1", info(topic).get("replies").getAsString());
        assertTrue(info(topic).get("topic_image").getAsString().contains("/uploads/"));
    }

    /**
     * A traveller asks to join a topic from its details; its author agrees among the travel mates
     * of the messages screen, the topic counts the mate, and the author chats with the mate.
     */
    @Test
    public void mateWhoAsksIsAgreedCountedAndChattedWith() {
        // The author's topic is made through the server, so only the mate's request and the
        // author's answer go through the UI.
        String author = signIn(newPhone(), "Author");
        String topic = postTopic(author, "2030-05-01", "2030-05-03");
        User mate = signInUser(newPhone(), "Mate");
        // Signing in again by key restores the mate as the current user after signInUser, which
        // stores nothing in the app.
        signIn(mate.clientKey);
        // Expects the success toast, meaning the request reached the author's topic.
        askToJoin(topic, R.string.toast_send_befriend_success);

        // Switches the stored user back to the author so the messages screen shows the author's
        // mates.
        signIn(author);
        // Robolectric does not run a started service on its own, so the chat service is created
        // here by hand.
        Robolectric.buildService(AovsService.class).create();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messages.findViewById(R.id.btn_mates).performClick();
        // Waits until the mates list has been filled with exactly the one request made above.
        ListView mates = TestApp.waitFor(() -> {
            ListView l = (ListView) messages.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 1 ? l : null;
        }, 10000);
        // A row is built straight from the adapter so its buttons can be clicked without laying
        // out the list.
        View row = mates.getAdapter().getView(0, null, mates);
        row.findViewById(R.id.btn_agree).performClick();
        // now_number starts at 0 from postTopic, so "1" means the agreement reached the server.
        TestApp.waitFor(() -> "1".equals(info(topic).get("now_number").getAsString()), 10000);

        // The row is built again so it reflects the adapter's data after the agreement.
        row = mates.getAdapter().getView(0, null, mates);
        row.findViewById(R.id.talk).performClick();
        // The talk button opens a chat room whose intent carries the conversation id under convid.
        ChattingRoomActivity room = start(ChattingRoomActivity.class, next(messages));
        ((EditText) room.findViewById(R.id.edit_message)).setText("See you in Lhasa");
        room.findViewById(R.id.btn_send).performClick();
        ListView lines = (ListView) room.findViewById(R.id.list_messages);
        TestApp.waitFor(() -> lines.getAdapter().getCount() == 1, 10000);
        // The adapter item's text ends with the message, so the check uses endsWith rather than
        // equals.
        assertTrue(lines.getAdapter().getItem(0).toString().endsWith("See you in Lhasa"));
        AVIMConversation conversation = ChatManager.getInstance().lookUpConversationById(room.getIntent().getStringExtra("convid"));
        // The conversation behind the room must include the mate's uid, so the chat really is with
        // that mate.
        assertTrue(conversation.getMembers().contains(String.valueOf(mate.uid)));
    }

    /**
     * The user page lists the user's topics, where one is closed; a name changed in the personal
     * editor reaches the server and, through NameChangeReceiver, the user page; the closed topic
     * refuses another traveller who asks to join.
     */
    @Test
    public void nameChangedInPersonalEditorShowsOnUserPage() {
        String phone = newPhone();
        // Signs in as Before and posts a topic for that user, keeping the phone to query the user
        // later.
        String topic = postTopic(signIn(phone, "Before"), "2030-08-01", "2030-08-03");
        // visible attaches the window, which lets the pager's fragments and their lists lay out.
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().visible().get();
        // Searches the pager fragments for the one at index 0 whose list shows exactly the one
        // topic posted above.
        ListView mine = TestApp.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                ListView l = ((PagerFragment) f).getListView();
                if (f.getArguments().getInt("index") == 0 && l.getAdapter() != null && l.getAdapter().getCount() == 1) return l;
            }
            return null;
        }, 10000);
        // The row's menu opens a dialog whose close button closes the topic on the server.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.btn_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        // Waits until the server reports the topic's status as "4", the value this test checks
        // after closing.
        TestApp.waitFor(() -> "4".equals(info(topic).get("status").getAsString()), 10000);
        page.findViewById(R.id.btn_edit).performClick();
        // The edit intent is kept because receiveResult needs it to match the result to its
        // request.
        Intent editIntent = next(page);
        PersonalActivity personal = start(PersonalActivity.class, editIntent);
        personal.findViewById(R.id.btn_update_nick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("After");
        // Confirming the dialog sends the new nickname; the editor's nick label changes only once
        // it has been applied.
        dialog.findViewById(R.id.dialog_btn_sure).performClick();
        TestApp.waitFor(() -> "After".equals(((TextView) personal.findViewById(R.id.text_nick)).getText().toString()), 10000);
        personal.findViewById(R.id.btn_back).performClick();
        // The editor's result is handed to the user page by hand, since the two activities were
        // built separately.
        shadowOf(page).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(personal).getResultIntent());
        TestApp.waitFor(() -> "After".equals(((TextView) page.findViewById(R.id.txt_name)).getText().toString()), 10000);
        // The server's own record must also carry the new name, not only the screens.
        assertEquals("After", TestApp.call("GET", "/index.php?r=user/getinfo&phone=" + phone, null)
                .getAsJsonObject("data").get("uname").getAsString());

        // the closed topic takes no more mates: another traveller's request is refused
        signIn(newPhone(), "Late");
        // With the topic closed, the join request must end in the failure toast.
        askToJoin(topic, R.string.toast_send_befriend_failed);
    }

    /** A push the old receiver gets is kept as a notice, and the messages screen shows it. */
    @Test
    public void pushedNoticeIsKeptAndShown() {
        signIn(newPhone(), "Reader");
        // Push notices are switched on for the reader before the broadcast is sent.
        SharedPreferencesUtil.savePushOn(TestApp.app(), true);
        // The payload is the JSON string under the extra key the old receiver reads, with a title
        // and a content.
        Intent push = new Intent("com.rallaro.rallaro.receiver.NOTIFICATION")
                .putExtra("com.avos.avoscloud.Data", "{\"title\":\"Meet-up\",\"content\":\"Saturday at the lake\"}");
        TestApp.app().sendBroadcast(push);
        // Running the main looper delivers the broadcast and lets the receiver post its
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) TestApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        MessageActivity messages = start(MessageActivity.class,
                shadowOf(shadowOf(manager).getNotification(9999).contentIntent).getSavedIntent());
        ListView notices = (ListView) messages.findViewById(android.R.id.list);
        assertEquals(1, notices.getAdapter().getCount());
        // The row view is itself a TextView, and its text must contain the pushed content.
        assertTrue(((TextView) notices.getAdapter().getView(0, null, notices)).getText().toString().contains("Saturday at the lake"));
    }

    /**
     * With the chat service running and the app in the background, a mate's message in a room gives
     * a notification; the room's members screen lists both and opens their shared expenses.
     */
    @Test
    public void roomMessageNotifiesAndMembersOpenTheirExpenses() {
        String author = signIn(newPhone(), "Host");
        User mate = signInUser(newPhone(), "Guest");
        // The author is the stored user, so the service created here chats as the author.
        Robolectric.buildService(AovsService.class).create();
        // The mate gets a separate client under its uid to play the other side of the room.
        AVIMClient guest = AVIMClient.getInstance(String.valueOf(mate.uid));
        guest.open(null);
        // A one-element array lets the callback hand the conversation out; the wait below reads it
        // once set.
        AVIMConversation[] made = new AVIMConversation[1];
        ChatManager.getInstance().fetchConversationWithUserId(String.valueOf(mate.uid), new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                // Registering the conversation with ChatManager lets the app find it by id and
                // route its messages.
                ChatManager.getInstance().registerConversation(conversation);
                made[0] = conversation;
            }
        });
        AVIMConversation room = TestApp.waitFor(() -> made[0], 10000);
        AVIMTextMessage hello = new AVIMTextMessage();
        hello.setText("Hello");
        // The message is sent from the mate's client so it arrives at the author's side as an
        // incoming one.
        guest.getConversation(room.getConversationId()).sendMessage(hello, null);
        NotificationManager manager = (NotificationManager) TestApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait ends only once a notification with id 1 exists, which is the incoming message's
        // notification.
        TestApp.waitFor(() -> shadowOf(manager).getNotification(1), 10000);

        ChattingRoomActivity chat = start(ChattingRoomActivity.class, new Intent(TestApp.app(), ChattingRoomActivity.class)
                .putExtra("convid", room.getConversationId()).putExtra("USER_NAME", "Guest"));
        ListView lines = (ListView) chat.findViewById(R.id.list_messages);
        TestApp.waitFor(() -> lines.getAdapter().getCount() == 1, 10000);
        chat.findViewById(R.id.btn_mates).performClick();
        RoomMatesActivity members = start(RoomMatesActivity.class, next(chat));
        GridView grid = (GridView) members.findViewById(R.id.gridview);
        // The members grid counts as loaded when it holds four items.
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 4, 10000);
        members.findViewById(R.id.group_check).performClick();
        Intent check = next(members);
        assertEquals(GroupCheckActivity.class.getName(), check.getComponent().getClassName());
        // The expenses screen gets the room's conversation id as group_id.
        assertEquals(room.getConversationId(), check.getStringExtra("group_id"));
        // The ids extra must include the mate's uid so the expenses cover both members.
        assertTrue(author.length() > 0 && check.getStringExtra("ids").contains(String.valueOf(mate.uid)));
    }

    /**
     * A mate who travels with the user is added to a one-to-one room from its members screen: the
     * room becomes a new group of the three, opened in its chat room.
     */
    @Test
    public void mateAddedToARoomMakesAGroup() {
        String author = signIn(newPhone(), "Leader");
        String topic = postTopic(author, "2030-07-01", "2030-07-02");
        User first = signInUser(newPhone(), "First");
        User second = signInUser(newPhone(), "Second");
        for (User mate : new User[]{first, second}) {
            // Invite and agree go straight to the server, so both users become travel mates of the
            // author's topic.
            TestApp.call("GET", "/index.php?r=partner/invite&topic_id=" + topic + "&clientKey=" + mate.clientKey, null);
            TestApp.call("GET", "/index.php?r=partner/agree&topic_id=" + topic + "&user=" + mate.uid + "&clientKey=" + author, null);
        }
        Robolectric.buildService(AovsService.class).create();
        AVIMConversation[] made = new AVIMConversation[1];
        ChatManager.getInstance().fetchConversationWithUserId(String.valueOf(first.uid), new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                ChatManager.getInstance().registerConversation(conversation);
                made[0] = conversation;
            }
        });
        // The one-to-one room with First is created through ChatManager before any screen opens.
        String single = TestApp.waitFor(() -> made[0], 10000).getConversationId();
        ChattingRoomActivity chat = start(ChattingRoomActivity.class, new Intent(TestApp.app(), ChattingRoomActivity.class)
                .putExtra("convid", single).putExtra("USER_NAME", "First"));
        chat.findViewById(R.id.btn_mates).performClick();
        RoomMatesActivity members = start(RoomMatesActivity.class, next(chat));
        GridView grid = (GridView) members.findViewById(R.id.gridview);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 4, 10000);
        // Position 2 is the first item after the two members, and tapping it opens the mate
        // chooser.
        grid.performItemClick(null, 2, 2);
        ChooseMatesActivity choose = start(ChooseMatesActivity.class, next(members));
        ListView mates = (ListView) choose.findViewById(R.id.list_view);
        // The chooser lists one mate: First is already in the room, which leaves Second.
        TestApp.waitFor(() -> mates.getAdapter().getCount() == 1, 10000);
        mates.performItemClick(null, 0, 0);
        choose.findViewById(R.id.btn_sure).performClick();
        ChattingRoomActivity group = start(ChattingRoomActivity.class, next(choose));
        AVIMConversation created = ChatManager.getInstance().lookUpConversationById(group.getIntent().getStringExtra("convid"));
        // Adding a mate makes a new conversation instead of changing the one-to-one room.
        assertFalse(single.equals(created.getConversationId()));
        assertEquals(3, created.getMembers().size());
        assertTrue(created.getMembers().contains(String.valueOf(second.uid)));
        // The title joins the two other members' names with a comma, here "Second,First".
        assertEquals("Second,First", ((TextView) group.findViewById(R.id.txt_title)).getText().toString());
        // the group, tapped in the messages screen, which is left for the mates before the group's details come, opens nothing
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView rooms = (ListView) messages.findViewById(android.R.id.list);
        // The messages screen lists exactly one room, the new group.
        assertEquals(1, rooms.getAdapter().getCount());
        rooms.performItemClick(null, 0, 0);
        messages.findViewById(R.id.btn_mates).performClick();
        // Idling the main looper runs any pending work, so a late start from the tap would show
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(messages).getNextStartedActivity());
    }

    /** The route and date pickers of a post: a route through a middle city, a range of days, a member's card. */
    @Test
    public void routeDatesAndMemberCard() {
        String key = signIn(newPhone(), "Planner");
        // The route screen takes the start and target cities as extras and returns the full path.
        CustomWayActivity way = start(CustomWayActivity.class, new Intent(TestApp.app(), CustomWayActivity.class)
                .putExtra("start_city", "成都").putExtra("target_city", "拉萨"));
        ((EditText) way.findViewById(R.id.way_city)).setText("林芝");
        // The right button saves the route typed above and finishes the screen.
        way.findViewById(R.id.btn_right).performClick();
        TestApp.waitFor(way::isFinishing, 10000);
        // The middle city sits between start and target, separated by single spaces.
        assertEquals("成都 林芝 拉萨", shadowOf(way).getResultIntent().getStringExtra("path"));

        // Locale.US keeps the formatted digits ASCII so the strings compare with what the calendar
        // returns.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Offsets are in milliseconds, 86400000 per day, so 10 and 15 days give a five-day range;
        // the long suffix keeps the products out of int arithmetic.
        String from = day.format(new Date(System.currentTimeMillis() + 10 * 86400000L));
        String to = day.format(new Date(System.currentTimeMillis() + 15 * 86400000L));
        CalendarChooseActivity calendar = start(CalendarChooseActivity.class, new Intent(TestApp.app(), CalendarChooseActivity.class)
                .putExtra("DATE", new String[]{from, to}));
        // The calendar opened with a DATE pair returns the same days unchanged when confirmed.
        calendar.findViewById(R.id.btn_right).performClick();
        Intent dates = shadowOf(calendar).getResultIntent();
        assertEquals(from, dates.getStringExtra("start"));
        assertEquals(to, dates.getStringExtra("end"));

        // The member card is opened by phone, here the signed-in user's own phone.
        PersonalInfoMiniActivity card = start(PersonalInfoMiniActivity.class, new Intent(TestApp.app(), PersonalInfoMiniActivity.class)
                .putExtra("PHONE", SharedPreferencesUtil.readUser(TestApp.app()).getPhone()));
        // The card is filled once its name label shows the nickname given at sign-in.
        TestApp.waitFor(() -> "Planner".equals(((TextView) card.findViewById(R.id.text_user_name)).getText().toString()), 10000);
        assertTrue(key.length() > 0);
    }

    /** Posts a topic through the server as the user of the key; returns its id. */
    static String postTopic(String key, String sdate, String edate) {
        // Creates a topic with fixed city ids and names, room for two and no mates yet; the data
        // field of the reply is the new topic's id.
        return TestApp.call("GET", "/index.php?r=topic/create&clientKey=" + key + "&scity=3&scity_name=CD&ecity=4"
                + "&ecity_name=LS&sdate=" + sdate + "&edate=" + edate + "&tripmode_id=1&all_number=2&now_number=0&cost_type=2"
                + "&latitude=29.6&longitude=91.1",
                null).get("data").getAsString();
    }

    static JsonObject info(String topic) {
        // Fetches the topic's current record; tests read replies, topic_image, now_number and
        // status from it.
        return TestApp.call("GET", "/index.php?r=topic/getinfo&topic_id=" + topic, null).getAsJsonObject("data");
    }

    /**
     * Posting is refused to a visitor: the post's submit sends him through the old sign-in, whose
     * answer comes back to the post, which is then sent.
     */
    @Test
    public void visitorSignsInBeforeThePostIsSent() {
        // No user is signed in here, so the post's submit goes to the login screens.
        TestApp.server();
        TestApp.grantPermissions();
        PostingActivity posting = Robolectric.buildActivity(PostingActivity.class).setup().get();
        chooseCity(posting, R.id.edit_start, "北京");
        chooseCity(posting, R.id.edit_target, "东京");
        chooseDates(posting);
        // Submitting as a visitor starts the old sign-in instead of sending the post.
        posting.findViewById(R.id.submit).performClick();
        Intent toLogin = next(posting);
        LoginStepOneActivity one = start(LoginStepOneActivity.class, toLogin);
        String phone = newPhone();
        ((EditText) one.findViewById(R.id.edit_phone)).setText(phone);
        one.findViewById(R.id.btn_nextstep).performClick();
        Intent toTwo = next(one);
        LoginStepTwoActivity two = start(LoginStepTwoActivity.class, toTwo);
        ((EditText) two.findViewById(R.id.edit_code)).setText(TestApp.server().lastCode(phone));
        ((EditText) two.findViewById(R.id.edit_nick)).setText("Visitor");
        two.findViewById(R.id.btn_nextstep).performClick();
        // Step two finishes once the code is accepted, and its result intent is then ready.
        TestApp.waitFor(two::isFinishing, 10000);
        // Results go back up by hand: step two's to step one, then step one's to the post, which
        // sends itself on receiving it.
        shadowOf(one).receiveResult(toTwo, Activity.RESULT_OK, shadowOf(two).getResultIntent());
        shadowOf(posting).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(one).getResultIntent());
        TestApp.waitFor(posting::isFinishing, 10000);
        // The newest topic's target city must be the one chosen in this post.
        assertEquals("东京", TestApp.call("GET", "/index.php?r=topic/alltopic&start=0&len=1", null)
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("ecity_name").getAsString());
    }

    /** Picks a range of days in the calendar the post's date field opens. */
    private static void chooseDates(PostingActivity posting) {
        posting.findViewById(R.id.edit_date).performClick();
        // The date field opens the shared calendar activity.
        ChooseCalendarActivity calendar = start(ChooseCalendarActivity.class, next(posting));
        ListView days = (ListView) calendar.findViewById(R.id.calendar);
        // Rows 3 and 6 give the start and end of the range; the order matters, the earlier tap
        // being the start.
        days.performItemClick(null, 3, 3);
        days.performItemClick(null, 6, 6);
        // The OK menu item confirms the range back to the post.
        shadowOf(calendar).clickMenuItem(R.id.action_ok);
    }

    /** A small picture in a file, as a gallery would hand it over. */
    static File picture() {
        try {
            File file = new File(TestApp.app().getCacheDir(), "picked.png");
            // An 8x8 bitmap keeps the file small; the single color is only there so the PNG has
            // content.
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            // Any I/O failure becomes an AssertionError so the calling test fails at once.
            throw new AssertionError(e);
        }
    }

    /** Types the name into the city dialog the field opens and takes the first place found. */
    private static void chooseCity(Activity screen, int field, String name) {
        screen.findViewById(field).performClick();
        // The city field opens a dialog, which is then the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_cityname)).setText(name);
        ListView found = (ListView) dialog.findViewById(R.id.lv_city_name);
        // Results come from a search, so the wait holds until at least one place is listed.
        TestApp.waitFor(() -> found.getAdapter().getCount() > 0, 10000);
        found.performItemClick(null, 0, 0);
    }

    /** Registers the phone on the server and keeps the user as LoginStepTwoActivity does; returns its key. */
    static String signIn(String phone, String name) {
        // Registers on the server first, then stores the user in the app.
        return signIn(signInUser(phone, name));
    }

    static String signIn(String key) {
        // Finds the phone recorded for the key and rebuilds the user from the server's record of
        // that phone.
        User user = new Gson().fromJson(TestApp.call("GET", "/index.php?r=user/getinfo&phone=" + users.get(key), null)
                .getAsJsonObject("data"), User.class);
        // The key is set on the rebuilt user so the token saved below matches it.
        user.clientKey = key;
        return signIn(user);
    }

    private static String signIn(User user) {
        // Permissions are granted on each sign-in so the screens built afterwards can start.
        TestApp.grantPermissions();
        // User and token are stored the way the app's sign-in keeps them; the screens read them
        // from there.
        SharedPreferencesUtil.saveUser(TestApp.app(), user);
        SharedPreferencesUtil.saveToken(TestApp.app(), user.clientKey);
        return user.clientKey;
    }

    /**
     * Maps each client key to its phone, filled by signInUser and read by signIn(String) to
     * refetch the user.
     */
    private static final java.util.Map<String, String> users = new java.util.HashMap<>();

    /** Registers the phone on the server (the app keeps no user); returns the user. */
    static User signInUser(String phone, String name) {
        // Starts the server if needed, so this can run before any screen is built.
        TestApp.server();
        // Asks the server to send a code; lastCode then returns it for the login call.
        TestApp.call("GET", "/index.php?r=user/code&phone=" + phone, null);
        User user = new Gson().fromJson(TestApp.call("GET", "/index.php?r=user/login&phone=" + phone + "&uname=" + name
                + "&code=" + TestApp.server().lastCode(phone), null).getAsJsonObject("data"), User.class);
        // Recording the key lets a later signIn(key) switch back to this user.
        users.put(user.clientKey, phone);
        return user;
    }

    /** A wrong code is refused: step two says so, signs nobody in and opens nothing. */
    @Test
    public void wrongCodeIsRefused() {
        TestApp.server();
        String phone = newPhone();
        TestApp.call("GET", "/index.php?r=user/code&phone=" + phone, null);
        // Picks a code that cannot match: "1111" when the real one is "0000", otherwise "0000".
        String wrong = TestApp.server().lastCode(phone).equals("0000") ? "1111" : "0000";
        LoginStepTwoActivity two = Robolectric.buildActivity(LoginStepTwoActivity.class,
                new Intent(TestApp.app(), LoginStepTwoActivity.class).putExtra(LoginStepTwoActivity.PHONE, phone)).setup().get();
        ((EditText) two.findViewById(R.id.edit_code)).setText(wrong);
        ((EditText) two.findViewById(R.id.edit_nick)).setText("Walker");
        two.findViewById(R.id.btn_nextstep).performClick();
        String refused = two.getString(R.string.toast_CAPTCHA_wrong);
        // The refusal shows as the wrong-code toast.
        TestApp.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The token stays empty and no activity is started, so nobody is signed in.
        assertTrue(SharedPreferencesUtil.readToken(TestApp.app()).isEmpty());
        assertEquals(null, shadowOf(two).getNextStartedActivity());
    }

    /** The signed-in user asks to join the topic from its details, which toast the answer. */
    private static void askToJoin(String topic, int answer) {
        PostingDetailsActivity details = start(PostingDetailsActivity.class,
                new Intent(TestApp.app(), PostingDetailsActivity.class).putExtra("TOPIC_ID", topic));
        // A non-empty path label means the topic has loaded and its buttons act on it.
        TestApp.waitFor(() -> ((TextView) details.findViewById(R.id.path)).getText().length() > 0, 10000);
        details.findViewById(R.id.btn_group).performClick();
        // The expected toast text is read from the given string resource, success or failure.
        String toast = details.getString(answer);
        TestApp.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    static String newPhone() {
        // Builds an 11-digit number starting with 139: nextInt gives 0 to 89999998, plus 10000000
        // gives 8 digits, so 0 yields "13910000000".
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** The next screen the activity started, once it has. */
    static Intent next(Activity from) {
        // getNextStartedActivity is null until the activity starts another one, and it removes the
        // intent it returns.
        return TestApp.waitFor(() -> shadowOf(from).getNextStartedActivity(), 10000);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A wrong target fails here with both class names instead of later when views are missing.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, leaving the screen ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
