// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the backend paths (world map, ranks, explore, people, notifications,
// levels, medals, gifts), computed from the stored users, follows, tracks, trips and moments.
package com.rallaro.stub.server;

import static com.rallaro.stub.server.Api.DELETE;
import static com.rallaro.stub.server.Api.LIST;
import static com.rallaro.stub.server.Api.OBJ;
import static com.rallaro.stub.server.Api.STR;
import static com.rallaro.stub.server.Api.obj;

import com.rallaro.stub.server.StubServer.Fail;
import com.rallaro.stub.server.StubServer.Reply;
import com.rallaro.stub.server.StubServer.Req;
import com.rallaro.stub.server.Store.Gift;
import com.rallaro.stub.server.Store.Goods;
import com.rallaro.stub.server.Store.Medal;
import com.rallaro.stub.server.Store.MedalLog;
import com.rallaro.stub.server.Store.Moment;
import com.rallaro.stub.server.Store.Notice;
import com.rallaro.stub.server.Store.Route;
import com.rallaro.stub.server.Store.Trip;
import com.rallaro.stub.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class WorldApi {

    private final Store store;
    private final Api api;
    private final TrackApi tracks;

    WorldApi(Store store) { this.store = store; this.api = new Api(store); this.tracks = new TrackApi(store); }

    void install(StubServer s) {
        // world map
        s.route("/v1/track/globalcount", OBJ, this::globalCount);
        s.route("/v2/track/map-foot-mark", OBJ, r -> Reply.ok(obj("is_top", 1, "img_url", "", "ctime", Store.now(),
                "en_url", "mapbox://styles/mapbox/light-v9", "title", "世界", "url", "mapbox://styles/mapbox/light-v9",
                "id", 1, "category_id", 1, "en_title", "World")));
        s.route("/v3/local/show-hole", LIST, this::showHole);
        // people
        s.route("/v1/user/add-friend", STR, this::follow);
        s.route("/v1/user/unfollowing", DELETE, this::unfollow);
        s.route("/v1/user/fans-list", LIST, this::fans);
        s.route("/v2/user/follow", LIST, this::follows);
        // ranks
        s.route("/v2/user/contact-rank", LIST, this::contactRank);
        s.route("/v2/user/user-rank", LIST, this::userRank);
        s.route("/v3/new-route/type-rank", LIST, this::typeRank);
        // explore
        s.route("/v4/local/all", OBJ, this::explore);
        s.route("/v4/local/all-hole", LIST, r -> moments(r, m -> true));
        s.route("/v4/local/follow-hole", LIST, r -> { User me = me(r); return moments(r, m -> me.follows.contains(m.userId)); });
        s.route("/v4/local/nearby-hole", LIST, this::nearbyHoles);
        s.route("/v3/new-route/some-roll", LIST, this::someRoll);
        s.route("/v3/new-route/traveller", LIST, this::travellers);
        s.route("/v3/new-route/traveller-page", LIST, this::travellerPage);
        s.route("/v3/new-route/add-collect", DELETE, this::collect);
        s.route("/v3/track/trip-detail", OBJ, this::tripDetail);
        // levels, medals, notifications
        s.route("/level/list", LIST, this::levels);
        s.route("/glog/list", LIST, this::glog);
        s.route("/medal/list", LIST, this::medals);
        for (String kind : new String[]{"essay", "activity", "notify", "achievement"})
            s.route("/push/" + kind, LIST, r -> notices(r, kind));
        s.route("/push/setread", STR, this::setRead);
        // gifts and invitations
        s.route("/v2/christmas/robgift", OBJ, this::robGift);
        s.route("/v2/christmas/opengift", OBJ, this::openGift);
        s.route("/v2/christmas/giftlist", LIST, r -> giftList(me(r), g -> g.userId == me(r).id));
        s.route("/v2/christmas/roblist", LIST, r -> giftList(me(r), g -> g.getUserId == me(r).id));
        s.route("/v2/christmas/ranklist", LIST, this::giftRank);
        s.route("/v2/christmas/invitationlist", LIST, this::invitations);
    }

    // ------------------------------------------------------------------------------ helpers

    private User me(Req r) {
        User u = store.userByToken(r.token());
        if (u == null) throw new Fail(205, Api.LOGIN_FIRST);
        return u;
    }

    private User user(String id) {
        User u = store.users.get(intOf(id, -1));
        if (u == null) throw new Fail(1, "no such user");
        return u;
    }

    private static int intOf(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    private static double doubleOf(String s) {
        try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** The page (from 1) of a list, perpage long (default 10). */
    private static <T> List<T> page(Req r, List<T> all) {
        int per = Math.max(1, intOf(r.p("perpage"), 10)), from = (Math.max(1, intOf(r.p("page"), 1)) - 1) * per;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + per));
    }

    /** RankData of a user at a rank, with a distance in metres. */
    private Map<String, Object> rankJson(User u, int rank, double distance) {
        if (u == null) return obj("add", 0, "id", "0", "uname", "", "is_create", 0, "glevel", "0", "percent", 0,
                "avatar", "", "user_id", "0", "rank", 0, "total_distance", "0");
        return obj("add", 0, "id", String.valueOf(u.id), "uname", u.uname, "is_create", 0, "glevel", String.valueOf(u.glevel),
                "percent", store.percentBeaten(u), "avatar", u.avatar, "user_id", String.valueOf(u.id), "rank", rank,
                "total_distance", Api.num(distance));
    }

    /** A ranking of users: the page asked for, and the caller with his place (0 when not ranked). */
    private Reply ranking(Req r, List<User> ranked, User me, boolean paged, Map<Integer, Double> distance) {
        List<Object> data = new ArrayList<>();
        List<User> shown = paged ? page(r, ranked) : ranked.subList(0, Math.min(50, ranked.size()));
        int first = paged ? (Math.max(1, intOf(r.p("page"), 1)) - 1) * Math.max(1, intOf(r.p("perpage"), 10)) : 0;
        for (int i = 0; i < shown.size(); i++) {
            User u = shown.get(i);
            data.add(rankJson(u, first + i + 1, distance == null ? u.totalDistance : distance.get(u.id)));
        }
        int at = ranked.indexOf(me);
        double mine = me == null ? 0 : distance == null ? me.totalDistance : distance.getOrDefault(me.id, 0.0);
        return Reply.ok(data).with("rank", at + 1).with("user", rankJson(me, at + 1, mine));
    }

    /** A trip as the explore lists show it (new_track.Trip). */
    private Map<String, Object> tripJson(Trip t, User viewer, Req r) {
        int vid = viewer == null ? -1 : viewer.id;
        return obj("name", t.name, "endTime", t.endTime, "startTime", t.startTime, "trip_id", String.valueOf(t.id),
                "id", String.valueOf(t.id), "collect", t.collectors.contains(vid) ? 1 : 0, "count", t.collectors.size(),
                "user_id", String.valueOf(t.userId), "ctime", t.ctime, "img_url", r.abs(t.imgUrl));
    }

    private List<Trip> publicTrips() {
        List<Trip> out = new ArrayList<>(store.trips.values().stream().filter(Trip::isPublic).toList());
        out.sort(Comparator.comparing((Trip t) -> t.ctime).reversed().thenComparing(t -> -t.id));
        return out;
    }

    /** Moments newest first. */
    private List<Moment> momentsWhere(Predicate<Moment> keep) {
        List<Moment> out = new ArrayList<>(store.moments.values().stream().filter(keep).toList());
        out.sort(Comparator.comparingInt((Moment m) -> m.id).reversed());
        return out;
    }

    // ------------------------------------------------------------------------------ world map

    /** The world's totals: tracks recorded, users, and countries travelled (from the stored routes). */
    private Reply globalCount(Req r) {
        Set<String> countries = new LinkedHashSet<>();
        for (Store.Track t : store.tracks.values())
            for (Route rt : t.routes)
                for (String c : new String[]{rt.startCountry, rt.endCountry}) if (!c.isEmpty()) countries.add(c);
        return Reply.ok(obj("user", store.users.size(), "country", countries.size(), "track", store.tracks.size()));
    }

    /** GeoFenceBean: the moments within 50 km of the position, nearest first. */
    private Reply showHole(Req r) {
        double lat = doubleOf(r.p("latitude")), lon = doubleOf(r.p("longitude"));
        User viewer = store.userByToken(r.token());
        List<Moment> near = new ArrayList<>(momentsWhere(m -> Store.metres(lat, lon, m.latitude, m.longitude) <= 50000));
        near.sort(Comparator.comparingDouble(m -> Store.metres(lat, lon, m.latitude, m.longitude)));
        List<Object> data = new ArrayList<>();
        for (Moment m : near) data.add(tracks.momentJson(m, viewer, r));
        return Reply.ok(data);
    }

    // ------------------------------------------------------------------------------ people

    /** Follows a user (touserid); the followed user gets a notice he can answer from. */
    private Reply follow(Req r) {
        User me = me(r), to = user(r.p("touserid"));
        if (to.id == me.id) throw new Fail(1, "you cannot follow yourself");
        if (!me.follows.add(to.id)) throw new Fail(1, "you already follow " + to.uname);
        Notice n = store.notice(to.id, "notify");
        n.fromUser = me.id;
        n.isSayhello = 6;
        n.content = me.uname + " followed you";
        return Reply.ok("followed", "followed " + to.uname);
    }

    private Reply unfollow(Req r) {
        User me = me(r), to = user(r.p("user_id"));
        if (!me.follows.remove(to.id)) throw new Fail(1, "you do not follow " + to.uname);
        return Reply.ok("unfollowed", Api.trackDelete("unfollowed " + to.uname, 1));
    }

    /** FanData: the users who follow user_id (or me). */
    private Reply fans(Req r) {
        User of = r.has("user_id") ? user(r.p("user_id")) : me(r);
        List<Object> data = new ArrayList<>();
        for (User u : store.users.values())
            if (u.follows.contains(of.id))
                data.add(obj("id", String.valueOf(u.id), "uname", u.uname, "glevel", String.valueOf(u.glevel), "avatar", u.avatar));
        return Reply.ok(data);
    }

    /** MyAboutBean: the users user_id (or me) follows. */
    private Reply follows(Req r) {
        User of = r.has("user_id") ? user(r.p("user_id")) : me(r);
        List<Object> data = new ArrayList<>();
        for (User u : store.friendsOf(of))
            data.add(obj("friend_id", String.valueOf(u.id), "conversation_Id", "", "friend", obj("id", String.valueOf(u.id),
                    "uname", u.uname, "total_distance", Api.num(u.totalDistance), "avatar", u.avatar, "glevel", String.valueOf(u.glevel))));
        return Reply.ok(data);
    }

    // ------------------------------------------------------------------------------ ranks

    /** Me and the users I follow, furthest first, a page at a time. */
    private Reply contactRank(Req r) {
        User me = me(r);
        List<User> group = new ArrayList<>(store.friendsOf(me));
        group.add(me);
        return ranking(r, Store.byDistance(group), me, true, null);
    }

    /** The world's top 50; the caller's place when logged in. */
    private Reply userRank(Req r) {
        return ranking(r, Store.byDistance(new ArrayList<>(store.users.values())), store.userByToken(r.token()), false, null);
    }

    /** The users who travelled in track_type (0: in any), by the distance of their routes in it. */
    private Reply typeRank(Req r) {
        int type = intOf(r.p("track_type"), 1);
        Map<Integer, Double> distance = new HashMap<>();
        for (Store.Track t : store.tracks.values())
            for (Route rt : t.routes) if (type == 0 || rt.trackType == type) distance.merge(t.userId, rt.distance, Double::sum);
        List<User> ranked = new ArrayList<>();
        for (int id : distance.keySet()) if (store.users.containsKey(id) && distance.get(id) > 0) ranked.add(store.users.get(id));
        ranked.sort(Comparator.comparingDouble((User u) -> -distance.get(u.id)).thenComparingInt(u -> u.id));
        return ranking(r, ranked, store.userByToken(r.token()), true, distance);
    }

    // ------------------------------------------------------------------------------ explore

    /** ExportListBean: the tags in use, the travellers, the latest moments and public trips. */
    private Reply explore(Req r) {
        User viewer = store.userByToken(r.token());
        List<Object> holes = new ArrayList<>(), trips = new ArrayList<>();
        for (Moment m : momentsWhere(m -> true).stream().limit(10).toList()) holes.add(tracks.momentJson(m, viewer, r));
        for (Trip t : publicTrips().stream().limit(10).toList()) trips.add(tripJson(t, viewer, r));
        return Reply.ok(obj("tag", tagsJson(hotTags()), "traveller", travellerList(r, viewer).stream().limit(10).toList(),
                "hole", holes, "trip", trips));
    }

    /** Tags by the number of moments that use them, most used first (unused tags left out). */
    private List<Store.Tag> hotTags() {
        Map<Integer, Integer> uses = new HashMap<>();
        for (Moment m : store.moments.values()) for (Store.TagSpan s : m.tags) uses.merge(s.tagId(), 1, Integer::sum);
        List<Store.Tag> out = new ArrayList<>(store.tags.values().stream().filter(t -> uses.containsKey(t.id)).toList());
        out.sort(Comparator.comparingInt((Store.Tag t) -> -uses.get(t.id)).thenComparingInt(t -> t.id));
        return out;
    }

    private static List<Object> tagsJson(List<Store.Tag> tags) {
        List<Object> out = new ArrayList<>();
        for (Store.Tag t : tags)
            out.add(obj("tag_id", String.valueOf(t.id), "type", t.type, "tag", t.tag, "img_url", t.imgUrl, "start", 0, "end", 0));
        return out;
    }

    private Reply moments(Req r, Predicate<Moment> keep) {
        User viewer = store.userByToken(r.token());
        List<Object> data = new ArrayList<>();
        for (Moment m : page(r, momentsWhere(keep))) data.add(tracks.momentJson(m, viewer, r));
        return Reply.ok(data);
    }

    /** The moments within 50 km of lat/lon (or the caller's header position), newest first. */
    private Reply nearbyHoles(Req r) {
        double lat = doubleOf(r.has("lat") ? r.p("lat") : r.head("lat")), lon = doubleOf(r.has("lon") ? r.p("lon") : r.head("lon"));
        return moments(r, m -> Store.metres(lat, lon, m.latitude, m.longitude) <= 50000);
    }

    /** TrackByDayBean: up to loc public trips in turn, each with its owner. */
    private Reply someRoll(Req r) {
        List<Trip> open = publicTrips();
        List<Object> data = new ArrayList<>();
        int n = Math.min(open.size(), Math.max(1, intOf(r.p("loc"), 5)));
        for (int i = 0; i < n; i++) {
            Trip t = open.get((store.rollIndex + i) % open.size());
            User u = store.users.get(t.userId);
            data.add(obj("status", t.status, "id", t.id, "type", 0, "img_url", r.abs(t.imgUrl), "name", t.name,
                    "endTime", t.endTime, "startTime", t.startTime, "pic", 0, "uname", u.uname, "title", t.name,
                    "collect", t.collectors.size(), "count", String.valueOf(t.collectors.size()), "avatar", u.avatar,
                    "regtime", u.regtime, "start_pos", "", "end_pos", "", "total_day", t.totalDays,
                    "total_distance", t.totalDistance, "total_carbon", t.totalCarbon, "tags", t.tags, "glevel", u.glevel,
                    "url", "", "user_id", u.id, "point", List.of(), "geohash", List.of(), "introduce", u.introduce,
                    "message", t.message));
        }
        store.rollIndex += n;
        return Reply.ok(data);
    }

    /** The users with public trips, furthest travelled first, each with his first 10 trips. */
    private List<Object> travellerList(Req r, User viewer) {
        List<Object> out = new ArrayList<>();
        for (User u : Store.byDistance(new ArrayList<>(store.users.values()))) {
            List<Trip> trips = publicTrips().stream().filter(t -> t.userId == u.id).toList();
            if (trips.isEmpty()) continue;
            List<Object> first = new ArrayList<>();
            for (Trip t : trips.stream().limit(10).toList()) first.add(tripJson(t, viewer, r));
            out.add(obj("title", u.introduce, "fans", store.fansOf(u), "follow", viewer != null && viewer.follows.contains(u.id) ? 1 : 0,
                    "page", 1, "look", 0, "total_distance", u.totalDistance, "pic", 0, "total_day", u.trackDay,
                    "uname", u.uname, "avatar", u.avatar, "user_id", String.valueOf(u.id), "trip", first));
        }
        return out;
    }

    private Reply travellers(Req r) {
        return Reply.ok(page(r, travellerList(r, store.userByToken(r.token()))));
    }

    /** TravelMoreBean: a page of one traveller's public trips. */
    private Reply travellerPage(Req r) {
        User u = user(r.p("user_id")), viewer = store.userByToken(r.token());
        List<Object> data = new ArrayList<>();
        for (Trip t : page(r, publicTrips().stream().filter(t -> t.userId == u.id).toList())) data.add(tripJson(t, viewer, r));
        return Reply.ok(data);
    }

    /** Collects (flag 1) or drops (flag 0) another user's public trip. */
    private Reply collect(Req r) {
        User me = me(r);
        Trip t = store.trips.get(intOf(r.p("trip_id"), -1));
        if (t == null || t.status == 6) throw new Fail(1, "this trip does not exist");
        if (t.userId == me.id) throw new Fail(1, "you cannot collect your own trip");
        boolean add = !r.p("flag").trim().equals("0");
        if (add && !t.isPublic()) throw new Fail(1, "this trip is private");
        if (add) t.collectors.add(me.id); else t.collectors.remove(me.id);
        Map<String, Object> d = Api.trackDelete(add ? "collected" : "no longer collected", 1);
        d.put("collect", add ? 1 : 0);
        d.put("count", String.valueOf(t.collectors.size()));
        return Reply.ok(d);
    }

    /** MyTrackDetailsBean of a footprint trip (a notice's trip_id). */
    private Reply tripDetail(Req r) {
        Trip t = store.trips.get(intOf(r.p("trip_id"), -1));
        User viewer = store.userByToken(r.token());
        if (t == null || t.status == 6) throw new Fail(1, "this trip does not exist");
        if (!t.isPublic() && t.status != 4 && (viewer == null || viewer.id != t.userId)) throw new Fail(1, "this trip is private");
        return Reply.ok(api.tripDetail(t, viewer, r));
    }

    // ------------------------------------------------------------------------------ levels, medals, notices

    /** GClassBean: each level with its G-value range, the date I reached it (or null) and how many users are at it. */
    private Reply levels(Req r) {
        User me = me(r);
        store.grade(me);
        List<Object> data = new ArrayList<>();
        for (int l = 0; l < 15; l++) {
            int level = l;
            Notice reached = store.notices.stream().filter(n -> n.userId == me.id && "achievement".equals(n.kind) && n.level == level)
                    .findFirst().orElse(null);
            Object detail = l > me.glevel ? null : obj("id", reached == null ? 0 : reached.id,
                    "ctime", reached == null ? me.regtime : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(reached.time),
                    "user_id", me.id, "level", l);
            data.add(obj("id", l + 1, "update_time", "2017-12-01 00:00:00", "level", l, "min", Store.LEVEL_MIN[l],
                    "max", l == 14 ? Store.LEVEL_MIN[14] * 2 : Store.LEVEL_MIN[l + 1] - 1, "detail", detail,
                    "count", store.users.values().stream().filter(u -> u.glevel == level).count()));
        }
        return Reply.ok(data);
    }

    /** GClassDetailBean: the G-values my routes earned, newest first; level = the level reached with them. */
    private Reply glog(Req r) {
        User me = me(r);
        List<Map<String, Object>> all = new ArrayList<>();
        int sum = 0;
        for (Store.Track t : store.tracksOf(me.id))
            for (Route rt : t.routes) {
                sum += Store.gvalueOf(rt);
                all.add(0, obj("user_id", me.id, "level", Store.levelOf(sum), "id", rt.id, "gvalue", Store.gvalueOf(rt),
                        "track_type", rt.trackType, "ctime", (rt.endTime > 0 ? rt.endTime : rt.startTime) / 1000));
            }
        return Reply.ok(page(r, all));
    }

    /** MyMedalBean: the medals of a tab (type "all": every medal); medallog is null for one not earned. */
    private Reply medals(Req r) {
        User me = me(r);
        store.awardMedals(me);
        String type = r.p("type").trim();
        List<Object> data = new ArrayList<>();
        for (Medal m : store.medals) {
            if (!type.equals("all") && !type.equals(m.type())) continue;
            MedalLog log = store.medalLog(me.id, m.id());
            String image = r.abs(m.image());
            data.add(obj("id", m.id(), "title", m.title(), "type", m.type(), "tips", m.title(), "update_time", "",
                    "image", image, "image_back", image, "color", m.color(), "medal_count",
                    store.medalLogs.stream().filter(l -> l.medalId == m.id()).count(), "description", m.title(),
                    "big_image", image, "rule", m.rule(), "type_value", m.measure(),
                    "medallog", log == null ? null : obj("id", log.id, "medal_id", m.id(), "user_id", me.id, "uname", me.uname,
                            "logo", me.avatar, "read_flag", log.read ? 1 : 0, "create_time", String.valueOf(log.time))));
        }
        return Reply.ok(data);
    }

    /** NotifyBean: my notices of one kind, newest first. */
    private Reply notices(Req r, String kind) {
        User me = me(r);
        if (kind.equals("achievement")) store.grade(me);
        if (kind.equals("notify")) store.noteGreetings(me);
        List<Object> data = new ArrayList<>();
        for (int i = store.notices.size() - 1; i >= 0; i--) {
            Notice n = store.notices.get(i);
            if (n.userId != me.id || !n.kind.equals(kind)) continue;
            User from = store.users.get(n.fromUser);
            String fromName = from == null ? "" : from.uname, avatar = from == null ? me.avatar : from.avatar;
            data.add(obj("gvalue", me.gvalue, "id", n.id, "user", me.id, "push_datetime", String.valueOf(n.time),
                    "read_flag", n.read ? 1 : 0, "from_user", n.fromUser, "from_user_name", fromName,
                    "total_distance", Api.num(from == null ? 0 : from.totalDistance), "level_num", n.level,
                    "glevel", String.valueOf(from == null ? me.glevel : from.glevel), "is_sayhello", n.isSayhello,
                    "title", n.title, "group_id", 0, "image", n.image.isEmpty() ? null : r.abs(n.image), "content", n.content,
                    "url", n.url, "point_id", "", "trip_id", n.tripId, "uname", from == null ? me.uname : fromName,
                    "avatar", avatar, "trip", obj("img_url", "", "name", "", "title", ""),
                    "percentage", from == null ? 0 : store.percentBeaten(from), "name", fromName, "logo", r.abs(avatar),
                    "data", Api.emptyPoint(), "level", n.level, "user_id", n.fromUser));
        }
        return Reply.ok(data);
    }

    /** Marks one of my notices (type notify/essay/activity/level) or medals (type medal) read. */
    private Reply setRead(Req r) {
        User me = me(r);
        int id = intOf(r.p("content_id"), -1);
        if (r.p("type").trim().equals("medal")) {
            MedalLog log = store.medalLogs.stream().filter(l -> l.id == id && l.userId == me.id).findFirst().orElse(null);
            if (log == null) throw new Fail(1, "no such medal");
            log.read = true;
        } else {
            Notice n = store.notices.stream().filter(x -> x.id == id && x.userId == me.id).findFirst().orElse(null);
            if (n == null) throw new Fail(1, "no such message");
            n.read = true;
        }
        return Reply.ok("read");
    }

    // ------------------------------------------------------------------------------ gifts

    private Map<String, Object> giftBean(Gift g, String msg) {
        if (g == null) return obj("id", 0, "name", "", "en_name", "", "img_url", "", "msg", msg, "is_virtual", 0, "uname", "", "userid", "0");
        Goods goods = store.goods(g.goodsId);
        User owner = store.users.get(g.userId);
        return obj("id", g.id, "name", goods.name(), "en_name", goods.enName(), "img_url", goods.image(), "msg", msg,
                "is_virtual", goods.isVirtual(), "uname", owner.uname, "userid", String.valueOf(owner.id));
    }

    /** Grabs the present of userid: one present per user, grabbed once, never one's own. id 0 = nothing won. */
    private Reply robGift(Req r) {
        User me = me(r), owner = user(r.p("userid"));
        if (owner.id == me.id) throw new Fail(1, "you cannot grab your own present");
        Gift g = store.giftOf(owner);
        if (g.getUserId == me.id) return Reply.ok(giftBean(null, "you already grabbed " + owner.uname + "'s present"));
        if (g.status != 0) return Reply.ok(giftBean(null, owner.uname + "'s present has been taken"));
        g.getUserId = me.id;
        g.status = 1;
        g.gettime = Store.now();
        return Reply.ok(giftBean(g, owner.uname));
    }

    /** Opens a present I grabbed. */
    private Reply openGift(Req r) {
        User me = me(r);
        Gift g = store.gifts.get(intOf(r.p("giftid"), -1));
        if (g == null || g.getUserId != me.id) throw new Fail(1, "this is not your present");
        if (g.status >= 2) throw new Fail(1, "this present is already open");
        g.status = 2;
        return Reply.ok(giftBean(g, store.users.get(g.userId).uname));
    }

    /** RobGiftListBean: giftlist = my own present (made on first look), roblist = the presents I grabbed. */
    private Reply giftList(User me, Predicate<Gift> keep) {
        store.giftOf(me);
        List<Object> data = new ArrayList<>();
        for (Gift g : store.gifts.values()) {
            if (!keep.test(g)) continue;
            Goods goods = store.goods(g.goodsId);
            User owner = store.users.get(g.userId), getter = store.users.get(g.getUserId);
            data.add(obj("status", g.status, "get_user_id", g.getUserId, "user_id", g.userId, "ctime", g.ctime, "gift_id", g.goodsId,
                    "gift_name", goods.name(), "gettime", g.gettime, "id", g.id,
                    "goods", obj("share_url", "", "is_virtual", goods.isVirtual(), "en_description", goods.enName(),
                            "zh_description", goods.name(), "name", goods.name(), "en_name", goods.enName(), "img_url", goods.image(),
                            "event_id", 1, "goods_num", 1, "ctime", g.ctime, "id", goods.id(), "en_share_url", ""),
                    "user", getter == null ? obj("id", 0, "avatar", "", "uname", "") : obj("id", getter.id, "avatar", getter.avatar, "uname", getter.uname),
                    "fromuser", obj("id", owner.id, "avatar", owner.avatar, "uname", owner.uname), "type", 0));
        }
        return Reply.ok(data);
    }

    /** GiftRankingBean: the users by the number of presents they grabbed, most first. */
    private Reply giftRank(Req r) {
        Map<Integer, Integer> count = new HashMap<>();
        for (Gift g : store.gifts.values()) if (g.getUserId != 0) count.merge(g.getUserId, 1, Integer::sum);
        List<Integer> ids = new ArrayList<>(count.keySet());
        ids.sort(Comparator.comparingInt((Integer id) -> -count.get(id)).thenComparingInt(id -> id));
        List<Object> data = new ArrayList<>();
        for (int id : ids) {
            User u = store.users.get(id);
            data.add(obj("user", obj("id", u.id, "avatar", r.abs(u.avatar), "level", u.glevel, "uname", u.uname),
                    "get_user_id", u.id, "gift_count", count.get(id)));
        }
        return Reply.ok(data);
    }

    /** MyCodeBean: my invitation code, then one entry per user who registered with it. */
    private Reply invitations(Req r) {
        User me = me(r);
        List<Object> data = new ArrayList<>();
        data.add(obj("id", me.id, "user_id", me.id, "invitation_code", me.invitationCode, "register_id", "", "category_id", 1,
                "expire_time", "", "ctime", me.regtime, "utime", me.regtime, "status", 0));
        for (User u : store.users.values())
            if (!u.invitedBy.isEmpty() && u.invitedBy.equalsIgnoreCase(me.invitationCode))
                data.add(obj("id", u.id, "user_id", me.id, "invitation_code", me.invitationCode, "register_id", String.valueOf(u.id),
                        "category_id", 1, "expire_time", "", "ctime", u.regtime, "utime", u.regtime, "status", 1));
        return Reply.ok(data);
    }
}
