/*
 * Drives the chat screens end to end under Robolectric against the test server. Static helpers
 * register users, make them friends, sign one in, and walk from the home screen through Messages
 * and Contacts into a chat, while the other user's IM client is opened in the same process. Every
 * step that depends on the network or on posted work goes through TestApp.waitFor: it polls a
 * condition for a timeout in milliseconds and returns its value. Each test calls fresh() first,
 * then someone() and befriend(), before signIn or chatWith. ConversationsTest and GroupTest reuse
 * these helpers.
 */
package com.rallaro.rallaro.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.chat.handler.LChatKit;
import com.rallaro.rallaro.chat.widgets.RecordButton;
import com.rallaro.rallaro.receiver.LogoutReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Chat between two users: the one signed in on the app, and the other, whose IM client the test opens as the app does. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** A signed-up user: phone, name, token, id. */
    public record Someone(String phone, String name, String token, String id) { }

    /**
     * Starts the server and begins as a new process would: the screens of earlier tests, never stopped, are
     * dropped from the event bus, and the last user is logged out as the app does (LogoutReceiver), which
     * clears the conversation cache (the Realm stand-in lives as long as the test JVM).
     */
    public static void fresh() throws ReflectiveOperationException {
        // The server must be running before the logout and the registrations that follow reach it.
        TestApp.server();
        // EventBus keeps its default bus in a private static field. Setting it to null makes the
        // next EventBus.getDefault() build an empty bus, so activities that earlier tests left
        // registered stop receiving this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The receiver is called directly with the logout action, so the logout runs now rather
        // than through a delivered broadcast.
        new LogoutReceiver().onReceive(TestApp.app(), new Intent("rallaro.logout"));
        // A zero-timeout wait on a condition that is already true, used here as after each tap and
        // in convOf: it gives waitFor its single pass before the test goes on.
        TestApp.waitFor(() -> true, 0);
    }

    /** Registers a user with a fresh phone number. */
    public static Someone someone(String name) {
        // Eleven digits, the prefix and seven zero-padded random digits. For example, nextInt
        // returning 42 gives 13700000042. The new number keeps each test's users apart on the
        // shared server.
        String phone = "1370" + String.format("%07d", new Random().nextInt(10000000));
        String token = TestApp.register(phone, name);
        // The id comes from the profile, because register returns only the token. It is kept as a
        // string, and every comparison below uses string ids.
        JsonObject user = TestApp.call("GET", "/user/getuserinfo", token).getAsJsonObject("data").getAsJsonObject("user");
        return new Someone(phone, name, token, user.get("id").getAsString());
    }

    /** Makes two users friends: a asks, b answers with his own request. */
    public static void befriend(Someone a, Someone b) {
        TestApp.call("POST", "/v1/user/friend", a.token(), "touserid", b.id());
        TestApp.call("POST", "/v1/user/friend", b.token(), "touserid", a.id());
    }

    /** Signs the user in on the app and opens the home screen once it has loaded him. */
    public static MainActivity signIn(Someone who) {
        // The permissions are granted before the activity is built, so the home screen's whole
        // setup runs with them already held.
        TestApp.login(who.phone(), who.name());
        TestApp.grantPermissions();
        // setup() takes the activity through create, start and resume, so its loading begins here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls for up to 10 s until the home screen has loaded this user. String.valueOf lets the
        // loaded id be compared with the string id read in someone().
        TestApp.waitFor(() -> GApp.getUser(main) != null && String.valueOf(GApp.getUser(main).data.user.id).equals(who.id()), 10000);
        return main;
    }

    /** The next screen of this class started (the list of started screens is the app's), or null. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        // Each call takes intents off the activity's started queue. Intents of other classes met
        // on the way are dropped, and a later call will not see them. The loop ends at the first
        // match or when the queue is empty.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity())
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    /** Follows the next screen of this class that the activity started, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Waits up to 5 s for the matching intent, then builds and runs the activity from it, as
        // the system would.
        Intent intent = TestApp.waitFor(() -> started(from, type), 5000);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The messages screen, from the home screen's Messages. */
    public static ChatEntryActivity messages(MainActivity main) {
        main.findViewById(R.id.tv_notice).performClick();
        return next(main, ChatEntryActivity.class);
    }

    /** Waits for the view showing this text under root and taps it (or its nearest clickable parent). */
    public static void tap(View root, String text) {
        // Waits up to 10 s for the text. The loop then climbs from the text view to its first
        // clickable ancestor, because that ancestor is what takes the tap. If no ancestor is
        // clickable, the topmost View parent is tapped.
        View view = TestApp.waitFor(() -> find(root, text), 10000);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Gives the work posted by the click the same single waitFor pass as in fresh().
        TestApp.waitFor(() -> true, 0);
    }

    /**
     * Depth-first search, in child order, for the first TextView whose whole text equals text. Any
     * view that is not VISIBLE (INVISIBLE or GONE) is skipped along with its whole subtree, so
     * hidden copies of a label never match. Null means no visible match.
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible view under root with this content description, or null. */
    public static View described(View root, String description) {
        // Content descriptions serve as markers on list rows, such as Unread or Blocked. The first
        // view found is returned, and an empty result gives null.
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return out.isEmpty() ? null : out.get(0); // only visible views are found
    }

    /**
     * Collects every visible text under the window's decor view, in the order TestApp.visibleTexts
     * gathers them.
     */
    public static List<String> texts(Activity act) {
        List<String> out = new ArrayList<>();
        TestApp.visibleTexts(act.getWindow().getDecorView(), out);
        return out;
    }

    /** Opens the other user's IM client the way the app opens its user's: he is online now. */
    public static void online(Someone who) {
        // The callback is null, so success is checked by polling the kit's current user id for up
        // to 5 s. The kit reports one current user, so after this call it reports who instead of
        // the user the app signed in.
        LChatKit.getInstance().open(who.id(), null);
        TestApp.waitFor(() -> who.id().equals(LChatKit.getInstance().getCurrentUserId()), 5000);
    }

    /** Signs the user in and opens a private chat with his friend through Messages and Contacts. */
    public static ActivityController<ChatActivity> chatWith(Someone who, String friend) {
        // Signing in opens the kit for who; that is why the final wait below checks the kit's
        // current user.
        ChatEntryActivity entry = messages(signIn(who));
        entry.findViewById(R.id.iv_contacts).performClick();
        ContactsActivity contacts = next(entry, ContactsActivity.class);
        tap(contacts.findViewById(R.id.list_grappers), friend);
        TextView action = contacts.findViewById(R.id.tv_action_description);
        // With exactly one friend ticked, the action reads start_chat. In GroupTest, two ticked
        // friends make it create_group instead.
        assertEquals(contacts.getString(R.string.start_chat), action.getText().toString());
        action.performClick();
        // Returns the controller rather than the activity, so callers can pause and stop the chat
        // to leave it.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                TestApp.waitFor(() -> started(contacts, ChatActivity.class), 5000)).setup();
        // Waits up to 5 s for the kit to report who. An earlier online() for the other user may
        // have switched it.
        TestApp.waitFor(() -> who.id().equals(LChatKit.getInstance().getCurrentUserId()), 5000);
        return chat;
    }

    /** The kinds (MessageAdapter view types) of the messages a chat screen shows. */
    static List<Integer> kinds(ChatActivity chat) {
        // One entry per adapter position, in list order, so the size of the result is the number
        // of messages shown. ConversationsTest relies on this count.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) chat.findViewById(R.id.list_messages)).getAdapter();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getItemViewType(i));
        return out;
    }

    /**
     * Ada picks Bea in her contacts and writes to her; Bea, signed in afterwards, finds the conversation
     * marked unread in her list and the text in the chat.
     */
    @Test
    public void aTextReachesTheOtherUsersListAndChat() throws Exception {
        fresh();
        Someone ada = someone("Ada"), bea = someone("Bea");
        befriend(ada, bea);
        // Ada's greeting is a notice for Bea. It is what later makes Bea's badge read 1.
        TestApp.call("POST", "/v1/user/sayhello", ada.token(), "touserid", bea.id(), "type", "Hi");
        ActivityController<ChatActivity> chat = chatWith(ada, "Bea");
        // Bea's client comes online after Ada's chat is open, so the kit reports Bea while Ada's
        // screen sends the text.
        online(bea);
        ((EditText) chat.get().findViewById(R.id.et_chat)).setText("Hello Bea");
        chat.get().findViewById(R.id.btn_send_text).performClick();
        chat.pause().stop(); // Ada leaves the chat: one process holds both users' screens.
        // The sent text must appear in Ada's own list even after her chat is stopped.
        TestApp.waitFor(() -> find(chat.get().findViewById(R.id.list_messages), "Hello Bea"), 5000);

        // Bea is signed in on the same app after Ada, and the home and messages screens are built
        // anew for her.
        ChatEntryActivity beasList = messages(signIn(bea));
        View row = TestApp.waitFor(() -> find(beasList.findViewById(R.id.list_contacts), "Ada"), 5000);
        // The marker sits beside the name in the row, not under the name's TextView, so the search
        // starts at the name's parent.
        assertEquals(View.VISIBLE, described((View) row.getParent(), "Unread").getVisibility());
        // The badge counts Bea's unread notices: Ada's greeting.
        TestApp.waitFor(() -> "1".equals(((TextView) beasList.findViewById(R.id.tv_unread)).getText().toString()), 5000);
        tap(beasList.findViewById(R.id.list_contacts), "Ada");
        // Opening the chat is the step that makes the conversation read. The new list screen below
        // must show no marker.
        ChatActivity beasChat = next(beasList, ChatActivity.class);
        TestApp.waitFor(() -> find(beasChat.findViewById(R.id.list_messages), "Hello Bea"), 5000);
        // Read now: the list shows the conversation without its unread mark.
        ChatEntryActivity again = Robolectric.buildActivity(ChatEntryActivity.class).setup().get();
        View read = TestApp.waitFor(() -> find(again.findViewById(R.id.list_contacts), "Ada"), 5000);
        assertEquals(null, described((View) read.getParent(), "Unread"));
    }

    /** With both chats open, Ada sends a picture with a sticker, her position and a voice clip; Bea's chat shows each. */
    @Test
    public void aPictureWithAStickerAPositionAndAVoiceClipReachTheOtherChat() throws Exception {
        fresh();
        Someone ada = someone("Ada"), bea = someone("Bea");
        befriend(ada, bea);
        // Both chats are opened in one process. After the second, the kit reports Bea, and Ada's
        // screen keeps sending.
        ChatActivity adas = chatWith(ada, "Bea").get();
        ChatActivity beas = chatWith(bea, "Ada").get();

        // A picture from the gallery, with a sticker of the server's on it.
        ShadowPackageManager pm = shadowOf(adas.getPackageManager());
        ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Pick");
        pm.addActivityIfNotPresent(gallery);
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        pm.addIntentFilterForActivity(gallery, pick);
        // The camera button opens a choice, and the gallery button only appears after it, hence
        // the wait.
        adas.findViewById(R.id.btn_camera).performClick();
        TestApp.<View>waitFor(() -> adas.findViewById(R.id.btn_open_gallery), 5000).performClick();
        // Robolectric records for-result starts instead of launching them. Each result is handed
        // back by hand through receiveResult.
        IntentForResult galleryAsked = shadowOf(adas).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, galleryAsked.intent.getAction());
        File photo = new File(TestApp.app().getCacheDir(), "photo.png");
        // A 64 by 64 solid green bitmap, written as PNG to the cache dir, is the picked picture.
        Bitmap green = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) { green.compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(adas).receiveResult(galleryAsked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Receiving the picked picture makes Ada's chat start the sticker editor for result.
        IntentForResult edit = shadowOf(adas).getNextStartedActivityForResult();
        StickerActivity sticker = Robolectric.buildActivity(StickerActivity.class, edit.intent).setup().get();
        RecyclerView stickers = sticker.findViewById(R.id.list_sticker);
        // Stickers come from the server. The wait, up to 10 s, is for the first row's image to be
        // loaded, not just for the rows to exist.
        View first = TestApp.waitFor(() -> stickers.getChildCount() > 0
                && ((ImageView) stickers.getChildAt(0).findViewById(R.id.iv_sticker)).getDrawable() != null ? stickers.getChildAt(0) : null, 10000);
        first.performClick();
        sticker.findViewById(R.id.btn_send).performClick();
        // Sending finishes the editor. Its result intent is then passed back to Ada's chat, which
        // sends the picture.
        assertTrue(sticker.isFinishing());
        shadowOf(adas).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(sticker).getResultIntent());
        // The test passes only once the message has reached Bea's open chat through the IM
        // service.
        TestApp.waitFor(() -> kinds(beas).contains(18), 5000);

        // The position: MapActivity locates and sends a snapshot.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The fix is given the current time along with its coordinates.
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        here.setTime(System.currentTimeMillis());
        // simulateLocation feeds this fix to the listeners registered with the shadow
        // LocationManager.
        shadowOf((LocationManager) TestApp.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        adas.findViewById(R.id.btn_location).performClick();
        IntentForResult mapAsked = shadowOf(adas).getNextStartedActivityForResult();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, mapAsked.intent).setup().get();
        // The send button is tapped again on every poll until MapActivity finishes, for up to 10
        // s, so the test does not depend on when the screen becomes ready to send.
        TestApp.waitFor(() -> { map.findViewById(R.id.btn_send).performClick(); return map.isFinishing(); }, 10000);
        shadowOf(adas).receiveResult(mapAsked.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        TestApp.waitFor(() -> kinds(beas).contains(21), 5000);
        RecyclerView beasList = beas.findViewById(R.id.list_messages);
        // Scans Bea's visible rows for the first one holding a tv_location view. Its text is then
        // tapped to open the place.
        TextView place = TestApp.waitFor(() -> {
            for (int i = 0; i < beasList.getChildCount(); i++) {
                View found = beasList.getChildAt(i).findViewById(R.id.tv_location);
                if (found != null) return (TextView) found;
            }
            return null;
        }, 5000);
        tap(beasList, place.getText().toString());
        // next() drops any other screen started in the meantime and waits for
        // ViewLocationActivity.
        next(beas, ViewLocationActivity.class);

        // A voice clip: record, stop (the microphone's recording lands in the file), send.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The voice button replaces the text input with the record button, hence the wait for it.
        adas.findViewById(R.id.btn_voice).performClick();
        View record = TestApp.<View>waitFor(() -> adas.findViewById(R.id.btn_record), 5000);
        RecordButton button = (RecordButton) record;
        View knob = button.findViewById(R.id.iv_record);
        // The knob is tapped three times: to start, to stop after 600 ms, and to send once the
        // file has content.
        knob.performClick();
        // Advances the main looper's clock so that the recording spans 600 ms.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        knob.performClick();
        // The record file is written between stopping and sending, so the third tap finds content
        // at getRecordFile().
        try (FileOutputStream out = new FileOutputStream(button.getRecordFile())) { out.write("#!AMR\n".getBytes()); }
        knob.performClick();
        TestApp.waitFor(() -> kinds(beas).contains(20), 5000);
    }

    /** A message for a chat that is closed raises a notification, which opens the messages screen. */
    @Test
    public void aMessageForAClosedChatIsNotifiedAndTheNotificationOpensTheMessages() throws Exception {
        fresh();
        Someone ada = someone("Ada"), bea = someone("Bea");
        befriend(ada, bea);
        // Bea's client goes online first. chatWith then signs Ada in, so the kit reports Ada when
        // Bea's message arrives.
        online(bea);
        ActivityController<ChatActivity> chat = chatWith(ada, "Bea");
        // Waits until isShowNotification returns false for the pair's conversation; while it
        // returns true, the lambda yields null and the wait goes on. The conversation id is kept
        // for Bea's message.
        String conversation = TestApp.waitFor(() -> LCIMNotificationUtils.isShowNotification(convOf(ada, bea)) ? null : convOf(ada, bea), 5000);
        // Leaving the chat is what the notification checked below depends on.
        chat.pause().stop();

        // Bea, on her own phone, writes as the app writes.
        AVIMTextMessage text = new AVIMTextMessage();
        text.setText("Are you there?");
        // These attributes repeat those the app puts on its own messages. nickName becomes the
        // notification's title, which is checked below.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("nickName", "Bea");
        attrs.put("avatar", "/uploads/seed/avatar.png");
        attrs.put("uid", bea.id());
        attrs.put("isGroupMessage", 0);
        attrs.put("level", 0);
        text.setAttrs(attrs);
        // Sent from Bea's client, opened by online(), into the existing conversation. The callback
        // is null; the notification is the check.
        AVIMClient.getInstance(bea.id()).getConversation(conversation).sendMessage(text, null);

        NotificationManager manager = (NotificationManager) TestApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 5 s for any posted notification and takes the first one the shadow manager
        // lists.
        Notification shown = TestApp.waitFor(() -> shadowOf(manager).getAllNotifications().isEmpty() ? null
                : shadowOf(manager).getAllNotifications().get(0), 5000);
        assertEquals("Bea", shadowOf(shown).getContentTitle().toString());
        assertEquals("Are you there?", shadowOf(shown).getContentText().toString());
        // getSavedIntent returns the intent the PendingIntent wraps, so its target can be checked
        // and then built as a screen.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ChatEntryActivity.class.getName(), opens.getComponent().getClassName());
        ChatEntryActivity entry = Robolectric.buildActivity(ChatEntryActivity.class, opens).setup().get();
        View row = TestApp.waitFor(() -> find(entry.findViewById(R.id.list_contacts), "Bea"), 5000);
        assertEquals(View.VISIBLE, described((View) row.getParent(), "Unread").getVisibility());
    }

    /** The id of the private conversation of the two, once it exists. */
    static String convOf(Someone a, Someone b) {
        // Filled from inside the callback; a final list lets the anonymous class add to it.
        List<String> found = new ArrayList<>();
        AVIMClient.getInstance(a.id()).getQuery().withMembers(List.of(b.id()), true)
                .findInBackground(new AVIMConversationQueryCallback() {
                    @Override
                    public void done(List<AVIMConversation> list, AVIMException e) {
                        // Only the first match is kept. A null or empty list leaves found empty.
                        if (list != null && !list.isEmpty()) found.add(list.get(0).getConversationId());
                    }
                });
        TestApp.waitFor(() -> true, 0);
        // Returns the empty string if the query found nothing or its callback did not run within
        // waitFor's pass.
        return found.isEmpty() ? "" : found.get(0);
    }
}
