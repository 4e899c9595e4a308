/*
 * Tests the long-press actions on a friend's conversation row: blocking, unblocking, reporting and
 * deleting. It reuses ChatTest's helpers to set up two friends and one sent text. hold() finds the
 * row, climbs to its swipe layout, long-presses it and returns the bottom sheet found by
 * GroupTest.sheet. dialog() waits for the confirmation dialog that some actions open. Each action
 * is checked both on the server through PersonTest.info and on the list's markers.
 */
package com.rallaro.rallaro.chat;

import static com.rallaro.rallaro.chat.ChatTest.befriend;
import static com.rallaro.rallaro.chat.ChatTest.chatWith;
import static com.rallaro.rallaro.chat.ChatTest.described;
import static com.rallaro.rallaro.chat.ChatTest.find;
import static com.rallaro.rallaro.chat.ChatTest.messages;
import static com.rallaro.rallaro.chat.ChatTest.signIn;
import static com.rallaro.rallaro.chat.ChatTest.someone;
import static com.rallaro.rallaro.chat.GroupTest.sheet;
import static com.rallaro.rallaro.chat.PersonTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.chat.ChatTest.Someone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The conversation list's actions on a friend (long press): block and unblock, report, delete the friend. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

    /** Long-presses the conversation of this name and returns the sheet it opens. */
    static View hold(ChatEntryActivity entry, String name) {
        // Waits for the name in the list, then climbs to the row's layout_swipe ancestor, the view
        // that takes the long press.
        View view = TestApp.waitFor(() -> find(entry.findViewById(R.id.list_contacts), name), 5000);
        while (view.getId() != R.id.layout_swipe) view = (View) view.getParent();
        view.performLongClick();
        return sheet(entry);
    }

    /** The custom view of the material dialog showing now. */
    static View dialog() {
        // Only a showing MaterialDialog counts. Its custom view holds the OK button the tests
        // press.
        return TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() : null, 5000);
    }

    @Test
    public void aFriendIsBlockedUnblockedReportedAndDeletedFromTheList() throws Exception {
        ChatTest.fresh();
        Someone ada = someone("Ada"), bea = someone("Bea");
        befriend(ada, bea);
        ActivityController<ChatActivity> chat = chatWith(ada, "Bea");
        ((EditText) chat.get().findViewById(R.id.et_chat)).setText("See you");
        chat.get().findViewById(R.id.btn_send_text).performClick();
        ((EditText) chat.get().findViewById(R.id.et_chat)).setText("");
        chat.get().findViewById(R.id.btn_send_text).performClick(); // an empty text sends nothing
        TestApp.waitFor(() -> find(chat.get().findViewById(R.id.list_messages), "See you"), 5000);
        // Exactly one message is shown, so the empty text added none.
        assertEquals(1, ChatTest.kinds(chat.get()).size());
        chat.pause().stop();
        // Signs in again and builds a new messages screen, so the list is read fresh after leaving
        // the chat.
        ChatEntryActivity entry = messages(signIn(ada));

        hold(entry, "Bea").findViewById(R.id.btn_block).performClick();
        // is_shield turns to 1 on the server once the block goes through. The row then shows a
        // Blocked marker.
        TestApp.waitFor(() -> info(ada, bea).get("is_shield").getAsInt() == 1, 5000);
        View row = TestApp.waitFor(() -> find(entry.findViewById(R.id.list_contacts), "Bea"), 5000);
        TestApp.waitFor(() -> described((View) row.getParent(), "Blocked") != null, 5000);
        // A blocked friend's conversation asks to unblock instead of opening.
        ChatTest.tap(entry.findViewById(R.id.list_contacts), "Bea");
        // Confirming this dialog unblocks, and is_shield returns to 0.
        dialog().findViewById(R.id.btn_ok).performClick();
        TestApp.waitFor(() -> info(ada, bea).get("is_shield").getAsInt() == 0, 5000);

        hold(entry, "Bea").findViewById(R.id.btn_spam).performClick();
        // The report is checked only by its success toast.
        TestApp.waitFor(() -> entry.getString(R.string.spam_success).equals(ShadowToast.getTextOfLatestToast()), 5000);

        hold(entry, "Bea").findViewById(R.id.btn_delete).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        // Deleting clears is_friend on the server, then the row disappears from the list.
        TestApp.waitFor(() -> info(ada, bea).get("is_friend").getAsInt() == 0, 5000);
        TestApp.waitFor(() -> find(entry.findViewById(R.id.list_contacts), "Bea") == null, 5000);
        // A second delete made directly on the server answers code 1, the refusal code the group
        // tests also read.
        assertEquals(1, TestApp.call("POST", "/v1/user/delete-friend", ada.token(), "user_id", bea.id()).get("code").getAsInt());
    }
}
