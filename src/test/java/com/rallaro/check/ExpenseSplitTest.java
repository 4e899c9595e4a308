/*
 * Drives the group expense screens end to end under Robolectric against the test app's server.
 * Each test opens GroupCheckActivity for three freshly registered users and a new group id, signed
 * in as Ann. Robolectric does not launch activities started for result, so each test builds the
 * next one from the recorded intent and hands its result back with receiveResult. Server answers
 * arrive asynchronously, so checks first wait on visible text with TestApp.waitFor. Bills are
 * entered either through the screens or posted straight to the server by the helpers, followed by
 * a reload.
 */
package com.rallaro.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.rallaro.check.createCheck.CreateCheckActivity;
import com.rallaro.rallaro.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The expense split of a travel group, entered from the group's members screen as RoomMatesActivity does. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseSplitTest {
    /**
     * Counter for member(), shared across tests, that keeps each registration's phone number
     * distinct.
     */
    private static int users;
    /**
     * Each holds a member's token at index 0 and user id at index 1.
     */
    private String[] ann, bob, cid;
    /**
     * JUnit makes a new instance per test, so each test gets its own group and sees no other
     * test's bills.
     */
    private final String groupId = "conv" + System.nanoTime();

    @Before
    public void threeMembersAnnSignedIn() {
        TestApp.server();
        ann = member("Ann");
        bob = member("Bob");
        cid = member("Cid");
        // Ann's token in the token preferences makes the screens act for her; commit writes it
        // before any activity starts.
        TestApp.app().getSharedPreferences("token", Context.MODE_MULTI_PROCESS).edit().putString("token", ann[0]).commit();
    }

    /** A bill in the record picked, shared by the partners chosen, moves the balances. */
    @Test
    public void billIsStoredAndSharedAmongTheChosenPartners() {
        GroupCheckActivity group = openGroup();
        group.findViewById(R.id.btn_new_bill).performClick();
        IntentForResult toCreate = shadowOf(group).getNextStartedActivityForResult();
        CreateCheckActivity create = Robolectric.buildActivity(CreateCheckActivity.class, toCreate.intent).setup().get();

        create.findViewById(R.id.tv_cash_name).performClick();
        IntentForResult toCash = shadowOf(create).getNextStartedActivityForResult();
        ChooseCheckDateActivity cash = Robolectric.buildActivity(ChooseCheckDateActivity.class, toCash.intent).setup().get();
        ListView records = cash.findViewById(R.id.lv_groupcash_history);
        // The group starts with a single cash record; waiting for it ensures the history has
        // loaded before the click.
        TestApp.waitFor(() -> records.getAdapter().getCount() == 1, 10000);
        shadowOf(records).performItemClick(0);
        // The record choice reaches CreateCheckActivity only through this hand-delivered result.
        shadowOf(create).receiveResult(toCash.intent, Activity.RESULT_OK, shadowOf(cash).getResultIntent());

        create.findViewById(R.id.tv_partner).performClick();
        IntentForResult toPartner = shadowOf(create).getNextStartedActivityForResult();
        ChoosePartnerActivity partner = Robolectric.buildActivity(ChoosePartnerActivity.class, toPartner.intent).setup().get();
        // Partners are picked by the header views that show their names; Ann, the payer, is left
        // out.
        find(partner.getWindow().getDecorView(), v -> v instanceof CheckPartnerHeaderView && texts(v).contains("Bob")).performClick();
        find(partner.getWindow().getDecorView(), v -> v instanceof CheckPartnerHeaderView && texts(v).contains("Cid")).performClick();
        shadowOf(partner).clickMenuItem(R.id.action_ok);
        shadowOf(create).receiveResult(toPartner.intent, Activity.RESULT_OK, shadowOf(partner).getResultIntent());
        // The partner field shows the chosen names joined by a comma.
        assertTrue(texts(create.getWindow().getDecorView()).contains("Bob,Cid"));

        ((EditText) create.findViewById(R.id.et_cost)).setText("30");
        create.findViewById(R.id.btn_save).performClick();
        TestApp.waitFor(create::isFinishing, 10000);
        shadowOf(group).receiveResult(toCreate.intent, Activity.RESULT_OK, null);
        TestApp.waitFor(() -> texts(group.getWindow().getDecorView()).contains("Total: 30.00"), 10000);
        List<String> shown = texts(group.getWindow().getDecorView());
        // Balance is paid minus share: 30 split between Bob and Cid is 15.00 each, and Ann paid
        // all of it, so +30.00.
        assertTrue(shown.contains("Ann paid 30.00, share 0.00, balance +30.00"));
        assertTrue(shown.contains("Bob paid 0.00, share 15.00, balance -15.00"));
        assertTrue(shown.contains("Cid paid 0.00, share 15.00, balance -15.00"));
        // Per person divides the total by all three members, 30 / 3 = 10.00, whoever shares the
        // bill.
        assertTrue(shown.contains("Per person: 10.00"));
    }

    /** The overview of the stored bills; the history of cash records makes, renames and opens one. */
    @Test
    public void overviewShowsBalancesAndTheHistoryMakesANewRecord() {
        GroupCheckActivity group = openGroup();
        int record = cashId();
        // Bob pays 12 for Ann and himself (6.00 each) and Ann pays 9 for Cid alone, so Ann 9 - 6 =
        // +3.00, Bob 12 - 6 = +6.00, Cid 0 - 9 = -9.00, total 21.00.
        bill(bob, record, "12", ann[1] + "," + bob[1]);
        bill(ann, record, "9", cid[1]);
        // Bills posted straight to the server show only after an explicit reload.
        group.loadData(false);
        TestApp.waitFor(() -> texts(group.getWindow().getDecorView()).contains("Total: 21.00"), 10000);
        List<String> shown = texts(group.getWindow().getDecorView());
        assertTrue(shown.contains("Ann paid 9.00, share 6.00, balance +3.00"));
        assertTrue(shown.contains("Bob paid 12.00, share 6.00, balance +6.00"));
        assertTrue(shown.contains("Cid paid 0.00, share 9.00, balance -9.00"));
        assertTrue(shown.contains("12.00 CNY") && shown.contains("9.00 CNY"));

        group.findViewById(R.id.tv_cash_name).performClick();
        IntentForResult toCash = shadowOf(group).getNextStartedActivityForResult();
        ChooseCheckDateActivity cash = Robolectric.buildActivity(ChooseCheckDateActivity.class, toCash.intent).setup().get();
        ListView records = cash.findViewById(R.id.lv_groupcash_history);
        TestApp.waitFor(() -> records.getAdapter().getCount() == 1, 10000);
        // Opens a name dialog whose confirmation creates a second cash record, so the list grows
        // to 2.
        cash.findViewById(R.id.btn_hunt).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.rallaro.core.R.id.et_input)).setText("Day two");
        dialog.findViewById(com.rallaro.core.R.id.dialog_btn_sure).performClick();
        TestApp.waitFor(() -> records.getAdapter().getCount() == 2, 10000);
        // The long-click listener is called directly with position 1, the new record, to open its
        // rename dialog.
        records.getOnItemLongClickListener().onItemLongClick(records, null, 1, 1);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.rallaro.core.R.id.et_input)).setText("Day 2");
        dialog.findViewById(com.rallaro.core.R.id.dialog_btn_sure).performClick();
        // Waits until the new name reaches the adapter's item, not just the dialog.
        TestApp.waitFor(() -> records.getAdapter().getCount() == 2 && "Day 2".equals(
                ((com.rallaro.check.model.AccountHistory) records.getAdapter().getItem(1)).getCashname()), 10000);
        shadowOf(records).performItemClick(1);
        shadowOf(group).receiveResult(toCash.intent, Activity.RESULT_OK, shadowOf(cash).getResultIntent());
        TestApp.waitFor(() -> texts(group.getWindow().getDecorView()).contains("Day 2"), 10000);
        // The new record holds no bills, so its overview totals 0.00.
        assertTrue(texts(group.getWindow().getDecorView()).contains("Total: 0.00"));
    }

    /** A bill of the overview opens its details: who paid and each partner's share; it can be changed. */
    @Test
    public void billDetailsShowThePayerAndTheSharesAndChangeTheBill() {
        GroupCheckActivity group = openGroup();
        bill(bob, cashId(), "10", ann[1] + "," + bob[1] + "," + cid[1]);
        group.loadData(false);
        TestApp.waitFor(() -> texts(group.getWindow().getDecorView()).contains("10.00 CNY"), 10000);
        // The first bill row of the overview opens its details.
        find(group.getWindow().getDecorView(), v -> v instanceof com.rallaro.check.views.CheckItemTimeView).performClick();
        IntentForResult toDetail = shadowOf(group).getNextStartedActivityForResult();
        CheckDetailActivity detail = Robolectric.buildActivity(CheckDetailActivity.class, toDetail.intent).setup().get();
        TestApp.waitFor(() -> texts(detail.getWindow().getDecorView()).contains("Paid by Bob"), 10000);
        // 10.00 among three: the cent left over goes to the first partner, the shares add up.
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("Ann: 3.34") && shown.contains("Bob: 3.33") && shown.contains("Cid: 3.33"));
        group.loadData(false);
        // Bob paid 10 and shares 3.33, so 10 - 3.33 = +6.67; Ann's extra cent puts her at -3.34.
        TestApp.waitFor(() -> texts(group.getWindow().getDecorView()).contains("Bob paid 10.00, share 3.33, balance +6.67"), 10000);
        assertTrue(texts(group.getWindow().getDecorView()).contains("Ann paid 0.00, share 3.34, balance -3.34"));

        detail.findViewById(R.id.btn_edit).performClick();
        IntentForResult toChange = shadowOf(detail).getNextStartedActivityForResult();
        CreateCheckActivity change = Robolectric.buildActivity(CreateCheckActivity.class, toChange.intent).setup().get();
        // The edit screen opens with the bill's partners already chosen.
        assertTrue(texts(change.getWindow().getDecorView()).contains("Ann,Bob,Cid"));
        ((EditText) change.findViewById(R.id.et_cost)).setText("6");
        change.findViewById(R.id.btn_save).performClick();
        TestApp.waitFor(change::isFinishing, 10000);
        shadowOf(detail).receiveResult(toChange.intent, Activity.RESULT_OK, null);
        // 6 among three splits evenly, 2.00 each.
        TestApp.waitFor(() -> texts(detail.getWindow().getDecorView()).contains("Ann: 2.00"), 10000);
        // After a change, the detail screen finishes with RESULT_OK, which is handed to the group
        // next.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(group).receiveResult(toDetail.intent, Activity.RESULT_OK, null);
        // Bob: 6 - 2 = +4.00.
        TestApp.waitFor(() -> texts(group.getWindow().getDecorView()).contains("Bob paid 6.00, share 2.00, balance +4.00"), 10000);
    }

    /** A bill needs an amount and a partner: the screen refuses an empty one, the server a zero one. */
    @Test
    public void billWithoutAmountOrPartnerIsRefused() {
        GroupCheckActivity group = openGroup();
        group.findViewById(R.id.btn_new_bill).performClick();
        CreateCheckActivity create = Robolectric.buildActivity(CreateCheckActivity.class,
                shadowOf(group).getNextStartedActivityForResult().intent).setup().get();
        // Calls are counted from here, so only requests from the two refused saves are checked.
        int callsBefore = TestApp.server().calls().size();
        create.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter the amount", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_cost)).setText("5");
        create.findViewById(R.id.btn_save).performClick();
        assertEquals("Please choose who shares this bill", ShadowToast.getTextOfLatestToast());
        // Neither local refusal may reach the server's create endpoint.
        assertFalse(TestApp.server().calls().subList(callsBefore, TestApp.server().calls().size()).contains("POST /check/create"));

        create.findViewById(R.id.tv_partner).performClick();
        // Bob's id and name are delivered directly as the partner result, without building the
        // partner screen.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("ids", bob[1]).putExtra("names", "Bob"));
        ((EditText) create.findViewById(R.id.et_cost)).setText("0");
        create.findViewById(R.id.btn_save).performClick();
        // This lower-case message differs from the screen's own capitalised one, showing that the
        // zero passed the local check and the server refused it.
        TestApp.waitFor(() -> "please enter the amount".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(create.isFinishing());
    }

    /** Someone not among the members the screen was given sees the server's refusal. */
    @Test
    public void groupOfOthersIsRefused() {
        // Ann is signed in but not among the ids, so the server refuses the group.
        Intent intent = new Intent(TestApp.app(), GroupCheckActivity.class)
                .putExtra("ids", bob[1] + "," + cid[1]).putExtra("group_id", groupId);
        Robolectric.buildActivity(GroupCheckActivity.class, intent).setup();
        TestApp.waitFor(() -> "you are not in this group".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    // ------------------------------------------------------------------------------ helpers

    /** Registers a user; returns its token and id. */
    private static String[] member(String name) {
        // The four-digit counter plus up to three digits from nanoTime give each registration a
        // new number, also across repeated runs against the same server.
        String token = TestApp.register("1390000" + String.format("%04d", ++users) + (System.nanoTime() % 1000), name);
        // Reads the new user's id back with the new token.
        String id = TestApp.call("POST", "/user/getuserinfo", token).getAsJsonObject("data")
                .getAsJsonObject("user").get("id").getAsString();
        return new String[] {token, id};
    }

    private GroupCheckActivity openGroup() {
        Intent intent = new Intent(TestApp.app(), GroupCheckActivity.class)
                .putExtra("ids", ann[1] + "," + bob[1] + "," + cid[1]).putExtra("group_id", groupId);
        GroupCheckActivity group = Robolectric.buildActivity(GroupCheckActivity.class, intent).setup().get();
        TestApp.waitFor(() -> texts(group.getWindow().getDecorView()).contains("Total: 0.00"), 10000);
        return group;
    }

    /** The id of the cash record the overview shows, from the server's history of the group. */
    private int cashId() {
        // history_cash's first entry is the group's only cash record at this point; the request is
        // made as Ann.
        return TestApp.call("POST", "/check/history", null, "clientKey", ann[0], "group_id", groupId)
                .getAsJsonObject("data").getAsJsonArray("history_cash").get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** A bill paid by the payer as the payer's phone would store it. */
    private void bill(String[] payer, int record, String cost, String partners) {
        // The payer is whoever's token goes in clientKey; user_id lists the sharing partners' ids,
        // comma separated.
        TestApp.call("POST", "/check/create", null, "clientKey", payer[0], "groupcash_id", "" + record,
                "group_id", groupId, "user_id", partners, "groupcost", cost, "currency", "CNY", "type", "1", "stime", "2026-12-14");
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        TestApp.visibleTexts(view, out);
        return out;
    }

    private static View find(View view, Predicate<View> match) {
        // Depth-first, parent before children; returns the first match, or null, on which the
        // callers' performClick would throw.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
