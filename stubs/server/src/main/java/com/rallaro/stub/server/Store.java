// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the server's in-memory state (users, tokens, codes, uploads, trips, teams,
// feedback, tracks with their routes and points, photos, moments and their tags) and its initial contents
// (config list, splash, backgrounds, help entries, share quotes, weather icons).
// Not thread-safe by itself: StubServer calls it while holding the Store's monitor.
package com.rallaro.stub.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static { System.setProperty("java.awt.headless", "true"); }

    /** A registered user; fields follow the app's UserInfo.user bean. Paths are relative "/uploads/...". */
    static final class User {
        final int id;
        String uname = "", phone = "", email = "", language = "cn", signature = "", introduce = "";
        String avatar = "", backgroundImg = "", themes = "#96cc92", isPush = "1";
        String regtime = now(), logintime = now(), installationId = "", invitationCode = "", invitedBy = "";
        /** Set by the older app's profile (r=user/userinfo). */
        String birthday = "", home = "";
        int gender = 2, glevel, gvalue, gnext = 100, status = 1, medalCount;
        int trackCount, trackDay, trackCityCount, trackAreaCount, trackCountryCount, trackTypeCount;
        double totalDistance, totalCarbon;
        /** Ids of the users this user follows (the "friends" of the friend ranking). */
        final Set<Integer> follows = new LinkedHashSet<>();
        /** Friends (both ways, see befriend) and the users this user has greeted (sayhello). */
        final Set<Integer> friends = new LinkedHashSet<>(), greeted = new LinkedHashSet<>();
        /** Last known position while recording (real-position); positionTime in epoch ms, 0 = never. */
        double latitude, longitude;
        int trackType = 1;
        long positionTime;
        /** Seen on the map by friends only (/v3/user/only-friend). */
        boolean onlyFriends;
        /** Ids of the users this user asked to be friends with (/v1/user/friend), not answered yet. */
        final Set<Integer> requested = new LinkedHashSet<>();
        /** Users this user has blocked (shield); they are kept out of his chats. */
        final Set<Integer> blocked = new LinkedHashSet<>();

        User(int id) { this.id = id; }
    }

    /** A trip ("new-route") a user created. status: 1 draft, 2 private, 3 open, 4 shared, 5 public, 6 deleted. */
    static final class Trip {
        final int id, userId;
        String name = "", startTime = "", endTime = "", imgUrl = "", message = "", ctime = now();
        int status = 5, totalDays, shares;
        double totalDistance, totalCarbon;
        final List<String> tags = new ArrayList<>();
        final Set<Integer> collectors = new LinkedHashSet<>();
        /** One entry per comment: the id of the user who wrote it. */
        final List<Integer> discussedBy = new ArrayList<>();
        /** The places given when the trip was created or edited (GPos). */
        final List<Place> places = new ArrayList<>();
        /** The comments on the trip, oldest first; mapStyle/enMapStyle: the style chosen on its map. */
        final List<Discussion> discussions = new ArrayList<>();
        String mapStyle = "", enMapStyle = "";

        Trip(int id, int userId) { this.id = id; this.userId = userId; }

        boolean isPublic() { return status == 3 || status == 5; }
    }

    /** A recorded track (one upload): its routes in order. Times in epoch ms. */
    static final class Track {
        final int id, userId;
        String ctime = now(), mapStyle = "";
        final List<Route> routes = new ArrayList<>();

        Track(int id, int userId) { this.id = id; this.userId = userId; }

        double distance() { return routes.stream().mapToDouble(r -> r.distance).sum(); }
        double duration() { return routes.stream().mapToDouble(r -> r.duration).sum(); }
        double carbon() { return routes.stream().mapToDouble(r -> r.carbon).sum(); }
        long startTime() { return routes.isEmpty() ? 0 : routes.get(0).startTime; }
        long endTime() { return routes.isEmpty() ? 0 : routes.get(routes.size() - 1).endTime; }
    }

    /** A segment of a track in one transport mode (track_type 1..14). Distance in m, duration in s. */
    static final class Route {
        final int id, trackId;
        int trackType = 1, steps;
        long startTime, endTime;
        double distance, duration, carbon, averageSpeed, maxSpeed, lowSpeed, maxElevation, lowElevation;
        String startStreet = "", endStreet = "", startCity = "", endCity = "", startCountry = "", endCountry = "";
        String startContinent = "", endContinent = "";
        final List<Point> points = new ArrayList<>();

        Route(int id, int trackId) { this.id = id; this.trackId = trackId; }
    }

    /** A recorded position (a PointList of a route). point_type: 0 plain, others mark photos or moments. */
    static final class Point {
        final int id, userId, trackId, routeId;
        double latitude, longitude, altitude, speed, distance;
        long time;
        int pointType;
        String street = "", city = "";

        Point(int id, int userId, int trackId, int routeId) {
            this.id = id; this.userId = userId; this.trackId = trackId; this.routeId = routeId;
        }
    }

    /** An uploaded picture (OSS URL) placed on the map; linked to a track/route, a trip or a moment (0 = none). */
    static final class Photo {
        final int id, userId;
        String url = "", descriptions = "", location = "", city = "", country = "";
        double latitude, longitude;
        long ctime = System.currentTimeMillis();
        int trackId, routeId, tripId, momentId, pointType, flag, isCover;

        Photo(int id, int userId) { this.id = id; this.userId = userId; }
    }

    /** A moment ("tree-hole") published at a position: text, pictures (URLs), tag spans, likes, reports. */
    static final class Moment {
        final int id, userId;
        /** logTime: epoch ms, as the app writes and reads it. */
        String content = "", street = "", city = "", country = "", logTime = String.valueOf(System.currentTimeMillis());
        double latitude, longitude;
        int anonymous, pointType, width, height, shares;
        final List<String> pictures = new ArrayList<>();
        final List<TagSpan> tags = new ArrayList<>();
        final Set<Integer> likers = new LinkedHashSet<>();
        final List<Report> reports = new ArrayList<>();

        Moment(int id, int userId) { this.id = id; this.userId = userId; }
    }

    /** A hashtag of moments; type as the app's TagActivity.type. */
    static final class Tag {
        final int id;
        final String tag;
        int type;
        String imgUrl = "";

        Tag(int id, String tag) { this.id = id; this.tag = tag; }
    }

    /** A chat group (club) of users; its chat is the IM conversation conversationId. utime in epoch s. */
    static final class Group {
        final int id, createId;
        final String conversationId;
        String name = "", description = "", firstName = "";
        long utime = System.currentTimeMillis() / 1000;
        final String ctime = now();
        final Set<Integer> members = new LinkedHashSet<>(), shieldedBy = new LinkedHashSet<>();

        Group(int id, int createId, String conversationId) { this.id = id; this.createId = createId; this.conversationId = conversationId; }
    }

    record UserReport(int by, int reported, String ctime) { }
    record TagSpan(int tagId, int start, int end) { }
    record Greeting(int from, int to, String text, String ctime) { }
    /** A comment on a trip (ctime in epoch seconds); replyTo is the id of the comment it answers (0 = none). */
    record Discussion(int id, int userId, String content, String ctime, int replyTo) { }
    record Report(int userId, String content, String ctime) { }
    record Place(double lat, double lon, String city, String country) { }
    record Upload(String type, byte[] bytes) { }
    record Config(int id, String name, String title, int type, String value, String url) { }
    record Picture(int id, String title, String thumb, String img) { }
    record Help(String title, String content, String enTitle, String enContent, String url) { }
    record SentCode(String loginName, int loginType, String code) { }
    record Feedback(int userId, String content, String image, String ctime) { }

    /** A notification for a user. kind: essay, activity, notify or achievement (a level reached). */
    static final class Notice {
        final int id, userId;
        final String kind;
        String title = "", content = "", image = "", url = "", tripId = "";
        int fromUser, isSayhello, level;
        long time = System.currentTimeMillis();
        boolean read;

        Notice(int id, int userId, String kind) { this.id = id; this.userId = userId; this.kind = kind; }
    }

    /** A medal of a tab (type); earned when the user's measure reaches rule. */
    record Medal(int id, String type, String title, String measure, int rule, int color, String image) { }
    /** A medal a user earned (time in epoch seconds) and whether its notice was read. */
    static final class MedalLog {
        final int id, medalId, userId;
        final long time = System.currentTimeMillis() / 1000;
        boolean read;

        MedalLog(int id, int medalId, int userId) { this.id = id; this.medalId = medalId; this.userId = userId; }
    }
    /** A Christmas present: goods a user hands out on the map; status 0 waiting, 1 grabbed, 2 opened. */
    static final class Gift {
        final int id, userId, goodsId;
        int getUserId, status;
        String ctime = now(), gettime = "";

        Gift(int id, int userId, int goodsId) { this.id = id; this.userId = userId; this.goodsId = goodsId; }
    }
    record Goods(int id, String name, String enName, int isVirtual, String image) { }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final List<SentCode> codes = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<Integer, Trip> trips = new LinkedHashMap<>();
    /** Team (group) id to member user ids. */
    final Map<Integer, Set<Integer>> teams = new LinkedHashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final List<UserReport> userReports = new ArrayList<>();
    /** The chat stickers: relative paths of seeded pictures. */
    final List<String> stickers = new ArrayList<>();
    /** Team id to its chat conversation id (chat_group_id). */
    final Map<Integer, String> teamChats = new LinkedHashMap<>();
    final Map<Integer, Track> tracks = new LinkedHashMap<>();
    final Map<Integer, Photo> photos = new LinkedHashMap<>();
    final Map<Integer, Moment> moments = new LinkedHashMap<>();
    final Map<Integer, Tag> tags = new LinkedHashMap<>();
    final List<Greeting> greetings = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Medal> medals = new ArrayList<>();
    final List<MedalLog> medalLogs = new ArrayList<>();
    final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    final List<Goods> goods = new ArrayList<>();
    /** G-values needed for each level 0..14. */
    static final int[] LEVEL_MIN = new int[15];
    static { for (int i = 0; i < 15; i++) LEVEL_MIN[i] = 100 * i * i; }

    // Initial contents, like a fresh database.
    // Invitation codes have 4 characters: InviteCodeAct offers its button only for 4.
    static final String SEED_INVITATION = "RALO";
    final String splash, splashSize = "90*160", defaultAvatar;
    final List<Config> config = new ArrayList<>();
    final List<Picture> backgrounds = new ArrayList<>();
    final List<Help> help = new ArrayList<>();
    final List<String> quotesZh = List.of("读万卷书，行万里路。", "世界那么大，我想去看看。", "最好的风景永远在路上。");
    final List<String> quotesEn = List.of("The world is a book, and those who do not travel read only one page.",
            "Not all those who wander are lost.", "Collect moments, not things.");

    /** Sun, clouds, snow. */
    final String[] weatherIcons = new String[3];

    int rollIndex;
    private int nextUser = 10001, nextUpload = 1, nextTrip = 1;
    /** Ids of groups and teams, from one sequence so that neither is mistaken for the other. */
    int nextGroup = 1;
    /** Ids of points and moments, from one sequence: del-point2 takes either, so an id names one thing. */
    private int nextTrack = 1, nextRoute = 1, nextPoint = 1, nextPhoto = 1, nextTag = 1;
    private int nextNotice = 1, nextMedalLog = 1, nextGift = 1;
    private final SecureRandom rnd = new SecureRandom();

    private static final int[] COLOURS = {0x96cc92, 0x9ecdc4, 0xaab3e9, 0xf2b880, 0xe58f8f, 0xd6c36b, 0x7fa7d9, 0xb58fd1};

    Store() {
        splash = picture("/uploads/seed/splash.png", 90, 160, 0x2f6f8f);
        defaultAvatar = picture("/uploads/seed/avatar.png", 48, 48, 0x9e9e9e);
        String[] bgTitles = {"Meadow", "Lagoon", "Dusk", "Sand", "Sunset", "Harbour"};
        for (int i = 0; i < bgTitles.length; i++) {
            String base = "/uploads/seed/background-" + (i + 1);
            backgrounds.add(new Picture(i + 1, bgTitles[i], picture(base + "-thumb.png", 40, 24, COLOURS[i]),
                    picture(base + ".png", 160, 96, COLOURS[i])));
        }
        for (int i = 0; i < 56; i++) {
            String url = picture("/uploads/seed/config-" + i + ".png", 32, 32, COLOURS[i % COLOURS.length]);
            String name = configName(i);
            // Entry 31 is a switch (a non-empty value turns on the Christmas gift screens); the
            // others are pictures read by index, and their value repeats the picture's path.
            config.add(i == 31 ? new Config(i + 1, name, "Christmas gifts", 2, "1", url)
                    : new Config(i + 1, name, name.replace('_', ' '), 1, url, url));
        }
        String[][] h = {
            {"如何记录轨迹？", "在首页点击开始按钮即可记录轨迹，结束时点击停止并保存。",
             "How do I record a track?", "Tap the start button on the main screen; tap stop and save when you are done."},
            {"如何创建旅程？", "在我的足迹中点击创建旅程，选择日期并填写名称。",
             "How do I create a trip?", "Open My footprints, tap Create trip, pick the dates and give it a name."},
            {"如何更换背景？", "在个人资料中点击背景图片，可以选择推荐背景或从相册选择。",
             "How do I change my background?", "Tap the background in your profile and pick a suggested picture or one from your gallery."},
            {"谁能看到我的位置？", "你可以在地图页选择仅好友可见。",
             "Who can see my position?", "On the map screen you can choose to be visible to friends only."}};
        for (int i = 0; i < h.length; i++)
            help.add(new Help(h[i][0], h[i][1], h[i][2], h[i][3], picture("/uploads/seed/help-" + (i + 1) + ".png", 64, 40, COLOURS[i])));
        String[][] m = {{"first", "First track", "tracks", "1"}, {"first", "Ten tracks", "tracks", "10"},
            {"time", "Three days on the road", "days", "3"}, {"time", "Thirty days on the road", "days", "30"},
            {"track_type", "Two ways to travel", "types", "2"}, {"track_type", "Five ways to travel", "types", "5"},
            {"area", "Five cities", "cities", "5"}, {"area", "Three countries", "countries", "3"},
            {"kilo", "10 km", "km", "10"}, {"kilo", "100 km", "km", "100"}, {"kilo", "1000 km", "km", "1000"}};
        for (int i = 0; i < m.length; i++)
            medals.add(new Medal(i + 1, m[i][0], m[i][1], m[i][2], Integer.parseInt(m[i][3]), i % 9,
                    picture("/uploads/seed/medal-" + (i + 1) + ".png", 48, 48, COLOURS[i % COLOURS.length])));
        String[][] g = {{"圣诞明信片", "Christmas postcard", "1"}, {"旅行杯", "Travel mug", "0"}, {"围巾", "Scarf", "0"}};
        for (int i = 0; i < g.length; i++)
            goods.add(new Goods(i + 1, g[i][0], g[i][1], Integer.parseInt(g[i][2]),
                    picture("/uploads/seed/goods-" + (i + 1) + ".png", 48, 48, COLOURS[(i + 3) % COLOURS.length])));
        for (int i = 0; i < 8; i++) stickers.add(picture("/uploads/seed/sticker-" + (i + 1) + ".png", 48, 48, COLOURS[i]));
        int[] sky = {0xf5c542, 0x9aa5b1, 0xf4f8fb};
        for (int i = 0; i < sky.length; i++) weatherIcons[i] = picture("/uploads/seed/weather-" + i + ".png", 24, 24, sky[i]);
        // Moment tags (hole-tags): type 0 are places; the others are activities, one of each type per moment.
        String[][] seedTags = {{"Hiking", "1"}, {"Cycling", "1"}, {"Street food", "2"}, {"Sunrise", "2"},
                {"Old town", "0"}, {"Seaside", "0"}, {"Mountains", "0"}};
        for (int i = 0; i < seedTags.length; i++) {
            Tag t = tag(seedTags[i][0], Integer.parseInt(seedTags[i][1]));
            t.imgUrl = picture("/uploads/seed/tag-" + t.id + ".png", 64, 40, COLOURS[i]);
        }
    }

    private static String configName(int i) {
        return switch (i) {
            case 4 -> "gift_snow"; case 6 -> "gift_hat"; case 7 -> "gift_background"; case 8 -> "gift_animation";
            case 9 -> "rank_icon"; case 10 -> "gift_page_hat"; case 20 -> "gift_box"; case 21 -> "gift_opened";
            case 22, 23 -> "gift_page_background_" + (i - 21); case 24 -> "invitation_code_background";
            case 25 -> "gift_rule"; case 30 -> "gift_buttons"; case 31 -> "christmas_switch";
            case 11, 12, 13, 14 -> "my_gift_" + (i - 10); case 47, 48 -> "my_gift_" + (i - 42); case 18 -> "my_gift_7";
            case 38, 46, 54 -> "invitation_background_" + (i == 38 ? 1 : i == 46 ? 2 : 3);
            default -> "picture_" + i;
        };
    }

    // ------------------------------------------------------------------------------ users, tokens

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    User userByToken(String token) {
        Integer id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The user registered under this phone number (country-code prefix tolerated) or email. */
    User userByLogin(String name, int type) {
        boolean email = type == 2 || name.contains("@");
        for (User u : users.values()) {
            if (email ? u.email.equalsIgnoreCase(name) : samePhone(u.phone, name)) return u;
        }
        return null;
    }

    String issueToken(User u) {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), u.id);
        return t.toString();
    }

    User createUser(String loginName, int type, String uname, String invitedBy) {
        User u = new User(nextUser++);
        if (type == 2 || loginName.contains("@")) u.email = loginName; else u.phone = loginName;
        u.uname = uname;
        u.avatar = defaultAvatar;
        u.invitedBy = invitedBy;
        u.invitationCode = newInvitationCode();
        users.put(u.id, u);
        return u;
    }

    private String newInvitationCode() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder c = new StringBuilder();
            for (int i = 0; i < 4; i++) c.append(abc.charAt(rnd.nextInt(abc.length())));
            if (!validInvitation(c.toString())) return c.toString();
        }
    }

    /** Valid invitation codes: the seeded one and every user's own code (case-insensitive). */
    boolean validInvitation(String code) {
        String c = code.trim();
        if (c.equalsIgnoreCase(SEED_INVITATION)) return true;
        return users.values().stream().anyMatch(u -> u.invitationCode.equalsIgnoreCase(c));
    }

    /** The users whose ranking a user sees among friends: the ones he follows. */
    List<User> friendsOf(User u) {
        List<User> out = new ArrayList<>();
        for (int id : u.follows) if (users.containsKey(id)) out.add(users.get(id));
        return out;
    }

    int fansOf(User u) {
        return (int) users.values().stream().filter(o -> o.follows.contains(u.id)).count();
    }

    /** Furthest travelled first; ties by registration order. */
    static List<User> byDistance(List<User> list) {
        List<User> out = new ArrayList<>(list);
        out.sort(Comparator.comparingDouble((User u) -> -u.totalDistance).thenComparingInt(u -> u.id));
        return out;
    }

    /** The share (0..100) of the other users this user has travelled further than. */
    int percentBeaten(User u) {
        long others = users.size() - 1, behind = users.values().stream().filter(o -> o.totalDistance < u.totalDistance).count();
        return others <= 0 ? 100 : (int) (behind * 100 / others);
    }

    Trip newTrip(int userId) {
        Trip t = new Trip(nextTrip++, userId);
        trips.put(t.id, t);
        return t;
    }

    // ------------------------------------------------------------------------------ tracks, photos, moments

    Track newTrack(int userId) {
        Track t = new Track(nextTrack++, userId);
        tracks.put(t.id, t);
        return t;
    }

    Route newRoute(Track t) {
        Route r = new Route(nextRoute++, t.id);
        t.routes.add(r);
        return r;
    }

    Point newPoint(Track t, Route r) {
        Point p = new Point(nextPoint++, t.userId, t.id, r.id);
        r.points.add(p);
        return p;
    }

    Photo newPhoto(int userId, String url) {
        Photo p = new Photo(nextPhoto++, userId);
        p.url = url;
        photos.put(p.id, p);
        return p;
    }

    Moment newMoment(int userId) {
        Moment m = new Moment(nextPoint++, userId);
        moments.put(m.id, m);
        return m;
    }

    /** The tag with this text (case-insensitive), created with this type if new. */
    Tag tag(String text, int type) {
        for (Tag t : tags.values()) if (t.tag.equalsIgnoreCase(text.trim())) return t;
        Tag t = new Tag(nextTag++, text.trim());
        t.type = type;
        tags.put(t.id, t);
        return t;
    }

    List<Track> tracksOf(int userId) {
        return tracks.values().stream().filter(t -> t.userId == userId).toList();
    }

    /** The user's tracks that started within [from, to] (epoch ms). */
    List<Track> tracksBetween(int userId, long from, long to) {
        return tracks.values().stream().filter(t -> t.userId == userId && t.startTime() >= from && t.startTime() <= to).toList();
    }

    List<Photo> photosOf(int userId) {
        return photos.values().stream().filter(p -> p.userId == userId).toList();
    }

    List<Trip> tripsOf(int userId) {
        return trips.values().stream().filter(t -> t.userId == userId && t.status != 6).toList();
    }

    /** Makes two users friends (both ways; each also follows the other). */
    void befriend(User a, User b) {
        a.friends.add(b.id); b.friends.add(a.id);
        a.follows.add(b.id); b.follows.add(a.id);
    }

    /** Recomputes a user's totals (distance m, carbon, tracks, days, cities, countries, modes) from the stored tracks. */
    void recount(User u) {
        List<Track> mine = tracksOf(u.id);
        Set<String> days = new LinkedHashSet<>(), cities = new LinkedHashSet<>(), countries = new LinkedHashSet<>();
        Set<Integer> types = new LinkedHashSet<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Track t : mine) for (Route r : t.routes) {
            days.add(day.format(new Date(r.startTime)));
            for (String c : new String[]{r.startCity, r.endCity}) if (!c.isEmpty()) cities.add(c);
            for (String c : new String[]{r.startCountry, r.endCountry}) if (!c.isEmpty()) countries.add(c);
            types.add(r.trackType);
        }
        u.totalDistance = mine.stream().mapToDouble(Track::distance).sum();
        u.totalCarbon = mine.stream().mapToDouble(Track::carbon).sum();
        u.trackCount = mine.size();
        u.trackDay = days.size();
        u.trackCityCount = cities.size();
        u.trackCountryCount = countries.size();
        u.trackTypeCount = types.size();
        for (Trip t : tripsOf(u.id)) {
            List<Track> in = tracksBetween(u.id, millis(t.startTime), millis(t.endTime));
            t.totalDistance = in.stream().mapToDouble(Track::distance).sum();
            t.totalCarbon = in.stream().mapToDouble(Track::carbon).sum();
        }
    }

    /** Epoch ms of a "yyyy-MM-dd HH:mm:ss" time (a date alone is its start); 0 when unreadable. */
    static long millis(String time) {
        try {
            String t = time.trim();
            return new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(t).getTime();
        } catch (java.text.ParseException | RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ------------------------------------------------------------------------------ notices, levels, medals, gifts

    Notice notice(int userId, String kind) {
        Notice n = new Notice(nextNotice++, userId, kind);
        notices.add(n);
        return n;
    }

    /** Notices of the greetings (sayhello) the user received and has no notice of yet; he can answer them with a friend request. */
    void noteGreetings(User to) {
        for (Greeting g : greetings) {
            if (g.to() != to.id || notices.stream().anyMatch(n -> n.userId == to.id && n.isSayhello == 1 && n.fromUser == g.from())) continue;
            Notice n = notice(to.id, "notify");
            n.fromUser = g.from();
            n.isSayhello = 1;
            n.content = g.text();
        }
    }

    /** The presents the user still has to hand out on the map (none while the gift screens are switched off). */
    int giftsToGrab(User u) {
        if (config.get(31).value().isEmpty()) return 0;
        return gifts.values().stream().anyMatch(g -> g.userId == u.id && g.status != 0) ? 0 : 1;
    }

    /** The G-value one route earns: one per 100 m. */
    static int gvalueOf(Route r) { return (int) Math.round(r.distance / 100); }

    static int levelOf(int gvalue) {
        int level = 0;
        while (level < 14 && LEVEL_MIN[level + 1] <= gvalue) level++;
        return level;
    }

    /** Sets the user's G-value from the stored routes and raises the level; each level reached is an achievement notice. */
    void grade(User u) {
        u.gvalue = tracksOf(u.id).stream().flatMap(t -> t.routes.stream()).mapToInt(Store::gvalueOf).sum();
        int level = levelOf(u.gvalue);
        for (int l = u.glevel + 1; l <= level; l++) {
            Notice n = notice(u.id, "achievement");
            n.level = l;
            n.content = "level " + l;
        }
        u.glevel = Math.max(u.glevel, level);
        u.gnext = LEVEL_MIN[Math.min(14, u.glevel + 1)];
    }

    /** The value a medal measures for a user, from the totals of the stored tracks. */
    static double measure(User u, String measure) {
        return switch (measure) {
            case "tracks" -> u.trackCount;
            case "days" -> u.trackDay;
            case "types" -> u.trackTypeCount;
            case "cities" -> u.trackCityCount;
            case "countries" -> u.trackCountryCount;
            default -> u.totalDistance / 1000;
        };
    }

    /** Awards the medals whose rule the user now meets (each once). */
    void awardMedals(User u) {
        for (Medal m : medals) {
            if (measure(u, m.measure()) >= m.rule() && medalLog(u.id, m.id()) == null)
                medalLogs.add(new MedalLog(nextMedalLog++, m.id(), u.id));
        }
        u.medalCount = (int) medalLogs.stream().filter(l -> l.userId == u.id).count();
    }

    MedalLog medalLog(int userId, int medalId) {
        for (MedalLog l : medalLogs) if (l.userId == userId && l.medalId == medalId) return l;
        return null;
    }

    /** The user's own present, made on first use with the next goods in turn. */
    Gift giftOf(User u) {
        for (Gift g : gifts.values()) if (g.userId == u.id) return g;
        Gift g = new Gift(nextGift++, u.id, goods.get(u.id % goods.size()).id());
        gifts.put(g.id, g);
        return g;
    }

    Goods goods(int id) {
        for (Goods g : goods) if (g.id() == id) return g;
        return goods.get(0);
    }

    // ------------------------------------------------------------------------------ login codes

    String sendCode(String loginName, int type) {
        String code = String.format("%04d", rnd.nextInt(10000));
        codes.add(new SentCode(loginName, type, code));
        return code;
    }

    /** The last code sent for this name, or for a name it ends with (country-code prefix); null if none. */
    String codeFor(String loginName) {
        String name = norm(loginName);
        for (int i = codes.size() - 1; i >= 0; i--) {
            String coded = norm(codes.get(i).loginName());
            if (name.equalsIgnoreCase(coded) || isPrefixed(name, coded)) return codes.get(i).code();
        }
        return null;
    }

    boolean codeMatches(String loginName, String code) {
        String c = codeFor(loginName);
        return c != null && c.equals(code.trim());
    }

    /** Forgets the codes sent for this name once it has logged in with one. */
    void consumeCode(String loginName) {
        String name = norm(loginName);
        codes.removeIf(c -> name.equalsIgnoreCase(norm(c.loginName())) || isPrefixed(name, norm(c.loginName())));
    }

    private static String norm(String s) { return s == null ? "" : s.trim().replaceFirst("^\\+", ""); }

    /** True when longer is shorter with up to 4 country-code digits in front. */
    private static boolean isPrefixed(String longer, String shorter) {
        int extra = longer.length() - shorter.length();
        return !shorter.isEmpty() && extra > 0 && extra <= 4 && longer.endsWith(shorter)
                && longer.chars().allMatch(Character::isDigit) && shorter.chars().allMatch(Character::isDigit);
    }

    private static boolean samePhone(String a, String b) {
        String x = norm(a), y = norm(b);
        return !x.isEmpty() && (x.equals(y) || isPrefixed(x, y) || isPrefixed(y, x));
    }

    // ------------------------------------------------------------------------------ files

    /** Decodes a Base64 picture from a form field (whitespace and a data: prefix are dropped); null if unusable. */
    static byte[] decodeImage(String b64) {
        if (b64 == null) return null;
        String s = b64.trim().replaceFirst("^data:[^,]*,", "").replace(' ', '+').replaceAll("\\s", "");
        try {
            byte[] b = Base64.getDecoder().decode(s);
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Keeps bytes uploaded under a path of the client's choosing (an OSS object key). */
    void keepUpload(String path, byte[] bytes) {
        uploads.put(path, new Upload(imageType(bytes), bytes));
    }

    /** Keeps uploaded bytes and returns their relative path "/uploads/<id>.jpg". */
    String saveUpload(byte[] bytes) {
        String path = "/uploads/" + (nextUpload++) + ".jpg";
        uploads.put(path, new Upload(imageType(bytes), bytes));
        return path;
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        return "image/jpeg";
    }

    /** Generates a plain solid-colour PNG, keeps it under path and returns the path. */
    String picture(String path, int w, int h, int rgb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        uploads.put(path, new Upload("image/png", out.toByteArray()));
        return path;
    }
}
