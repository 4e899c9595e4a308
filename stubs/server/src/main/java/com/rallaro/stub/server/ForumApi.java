// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the older forum app's API, "index.php?r=ROUTE" (server_api.md,
// Appendix E): one path, /index.php, dispatched here on the r parameter. Users are the Store's;
// topics, comments, partners, trip paths and the saved cities are kept here. Answers carry "ts",
// which the app's JSON listeners read.
package com.rallaro.stub.server;

import com.rallaro.stub.server.StubServer.Fail;
import com.rallaro.stub.server.StubServer.Handler;
import com.rallaro.stub.server.StubServer.Reply;
import com.rallaro.stub.server.StubServer.Req;
import com.rallaro.stub.server.Store.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.rallaro.stub.server.Api.obj;

final class ForumApi {

    static final String LOGIN_FIRST = "please log in";

    /** A city or sight the app can pick: sights have the id of their city as parentId. */
    record Place(int id, String name, String province, String pinyin, double lat, double lng, int timediffer,
                 int parentId, String brief, String description) {
        boolean isSight() { return parentId != 0; }
    }

    static final class Topic {
        final int id, userId;
        final String ctime = Store.now();
        Map<String, String> fields = new HashMap<>();
        /** As the app reads it: 0 open, 4 closed (by its author or full); REMOVED is never sent. */
        int status = OPEN;
        final Set<Integer> collectors = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
        /** Partner user id to its state: 1 asked to join, 3 agreed. */
        final Map<Integer, Integer> partners = new LinkedHashMap<>();

        Topic(int id, int userId) { this.id = id; this.userId = userId; }

        String f(String k) { return fields.getOrDefault(k, ""); }
    }

    static final int OPEN = 0, CLOSED = 4, REMOVED = -1;

    record Comment(int id, int userId, String content, String ctime, int replyTo) { }

    record TripPath(int id, String path, String scity, String ecity) { }

    /** The ways to travel, by id from 1 (the app's TripModeIdUtil numbers them so). */
    static final List<String> TRIP_MODES = List.of("拼车", "自驾", "搭车", "骑行", "徒步", "大巴", "火车", "飞机", "摩托车",
            "邮轮", "跑步", "拼饭", "拼住", "滑雪", "潜水", "登山", "购物", "热气球", "滑板", "滑翔伞", "自然", "比赛", "电影",
            "画画", "拼游", "演出");

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Place> places = List.of(
            new Place(1, "北京", "北京", "beijing", 39.90, 116.40, 0, 0, "Police 110, fire 119, ambulance 120.",
                    "Embassy district: Chaoyang. Hospitals: Peking Union Medical College Hospital."),
            new Place(2, "上海", "上海", "shanghai", 31.23, 121.47, 0, 0, "Police 110, fire 119, ambulance 120.",
                    "Tourist hotline 962020. Hospital: Ruijin Hospital."),
            new Place(3, "成都", "四川", "chengdu", 30.57, 104.07, 0, 0, "Police 110, fire 119, ambulance 120.",
                    "Tourist hotline 028-96927. Hospital: West China Hospital."),
            new Place(4, "拉萨", "西藏", "lasa", 29.65, 91.10, 0, 0, "Altitude 3650 m: rest on the first day.",
                    "Hospital: Tibet People's Hospital. Oxygen is sold in most pharmacies."),
            new Place(5, "丽江", "云南", "lijiang", 26.87, 100.23, 0, 0, "Police 110, fire 119, ambulance 120.",
                    "Tourist complaints 0888-5123456. Hospital: Lijiang People's Hospital."),
            new Place(6, "大理", "云南", "dali", 25.60, 100.27, 0, 0, "Police 110, fire 119, ambulance 120.",
                    "Hospital: Dali First People's Hospital."),
            new Place(7, "东京", "日本", "dongjing", 35.68, 139.69, 1, 0, "Police 110, fire and ambulance 119.",
                    "Japan Visitor Hotline 050-3816-2787."),
            new Place(101, "故宫", "北京", "gugong", 39.92, 116.40, 0, 1, "", ""),
            new Place(102, "布达拉宫", "西藏", "budalagong", 29.66, 91.12, 0, 4, "", ""),
            new Place(103, "玉龙雪山", "云南", "yulongxueshan", 27.10, 100.18, 0, 5, "", ""));
    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<Integer, TripPath> paths = new LinkedHashMap<>();
    /** A user's saved cities in his order (r=city/manageinfo). */
    private final Map<Integer, List<String>> savedCities = new HashMap<>();
    private int nextTopic = 1, nextComment = 1, nextPath = 1;

    ForumApi(Store store) { this.store = store; }

    void install(StubServer s) {
        s.route("/index.php", Api.STR, this::dispatch);
        routes.put("user/code", this::sendCode);
        routes.put("user/login", this::login);
        routes.put("user/getinfo", this::getInfo);
        routes.put("user/userinfo", this::setInfo);
        routes.put("user/setavatar", this::setAvatar);
        routes.put("user/getuserlist", this::userList);
        routes.put("topic/alltopic", r -> topicPage(r, 0));
        routes.put("topic/search", r -> topicPage(r, intOf(r.p("city_id"))));
        routes.put("topic/complain", r -> Reply.ok(""));
        routes.put("topic/getinfo", this::topicInfo);
        routes.put("topic/create", r -> saveTopic(r, null));
        routes.put("topic/edit", r -> saveTopic(r, own(r)));
        routes.put("topic/collect", r -> collect(r, true));
        routes.put("topic/uncollect", r -> collect(r, false));
        routes.put("topic/remove", r -> setStatus(r, REMOVED));
        routes.put("topic/close", r -> setStatus(r, CLOSED));
        routes.put("topic/mine", this::mine);
        routes.put("comment/create", this::comment);
        routes.put("partner/invite", this::invite);
        routes.put("partner/agree", this::agree);
        routes.put("partner/del", this::removePartner);
        routes.put("partner/getlist", this::partners);
        routes.put("trippath/create", this::tripPath);
        routes.put("city/near-hot", this::nearHot);
        routes.put("city/citymanage", this::cityClocks);
        routes.put("city/manageinfo", this::cityOrder);
        routes.put("city/getcityinfo", this::cityInfo);
        routes.put("city/remark", this::remark);
        routes.put("service/jingdian", this::search);
        routes.put("service/image", this::image);
    }

    private Reply dispatch(Req r) {
        Handler h = routes.get(r.p("r"));
        if (h == null) throw new Fail(404, "no such route: " + r.p("r"));
        return h.handle(r).with("ts", String.valueOf(System.currentTimeMillis()));
    }

    // ------------------------------------------------------------------------------ users

    /** The clientKey's user, or a "please log in" failure. */
    private User me(Req r) {
        User u = store.userByToken(r.p("clientKey").trim());
        if (u == null) throw new Fail(205, LOGIN_FIRST);
        return u;
    }

    /** Sends a code to the phone; the data is the name the phone is registered under, "" if new. */
    private Reply sendCode(Req r) {
        String phone = r.p("phone").trim();
        if (!phone.matches("\\d{11}")) throw new Fail(1, "a phone number has 11 digits");
        store.sendCode(phone, 1);
        User u = store.userByLogin(phone, 1);
        return Reply.ok(u == null ? "" : u.uname);
    }

    /** Signs in with the code sent last; a new phone registers with its name and an optional invitation. */
    private Reply login(Req r) {
        String phone = r.p("phone").trim();
        if (!store.codeMatches(phone, r.p("code"))) throw new Fail(2, "wrong code");
        User u = store.userByLogin(phone, 1);
        if (u == null) {
            if (!r.has("uname")) throw new Fail(3, "a new user needs a name");
            String invitation = r.p("invitationcode").trim();
            if (!invitation.isEmpty() && !store.validInvitation(invitation)) throw new Fail(4, "no such invitation code");
            u = store.createUser(phone, 1, r.p("uname").trim(), invitation);
        }
        store.consumeCode(phone);
        u.installationId = r.p("installationId");
        return Reply.ok(user(r, u, store.issueToken(u)));
    }

    private Reply getInfo(Req r) {
        User u = store.userByLogin(r.p("phone").trim(), 1);
        if (u == null || !r.has("phone")) throw new Fail(1, "no such user");
        return Reply.ok(user(r, u, null));
    }

    /** Sets the name, or the birthday, home and gender (1 male, 0 female). */
    private Reply setInfo(Req r) {
        User u = me(r);
        if (r.fields.containsKey("uname")) {
            if (!r.has("uname")) throw new Fail(1, "the name is empty");
            u.uname = r.p("uname").trim();
        }
        if (r.fields.containsKey("birthday")) u.birthday = r.p("birthday");
        if (r.fields.containsKey("home")) u.home = r.p("home");
        if (r.has("gender")) u.gender = intOf(r.p("gender"));
        return Reply.ok("");
    }

    private Reply setAvatar(Req r) {
        User u = me(r);
        byte[] picture = Store.decodeImage(r.p("file"));
        if (picture == null) throw new Fail(1, "no picture");
        u.avatar = store.saveUpload(picture);
        return Reply.ok(r.abs(u.avatar));
    }

    private Reply userList(Req r) {
        me(r);
        List<Object> out = new ArrayList<>();
        for (String id : r.p("ids").split(",")) {
            User u = store.users.get(intOf(id));
            if (u != null) out.add(traveller(r, u, 0, ""));
        }
        return Reply.ok(out);
    }

    /** The older app's User bean: gender -1 when not set. */
    private Map<String, Object> user(Req r, User u, String clientKey) {
        long topicCount = topics.values().stream().filter(t -> t.userId == u.id && t.status != REMOVED).count();
        long partnerCount = topics.values().stream().filter(t -> t.partners.get(u.id) != null
                && t.partners.get(u.id) == 3).count();
        return obj("uid", u.id, "phone", u.phone, "uname", u.uname, "avatar", r.abs(u.avatar),
                "clientKey", clientKey, "birthday", u.birthday, "home", u.home,
                "gender", u.gender == 0 || u.gender == 1 ? u.gender : -1, "regtime", u.regtime.substring(0, 10),
                "topic_count", topicCount, "parters_count", partnerCount);
    }

    private Map<String, Object> traveller(Req r, User u, int topicId, String buttonStatus) {
        return obj("id", String.valueOf(u.id), "uname", u.uname, "avatar", r.abs(u.avatar), "phone", u.phone,
                "topic_id", String.valueOf(topicId), "buttonStatus", buttonStatus);
    }

    // ------------------------------------------------------------------------------ topics

    /** Open topics, newest first; with a city, those going there. total counts their people. */
    private Reply topicPage(Req r, int cityId) {
        User viewer = store.userByToken(r.p("clientKey").trim());
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (t.status != REMOVED && (cityId == 0 || t.f("ecity").equals(String.valueOf(cityId)))) list.add(0, t);
        }
        int start = Math.max(0, intOf(r.p("start"))), len = r.has("len") ? intOf(r.p("len")) : 10;
        List<Object> page = new ArrayList<>();
        for (int i = start; i < Math.min(list.size(), start + len); i++) page.add(topic(r, list.get(i), viewer, false));
        int people = list.stream().mapToInt(t -> 1 + (int) t.partners.values().stream().filter(s -> s == 3).count()).sum();
        return Reply.ok(obj("total", people, "topic_total", list.size(),
                "backimg", r.abs(store.splash), "data", page, "huodong", List.of()));
    }

    private Reply topicInfo(Req r) {
        Topic t = topic(r);
        return Reply.ok(topic(r, t, store.userByToken(r.p("clientKey").trim()), true));
    }

    /** Creates a topic, or edits the user's own. Refuses a trip that ends before it starts. */
    private Reply saveTopic(Req r, Topic edited) {
        User u = me(r);
        String sdate = r.p("sdate"), edate = r.p("edate");
        if (!r.has("scity_name") || !r.has("ecity_name")) throw new Fail(1, "a topic needs a start and a destination");
        if (day(sdate) == null || day(edate) == null || day(edate).compareTo(day(sdate)) < 0) {
            throw new Fail(2, "the trip must end on or after its first day");
        }
        if (intOf(r.p("all_number")) < 1 || intOf(r.p("now_number")) < 0) throw new Fail(3, "wrong number of people");
        Topic t = edited != null ? edited : new Topic(nextTopic++, u.id);
        for (String k : new String[]{"scity", "scity_name", "ecity", "ecity_name", "sdate", "edate", "tripmode_id",
                "all_number", "now_number", "cost_type", "description", "trippath_id", "longitude", "latitude",
                "sjingdian_id", "ejingdian_id", "topic_image"}) {
            if (edited == null || r.fields.containsKey(k)) t.fields.put(k, r.p(k));
        }
        // A sight's topic goes to its city.
        Place end = place(intOf(r.p("ejingdian_id")));
        if (!r.has("ecity") && end != null) t.fields.put("ecity", String.valueOf(end.parentId()));
        topics.put(t.id, t);
        return Reply.ok(String.valueOf(t.id));
    }

    private Reply collect(Req r, boolean on) {
        User u = me(r);
        Topic t = topic(r);
        if (on) t.collectors.add(u.id); else t.collectors.remove(u.id);
        return Reply.ok("");
    }

    /** The author removes or closes a topic. */
    private Reply setStatus(Req r, int status) {
        own(r).status = status;
        return Reply.ok("");
    }

    /** The user's topics, and the ones he collected. */
    private Reply mine(Req r) {
        User u = me(r);
        List<Object> posted = new ArrayList<>(), collected = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (t.status == REMOVED) continue;
            if (t.userId == u.id) posted.add(0, topic(r, t, u, true));
            if (t.collectors.contains(u.id)) collected.add(0, topic(r, t, u, true));
        }
        return Reply.ok(List.of(posted, collected));
    }

    private Reply comment(Req r) {
        User u = me(r);
        Topic t = topic(r);
        if (r.p("content").isBlank()) throw new Fail(1, "the comment is empty");
        t.comments.add(new Comment(nextComment++, u.id, r.p("content").trim(), Store.now(),
                intOf(r.p("comment_id"))));
        return Reply.ok("");
    }

    /** Asks to join a topic; the author can't, nor can anyone once it is full. */
    private Reply invite(Req r) {
        User u = me(r);
        Topic t = topic(r);
        if (t.userId == u.id) throw new Fail(1, "this is your own topic");
        if (t.status == CLOSED || joined(t) >= intOf(t.f("all_number"))) throw new Fail(2, "the topic is full");
        t.partners.putIfAbsent(u.id, 1);
        return Reply.ok("");
    }

    /** The author agrees to a partner who asked; the topic closes when full. */
    private Reply agree(Req r) {
        Topic t = own(r);
        int partner = intOf(r.p("user"));
        if (!t.partners.containsKey(partner)) throw new Fail(1, "this user did not ask to join");
        if (joined(t) >= intOf(t.f("all_number"))) throw new Fail(2, "the topic is full");
        t.partners.put(partner, 3);
        if (joined(t) >= intOf(t.f("all_number"))) t.status = CLOSED;
        return Reply.ok("");
    }

    /** The author removes a partner. */
    private Reply removePartner(Req r) {
        Topic t = own(r);
        t.partners.remove(intOf(r.p("topic_user")));
        if (t.status == CLOSED && joined(t) < intOf(t.f("all_number"))) t.status = OPEN;
        return Reply.ok("");
    }

    /**
     * The user's travel mates: the partners of his topics and the authors of the topics he joined,
     * button "3". With type=1 also the ones still asking: to his topics (button "2", to agree) and
     * his own asks (button "1", waiting).
     */
    private Reply partners(Req r) {
        User u = me(r);
        boolean asking = r.p("type").equals("1");
        List<Object> out = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (t.status == REMOVED) continue;
            if (t.userId == u.id) {
                for (Map.Entry<Integer, Integer> p : t.partners.entrySet()) {
                    User mate = store.users.get(p.getKey());
                    if (mate != null && (p.getValue() == 3 || asking)) {
                        out.add(traveller(r, mate, t.id, p.getValue() == 3 ? "3" : "2"));
                    }
                }
            } else if (t.partners.containsKey(u.id) && (t.partners.get(u.id) == 3 || asking)) {
                User author = store.users.get(t.userId);
                if (author != null) out.add(traveller(r, author, t.id, t.partners.get(u.id) == 3 ? "3" : "1"));
            }
        }
        return Reply.ok(out);
    }

    private Reply tripPath(Req r) {
        me(r);
        if (!r.has("path")) throw new Fail(1, "the path is empty");
        TripPath p = new TripPath(nextPath++, r.p("path").trim(), r.p("scity"), r.p("ecity"));
        paths.put(p.id(), p);
        return Reply.ok(String.valueOf(p.id()));
    }

    private Reply image(Req r) {
        me(r);
        byte[] picture = Store.decodeImage(r.p("file"));
        if (picture == null) throw new Fail(1, "no picture");
        return Reply.ok(obj("imgURL", r.abs(store.saveUpload(picture))));
    }

    private Topic topic(Req r) {
        Topic t = topics.get(intOf(r.p("topic_id")));
        if (t == null || t.status == REMOVED) throw new Fail(1, "no such topic");
        return t;
    }

    /** The topic, which must be the user's own. */
    private Topic own(Req r) {
        User u = me(r);
        Topic t = topic(r);
        if (t.userId != u.id) throw new Fail(2, "not your topic");
        return t;
    }

    private static int joined(Topic t) {
        return (int) t.partners.values().stream().filter(s -> s == 3).count();
    }

    /** A topic as Topic/TopicDetails bind it, the details with comments and partners. */
    private Map<String, Object> topic(Req r, Topic t, User viewer, boolean details) {
        User author = store.users.get(t.userId);
        TripPath path = paths.get(intOf(t.f("trippath_id")));
        Map<String, Object> m = obj("id", String.valueOf(t.id), "user_id", String.valueOf(t.userId),
                "user_name", author == null ? "" : author.uname, "phone", author == null ? "" : author.phone,
                "user", author == null ? null : obj("uid", author.id, "uname", author.uname, "avatar", r.abs(author.avatar),
                        "phone", author.phone),
                "tripmode", obj("id", t.f("tripmode_id"), "name", tripMode(t.f("tripmode_id"))),
                "trippath", obj("id", t.f("trippath_id"), "path", path == null ? "" : path.path()),
                "replies", String.valueOf(t.comments.size()), "status", String.valueOf(t.status), "ctime", t.ctime,
                "collectStatus", viewer != null && t.collectors.contains(viewer.id) ? 1 : 0, "type", 0,
                "now_number", String.valueOf(joined(t)));
        for (Map.Entry<String, String> e : t.fields.entrySet()) m.putIfAbsent(e.getKey(), e.getValue());
        m.put("all_number", t.f("all_number"));
        if (details) {
            List<Object> comments = new ArrayList<>(), partners = new ArrayList<>();
            for (Comment c : t.comments) {
                User w = store.users.get(c.userId());
                Integer state = t.partners.get(c.userId());
                comments.add(obj("id", String.valueOf(c.id()), "topic_id", String.valueOf(t.id),
                        "user_id", String.valueOf(c.userId()), "nickname", w == null ? "" : w.uname,
                        "avatar", w == null ? "" : r.abs(w.avatar), "phone", w == null ? "" : w.phone,
                        "content", c.content(), "ctime", c.ctime(), "buttonStatus", state == null ? 0 : state));
            }
            for (Map.Entry<Integer, Integer> p : t.partners.entrySet()) {
                User w = store.users.get(p.getKey());
                if (w != null && p.getValue() == 3) {
                    partners.add(obj("id", String.valueOf(w.id), "uname", w.uname, "avatar", r.abs(w.avatar), "phone", w.phone));
                }
            }
            m.put("comment", comments);
            m.put("partner", partners);
            m.put("friend", viewer != null && Integer.valueOf(3).equals(t.partners.get(viewer.id)) ? "1" : "0");
        }
        return m;
    }

    private static String tripMode(String id) {
        int i = intOf(id);
        return i >= 1 && i <= TRIP_MODES.size() ? TRIP_MODES.get(i - 1) : "";
    }

    private static Date day(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setLenient(false);
            return f.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------------------ cities

    private Place place(int id) {
        for (Place p : places) if (p.id() == id) return p;
        return null;
    }

    private Place cityNamed(String name) {
        for (Place p : places) if (!p.isSight() && p.name().equals(name.trim())) return p;
        return null;
    }

    private Map<String, Object> city(Place p) {
        return obj("id", p.id(), "name", p.name(), "parent", p.province(), "name_pinyin", p.pinyin());
    }

    /** The cities nearest the named one, and the ones most topics go to. */
    private Reply nearHot(Req r) {
        int size = r.has("size") ? intOf(r.p("size")) : 5;
        Place here = cityNamed(r.p("city_name"));
        List<Object> near = new ArrayList<>(), hot = new ArrayList<>();
        if (here != null) {
            places.stream().filter(p -> !p.isSight() && p != here)
                    .sorted(Comparator.comparingDouble(p -> Math.hypot(p.lat() - here.lat(), p.lng() - here.lng())))
                    .limit(size).forEach(p -> near.add(city(p)));
        }
        places.stream().filter(p -> !p.isSight())
                .filter(p -> topics.values().stream().anyMatch(t -> t.status != REMOVED && t.f("ecity").equals(String.valueOf(p.id()))))
                .sorted(Comparator.comparingLong(p -> -topics.values().stream()
                        .filter(t -> t.status != REMOVED && t.f("ecity").equals(String.valueOf(p.id()))).count()))
                .limit(size).forEach(p -> hot.add(city(p)));
        return Reply.ok(obj("near", near, "hot", hot));
    }

    /** Cities and sights whose name or pinyin starts with the input. */
    private Reply search(Req r) {
        String in = r.p("input").trim().toLowerCase(Locale.ROOT);
        List<Object> cities = new ArrayList<>(), sights = new ArrayList<>();
        if (!in.isEmpty()) {
            for (Place p : places) {
                if (!p.name().startsWith(in) && !p.pinyin().startsWith(in)) continue;
                if (p.isSight()) {
                    sights.add(obj("id", p.id(), "name", p.name(), "parent", p.province(), "city_name", place(p.parentId()).name()));
                } else {
                    cities.add(city(p));
                }
            }
        }
        return Reply.ok(obj("city", cities, "jingdian", sights));
    }

    /** Each named city's clock (the server time in seconds, its hours from Beijing) and sun times. */
    private Reply cityClocks(Req r) {
        List<Object> out = new ArrayList<>();
        for (String name : r.p("cities").split(",")) {
            Place p = cityNamed(name);
            if (p == null) continue;
            out.add(obj("city", p.name(), "parent", p.province(), "timestamp", System.currentTimeMillis() / 1000,
                    "timediffer", String.valueOf(p.timediffer()), "sunrise", "06:" + (10 + p.id()), "sunset", "19:" + (10 + p.id())));
        }
        return Reply.ok(out);
    }

    /** type 0 with no cities: the user's saved cities; otherwise saves the given ones in their order. */
    private Reply cityOrder(Req r) {
        User u = me(r);
        List<String> saved = savedCities.computeIfAbsent(u.id, k -> new ArrayList<>());
        if (!(r.p("type").equals("0") && r.p("cities").isEmpty())) {
            saved.clear();
            for (String name : r.p("cities").split(",")) {
                if (cityNamed(name) != null && !saved.contains(name.trim())) saved.add(name.trim());
            }
        }
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < saved.size(); i++) out.add(obj("city_name", saved.get(i), "sort", i));
        return Reply.ok(out);
    }

    /** A city's page header: its id, picture, zone and three days of weather. */
    private Reply cityInfo(Req r) {
        Place p = cityNamed(r.p("city_name"));
        if (p == null) throw new Fail(1, "no such city");
        List<Object> weather = new ArrayList<>();
        for (int d = 0; d < 3; d++) {
            weather.add(obj("mintemp", String.valueOf(8 + d + p.id()), "maxtemp", String.valueOf(18 + d + p.id()),
                    "sunrise", "06:" + (10 + p.id()), "sunset", "19:" + (10 + p.id())));
        }
        return Reply.ok(obj("cityId", p.id(), "cityName", p.name(), "topPic", r.abs(store.defaultAvatar),
                "timestamp", System.currentTimeMillis() / 1000, "timearea", "UTC+" + (8 + p.timediffer()),
                "timediffer", p.timediffer(), "lattitude", String.valueOf(p.lat()), "lontitude", String.valueOf(p.lng()),
                "weather", weather));
    }

    private Reply remark(Req r) {
        Place p = cityNamed(r.p("city_name"));
        if (p == null) throw new Fail(1, "no such city");
        return Reply.ok(obj("brief", p.brief(), "description", p.description()));
    }

    private static int intOf(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }
}
