// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the paths of the expense split of a travel group (com.rallaro.check's
// CheckApi): cash records (ledgers) of a group, their bills, each bill shared evenly among its
// partners, and the members' balances computed from the stored bills. Amounts are kept in cents.
package com.rallaro.stub.server;

import static com.rallaro.stub.server.Api.obj;

import com.rallaro.stub.server.StubServer.Fail;
import com.rallaro.stub.server.StubServer.FailData;
import com.rallaro.stub.server.StubServer.Reply;
import com.rallaro.stub.server.StubServer.Req;
import com.rallaro.stub.server.Store.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CheckApi {

    static final FailData FAILED = msg -> obj("success", 0);

    /** A cash record of a group: the bills of one trip or period. */
    record Ledger(int id, String groupId, String[] name) { }

    /** A bill: the payer paid cents for the partners; shares[i] is partners[i]'s part. */
    static final class Bill {
        final int id, payer;
        int ledger, type;
        long cents;
        long[] shares;
        List<Integer> partners;
        String currency, stime, stimestamp, invoice, remark, ctime = Store.now();

        Bill(int id, int payer) { this.id = id; this.payer = payer; }
    }

    private final Store store;
    private final Map<String, List<Integer>> members = new LinkedHashMap<>();
    private final Map<Integer, Ledger> ledgers = new LinkedHashMap<>();
    private final Map<Integer, Bill> bills = new LinkedHashMap<>();
    private int nextId = 1;

    CheckApi(Store store) { this.store = store; }

    void install(StubServer s) {
        s.route("/check/group-info", FAILED, this::groupInfo);
        s.route("/check/history", FAILED, this::history);
        s.route("/check/new-groupcash", FAILED, this::newLedger);
        s.route("/check/groupcash-name", FAILED, this::renameLedger);
        s.route("/check/create", FAILED, r -> saveBill(r, new Bill(nextId++, me(r).id)));
        s.route("/check/update", FAILED, r -> saveBill(r, bill(r)));
        s.route("/check/details", FAILED, this::details);
        s.route("/check/image", FAILED, this::image);
    }

    // ------------------------------------------------------------------------------ rules

    /** Splits cents evenly among n partners; the cents left over go one each to the first ones. */
    static long[] split(long cents, int n) {
        long[] shares = new long[n];
        for (int i = 0; i < n; i++) shares[i] = cents / n + (i < cents % n ? 1 : 0);
        return shares;
    }

    /** An amount of money as text ("12.5", "-3") into cents; refuses what is not a positive amount. */
    static long cents(String amount) {
        try {
            long c = new BigDecimal(amount.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
            if (c > 0) return c;
        } catch (RuntimeException e) {
            // not a number
        }
        throw new Fail(1, "please enter the amount");
    }

    private static double money(long cents) { return cents / 100.0; }

    private User me(Req r) {
        User u = store.userByToken(r.p("clientKey").trim());
        if (u == null) throw new Fail(205, Api.LOGIN_FIRST);
        return u;
    }

    /** The group's members, checking that the caller is one of them. */
    private List<Integer> groupOf(Req r, String groupId) {
        List<Integer> m = members.get(groupId);
        if (groupId.isEmpty() || m == null || !m.contains(me(r).id)) throw new Fail(1, "you are not in this group");
        return m;
    }

    private Ledger ledger(String groupId, String id) {
        Ledger l = ledgers.get(intOf(id));
        if (l == null || !l.groupId.equals(groupId)) throw new Fail(1, "no such cash record in this group");
        return l;
    }

    private Bill bill(Req r) {
        Bill b = bills.get(intOf(r.p("grouplist_id")));
        if (b == null) throw new Fail(1, "no such bill");
        groupOf(r, ledgers.get(b.ledger).groupId);
        return b;
    }

    private static int intOf(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    private Ledger newLedger(String groupId, String name) {
        if (name.trim().isEmpty()) throw new Fail(1, "please enter a name");
        Ledger l = new Ledger(nextId++, groupId, new String[] {name.trim()});
        ledgers.put(l.id, l);
        return l;
    }

    private List<Bill> billsOf(Ledger l) {
        return bills.values().stream().filter(b -> b.ledger == l.id).toList();
    }

    private String uname(int id) {
        User u = store.users.get(id);
        return u == null ? "" : u.uname;
    }

    // ------------------------------------------------------------------------------ paths

    /** Group: the members (as the app names them in ids), the cash record, its bills and balances. */
    private Reply groupInfo(Req r) {
        User me = me(r);
        List<Integer> ids = new ArrayList<>();
        for (String id : r.p("ids").split(",")) if (store.users.containsKey(intOf(id)) && !ids.contains(intOf(id))) ids.add(intOf(id));
        if (!ids.contains(me.id) || !r.has("group_id")) throw new Fail(1, "you are not in this group");
        String groupId = r.p("group_id").trim();
        members.put(groupId, ids);
        Ledger l;
        if (intOf(r.p("groupcash_id")) > 0) {
            l = ledger(groupId, r.p("groupcash_id"));
        } else {
            List<Ledger> mine = ledgers.values().stream().filter(x -> x.groupId.equals(groupId)).toList();
            l = mine.isEmpty() ? newLedger(groupId, new SimpleDateFormat("yyyy-MM-dd").format(new Date())) : mine.get(mine.size() - 1);
        }
        Map<Integer, long[]> paidAndOwed = new LinkedHashMap<>();
        for (int id : ids) paidAndOwed.put(id, new long[2]);
        long all = 0;
        List<Object> list = new ArrayList<>();
        for (Bill b : billsOf(l)) {
            all += b.cents;
            paidAndOwed.computeIfAbsent(b.payer, k -> new long[2])[0] += b.cents;
            for (int i = 0; i < b.partners.size(); i++) paidAndOwed.computeIfAbsent(b.partners.get(i), k -> new long[2])[1] += b.shares[i];
            list.add(obj("group_cash_id", l.id, "l_id", b.id, "l_stime", b.stime, "groupcost", money(b.cents),
                    "number", b.partners.size(), "stimestamp", b.stimestamp, "type", b.type, "currency", b.currency));
        }
        List<Object> proprations = new ArrayList<>();
        for (Map.Entry<Integer, long[]> e : paidAndOwed.entrySet()) {
            long[] po = e.getValue();
            proprations.add(obj("user_id", e.getKey(), "uname", uname(e.getKey()), "pay", money(po[0]),
                    "cost", money(po[1]), "balance", money(po[0] - po[1])));
        }
        List<Object> users = new ArrayList<>();
        for (int id : ids) users.add(obj("id", String.valueOf(id), "uname", uname(id), "avatar", r.abs(store.users.get(id).avatar)));
        return Reply.ok(obj("group_cash", obj("id", l.id, "cashname", l.name[0]), "propration", proprations,
                "ave_cost", money(Math.round((double) all / ids.size())), "all_cost", money(all),
                "group_cash_list", list, "alluserinfo", users, "listinfo", List.of()));
    }

    private Map<String, Object> historyOf(String groupId, int current) {
        List<Object> out = new ArrayList<>();
        for (Ledger l : ledgers.values()) if (l.groupId.equals(groupId)) out.add(obj("id", l.id, "cashname", l.name[0]));
        return obj("groupcashid", current, "history_cash", out, "success", 1);
    }

    private Reply history(Req r) {
        String groupId = r.p("group_id").trim();
        groupOf(r, groupId);
        return Reply.ok(historyOf(groupId, 0));
    }

    private Reply newLedger(Req r) {
        String groupId = r.p("group_id").trim();
        groupOf(r, groupId);
        return Reply.ok(historyOf(groupId, newLedger(groupId, r.p("cashname")).id));
    }

    private Reply renameLedger(Req r) {
        Ledger l = ledgers.get(intOf(r.p("groupcash_id")));
        if (l == null) throw new Fail(1, "no such cash record");
        groupOf(r, l.groupId);
        if (r.p("cashname").trim().isEmpty()) throw new Fail(1, "please enter a name");
        l.name[0] = r.p("cashname").trim();
        return Reply.ok(historyOf(l.groupId, l.id));
    }

    /** /check/create and /check/update: the bill paid by its payer, shared among the partners in user_id. */
    private Reply saveBill(Req r, Bill b) {
        String groupId = r.p("group_id").trim();
        List<Integer> group = groupOf(r, groupId);
        Ledger l = ledger(groupId, r.p("groupcash_id"));
        long cents = cents(r.p("groupcost"));
        List<Integer> partners = new ArrayList<>();
        for (String id : r.p("user_id").split(",")) {
            if (id.trim().isEmpty()) continue;
            if (!group.contains(intOf(id))) throw new Fail(1, "user " + id.trim() + " is not in this group");
            if (!partners.contains(intOf(id))) partners.add(intOf(id));
        }
        if (partners.isEmpty()) throw new Fail(1, "please choose who shares this bill");
        b.ledger = l.id;
        b.cents = cents;
        b.partners = partners;
        b.shares = split(cents, partners.size());
        b.type = intOf(r.p("type"));
        b.currency = r.p("currency");
        b.stime = r.p("stime");
        b.stimestamp = r.p("stimestamp");
        b.invoice = r.p("invoice");
        b.remark = r.p("remark");
        bills.put(b.id, b);
        return Reply.ok(obj("id", b.id, "group_id", groupId, "user_id", r.p("user_id"), "groupcost", money(cents),
                "number", partners.size(), "type", b.type, "currency", b.currency, "stime", b.stime,
                "stimestamp", b.stimestamp, "invoice", b.invoice, "remark", b.remark, "ctime", b.ctime, "success", 1));
    }

    private Reply details(Req r) {
        Bill b = bill(r);
        List<Object> shares = new ArrayList<>();
        for (int i = 0; i < b.partners.size(); i++)
            shares.add(obj("user_id", b.partners.get(i), "uname", uname(b.partners.get(i)), "cost", money(b.shares[i])));
        return Reply.ok(obj("id", b.id, "type", b.type, "groupcost", money(b.cents), "currency", b.currency,
                "stime", b.stime, "remark", b.remark, "invoice", b.invoice, "uname", uname(b.payer), "shares", shares));
    }

    /** The picture of a bill's invoice, Base64 in file: its absolute URL. */
    private Reply image(Req r) {
        byte[] img = Store.decodeImage(r.p("file"));
        if (img == null) throw new Fail(1, "the picture could not be read");
        return Reply.ok(obj("imgURL", r.abs(store.saveUpload(img)), "success", 1));
    }
}
