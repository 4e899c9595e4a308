// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the chat paths: contacts, blocks, reports, groups, teams and
// stickers, each answering in the shape of the bean the app binds (server_api.md, Appendix C).
package com.rallaro.stub.server;

import static com.rallaro.stub.server.Api.DELETE;
import static com.rallaro.stub.server.Api.LIST;
import static com.rallaro.stub.server.Api.OBJ;
import static com.rallaro.stub.server.Api.obj;
import static com.rallaro.stub.server.Api.trackDelete;

import com.rallaro.stub.server.StubServer.Fail;
import com.rallaro.stub.server.StubServer.Reply;
import com.rallaro.stub.server.StubServer.Req;
import com.rallaro.stub.server.Store.Group;
import com.rallaro.stub.server.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ChatApi {

    private final Store store;

    ChatApi(Store store) { this.store = store; }

    void install(StubServer s) {
        s.route("/push/getunread", OBJ, this::unread);
        s.route("/v1/user/contact", LIST, this::contacts);
        s.route("/v1/user/searche-contact", OBJ, this::search);
        s.route("/v1/user/friend-list", LIST, this::friendList);
        s.route("/v1/user/shield", OBJ, this::shield);
        s.route("/v1/user/delete-friend", OBJ, this::deleteFriend);
        s.route("/v1/user/report", OBJ, this::report);
        s.route("/v1/user/sticker", LIST, r -> { me(r); return Reply.ok(store.stickers); });
        s.route("/v1/user/create", OBJ, this::createGroup);
        s.route("/v1/user/get-groupinfo", OBJ, this::groupInfo);
        s.route("/v1/user/update-group", DELETE, this::updateGroup);
        s.route("/v1/user/add-member", DELETE, r -> changeMembers(r, true));
        s.route("/v1/user/remove-member", DELETE, r -> changeMembers(r, false));
        s.route("/v1/user/quit-group", DELETE, r -> leaveGroup(r, false));
        s.route("/v1/user/dismiss-group", DELETE, r -> leaveGroup(r, true));
        s.route("/v1/user/group-shield", DELETE, this::groupShield);
        s.route("/v4/track/create-team", OBJ, this::createTeam);
        s.route("/v4/track/dev-team", DELETE, this::inviteToTeam);
        s.route("/v4/track/member-list", LIST, this::teamCandidates);
        s.route("/v4/track/add-team", DELETE, this::joinTeam);
    }

    // ------------------------------------------------------------------------------ helpers

    private User me(Req r) {
        User u = store.userByToken(r.token());
        if (u == null) throw new Fail(205, Api.LOGIN_FIRST);
        return u;
    }

    private User user(String id) {
        try {
            User u = store.users.get(Integer.parseInt(id.trim()));
            if (u != null) return u;
        } catch (NumberFormatException ignored) { }
        throw new Fail(1, "no such user");
    }

    /** The users of a member_id field ("a-b-c"), without me and without repeats. */
    private List<User> members(Req r, User me) {
        Set<User> out = new LinkedHashSet<>();
        for (String id : r.p("member_id").split("-")) if (!id.isBlank() && !id.trim().equals(String.valueOf(me.id))) out.add(user(id));
        if (out.isEmpty()) throw new Fail(1, "please choose someone");
        return new ArrayList<>(out);
    }

    /** My friends (see Store.befriend). */
    private List<User> contactsOf(User me) {
        List<User> out = new ArrayList<>();
        for (int id : me.friends) if (store.users.containsKey(id)) out.add(store.users.get(id));
        return out;
    }

    /** UserModel: ids and glevel as strings, avatar relative, is_shield 1 when I blocked him. */
    private static Map<String, Object> userModel(User u, User me) {
        return obj("id", String.valueOf(u.id), "uname", u.uname, "avatar", u.avatar, "glevel", String.valueOf(u.glevel),
                "is_shield", me.blocked.contains(u.id) ? 1 : 0);
    }

    private List<Object> userModels(List<User> users, User me) {
        List<Object> out = new ArrayList<>();
        for (User u : users) out.add(userModel(u, me));
        return out;
    }

    /** FriendsBean: one element holding the friends and the groups. */
    private static Reply friends(List<Object> friends, List<Object> groups) {
        return Reply.ok(List.of(obj("friend", friends, "group", groups)));
    }

    private static Map<String, Object> groupJson(Group g) {
        List<String> ids = new ArrayList<>();
        for (int id : g.members) ids.add(String.valueOf(id));
        return obj("id", String.valueOf(g.id), "create_id", String.valueOf(g.createId), "group_name", g.name,
                "conversation_Id", g.conversationId, "first_name", g.firstName, "user", ids);
    }

    /** The group, which I must be in. */
    private Group myGroup(Req r, User me) {
        Group g = store.groups.get(intOf(r.p("group_id")));
        if (g == null) throw new Fail(1, "this group does not exist");
        if (!g.members.contains(me.id)) throw new Fail(1, "you are not in this group");
        return g;
    }

    private static int intOf(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    /** A new IM conversation id: 24 hex digits, as the IM service makes them. */
    private static String conversationId() {
        return String.format("%024x", new java.math.BigInteger(96, new java.util.Random()));
    }

    // ------------------------------------------------------------------------------ contacts

    /** UnReadMessageBean: my unread notices by kind (greetings received become notices first) and unread medals. */
    private Reply unread(Req r) {
        User me = me(r);
        store.noteGreetings(me);
        Map<String, Object> counts = obj("notify_unread", 0, "achievement_unread", 0, "medal_unread", 0,
                "activity_unread", 0, "essay_unread", 0);
        for (Store.Notice n : store.notices)
            if (n.userId == me.id && !n.read) counts.merge(n.kind + "_unread", 1, (a, b) -> (int) a + (int) b);
        counts.put("medal_unread", (int) store.medalLogs.stream().filter(l -> l.userId == me.id && !l.read).count());
        return Reply.ok(counts);
    }

    private Reply contacts(Req r) {
        User me = me(r);
        List<Object> groups = new ArrayList<>();
        for (Group g : store.groups.values()) if (g.members.contains(me.id)) groups.add(groupJson(g));
        return friends(userModels(contactsOf(me), me), groups);
    }

    /** SearchResult: users whose name holds the key (is_sayhello 1 when I follow them), my groups likewise. */
    private Reply search(Req r) {
        User me = me(r);
        String key = r.p("user_name").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) throw new Fail(1, "please enter a name");
        List<Object> users = new ArrayList<>(), groups = new ArrayList<>();
        for (User u : store.users.values())
            if (u != me && u.uname.toLowerCase(Locale.ROOT).contains(key))
                users.add(obj("id", String.valueOf(u.id), "avatar", u.avatar, "uname", u.uname,
                        "glevel", String.valueOf(u.glevel), "is_sayhello", me.follows.contains(u.id) ? 1 : 0));
        for (Group g : store.groups.values())
            if (g.members.contains(me.id) && g.name.toLowerCase(Locale.ROOT).contains(key)) groups.add(groupJson(g));
        return Reply.ok(obj("users", users, "groups", groups));
    }

    /** The club picker: flag 0 lists the members I may remove, flag 1 the friends I may add. */
    private Reply friendList(Req r) {
        User me = me(r);
        Group g = myGroup(r, me);
        List<User> out = new ArrayList<>();
        if (r.p("flag").equals("0")) {
            for (int id : g.members) if (id != me.id) out.add(store.users.get(id));
        } else {
            for (User u : contactsOf(me)) if (!g.members.contains(u.id)) out.add(u);
        }
        return friends(userModels(out, me), List.of());
    }

    /** Blocks the user, or unblocks him when he is blocked. */
    private Reply shield(Req r) {
        User me = me(r), other = user(r.p("user_id"));
        if (other == me) throw new Fail(1, "you cannot block yourself");
        boolean now = !me.blocked.remove(other.id) && me.blocked.add(other.id);
        return Reply.ok(now ? "blocked" : "unblocked", obj("is_shield", now ? 1 : 0));
    }

    /** Ends the friendship both ways, and my following him. */
    private Reply deleteFriend(Req r) {
        User me = me(r), other = user(r.p("user_id"));
        if (!contactsOf(me).contains(other)) throw new Fail(1, "this user is not your friend");
        me.friends.remove(other.id);
        other.friends.remove(me.id);
        me.follows.remove(other.id);
        return Reply.ok("friend deleted", obj("info", "friend deleted"));
    }

    private Reply report(Req r) {
        User me = me(r), other = user(r.p("reported_id"));
        if (other == me) throw new Fail(1, "you cannot report yourself");
        store.userReports.add(new Store.UserReport(me.id, other.id, Store.now()));
        return Reply.ok("report received", obj("info", "report received"));
    }

    // ------------------------------------------------------------------------------ groups

    /** CreateGroupResult: a group of me (its creator) and the chosen users; its name is theirs. */
    private Reply createGroup(Req r) {
        User me = me(r);
        List<User> chosen = members(r, me);
        Group g = new Group(store.nextGroup++, me.id, conversationId());
        g.members.add(me.id);
        List<String> names = new ArrayList<>(List.of(me.uname));
        for (User u : chosen) { g.members.add(u.id); names.add(u.uname); }
        g.name = String.join(", ", names.subList(0, Math.min(3, names.size())));
        store.groups.put(g.id, g);
        return Reply.ok(createResult(g.id, g.conversationId, g.name, g.description, g.createId, g.ctime, g.utime));
    }

    private static Map<String, Object> createResult(int id, String conv, String name, String description, int createId,
                                                    String ctime, long utime) {
        return obj("group_id", String.valueOf(id), "chat", obj("chat_group_id", conv, "conversation_Id", conv),
                "group_name", name, "group_description", description, "create_id", String.valueOf(createId),
                "ctime", ctime, "utime", String.valueOf(utime), "is_active", "1", "rights", "0", "conversation_Id", conv);
    }

    /** GroupInfoBean: the group and its members (RankData), as I see it. */
    private Reply groupInfo(Req r) {
        User me = me(r);
        Group g = myGroup(r, me);
        List<Object> users = new ArrayList<>();
        for (int id : g.members) {
            User u = store.users.get(id);
            users.add(obj("add", 0, "id", String.valueOf(u.id), "uname", u.uname, "is_create", u.id == g.createId ? 1 : 0,
                    "glevel", String.valueOf(u.glevel), "percent", 0, "avatar", u.avatar, "user_id", String.valueOf(u.id),
                    "rank", 0, "total_distance", Api.num(u.totalDistance)));
        }
        return Reply.ok(obj("id", String.valueOf(g.id), "group_name", g.name, "group_description", g.description,
                "create_id", String.valueOf(g.createId), "ctime", g.ctime, "utime", String.valueOf(g.utime), "is_active", 1,
                "rights", "0", "conversation_Id", g.conversationId, "user_info", users,
                "member_count", String.valueOf(g.members.size()), "first_name", g.firstName, "geography", List.of(),
                "active_index", "0", "is_create", g.createId == me.id ? 1 : 0, "is_shield", g.shieldedBy.contains(me.id) ? 1 : 0));
    }

    /** Only the creator edits the group's name, first name and description. */
    private Reply updateGroup(Req r) {
        User me = me(r);
        Group g = myGroup(r, me);
        if (g.createId != me.id) throw new Fail(1, "only the creator can edit the group");
        if (r.p("group_name").isBlank()) throw new Fail(1, "the group name must not be empty");
        g.name = r.p("group_name").trim();
        g.firstName = r.p("first_name").trim();
        g.description = r.p("group_description").trim();
        g.utime = System.currentTimeMillis() / 1000;
        return Reply.ok(trackDelete("group updated", 1));
    }

    /** Any member adds friends; only the creator removes members, and never himself. */
    private Reply changeMembers(Req r, boolean add) {
        User me = me(r);
        Group g = myGroup(r, me);
        List<User> chosen = members(r, me);
        if (!add && g.createId != me.id) throw new Fail(1, "only the creator can remove members");
        for (User u : chosen) if (add) g.members.add(u.id); else g.members.remove(u.id);
        return Reply.ok(trackDelete(add ? "members added" : "members removed", 1));
    }

    /** The creator dismisses the group; a member quits it (the creator can't quit, only dismiss). */
    private Reply leaveGroup(Req r, boolean dismiss) {
        User me = me(r);
        Group g = myGroup(r, me);
        if (dismiss != (g.createId == me.id))
            throw new Fail(1, dismiss ? "only the creator can dismiss the group" : "the creator dismisses the group instead");
        if (dismiss) store.groups.remove(g.id); else g.members.remove(me.id);
        return Reply.ok(trackDelete(dismiss ? "group dismissed" : "you left the group", 1));
    }

    /** Mutes (blocks) the group for me, or unmutes it; is_shield is the new state. */
    private Reply groupShield(Req r) {
        User me = me(r);
        Group g = myGroup(r, me);
        boolean now = !g.shieldedBy.remove(me.id) && g.shieldedBy.add(me.id);
        Map<String, Object> data = trackDelete(now ? "group blocked" : "group unblocked", 1);
        data.put("is_shield", now ? 1 : 0);
        return Reply.ok(data);
    }

    // ------------------------------------------------------------------------------ teams

    private Integer teamOf(User u) {
        for (var e : store.teams.entrySet()) if (e.getValue().contains(u.id)) return e.getKey();
        return null;
    }

    /** A team of me alone; the chosen users are invited through its chat and join by add-team. One team at a time. */
    private Reply createTeam(Req r) {
        User me = me(r);
        members(r, me);
        if (teamOf(me) != null) throw new Fail(1, "you are already in a team");
        int id = store.nextGroup++;
        String conv = conversationId();
        store.teams.put(id, new LinkedHashSet<>(Set.of(me.id)));
        store.teamChats.put(id, conv);
        return Reply.ok(createResult(id, conv, "", "", me.id, Store.now(), System.currentTimeMillis() / 1000));
    }

    private Set<Integer> myTeam(Req r, User me) {
        Set<Integer> team = store.teams.get(intOf(r.p("group_id")));
        if (team == null) throw new Fail(1, "this team does not exist");
        if (!team.contains(me.id)) throw new Fail(1, "you are not in this team");
        return team;
    }

    /** Only a member invites; the invitation itself is the team message the app sends. */
    private Reply inviteToTeam(Req r) {
        User me = me(r);
        myTeam(r, me);
        List<User> chosen = members(r, me);
        return Reply.ok(trackDelete(chosen.size() + " invited", 1));
    }

    /** The friends I may invite: those not in the team yet. */
    private Reply teamCandidates(Req r) {
        User me = me(r);
        Set<Integer> team = myTeam(r, me);
        List<User> out = new ArrayList<>();
        for (User u : contactsOf(me)) if (!team.contains(u.id)) out.add(u);
        return friends(userModels(out, me), List.of());
    }

    /** Joins the team of an invitation; 203 when already in it, 1 when in another team. */
    private Reply joinTeam(Req r) {
        User me = me(r);
        int id = intOf(r.p("group_id"));
        Set<Integer> team = store.teams.get(id);
        if (team == null) throw new Fail(1, "this team does not exist");
        if (team.contains(me.id)) throw new Fail(203, "you are already in this team");
        if (teamOf(me) != null) throw new Fail(1, "you are already in another team");
        team.add(me.id);
        return Reply.ok(trackDelete("you joined the team", 1));
    }
}
