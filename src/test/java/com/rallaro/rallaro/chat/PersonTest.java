/*
 * Drives Ada through finding Cidney in the contacts search, opening his profile, and following,
 * greeting, reporting, blocking and writing to him. The screen's effects are checked against the
 * server through TestApp.call, not only on screen. info reads Cidney as Ada sees him, so the
 * is_follow and is_shield flags can be polled with TestApp.waitFor until the server agrees. The
 * steps depend on their order: the unread count of 2 needs both the follow and the greeting to
 * have been sent.
 */
package com.rallaro.rallaro.chat;

import static com.rallaro.rallaro.chat.ChatTest.find;
import static com.rallaro.rallaro.chat.ChatTest.messages;
import static com.rallaro.rallaro.chat.ChatTest.next;
import static com.rallaro.rallaro.chat.ChatTest.signIn;
import static com.rallaro.rallaro.chat.ChatTest.someone;
import static com.rallaro.rallaro.chat.ChatTest.tap;
import static com.rallaro.rallaro.chat.GroupTest.sheet;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.chat.ChatTest.Someone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Another user's profile (PersonalCenterActivity), found by the contacts' search. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    /** Cid as the viewer sees him on the server (/v1/user/get-info). */
    static JsonObject info(Someone viewer, Someone of) {
        // Posts the user_id of the one looked at with the viewer's token; the flags in the
        // returned data object, such as is_follow and is_shield, are relative to that viewer.
        return TestApp.call("POST", "/v1/user/get-info", viewer.token(), "user_id", of.id()).getAsJsonObject("data");
    }

    @Test
    public void aStrangerFoundBySearchIsFollowedGreetedReportedBlockedAndWrittenTo() throws Exception {
        ChatTest.fresh();
        Someone ada = someone("Ada"), cid = someone("Cidney");
        // Signs Ada in and opens the messages entry screen, so every later request carries her
        // token.
        ChatEntryActivity entry = messages(signIn(ada));
        entry.findViewById(R.id.iv_contacts).performClick();
        // next gives the ContactsActivity that the click on the contacts icon started.
        ContactsActivity contacts = next(entry, ContactsActivity.class);
        // Nobody picked yet: the action invites friends.
        assertEquals(contacts.getString(R.string.invite_more_friends),
                ((TextView) contacts.findViewById(R.id.tv_action_description)).getText().toString());
        ((EditText) contacts.findViewById(R.id.et_search)).setText("Cidn");
        // "Cidn" is only part of the name, so the search must match on a prefix; the tap then
        // picks the row that shows the full name.
        tap(contacts.findViewById(R.id.list_search), "Cidney");
        PersonalCenterActivity person = next(contacts, PersonalCenterActivity.class);
        // The profile loads after the screen opens, so the test waits up to 5 s for the name to
        // appear anywhere in the window.
        TestApp.waitFor(() -> find(person.getWindow().getDecorView(), "Cidney"), 5000);

        // The follow is confirmed on the server: is_follow must become 1 for Ada's view of Cidney.
        person.findViewById(R.id.btn_watch).performClick();
        TestApp.waitFor(() -> info(ada, cid).get("is_follow").getAsInt() == 1, 5000);
        person.findViewById(R.id.tab_fan).performClick(); // his fans (CenterFansFragment) now count Ada
        TestApp.waitFor(() -> find(person.findViewById(R.id.vp_profile), "Ada"), 5000);
        // btn_add sends the greeting that counts as Cidney's second notice below.
        person.findViewById(R.id.btn_add).performClick();
        // Cid has two unread notices: the follow and the greeting.
        TestApp.waitFor(() -> TestApp.call("POST", "/push/getunread", cid.token(), "uid", cid.id())
                .getAsJsonObject("data").get("notify_unread").getAsInt() == 2, 5000);

        person.findViewById(R.id.btn_more).performClick();
        // sheet, from GroupTest, gives the sheet that btn_more opened; the report succeeds only
        // when the spam_success toast shows.
        sheet(person).findViewById(R.id.btn_spam).performClick();
        TestApp.waitFor(() -> person.getString(R.string.spam_success).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The sheet is opened anew for the block entry, whose label is checked while Cidney is not
        // yet blocked.
        person.findViewById(R.id.btn_more).performClick();
        TextView block = sheet(person).findViewById(R.id.btn_block);
        assertEquals(person.getString(R.string.block), block.getText().toString());
        block.performClick();
        // Blocking must both set is_shield to 1 on the server and show the block_success toast.
        TestApp.waitFor(() -> info(ada, cid).get("is_shield").getAsInt() == 1, 5000);
        TestApp.waitFor(() -> person.getString(R.string.block_success).equals(ShadowToast.getTextOfLatestToast()), 5000);

        // Writing to him still opens a chat after the block, titled with his name.
        person.findViewById(R.id.btn_chat).performClick();
        ChatActivity chat = next(person, ChatActivity.class);
        assertEquals("Cidney", ((TextView) chat.findViewById(R.id.tv_chat_name)).getText().toString());
    }
}
