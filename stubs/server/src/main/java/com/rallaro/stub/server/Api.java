// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the backend paths of the start and of the account, profile and settings, each
// answering in the shape of the bean the app binds (server_api.md, Appendix C).
package com.rallaro.stub.server;

import com.rallaro.stub.server.StubServer.Fail;
import com.rallaro.stub.server.StubServer.FailData;
import com.rallaro.stub.server.StubServer.Reply;
import com.rallaro.stub.server.StubServer.Req;
import com.rallaro.stub.server.Store.Route;
import com.rallaro.stub.server.Store.Track;
import com.rallaro.stub.server.Store.Trip;
import com.rallaro.stub.server.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handlers for the start, account, profile and settings paths. Each one reads the request through
 * Req, reads or changes the shared Store, and then either returns a Reply or throws Fail with a
 * code and a message.
 */
final class Api {

    // What a failure sends as data, by the kind of bean the caller binds.
    static final FailData OBJ = msg -> obj("info", msg);
    /**
     * LIST ignores the message, so a failing list route answers with an empty list and no text.
     */
    static final FailData LIST = msg -> List.of();
    static final FailData STR = msg -> msg;
    /**
     * DELETE puts the message into the TrackDeleteBean shape with success 0. This is the same
     * shape quitAllTeams sends with success 1.
     */
    static final FailData DELETE = msg -> trackDelete(msg, 0);

    /**
     * The text sent with code 205 by me and logout.
     */
    static final String LOGIN_FIRST = "please log in";

    private final Store store;

    Api(Store store) { this.store = store; }

    /**
     * Each route pairs a path with the fail data sent when its handler throws. Both rank-top paths
     * (user-top and unlogin-top) share one handler, which tells them apart by path.
     */
    void install(StubServer s) {
        // start
        s.route("/v1/appconfig/list", LIST, this::appConfig);
        s.route("/v2/track/open-pic", STR, this::openPic);
        s.route("/user/getuserinfo", OBJ, this::userInfo);
        s.route("/user/setthemes", STR, this::setThemes);
        s.route("/v2/user/rank-top", LIST, this::friendRank);
        s.route("/v2/user/user-top", LIST, this::worldTop);
        // worldTop checks whether the path ends with "/user-top". Only that path asks for a token,
        // so this one works without login.
        s.route("/v2/user/unlogin-top", LIST, this::worldTop);
        s.route("/v3/new-route/roll-route", OBJ, this::rollRoute);
        s.route("/v3/new-route/travel-detail", OBJ, this::travelDetail);
        // account, profile and settings
        s.route("/user/code", STR, this::sendCode);
        s.route("/v2/user/check-code", STR, this::checkCode);
        s.route("/v2/invitation/checkcode", STR, this::checkInvitation);
        s.route("/v3/user/login", OBJ, this::login);
        s.route("/user/setuname", STR, this::setName);
        s.route("/user/setgender", STR, this::setGender);
        s.route("/user/setintroduce", STR, this::setIntroduce);
        // Avatar and background share setPicture; the flag chooses which user field gets the
        // stored path.
        s.route("/user/setavatar", STR, r -> setPicture(r, true));
        s.route("/user/setbackimg", STR, r -> setPicture(r, false));
        s.route("/user/setdefault", STR, this::resetBackground);
        s.route("/config/backimglist", LIST, this::backgrounds);
        // No login is needed: the reply is the store's two quote lists as they are.
        s.route("/config/sharemedal", OBJ, r -> Reply.ok(obj("en", store.quotesEn, "zh", store.quotesZh)));
        s.route("/v2/help/index", LIST, this::help);
        s.route("/feedback/create", STR, this::feedback);
        s.route("/user/logout", STR, this::logout);
        s.route("/v4/track/quit-all-team", DELETE, this::quitAllTeams);
    }

    // ------------------------------------------------------------------------------ helpers

    /** An ordered JSON object from key/value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // The arguments are read two at a time, key then value. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. A
        // repeated key keeps its first position but takes the last value. Example: obj("a", 1,
        // "b", 2) gives {a=1, b=2}.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The token's user, or a 205 "please log in" failure. */
    private User me(Req r) {
        // Throwing instead of returning null lets every caller use the user directly; an unknown
        // or missing token ends the request with code 205.
        User u = store.userByToken(r.token());
        if (u == null) throw new Fail(205, LOGIN_FIRST);
        return u;
    }

    static int intOf(String s, int dflt) {
        // The text is trimmed before parsing, so " 42 " gives 42. "4.5" or "" gives dflt. A null s
        // throws NullPointerException, because only NumberFormatException is caught.
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    /** A number as text without a pointless ".0". */
    static String num(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

    /** TrackDeleteBean.data: info is the text callers toast; data is an empty PointList. */
    static Map<String, Object> trackDelete(String info, int success) {
        // success is 0 for failures (DELETE) and 1 in quitAllTeams. count goes out as the string
        // "0" while collect and hit are numbers.
        return obj("success", success, "collect", 0, "count", "0", "data", emptyPoint(), "hit", 0, "info", info, "is_shield", 0);
    }

    static Map<String, Object> emptyPoint() {
        // Every field is zero or empty; some go out as text "0" and others as numbers, exactly as
        // listed. Any change here alters every trackDelete reply.
        return obj("altitude", "0", "user_id", "0", "tag_id", "0", "count", "0", "point_type", 0, "longitude", "0",
                "latitude", "0", "content", "", "duration", 0, "give", 0, "img_url", List.of(), "distance", 0.0, "kilo", 0,
                "track_type", "1", "speed", "0", "type", "0", "light_icon", "", "dark_icon", "", "avatar", "", "uname", "",
                "logTime", "", "share", "0", "id", "0", "city", "", "street", "", "glevel", "0", "width", 0, "height", 0,
                "trees", List.of(), "anonymous", 0, "slope", 0.0, "totalDistance", 0.0);
    }

    /** UserInfo.data.user: every field; avatar and background_img stay relative. */
    private Map<String, Object> userJson(User u) {
        // follow is the size of u.follows and fans comes from store.fansOf; both are sent as
        // strings. Pictures stay relative here, while setPicture answers with r.abs.
        return obj("id", u.id, "uname", u.uname, "language", u.language, "signature", u.signature, "phone", u.phone,
                "gender", u.gender, "follow", String.valueOf(u.follows.size()), "fans", String.valueOf(store.fansOf(u)),
                "email", u.email, "avatar", u.avatar, "themes", u.themes, "background_img", u.backgroundImg,
                "glevel", u.glevel, "is_push", u.isPush, "introduce", u.introduce, "regtime", u.regtime,
                "total_carbon", u.totalCarbon, "logintime", u.logintime, "status", u.status, "total_distance", u.totalDistance,
                "track_count", u.trackCount, "track_day", u.trackDay, "track_city_count", u.trackCityCount,
                "track_area_count", u.trackAreaCount, "track_country_count", u.trackCountryCount,
                "track_type_count", u.trackTypeCount, "gvalue", u.gvalue, "gnext", u.gnext, "medal_count", u.medalCount);
    }

    /** RankData: ids and glevel as numeric strings, avatar relative. */
    private Map<String, Object> rankJson(User u, int rank) {
        // A null user, such as the logged-out caller of worldTop, gives this all-zero entry
        // instead of failing.
        if (u == null) return obj("add", 0, "id", "0", "uname", "", "is_create", 0, "glevel", "0", "percent", 0,
                "avatar", "", "user_id", "0", "rank", 0, "total_distance", "0");
        // total_distance goes through num: 12.0 gives "12" and 12.5 gives "12.5".
        return obj("add", 0, "id", String.valueOf(u.id), "uname", u.uname, "is_create", 0, "glevel", String.valueOf(u.glevel),
                "percent", store.percentBeaten(u), "avatar", u.avatar, "user_id", String.valueOf(u.id), "rank", rank,
                "total_distance", num(u.totalDistance));
    }

    // ------------------------------------------------------------------------------ start

    private Reply appConfig(Req r) {
        // There is one entry per store.config item. URLs are made absolute for each request
        // through r.abs, and status and ctime are fixed values.
        List<Object> out = new ArrayList<>();
        for (Store.Config c : store.config)
            out.add(obj("name", c.name(), "title", c.title(), "config_type", c.type(), "config_value", c.value(),
                    "url", r.abs(c.url()), "status", 1, "ctime", "2017-12-01 00:00:00", "id", c.id()));
        return Reply.ok(out);
    }

    /** LoadingAdBean: data is the splash picture's absolute URL; the other fields sit at the top level. */
    private Reply openPic(Req r) {
        // The same absolute URL goes out both as data and as the top-level url field.
        String url = r.abs(store.splash);
        // size echoes the request's size parameter when one is given, otherwise it is
        // store.splashSize.
        return Reply.ok(url).with("id", 1).with("url", url).with("type", 0)
                .with("size", r.has("size") ? r.p("size") : store.splashSize);
    }

    private Reply userInfo(Req r) {
        User u = me(r);
        // grade and awardMedals run on every profile read, before userJson, so the reply carries
        // whatever they change.
        store.grade(u);
        store.awardMedals(u);
        return Reply.ok(obj("user", userJson(u), "fans", String.valueOf(store.fansOf(u)),
                "follow", String.valueOf(u.follows.size())));
    }

    private Reply setThemes(Req r) {
        User u = me(r);
        // A missing themes parameter fails with code 1; a blank one is stored as "" after
        // trimming.
        if (!r.has("themes")) throw new Fail(1, "no theme given");
        u.themes = r.p("themes").trim();
        return Reply.ok(u.themes);
    }

    /** Me among the users I follow: rank = my place, data = up to 3 neighbours including me. */
    private Reply friendRank(Req r) {
        User me = me(r);
        List<User> group = new ArrayList<>(store.friendsOf(me));
        group.add(me);
        group = Store.byDistance(group);
        int at = group.indexOf(me);
        // This picks a three-wide window around me, clamped to the ends of the list. With 5 users:
        // at 0 gives from 0 (indices 0 to 2), at 2 gives from 1 (1 to 3), and at 4 gives from 2 (2
        // to 4). With 2 users, size minus 3 is -1, so from is 0 and both users are listed.
        int from = Math.max(0, Math.min(at - 1, group.size() - 3));
        List<Object> data = new ArrayList<>();
        for (int i = from; i < Math.min(group.size(), from + 3); i++) data.add(rankJson(group.get(i), i + 1));
        return Reply.ok(data).with("rank", at + 1).with("user", rankJson(me, at + 1));
    }

    /** The world's top 10 travellers; logged in, rank = the percentage of users I beat. */
    private Reply worldTop(Req r) {
        boolean mine = r.path.endsWith("/user-top");
        User me = mine ? me(r) : null;
        // Every stored user is ranked, and data holds at most the first 10 in byDistance order.
        List<User> all = Store.byDistance(new ArrayList<>(store.users.values()));
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < Math.min(10, all.size()); i++) data.add(rankJson(all.get(i), i + 1));
        // The rank field carries percentBeaten. The user entry's rank is my list position plus 1,
        // or 0 when logged out.
        return Reply.ok(data).with("rank", me == null ? 0 : store.percentBeaten(me))
                .with("user", rankJson(me, me == null ? 0 : all.indexOf(me) + 1));
    }

    /** RecommendLineBean: the public trips in turn; an empty line when none is stored. */
    private Reply rollRoute(Req r) {
        List<Trip> open = store.trips.values().stream().filter(Trip::isPublic).toList();
        Map<String, Object> line = obj("id", 0, "tags", List.of(), "startTime", "", "endTime", "", "name", "",
                "user_id", "0", "img_url", "", "ctime", "");
        if (!open.isEmpty()) {
            // store.rollIndex is shared and grows only when public trips exist, so successive
            // calls cycle through them. With 3 public trips, rollIndex 7 picks index 1 and the
            // next call picks index 2.
            Trip t = open.get(store.rollIndex++ % open.size());
            line = obj("id", t.id, "tags", t.tags, "startTime", t.startTime, "endTime", t.endTime, "name", t.name,
                    "user_id", String.valueOf(t.userId), "img_url", r.abs(t.imgUrl), "ctime", t.ctime);
        }
        return Reply.ok(line).with("delete", false);
    }

    private Reply travelDetail(Req r) {
        // A missing or non-numeric trip_id is looked up as -1.
        Trip t = store.trips.get(intOf(r.p("trip_id"), -1));
        User viewer = store.userByToken(r.token());
        // Status 6 is answered as if the trip did not exist.
        if (t == null || t.status == 6) throw new Fail(1, "this trip does not exist");
        // A trip that is not public is shown only when its status is 4 or the viewer owns it.
        // Viewing needs no login otherwise.
        if (!t.isPublic() && t.status != 4 && (viewer == null || viewer.id != t.userId))
            throw new Fail(1, "this trip is private");
        return Reply.ok(tripDetail(t, viewer, r));
    }

    /** The routes' distance by transport mode, the longest first. */
    static List<Map.Entry<Integer, Double>> distanceByMode(List<Route> routes) {
        Map<Integer, Double> byMode = new LinkedHashMap<>();
        // merge adds up the distances of each trackType. The LinkedHashMap keeps first-seen order,
        // and List.sort is stable, so equal totals keep that order. Example: routes (1, 3.0), (2,
        // 5.0), (1, 4.0) give [1=7.0, 2=5.0].
        for (Route x : routes) byMode.merge(x.trackType, x.distance, Double::sum);
        List<Map.Entry<Integer, Double>> out = new ArrayList<>(byMode.entrySet());
        out.sort(Map.Entry.<Integer, Double>comparingByValue().reversed());
        return out;
    }

    /** MyTrackDetailsBean.data for a trip as seen by viewer (may be null). */
    Map<String, Object> tripDetail(Trip t, User viewer, Req r) {
        User owner = store.users.get(t.userId);
        // vid is -1 when no one is logged in; the collect and is_discuss checks test membership of
        // that id.
        int vid = viewer == null ? -1 : viewer.id;
        // The trip's summary from its tracks: the distance by mode (longest first), the countries and cities passed.
        List<Route> routes = new ArrayList<>();
        // Every stored track is scanned for each request, and the routes of each matching track
        // are gathered.
        for (Track k : store.tracks.values()) if (FootprintApi.inTrip(t).test(k)) routes.addAll(k.routes);
        Set<String> countries = new LinkedHashSet<>(), cities = new LinkedHashSet<>();
        for (Route x : routes) {
            // Empty names are skipped. The LinkedHashSet drops repeats and keeps first-seen order,
            // so a route's start comes before its end.
            for (String c : List.of(x.startCountry, x.endCountry)) if (!c.isEmpty()) countries.add(c);
            for (String c : List.of(x.startCity, x.endCity)) if (!c.isEmpty()) cities.add(c);
        }
        List<Object> modes = new ArrayList<>();
        for (Map.Entry<Integer, Double> e : distanceByMode(routes)) modes.add(obj("type", e.getKey(), "distance", num(e.getValue())));
        // This block sends fans and friends as numbers, while the top-level follow field sends the
        // fan count as a string.
        Map<String, Object> track = obj("medal", owner.medalCount, "friends", store.friendsOf(owner).size(),
                "gvalue", owner.gvalue, "fans", store.fansOf(owner), "level", owner.glevel, "total_dural", "",
                "total_stay", "", "track_type", modes, "country_name", new ArrayList<>(countries), "city_name", new ArrayList<>(cities));
        return obj("id", t.id, "message", t.message, "user_id", String.valueOf(owner.id), "uname", owner.uname,
                "city", 0, "pic", 0, "status", t.status, "collect", t.collectors.contains(vid) ? 1 : 0,
                "count", String.valueOf(t.collectors.size()), "discuss", String.valueOf(t.discussedBy.size()),
                "follow", String.valueOf(store.fansOf(owner)),
                "is_follow", viewer != null && viewer.follows.contains(owner.id) ? 1 : 0,
                "is_discuss", t.discussedBy.contains(vid) ? 1 : 0, "track", track, "citys", List.of(),
                "glevel", String.valueOf(owner.glevel), "name", t.name, "startTime", t.startTime, "endTime", t.endTime,
                "trackDetal", List.of(), "avatar", owner.avatar, "img_url", r.abs(t.imgUrl), "total_days", t.totalDays,
                "country", 0, "street", 0, "ctime", t.ctime, "total_carbon", t.totalCarbon, "total_distance", t.totalDistance);
    }

    // ------------------------------------------------------------------------------ login

    /** Checks login_name/login_type and returns the type (1 phone, 2 email). */
    private static int loginType(Req r) {
        String name = r.p("login_name").trim();
        int type = intOf(r.p("login_type"), name.contains("@") ? 2 : 1);
        if (name.isEmpty()) throw new Fail(1, "please enter your phone number or email");
        // The email check needs exactly one @ and no whitespace, and no dot; the phone check needs
        // an optional + and 5 to 20 digits.
        if (type == 2 && !name.matches("[^@\\s]+@[^@\\s]+")) throw new Fail(1, "this is not an email address");
        if (type == 1 && !name.matches("\\+?[0-9]{5,20}")) throw new Fail(1, "this is not a phone number");
        // Any type other than 1 or 2 skips both format checks and fails here.
        if (type != 1 && type != 2) throw new Fail(1, "unknown login type");
        return type;
    }

    /** SendCodeResult: data = the existing user's nickname, "" for a new user. The code goes to stderr. */
    private Reply sendCode(Req r) {
        // Validation comes first, so a malformed name fails with code 1 before any code is made.
        int type = loginType(r);
        String name = r.p("login_name").trim();
        String code = store.sendCode(name, type);
        // Printing to stderr is the only way this server shows the code.
        System.err.println("stub-server: code for " + name + " is " + code);
        User u = store.userByLogin(name, type);
        return Reply.ok("verification code sent", u == null ? "" : u.uname);
    }

    private Reply checkCode(Req r) {
        // The code is checked but not consumed, so the same code can then pass login, which
        // consumes it.
        loginType(r);
        if (!store.codeMatches(r.p("login_name").trim(), r.p("code"))) throw new Fail(1, "wrong verification code");
        return Reply.ok("ok");
    }

    private Reply checkInvitation(Req r) {
        // The has check comes first, so a missing code fails without calling validInvitation.
        if (!r.has("code") || !store.validInvitation(r.p("code"))) throw new Fail(1, "invalid invitation code");
        return Reply.ok("ok");
    }

    /** LoginResult: logs an existing user in, or registers a new one (uname required then). */
    private Reply login(Req r) {
        int type = loginType(r);
        String name = r.p("login_name").trim();
        // The code is checked before the lookup, so a wrong code fails for existing and new users
        // alike.
        if (!store.codeMatches(name, r.p("code"))) throw new Fail(1, "wrong verification code");
        User u = store.userByLogin(name, type);
        if (u == null) {
            String uname = r.p("uname").trim(), invite = r.p("invitation_code").trim();
            // A new user needs a nickname (code 2). The invitation is optional, but when given it
            // must be valid (code 3) and is stored in upper case.
            if (uname.isEmpty()) throw new Fail(2, "please choose a nickname");
            if (!invite.isEmpty() && !store.validInvitation(invite)) throw new Fail(3, "invalid invitation code");
            u = store.createUser(name, type, uname, invite.toUpperCase());
            // A file that is not Base64 does not stop the registration; the default avatar is
            // kept.
            byte[] avatar = r.has("file") ? Store.decodeImage(r.p("file")) : null;
            if (avatar != null) u.avatar = store.saveUpload(avatar);
            else if (r.has("file")) System.err.println("stub-server: login: avatar is not Base64, default kept");
        }
        // The code is consumed only after the user is found or created, so a registration that
        // failed with code 2 or 3 can be retried with the same code.
        store.consumeCode(name);
        if (r.has("installationId")) u.installationId = r.p("installationId");
        // A non-empty language header replaces the stored language on each login.
        if (!r.head("language").isEmpty()) u.language = r.head("language");
        u.logintime = Store.now();
        String token = store.issueToken(u);
        // isPush is text; intOf turns it into a number and sends 1 when it does not parse.
        return Reply.ok("login ok", obj("avatar", u.avatar, "phone", u.phone, "email", u.email, "uid", String.valueOf(u.id),
                "uname", u.uname, "token", token, "regtime", u.regtime, "language", u.language, "themes", u.themes,
                "is_push", intOf(u.isPush, 1)));
    }

    private Reply logout(Req r) {
        // Removing the token from store.tokens is the logout. An unknown token fails with 205
        // without going through me.
        if (store.tokens.remove(r.token()) == null) throw new Fail(205, LOGIN_FIRST);
        return Reply.ok("logged out", "ok");
    }

    // ------------------------------------------------------------------------------ profile

    private Reply setName(Req r) {
        User u = me(r);
        String name = r.p("uname").trim();
        // A blank nickname is rejected; the stored name is trimmed.
        if (name.isEmpty()) throw new Fail(1, "the nickname must not be empty");
        u.uname = name;
        return Reply.ok(name);
    }

    private Reply setGender(Req r) {
        User u = me(r);
        String g = r.p("gender").trim();
        // Only "0" and "1" pass this check, so the parseInt below cannot throw.
        if (!g.equals("0") && !g.equals("1")) throw new Fail(1, "gender must be 0 or 1");
        u.gender = Integer.parseInt(g);
        return Reply.ok(g);
    }

    private Reply setIntroduce(Req r) {
        User u = me(r);
        // An empty introduction is accepted, which clears the field.
        u.introduce = r.p("introduce").trim();
        return Reply.ok(u.introduce);
    }

    /** /user/setavatar and /user/setbackimg: data = the absolute URL of the stored picture. */
    private Reply setPicture(Req r, boolean avatar) {
        User u = me(r);
        byte[] img = Store.decodeImage(r.p("file"));
        // The message depends on whether a file was sent at all or was sent but did not decode.
        if (img == null) throw new Fail(1, r.has("file") ? "the picture could not be read" : "no picture received");
        String path = store.saveUpload(img);
        // The user keeps the relative path, while the reply below sends the absolute URL.
        if (avatar) u.avatar = path; else u.backgroundImg = path;
        return Reply.ok(r.abs(path));
    }

    private Reply resetBackground(Req r) {
        // The background is reset to "", the same empty value userJson then sends.
        me(r).backgroundImg = "";
        return Reply.ok("ok");
    }

    private Reply backgrounds(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Picture p : store.backgrounds)
            out.add(obj("id", p.id(), "select", false, "title", p.title(), "thumb_img", r.abs(p.thumb()), "img", r.abs(p.img())));
        return Reply.ok(out);
    }

    private Reply help(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Help h : store.help)
            out.add(obj("title", h.title(), "content", h.content(), "en_title", h.enTitle(), "en_content", h.enContent(),
                    "url", r.abs(h.url())));
        return Reply.ok(out);
    }

    /** Stores feedback (anonymous when logged out) with its optional picture. */
    private Reply feedback(Req r) {
        // No login is needed: without a token the feedback is stored with user id 0.
        User u = store.userByToken(r.token());
        String content = r.p("content").trim();
        if (content.isEmpty()) throw new Fail(1, "please write your feedback");
        String image = "";
        if (r.has("file")) {
            byte[] img = Store.decodeImage(r.p("file"));
            // A picture that does not decode rejects the whole feedback, and nothing is stored
            // because the add comes after.
            if (img == null) throw new Fail(1, "the picture could not be read");
            image = store.saveUpload(img);
        }
        store.feedback.add(new Store.Feedback(u == null ? 0 : u.id, content, image, Store.now()));
        return Reply.ok("thank you for your feedback", "ok");
    }

    /** TrackDeleteBean: leaves every team the user is in (dropping teams left empty). */
    private Reply quitAllTeams(Req r) {
        User u = me(r);
        int left = 0;
        // Each team holding the user's id counts once in left.
        for (var team : store.teams.values()) if (team.remove(u.id)) left++;
        // Every empty team is dropped, including any that were already empty before this call.
        store.teams.values().removeIf(java.util.Set::isEmpty);
        // success is 1 even when the user was in no team; only the two messages differ.
        return Reply.ok(left == 0 ? "not in a team" : "left all teams", trackDelete(left == 0 ? "not in a team" : "left " + left + " team(s)", 1));
    }
}
