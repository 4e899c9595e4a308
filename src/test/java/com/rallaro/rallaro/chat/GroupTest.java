/*
 * Exercises groups and track teams through the chat screens, with users, friendships and sign-in
 * set up by the static helpers of ChatTest and server checks made as a given user through
 * TestApp.call. sheet, tile and pick wrap the UI steps the group screen needs: finding the bottom
 * sheet's view, tapping a tile of the member grid once it is laid out, and completing the contacts
 * picker a tile opens by passing its result back. group reads the group as one member sees it, and
 * the tests use its code field, 0 or 1, to tell whether that member still has the group.
 */
package com.rallaro.rallaro.chat;

import static com.rallaro.rallaro.chat.ChatTest.befriend;
import static com.rallaro.rallaro.chat.ChatTest.chatWith;
import static com.rallaro.rallaro.chat.ChatTest.online;
import static com.rallaro.rallaro.chat.ChatTest.find;
import static com.rallaro.rallaro.chat.ChatTest.messages;
import static com.rallaro.rallaro.chat.ChatTest.next;
import static com.rallaro.rallaro.chat.ChatTest.signIn;
import static com.rallaro.rallaro.chat.ChatTest.someone;
import static com.rallaro.rallaro.chat.ChatTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.act.NewTrackActV2;
import com.rallaro.rallaro.act.new_track.TeamMemberAct;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.chat.ChatTest.Someone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

/** Groups: made from the contacts, seen and edited on the group screen, grown, shrunk, left and dismissed. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /** The view of the bottom sheet the screen shows. */
    static View sheet(FragmentActivity act) {
        // Returns the view of the first BottomDialog that is added and has inflated its view; null
        // keeps the wait going while the sheet is still being shown.
        return TestApp.waitFor(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments())
                if (f instanceof BottomDialog && f.isAdded() && f.getView() != null) return f.getView();
            return null;
        }, 5000);
    }

    /** The group as its member sees it on the server (/v1/user/get-groupinfo). */
    static JsonObject group(Someone who, String id) {
        // Posts the group id with the member's token, so the reply reflects that member's access.
        return TestApp.call("POST", "/v1/user/get-groupinfo", who.token(), "group_id", id);
    }

    /** Taps the member grid's tile at this position (members first, then the add and remove tiles). */
    static void tile(GroupMainAct act, int position) {
        // The grid counts only laid-out children, so the wait holds until one exists at this
        // position.
        RecyclerView grid = TestApp.waitFor(() -> {
            RecyclerView g = act.findViewById(R.id.list_fans);
            return g != null && g.getChildCount() > position ? g : null;
        }, 5000);
        // The click goes to the tile's circle image, which carries the listener.
        grid.getChildAt(position).findViewById(R.id.iv_circle).performClick();
    }

    /** Picks the user in the club picker the tile opened and confirms. */
    static void pick(GroupMainAct act, String name) {
        // Takes and removes the picker request the tile made, keeping its intent to match the
        // result.
        IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
        // The picker is built from that same intent, so it opens in the mode the tile asked for.
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class, asked.intent).setup().get();
        tap(picker.findViewById(R.id.list_grappers), name);
        picker.findViewById(R.id.tv_action_description).performClick();
        TestApp.waitFor(picker::isFinishing, 5000);
        // receiveResult matches the request by its intent and delivers the picker's result to the
        // group screen.
        shadowOf(act).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void aGroupIsMadeEditedGrownShrunkAndDismissedByItsCreator() throws Exception {
        // Resets the shared state before the four users are made.
        ChatTest.fresh();
        Someone ada = someone("Ada"), bea = someone("Bea"), cid = someone("Cid"), dan = someone("Dan");
        befriend(ada, bea);
        befriend(ada, cid);
        befriend(ada, dan);
        // Opens the messages screen as Ada, the creator of the group below.
        ChatEntryActivity entry = messages(signIn(ada));
        entry.findViewById(R.id.iv_contacts).performClick();
        ContactsActivity contacts = next(entry, ContactsActivity.class);
        tap(contacts.findViewById(R.id.list_grappers), "Bea");
        tap(contacts.findViewById(R.id.list_grappers), "Cid");
        // With two contacts picked, the action reads as create group.
        TextView action = contacts.findViewById(R.id.tv_action_description);
        assertEquals(contacts.getString(R.string.create_group), action.getText().toString());
        action.performClick();
        // The new chat's intent carries the group id under group_id.
        Intent started = TestApp.waitFor(() -> ChatTest.started(contacts, ChatActivity.class), 5000);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        String id = started.getStringExtra("group_id");
        // Bea, a member, sees three members: Ada and the two picked.
        assertEquals("3", group(bea, id).getAsJsonObject("data").get("member_count").getAsString());

        chat.findViewById(R.id.tv_chat_name).performClick();
        GroupMainAct main = next(chat, GroupMainAct.class);
        // With no name set, the group shows its members' names joined by ", ".
        TestApp.waitFor(() -> find(main.getWindow().getDecorView(), "Ada, Bea, Cid"), 5000);

        // Edit: only the creator has the settings entry.
        main.findViewById(R.id.btn_more).performClick();
        // The settings entry in the sheet opens the group editor.
        sheet(main).findViewById(R.id.btn_setting).performClick();
        CreateGroupAct edit = next(main, CreateGroupAct.class);
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("Hikers");
        ((EditText) edit.findViewById(R.id.et_first_name)).setText("H");
        ((EditText) edit.findViewById(R.id.et_description)).setText("Weekend walks");
        edit.findViewById(R.id.btn_save).performClick();
        // The editor finishes once the save is done, and the server then holds the new name.
        TestApp.waitFor(edit::isFinishing, 5000);
        assertEquals("Hikers", group(bea, id).getAsJsonObject("data").get("group_name").getAsString());
        TestApp.waitFor(() -> find(main.getWindow().getDecorView(), "Hikers"), 5000);

        // Grow by Dan (the add tile follows the three members), then shrink by Bea (the remove tile).
        tile(main, 3);
        // Picking Dan from the picker adds him, and his code turns to 0 once he is in.
        pick(main, "Dan");
        TestApp.waitFor(() -> group(dan, id).get("code").getAsInt() == 0, 5000);
        // With four members at positions 0 to 3 and the add tile at 4, the remove tile is at 5.
        tile(main, 5);
        pick(main, "Bea");
        // Removed, Bea gets code 1 for the group.
        assertEquals(1, group(bea, id).get("code").getAsInt());

        // Dismiss: for the creator the quit entry dismisses the group and goes back to the messages.
        main.findViewById(R.id.btn_more).performClick();
        View quit = sheet(main).findViewById(R.id.btn_quit);
        // For the creator the quit entry is labelled as deleting the group.
        assertEquals(main.getString(R.string.group_delete), ((TextView) quit).getText().toString());
        quit.performClick();
        TestApp.waitFor(main::isFinishing, 5000);
        // Dismissing returns to the messages screen.
        assertTrue(ChatTest.started(main, ChatEntryActivity.class) != null);
        // Dan, still a member until now, gets code 1 once the group is dismissed.
        assertEquals(1, group(dan, id).get("code").getAsInt());
    }

    /**
     * A member opens the group from his contacts: he has no settings entry, blocks and unblocks the group,
     * and quits it; the server refuses him the creator's edits and refuses the creator a quit.
     */
    @Test
    public void aMemberMayBlockAndQuitButNotEditRemoveOrDismiss() throws Exception {
        ChatTest.fresh();
        Someone ada = someone("Ada"), bea = someone("Bea"), cid = someone("Cid");
        befriend(ada, bea);
        befriend(ada, cid);
        // The group is made through the server with member ids joined by '-', the creator
        // included.
        String id = TestApp.call("POST", "/v1/user/create", ada.token(), "member_id", bea.id() + "-" + cid.id() + "-" + ada.id())
                .getAsJsonObject("data").get("group_id").getAsString();
        // Each of these four calls is refused with code 1: Bea may not rename, remove or dismiss,
        // and Ada may not quit her own group.
        assertEquals(1, TestApp.call("POST", "/v1/user/update-group", bea.token(), "group_id", id, "group_name", "Mine").get("code").getAsInt());
        assertEquals(1, TestApp.call("POST", "/v1/user/remove-member", bea.token(), "group_id", id, "member_id", cid.id()).get("code").getAsInt());
        assertEquals(1, TestApp.call("POST", "/v1/user/dismiss-group", bea.token(), "group_id", id).get("code").getAsInt());
        assertEquals(1, TestApp.call("POST", "/v1/user/quit-group", ada.token(), "group_id", id).get("code").getAsInt());

        ChatEntryActivity entry = messages(signIn(bea));
        entry.findViewById(R.id.iv_contacts).performClick();
        ContactsActivity contacts = next(entry, ContactsActivity.class);
        // The member opens the group from the groups list of his contacts, by its generated name.
        tap(contacts.findViewById(R.id.list_groups), "Ada, Bea, Cid");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatTest.started(contacts, ChatActivity.class)).setup().get();
        chat.findViewById(R.id.tv_chat_name).performClick();
        ActivityController<GroupMainAct> made = Robolectric.buildActivity(GroupMainAct.class,
                TestApp.waitFor(() -> ChatTest.started(chat, GroupMainAct.class), 5000)).setup();
        // The first instance is left to load its member grid before it is recreated.
        TestApp.waitFor(() -> made.get().findViewById(R.id.list_fans), 5000);
        // made again by the system, as after a rotation, with its member page
        GroupMainAct main = made.recreate().get();
        // The recreated screen must still show the group and its members.
        TestApp.waitFor(() -> find(main.getWindow().getDecorView(), "Ada, Bea, Cid"), 5000);

        main.findViewById(R.id.btn_more).performClick();
        View menu = sheet(main);
        // The settings entry is hidden for a member.
        assertEquals(View.GONE, menu.findViewById(R.id.btn_setting).getVisibility());
        assertEquals(main.getString(R.string.block), ((TextView) menu.findViewById(R.id.btn_block)).getText().toString());
        // The toast count is taken before the tap so the wait below sees only a new toast.
        int toasts = ShadowToast.shownToastCount();
        menu.findViewById(R.id.btn_block).performClick();
        TestApp.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000); // the app has the server's answer
        // is_shield 1 means the group is blocked for Bea.
        assertEquals(1, group(bea, id).getAsJsonObject("data").get("is_shield").getAsInt());
        main.findViewById(R.id.btn_more).performClick();
        // The sheet is reopened until its block entry reads unblock, showing the screen has the
        // new state.
        TextView block = TestApp.waitFor(() -> {
            TextView b = sheet(main).findViewById(R.id.btn_block);
            return b.getText().toString().equals(main.getString(R.string.unblock)) ? b : null;
        }, 5000);
        block.performClick();
        // Tapping unblock sets is_shield back to 0.
        TestApp.waitFor(() -> group(bea, id).getAsJsonObject("data").get("is_shield").getAsInt() == 0, 5000);

        main.findViewById(R.id.btn_more).performClick();
        sheet(main).findViewById(R.id.btn_quit).performClick();
        TestApp.waitFor(main::isFinishing, 5000);
        // After quitting, Bea gets code 1, and Ada sees two members remaining.
        assertEquals(1, group(bea, id).get("code").getAsInt());
        assertEquals("2", group(ada, id).getAsJsonObject("data").get("member_count").getAsString());
    }

    /**
     * The track screen's team: Ada makes it from her contacts, which sends Bea the team's map; Bea joins by
     * tapping it in her chat with Ada, and the team chat lists both members (TeamMemberAct).
     */
    @Test
    public void aTeamIsMadeJoinedFromItsInvitationAndItsMembersListed() throws Exception {
        ChatTest.fresh();
        Someone ada = someone("Ada"), bea = someone("Bea");
        befriend(ada, bea);
        MainActivity home = signIn(ada);
        // The contacts screen opened this way makes a team instead of a group.
        ContactsActivity.lanuch(home, 48.85, 2.35, "", null, null, null, 1); // as the track screen opens it
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
                ChatTest.started(home, ContactsActivity.class)).setup().get();
        online(bea);
        tap(contacts.findViewById(R.id.list_grappers), "Bea");
        TextView action = contacts.findViewById(R.id.tv_action_description);
        // Picking a contact in this mode labels the action as creating a team.
        assertEquals(contacts.getString(R.string.create_team), action.getText().toString());
        action.performClick();
        TestApp.waitFor(contacts::isFinishing, 5000);
        // The result carries the team's groupId, chatId and conversionId, used below.
        Intent team = shadowOf(contacts).getResultIntent();
        String id = team.getStringExtra("groupId");

        ChatActivity invited = chatWith(bea, "Ada").get();
        // The team map message in Bea's chat with Ada is tapped by its text.
        tap(invited.findViewById(R.id.list_messages), invited.getString(R.string.team_map_des));
        Intent map = TestApp.waitFor(() -> ChatTest.started(invited, NewTrackActV2.class), 5000);
        // The map screen opens for the same team that was created.
        assertEquals(id, map.getStringExtra("groupId"));

        // Starts the team chat with Ada and Bea as members, as joining from the map would.
        ChatActivity.startTeamChat(invited, id, team.getStringExtra("chatId"), ada.id(), team.getStringExtra("conversionId"),
                "Team", new ArrayList<>(List.of(ada.id(), bea.id())));
        ChatActivity teamChat = Robolectric.buildActivity(ChatActivity.class,
                ChatTest.started(invited, ChatActivity.class)).setup().get();
        // The chat's member button opens the team member list.
        teamChat.findViewById(R.id.chat_member).performClick();
        TeamMemberAct members = next(teamChat, TeamMemberAct.class);
        TestApp.waitFor(() -> find(members.findViewById(R.id.list_members), "Ada") != null
                && find(members.findViewById(R.id.list_members), "Bea") != null, 5000);
        // Joining again is refused with 203 (already in this team).
        assertEquals(203, TestApp.call("POST", "/v4/track/add-team", bea.token(), "group_id", id).get("code").getAsInt());
    }

    /** One team at a time: a second team is refused, and the screen offers to quit the first one. */
    @Test
    public void aSecondTeamIsRefusedAndTheFirstCanBeQuit() throws Exception {
        ChatTest.fresh();
        Someone ada = someone("Ada"), bea = someone("Bea");
        befriend(ada, bea);
        // Ada already has a team before the screen tries to make another.
        assertEquals(0, TestApp.call("POST", "/v4/track/create-team", ada.token(), "member_id", bea.id()).get("code").getAsInt());
        MainActivity home = signIn(ada);
        ContactsActivity.lanuch(home, 48.85, 2.35, "", null, null, null, 1);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
                ChatTest.started(home, ContactsActivity.class)).setup().get();
        tap(contacts.findViewById(R.id.list_grappers), "Bea");
        contacts.findViewById(R.id.tv_action_description).performClick();
        // A second team is refused with a SaveTrackDialog; its view appears once the fragment is
        // shown.
        View offer = TestApp.waitFor(() -> {
            for (Fragment f : contacts.getSupportFragmentManager().getFragments())
                if (f instanceof SaveTrackDialog && f.getView() != null) return f.getView();
            return null;
        }, 5000);
        assertEquals(contacts.getString(R.string.quit_team_notice), ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        // Confirming the offer quits the first team.
        offer.findViewById(R.id.btn_register).performClick();
        // Out of the first team, Ada may make another.
        TestApp.waitFor(() -> TestApp.call("POST", "/v4/track/create-team", ada.token(), "member_id", bea.id()).get("code").getAsInt() == 0, 5000);
    }
}
