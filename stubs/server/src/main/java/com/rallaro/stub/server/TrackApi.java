// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the backend paths (track recording and upload, trips, moments, the
// friends and teams seen while recording, place search), each answering in the shape of the bean
// the app binds (server_api.md, Appendix C), and the picture store the OSS SDK uploads to.
package com.rallaro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallaro.stub.server.StubServer.Fail;
import com.rallaro.stub.server.StubServer.Reply;
import com.rallaro.stub.server.StubServer.Req;
import com.rallaro.stub.server.Store.Moment;
import com.rallaro.stub.server.Store.Photo;
import com.rallaro.stub.server.Store.Point;
import com.rallaro.stub.server.Store.Route;
import com.rallaro.stub.server.Store.Track;
import com.rallaro.stub.server.Store.Trip;
import com.rallaro.stub.server.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.rallaro.stub.server.Api.DELETE;
import static com.rallaro.stub.server.Api.LIST;
import static com.rallaro.stub.server.Api.OBJ;
import static com.rallaro.stub.server.Api.STR;
import static com.rallaro.stub.server.Api.obj;

final class TrackApi {

    /** A place the search paths know: the server's initial gazetteer, like a fresh database's. */
    record Place(String name, String address, String city, String country, double lat, double lon) { }

    static final List<Place> PLACES = List.of(
            new Place("天安门广场", "东城区东长安街", "北京", "中国", 39.9055, 116.3976),
            new Place("故宫博物院", "东城区景山前街4号", "北京", "中国", 39.9163, 116.3972),
            new Place("王府井大街", "东城区王府井", "北京", "中国", 39.9110, 116.4103),
            new Place("颐和园", "海淀区新建宫门路19号", "北京", "中国", 39.9999, 116.2755),
            new Place("外滩", "黄浦区中山东一路", "上海", "中国", 31.2400, 121.4900),
            new Place("豫园", "黄浦区安仁街218号", "上海", "中国", 31.2272, 121.4921),
            new Place("西湖", "西湖区龙井路1号", "杭州", "中国", 30.2420, 120.1500),
            new Place("宽窄巷子", "青羊区长顺上街", "成都", "中国", 30.6700, 104.0530),
            new Place("Shibuya Crossing", "Shibuya, Tokyo", "Tokyo", "Japan", 35.6595, 139.7005),
            new Place("Tower Bridge", "Tower Bridge Rd, London", "London", "United Kingdom", 51.5055, -0.0754),
            new Place("Eiffel Tower", "Champ de Mars, Paris", "Paris", "France", 48.8584, 2.2945));

    static final List<String[]> WORDS = List.of(
            new String[]{"世界是一本书，不旅行的人只读了其中一页。", "奥古斯丁"},
            new String[]{"我们旅行不是为了逃避生活，而是为了不让生活逃避我们。", "佚名"},
            new String[]{"Travel far enough, you meet yourself.", "David Mitchell"},
            new String[]{"Not all those who wander are lost.", "J.R.R. Tolkien"});

    private static final String[] STYLES = {"Streets", "Outdoors", "Light", "Dark", "Satellite"};
    private static final String[] STYLES_ZH = {"街道", "户外", "浅色", "深色", "卫星"};
    private static final int TYPES = 14;

    private final Store store;
    private final List<Object> mapStyles = new ArrayList<>();
    private final String[] typeIcons = new String[TYPES + 1];

    TrackApi(Store store) {
        this.store = store;
        int[] colours = {0x8fb6d9, 0x9fcf8f, 0xe8e8e8, 0x404858, 0x5f7f5f};
        for (int i = 0; i < STYLES.length; i++) {
            String style = "mapbox://styles/mapbox/" + STYLES[i].toLowerCase() + "-v9";
            mapStyles.add(obj("id", i + 1, "title", STYLES_ZH[i], "is_top", i == 0 ? 1 : 0,
                    "img_url", store.picture("/uploads/seed/style-" + (i + 1) + ".png", 48, 48, colours[i]),
                    "url", style, "en_title", STYLES[i], "en_url", style, "lang_type", "0",
                    "ctime", "2017-12-01 00:00:00", "is_choose", false));
        }
        for (int t = 1; t <= TYPES; t++)
            typeIcons[t] = store.picture("/uploads/seed/type-" + t + ".png", 24, 24, 0x3080c0 + t * 0x0a0a00);
    }

    void install(StubServer s) {
        s.route("/v1/mapstyle/list", LIST, this::mapStyles);
        s.route("/v2/track/daily-words", OBJ, this::dailyWords);
        s.route("/v4/track/new-batch", OBJ, this::upload);
        s.route("/v2/track/batch", OBJ, this::upload);
        s.route("/v2/track/upload-picture", STR, this::uploadPictures);
        s.route("/v3/user/only-friend", STR, this::onlyFriends);
        s.route("/v2/track/real-position", LIST, r -> positions(r, false));
        s.route("/v3/local/dis-friend", LIST, r -> positions(r, true));
        s.route("/v1/user/sayhello", STR, this::sayHello);
        s.route("/v1/user/friend", STR, this::addFriend);
        s.route("/v4/track/get-teaminfo", LIST, this::teamInfo);
        s.route("/v4/track/show-teamer", LIST, this::teamPositions);
        s.route("/v4/track/quit-team", DELETE, this::quitTeam);
        s.route("/v4/new-route/get-routetim", OBJ, this::usedDays);
        s.route("/v4/new-route/create-trip", OBJ, r -> saveTrip(r, null));
        s.route("/v4/new-route/update-trip", OBJ, r -> saveTrip(r, r.p("id")));
        s.route("/v3/track/check-city", LIST, this::checkCity);
        s.route("/v3/track/round-search", LIST, r -> search(r, ""));
        s.route("/v3/track/key-search", LIST, r -> search(r, r.p("key").trim()));
        s.route("/v4/local/push-hole", DELETE, this::pushMoment);
    }

    // ------------------------------------------------------------------------------ helpers

    private User me(Req r) {
        User u = store.userByToken(r.token());
        if (u == null) throw new Fail(205, Api.LOGIN_FIRST);
        return u;
    }

    private User other(Req r, String field) {
        User u = store.users.get(intOf(r.p(field)));
        if (u == null) throw new Fail(1, "no such user");
        return u;
    }

    private static int intOf(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    private static JsonElement json(Req r, String field) {
        try {
            return JsonParser.parseString(r.p(field));
        } catch (RuntimeException e) {
            throw new Fail(1, "the " + field + " could not be read");
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static double dbl(JsonObject o, String k) {
        try { return Double.parseDouble(str(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    private static long lng(JsonObject o, String k) { return (long) dbl(o, k); }

    private static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The app's "unknown" defaults count as no name. */
    private static String name(String s) { return s.equals("未知") ? "" : s; }

    private String typeIcon(int type, Req r) { return r.abs(typeIcons[Math.max(1, Math.min(TYPES, type))]); }

    // ------------------------------------------------------------------------------ recording

    private Reply mapStyles(Req r) { return Reply.ok(mapStyles); }

    /** DiaryWordsBean: one quote a day, in turn. */
    private Reply dailyWords(Req r) {
        String[] w = WORDS.get((int) (System.currentTimeMillis() / 86400000L % WORDS.size()));
        return Reply.ok(obj("words", w[0], "author", w[1]));
    }

    /**
     * /v4/track/new-batch and /v2/track/batch: data is a JSON array of segments (TrackPointBean);
     * each becomes a route of one new track with its points. TrackBatchResult: the track id and one
     * route id per segment, in order.
     */
    private Reply upload(Req r) {
        User u = me(r);
        JsonElement data = json(r, "data");
        if (!data.isJsonArray() || data.getAsJsonArray().isEmpty()) throw new Fail(1, "the track has no segments");
        Track t = store.newTrack(u.id);
        List<String> routeIds = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject seg = e.getAsJsonObject(), start = seg.getAsJsonObject("startPoint"), end = seg.getAsJsonObject("endPoint");
            Route route = store.newRoute(t);
            route.trackType = Math.max(1, Math.min(TYPES, (int) dbl(start, "track_type")));
            route.startTime = lng(start, "createTime");
            route.endTime = lng(end, "endTime");
            route.distance = dbl(end, "distance");
            route.duration = dbl(end, "duration") / 1000;
            route.carbon = dbl(end, "cPrintValue");
            route.steps = (int) dbl(end, "steps");
            route.averageSpeed = dbl(end, "average_speed");
            route.maxSpeed = dbl(end, "max_speed");
            route.lowSpeed = dbl(end, "low_speed");
            route.maxElevation = dbl(end, "max_elevation");
            route.lowElevation = dbl(end, "low_elevation");
            route.startStreet = name(str(start, "street_name"));
            route.endStreet = name(str(end, "street_name"));
            route.startCity = name(str(start, "city_name"));
            route.endCity = name(str(end, "city_name"));
            route.startCountry = str(start, "country_name");
            route.endCountry = str(end, "country_name");
            route.startContinent = str(start, "continent");
            route.endContinent = str(end, "continent");
            for (JsonElement pe : arr(seg, "pointList")) {
                JsonObject po = pe.getAsJsonObject();
                Point p = store.newPoint(t, route);
                p.latitude = dbl(po, "latitude");
                p.longitude = dbl(po, "longitude");
                p.altitude = dbl(po, "altitude");
                p.speed = dbl(po, "speed");
                p.distance = dbl(po, "distance");
                p.time = lng(po, "logTime");
                p.pointType = (int) dbl(po, "point_type");
                p.street = name(str(po, "street"));
                p.city = name(str(po, "city"));
            }
            if (route.startTime == 0 && !route.points.isEmpty()) route.startTime = route.points.get(0).time;
            routeIds.add(String.valueOf(route.id));
        }
        Route last = t.routes.get(t.routes.size() - 1);
        if (!last.points.isEmpty()) {
            Point p = last.points.get(last.points.size() - 1);
            u.latitude = p.latitude;
            u.longitude = p.longitude;
            u.trackType = last.trackType;
            u.positionTime = System.currentTimeMillis();
        }
        store.recount(u);
        return Reply.ok("track saved", obj("track_id", String.valueOf(t.id), "track_route_id", routeIds));
    }

    /**
     * data is a JSON array of UploadPicBean: each picture (img_url[].url) is kept with its position
     * and its track, route and trip (the track's and the trip must be the user's; a track_id of "0",
     * as a picture from the album has it, names none, and so does a trip_id of "0", a local trip's).
     */
    private Reply uploadPictures(Req r) {
        User u = me(r);
        JsonElement data = json(r, "data");
        if (!data.isJsonArray()) throw new Fail(1, "no pictures");
        int kept = 0;
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            Track t = store.tracks.get(intOf(str(b, "track_id")));
            if (!str(b, "track_id").matches("0?") && (t == null || t.userId != u.id)) throw new Fail(1, "no such track");
            String tripId = str(b, "trip_id").isEmpty() ? r.p("trip_id") : str(b, "trip_id");
            Trip trip = store.trips.get(intOf(tripId));
            if (!tripId.matches("0?") && (trip == null || trip.userId != u.id)) throw new Fail(1, "no such trip");
            for (JsonElement pe : arr(b, "img_url")) {
                JsonObject pic = pe.getAsJsonObject();
                if (str(pic, "url").isEmpty()) continue;
                Photo p = store.newPhoto(u.id, str(pic, "url"));
                p.descriptions = str(pic, "descriptions");
                p.flag = (int) dbl(pic, "flag");
                p.isCover = (int) dbl(pic, "is_cover");
                p.latitude = dbl(b, "lat");
                p.longitude = dbl(b, "lon");
                p.ctime = lng(b, "ctime") > 0 ? lng(b, "ctime") : p.ctime;
                p.location = str(b, "location");
                p.city = str(b, "city");
                p.country = str(b, "country");
                p.pointType = (int) dbl(b, "point_type");
                p.trackId = t == null ? 0 : t.id;
                p.routeId = t == null ? 0 : Math.max(0, intOf(str(b, "route_id")));
                p.tripId = trip == null ? 0 : trip.id;
                kept++;
            }
        }
        return Reply.ok(kept + " picture(s) saved", "ok");
    }

    private Reply onlyFriends(Req r) {
        User u = me(r);
        String only = r.p("only").trim();
        if (!only.equals("0") && !only.equals("1")) throw new Fail(1, "only must be 0 or 1");
        u.onlyFriends = only.equals("1");
        return Reply.ok(only);
    }

    /** RealPositionBean: the others' last positions (friends only, or all who show themselves to me). */
    private Reply positions(Req r, boolean friendsOnly) {
        User me = me(r);
        List<Object> out = new ArrayList<>();
        List<User> all = Store.byDistance(new ArrayList<>(store.users.values()));
        for (User o : store.users.values()) {
            boolean friend = me.friends.contains(o.id);
            if (o.id == me.id || o.positionTime == 0 || (friendsOnly || o.onlyFriends) && !friend) continue;
            int isFriend = friend ? 2 : me.greeted.contains(o.id) ? 1 : 0;
            out.add(obj("user_id", o.id, "track_type", o.trackType, "geohash", "", "last_update_time",
                    (int) (o.positionTime / 1000), "latitude", o.latitude, "longitude", o.longitude, "gift", store.giftsToGrab(o),
                    "privacy", o.onlyFriends ? 1 : 0, "image", typeIcon(o.trackType, r),
                    "user", obj("id", o.id, "avatar", r.abs(o.avatar), "level", o.glevel, "uname", o.uname,
                            "praises", "0", "total_distance", o.totalDistance, "percent", store.percentBeaten(o),
                            "is_friend", isFriend, "rank", all.indexOf(o) + 1)));
        }
        return Reply.ok(out);
    }

    /** BaseObjectResult (data = the text toasted): a greeting to another user. */
    private Reply sayHello(Req r) {
        User me = me(r), to = other(r, "touserid");
        if (to.id == me.id) throw new Fail(1, "you cannot greet yourself");
        if (!me.greeted.add(to.id)) throw new Fail(1, "you have greeted " + to.uname + " already");
        String text = r.p("type").trim();
        store.greetings.add(new Store.Greeting(me.id, to.id, text, Store.now()));
        return Reply.ok("greeting sent", "greeting sent to " + to.uname);
    }

    /** A friend request; a request answering the other's own request makes both friends. */
    private Reply addFriend(Req r) {
        User me = me(r), to = other(r, "touserid");
        if (to.id == me.id) throw new Fail(1, "you cannot befriend yourself");
        if (me.friends.contains(to.id)) throw new Fail(1, "you are friends already");
        if (to.requested.remove(me.id)) {
            store.befriend(me, to);
            return Reply.ok("friends", "you and " + to.uname + " are friends now");
        }
        if (!me.requested.add(to.id)) throw new Fail(1, "your request was sent already");
        return Reply.ok("request sent", "friend request sent to " + to.uname);
    }

    // ------------------------------------------------------------------------------ teams

    private Set<Integer> myTeam(Req r, User me) {
        Set<Integer> team = store.teams.get(intOf(r.p("group_id")));
        if (team == null) throw new Fail(1, "no such team");
        if (!team.contains(me.id)) throw new Fail(1, "you are not in this team");
        return team;
    }

    /** FanData: the team's members. */
    private Reply teamInfo(Req r) {
        List<Object> out = new ArrayList<>();
        for (int id : myTeam(r, me(r))) {
            User o = store.users.get(id);
            out.add(obj("id", String.valueOf(o.id), "uname", o.uname, "glevel", String.valueOf(o.glevel), "avatar", o.avatar));
        }
        return Reply.ok(out);
    }

    /** TeamListBean: the other members' last positions (avatar relative). */
    private Reply teamPositions(Req r) {
        User me = me(r);
        List<Object> out = new ArrayList<>();
        for (int id : myTeam(r, me)) {
            User o = store.users.get(id);
            if (o.id == me.id || o.positionTime == 0) continue;
            out.add(obj("avatar", o.avatar, "group_id", r.p("group_id").trim(), "glevel", o.glevel, "latitude", o.latitude,
                    "longitude", o.longitude, "user_id", String.valueOf(o.id), "image", typeIcon(o.trackType, r)));
        }
        return Reply.ok(out);
    }

    private Reply quitTeam(Req r) {
        User me = me(r);
        int id = intOf(r.p("group_id"));
        myTeam(r, me).remove(me.id);
        if (store.teams.get(id).isEmpty()) {
            store.teams.remove(id);
            store.teamChats.remove(id);
        }
        return Reply.ok("left the team", Api.trackDelete("you left the team", 1));
    }

    // ------------------------------------------------------------------------------ trips

    /** CreateTrackTimeBean: the days the user recorded on (epoch s) and the ranges of his trips. */
    private Reply usedDays(Req r) {
        User me = me(r);
        Set<Long> days = new LinkedHashSet<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Track t : store.tracksOf(me.id))
            for (Route route : t.routes) days.add(Store.millis(day.format(new Date(route.startTime))) / 1000);
        List<Object> trips = new ArrayList<>();
        for (Trip t : store.tripsOf(me.id)) trips.add(obj("startTime", t.startTime, "endTime", t.endTime));
        return Reply.ok(obj("time", new ArrayList<>(days), "trip", trips));
    }

    /** CreateTrackBean: creates (id null) or edits a trip; a refusal answers non-zero with the reason in data.info. */
    private Reply saveTrip(Req r, String id) {
        User me = me(r);
        Trip t = null;
        if (id != null) {
            t = store.trips.get(intOf(id));
            if (t == null || t.status == 6 || t.userId != me.id) throw new Fail(1, "no such trip", refused("no such trip"));
        }
        String name = r.p("name").trim();
        long start = Store.millis(r.p("startTime")), end = Store.millis(r.p("endTime"));
        if (name.isEmpty()) throw new Fail(1, "please name the trip", refused("please name the trip"));
        if (start == 0 || end == 0) throw new Fail(1, "please choose the dates", refused("please choose the dates"));
        if (end < start) throw new Fail(1, "the trip ends before it starts", refused("the trip ends before it starts"));
        for (Trip o : store.tripsOf(me.id))
            if (o != t && Store.millis(o.startTime) <= end && start <= Store.millis(o.endTime))
                throw new Fail(1, "these days belong to the trip " + o.name, refused("these days belong to the trip " + o.name));
        if (t == null) t = store.newTrip(me.id);
        t.name = name;
        t.startTime = r.p("startTime").trim();
        t.endTime = r.p("endTime").trim();
        t.totalDays = (int) ((end - start) / 86400000L) + 1;
        t.status = r.p("share").trim().equals("1") ? 5 : 2;
        if (r.has("message") || id != null) t.message = r.p("message").trim();
        if (r.has("img_url")) t.imgUrl = r.p("img_url").trim();
        if (r.has("data")) {
            t.places.clear();
            for (JsonElement e : json(r, "data").getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject();
                t.places.add(new Store.Place(dbl(g, "lat"), dbl(g, "lon"), str(g, "city"), str(g, "country")));
            }
        }
        store.recount(me);
        return Reply.ok(obj("trip_id", String.valueOf(t.id), "info", id == null ? "trip created" : "trip saved", "check", 0));
    }

    private static Map<String, Object> refused(String why) { return obj("trip_id", "0", "info", why, "check", 0); }

    // ------------------------------------------------------------------------------ places

    /** CityListBean: the known cities whose name contains the text, from the gazetteer and the recorded routes. */
    private Reply checkCity(Req r) {
        String q = r.p("city").trim().toLowerCase();
        if (q.isEmpty()) throw new Fail(1, "please enter a city");
        List<Object> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Place p : PLACES)
            if (p.city().toLowerCase().contains(q) && seen.add(p.city()))
                out.add(obj("cnty", p.country(), "lat", p.lat(), "lon", p.lon(), "city", p.city()));
        for (Track t : store.tracks.values())
            for (Route route : t.routes)
                if (!route.points.isEmpty() && route.startCity.toLowerCase().contains(q) && seen.add(route.startCity))
                    out.add(obj("cnty", route.startCountry, "lat", route.points.get(0).latitude,
                            "lon", route.points.get(0).longitude, "city", route.startCity));
        return Reply.ok(out);
    }

    /**
     * SearchBean: places near the position (within 50 km, nearest first); with a key, the places
     * whose name or address holds it, nearest first when a position is given.
     */
    private Reply search(Req r, String key) {
        boolean at = r.has("latitude") && r.has("longitude");
        double lat = at ? number(r.p("latitude")) : 0, lon = at ? number(r.p("longitude")) : 0;
        if (key.isEmpty() && !at) throw new Fail(1, "no position given");
        if (r.path.endsWith("key-search") && key.isEmpty()) throw new Fail(1, "please enter a place");
        List<Place> found = new ArrayList<>(PLACES);
        for (Moment m : store.moments.values())
            if (!m.street.isEmpty()) found.add(new Place(m.street, m.city, m.city, m.country, m.latitude, m.longitude));
        List<Object> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        found.stream()
                .filter(p -> key.isEmpty() ? Store.metres(lat, lon, p.lat(), p.lon()) <= 50000
                        : (p.name() + " " + p.address()).toLowerCase().contains(key.toLowerCase()))
                .sorted(Comparator.comparingDouble(p -> at ? Store.metres(lat, lon, p.lat(), p.lon()) : 0))
                .forEach(p -> {
                    if (out.size() < 20 && seen.add(p.name()))
                        out.add(obj("name", p.name(), "address", p.address(), "latitude", String.valueOf(p.lat()),
                                "longitude", String.valueOf(p.lon())));
                });
        return Reply.ok(out);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(1, "no position given");
        }
    }

    // ------------------------------------------------------------------------------ moments

    /**
     * data is the moment as a PointList: text, pictures (img_url), tag spans (trees), position. It is
     * kept with its pictures, which join the user's photos. TrackDeleteBean: info and the saved moment.
     */
    private Reply pushMoment(Req r) {
        User me = me(r);
        JsonElement data = json(r, "data");
        if (!data.isJsonObject()) throw new Fail(1, "no moment given");
        JsonObject o = data.getAsJsonObject();
        String content = str(o, "content");
        JsonArray pics = arr(o, "img_url");
        if (content.isEmpty() && pics.isEmpty()) throw new Fail(1, "write something or add a picture");
        if (str(o, "latitude").isEmpty() || str(o, "longitude").isEmpty()) throw new Fail(1, "the moment has no position");
        // Tags picked from the server's list come as "id-id" (tag_id); spans typed in the text as trees.
        List<Store.Tag> picked = new ArrayList<>();
        for (String id : str(o, "tag_id").split("-")) {
            if (id.isBlank()) continue;
            Store.Tag tag = store.tags.get(intOf(id));
            if (tag == null) throw new Fail(1, "no such tag");
            picked.add(tag);
        }
        Moment m = store.newMoment(me.id);
        m.content = content;
        m.latitude = dbl(o, "latitude");
        m.longitude = dbl(o, "longitude");
        m.street = str(o, "street");
        m.city = str(o, "city");
        m.anonymous = (int) dbl(o, "anonymous");
        m.pointType = (int) dbl(o, "point_type");
        m.width = (int) dbl(o, "width");
        m.height = (int) dbl(o, "height");
        for (JsonElement e : pics) {
            String url = e.isJsonPrimitive() ? e.getAsString().trim() : "";
            if (url.isEmpty()) continue;
            m.pictures.add(url);
            Photo p = store.newPhoto(me.id, url);
            p.momentId = m.id;
            p.latitude = m.latitude;
            p.longitude = m.longitude;
            p.location = m.street;
            p.city = m.city;
        }
        for (Store.Tag tag : picked) m.tags.add(new Store.TagSpan(tag.id, 0, 0));
        for (JsonElement e : arr(o, "trees")) {
            JsonObject span = e.getAsJsonObject();
            if (str(span, "tag").isEmpty()) continue;
            Store.Tag tag = store.tag(str(span, "tag"), (int) dbl(span, "type"));
            m.tags.add(new Store.TagSpan(tag.id, (int) dbl(span, "start"), (int) dbl(span, "end")));
        }
        Map<String, Object> info = Api.trackDelete("published", 1);
        info.put("data", momentJson(m, me, r));
        return Reply.ok("published", info);
    }

    /** A moment as the PointList the screens read, seen by viewer. */
    Map<String, Object> momentJson(Moment m, User viewer, Req r) {
        User owner = store.users.get(m.userId);
        List<Object> trees = new ArrayList<>();
        for (Store.TagSpan s : m.tags) {
            Store.Tag t = store.tags.get(s.tagId());
            trees.add(obj("tag_id", String.valueOf(t.id), "type", t.type, "tag", t.tag, "img_url", r.abs(t.imgUrl),
                    "start", s.start(), "end", s.end(), "select", false));
        }
        Map<String, Object> p = Api.emptyPoint();
        p.putAll(obj("id", String.valueOf(m.id), "user_id", String.valueOf(owner.id), "uname", owner.uname,
                "avatar", owner.avatar, "glevel", String.valueOf(owner.glevel), "content", m.content,
                "img_url", m.pictures, "latitude", String.valueOf(m.latitude), "longitude", String.valueOf(m.longitude),
                "street", m.street, "city", m.city, "logTime", m.logTime, "give", viewer != null && m.likers.contains(viewer.id) ? 1 : 0,
                "count", String.valueOf(m.likers.size()), "share", String.valueOf(m.shares), "anonymous", m.anonymous,
                "point_type", m.pointType, "width", m.width, "height", m.height, "trees", trees,
                "tag_id", m.tags.isEmpty() ? "0" : String.valueOf(m.tags.get(0).tagId())));
        return p;
    }
}
