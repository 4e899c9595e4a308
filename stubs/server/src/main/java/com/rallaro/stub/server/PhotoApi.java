// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the backend paths (photo albums and moments), each answering in the
// shape of the bean the app binds (server_api.md 4.5 and 4.7). Albums are computed from the
// pictures the other paths store with tracks, trips and moments.
package com.rallaro.stub.server;

import static com.rallaro.stub.server.Api.obj;

import com.rallaro.stub.server.StubServer.Fail;
import com.rallaro.stub.server.StubServer.Reply;
import com.rallaro.stub.server.StubServer.Req;
import com.rallaro.stub.server.Store.Moment;
import com.rallaro.stub.server.Store.Photo;
import com.rallaro.stub.server.Store.Trip;
import com.rallaro.stub.server.Store.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PhotoApi {

    private final Store store;

    PhotoApi(Store store) { this.store = store; }

    void install(StubServer s) {
        s.route("/v2/photo/get-allpic", Api.LIST, this::allPictures);
        s.route("/v2/photo/get-trip-album", Api.LIST, this::tripAlbums);
        s.route("/v2/photo/get-tim-album", Api.LIST, r -> groupedAlbums(r, true));
        s.route("/v2/photo/get-loc-album", Api.LIST, r -> groupedAlbums(r, false));
        s.route("/v2/photo/get-trip-detail", Api.LIST, this::tripDetail);
        s.route("/v2/photo/get-tim-detail", Api.LIST, this::dayDetail);
        s.route("/v2/photo/get-loc-detail", Api.LIST, this::placeDetail);
        s.route("/v2/photo/mod-img", Api.OBJ, this::describe);
        s.route("/v2/photo/del-img", Api.OBJ, this::deletePicture);
        s.route("/v3/track/up-street", Api.DELETE, this::rename);
        s.route("/v3/local/hit-hole", Api.DELETE, this::like);
        s.route("/v3/local/report-hole", Api.OBJ, this::report);
        s.route("/v4/local/hole-tags", Api.OBJ, this::tags);
        s.route("/v4/local/all-hole-detail", Api.OBJ, r -> tagMoments(r, false));
        s.route("/v4/local/choice-hole-detail", Api.OBJ, r -> tagMoments(r, true));
    }

    // ------------------------------------------------------------------------------ helpers

    private User me(Req r) {
        User u = store.userByToken(r.token());
        if (u == null) throw new Fail(205, Api.LOGIN_FIRST);
        return u;
    }

    private static int intOf(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    private static double doubleOf(String s) {
        try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static String format(String pattern, long ms) { return new SimpleDateFormat(pattern).format(new Date(ms)); }

    /** Epoch ms of "yyyy-MM-dd[ HH:mm:ss]" or of a number of ms; 0 when unreadable. */
    static long millis(String time) {
        String t = time == null ? "" : time.trim();
        if (t.matches("\\d{10,}")) return Long.parseLong(t);
        try {
            return new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The user's pictures, newest first. A moment's pictures are kept as the user's photos too
     * (linked by momentId), so they show in the albums and can be described or deleted there.
     */
    private List<Photo> pictures(User u) {
        for (Moment m : store.moments.values()) {
            if (m.userId != u.id) continue;
            for (String url : m.pictures) {
                if (store.photos.values().stream().anyMatch(p -> p.momentId == m.id && p.url.equals(url))) continue;
                Photo p = store.newPhoto(u.id, url);
                p.momentId = m.id;
                p.latitude = m.latitude;
                p.longitude = m.longitude;
                p.location = m.street;
                p.city = m.city;
                p.country = m.country;
                p.pointType = m.pointType;
                p.ctime = millis(m.logTime);
            }
        }
        List<Photo> out = new ArrayList<>(store.photosOf(u.id));
        out.sort(Comparator.comparingLong((Photo p) -> p.ctime).reversed().thenComparing(p -> -p.id));
        return out;
    }

    /** The place a picture is filed under: its location, else its city; "" when it has neither. */
    private static String place(Photo p) { return p.location.isEmpty() ? p.city : p.location; }

    private static String day(Photo p) { return format("yyyy-MM-dd", p.ctime); }

    /** A trip's pictures: those uploaded for it, and the unassigned ones taken within its dates. */
    private static boolean inTrip(Photo p, Trip t) {
        if (p.tripId != 0) return p.tripId == t.id;
        long from = millis(t.startTime.length() >= 10 ? t.startTime.substring(0, 10) : t.startTime);
        long to = millis(t.endTime.length() >= 10 ? t.endTime.substring(0, 10) : t.endTime) + 24 * 3600 * 1000L - 1;
        return from > 0 && p.ctime >= from && p.ctime <= to;
    }

    /** TripAlbumDetailsBean.GData. */
    private static Map<String, Object> pictureJson(Photo p, Req r) {
        return obj("isSelect", false, "ctime", format("yyyy-MM-dd HH:mm", p.ctime), "descriptions", p.descriptions,
                "id", String.valueOf(p.id), "img_url", r.abs(p.url), "location", place(p),
                "tree", p.momentId != 0 || p.flag == 1 ? 1 : 0);
    }

    private static Reply pictureList(List<Photo> photos, Req r) {
        List<Object> out = new ArrayList<>();
        for (Photo p : photos) out.add(pictureJson(p, r));
        return Reply.ok(out);
    }

    /** TripAlbumBean.GData: count, cover (the newest picture) and times in epoch seconds. */
    private static Map<String, Object> albumJson(List<Photo> photos, Req r, String id, String name, String ctime,
                                                 String location, long start, long end, int days, String tripId) {
        return obj("count", String.valueOf(photos.size()), "ctime", ctime, "endTime", String.valueOf(end / 1000),
                "id", id, "img_url", r.abs(photos.get(0).url), "location", location, "name", name,
                "startTime", String.valueOf(start / 1000), "total_day", days, "trip_id", tripId);
    }

    // ------------------------------------------------------------------------------ albums

    private Reply allPictures(Req r) { return pictureList(pictures(me(r)), r); }

    /** TripAlbumBean: one album per trip of mine that has pictures, newest trip first. */
    private Reply tripAlbums(Req r) {
        User u = me(r);
        List<Photo> photos = pictures(u);
        List<Trip> trips = new ArrayList<>(store.tripsOf(u.id));
        trips.sort(Comparator.comparingLong((Trip t) -> millis(t.startTime)).reversed());
        List<Object> out = new ArrayList<>();
        for (Trip t : trips) {
            List<Photo> in = photos.stream().filter(p -> inTrip(p, t)).toList();
            if (in.isEmpty()) continue;
            long start = millis(t.startTime), end = millis(t.endTime);
            long dayMs = 24 * 3600 * 1000L;
            int days = t.totalDays > 0 ? t.totalDays : (int) (end / dayMs - start / dayMs) + 1;
            String where = t.places.isEmpty() ? place(in.get(0)) : t.places.get(0).city();
            out.add(albumJson(in, r, String.valueOf(t.id), t.name, t.ctime, where, start, end, Math.max(1, days),
                    String.valueOf(t.id)));
        }
        return Reply.ok(out);
    }

    /** TripAlbumBean: my pictures grouped by day ("ctime" yyyy-MM-dd) or by place ("location"), newest first. */
    private Reply groupedAlbums(Req r, boolean byDay) {
        Map<String, List<Photo>> groups = new LinkedHashMap<>();
        for (Photo p : pictures(me(r))) {
            String key = byDay ? day(p) : place(p);
            if (!key.isEmpty()) groups.computeIfAbsent(key, k -> new ArrayList<>()).add(p);
        }
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, List<Photo>> g : groups.entrySet()) {
            List<Photo> in = g.getValue();
            long newest = in.get(0).ctime, oldest = in.get(in.size() - 1).ctime;
            out.add(albumJson(in, r, String.valueOf(++i), g.getKey(), byDay ? g.getKey() : day(in.get(0)),
                    byDay ? place(in.get(0)) : g.getKey(), oldest, newest, 1, "0"));
        }
        return Reply.ok(out);
    }

    /** flag 0: TripAlbumDetailsBean (the trip's pictures); flag 1: TripPhotoAlbumBean (per point, of user_id's trip). */
    private Reply tripDetail(Req r) {
        Trip t = store.trips.get(intOf(r.p("trip_id"), -1));
        if (t == null || t.status == 6) throw new Fail(1, "this trip does not exist");
        User viewer = store.userByToken(r.token());
        boolean mine = viewer != null && viewer.id == t.userId;
        if (!mine && !t.isPublic() && t.status != 4) throw new Fail(1, "this trip is private");
        User owner = store.users.get(t.userId);
        List<Photo> in = pictures(owner).stream().filter(p -> inTrip(p, t)).toList();
        return r.p("flag").equals("1") ? pointGroups(in, r) : pictureList(in, r);
    }

    /** The pictures of one day ("ctime" yyyy-MM-dd): flag 0 a flat list, flag 1 per point. */
    private Reply dayDetail(Req r) {
        String day = r.p("ctime").trim();
        if (day.length() > 10) day = day.substring(0, 10);
        if (millis(day) == 0) throw new Fail(1, "no such day: " + r.p("ctime"));
        String d = day;
        List<Photo> in = pictures(me(r)).stream().filter(p -> day(p).equals(d)).toList();
        return r.p("flag").equals("1") ? pointGroups(in, r) : pictureList(in, r);
    }

    private Reply placeDetail(Req r) {
        String where = r.p("location").trim();
        if (where.isEmpty()) throw new Fail(1, "no place given");
        return pictureList(pictures(me(r)).stream().filter(p -> place(p).equals(where)).toList(), r);
    }

    /** TripPhotoAlbumBean.data: UploadPicBean per point (same route and position), oldest first. */
    private static Reply pointGroups(List<Photo> photos, Req r) {
        List<Object> out = new ArrayList<>();
        for (List<Photo> g : FootprintApi.byPlace(photos).values()) {
            Photo first = g.get(0);
            List<Object> pics = new ArrayList<>();
            for (Photo p : g)
                pics.add(obj("groupId", 0, "url", r.abs(p.url), "flag", p.flag, "descriptions", p.descriptions,
                        "id", String.valueOf(p.id), "is_cover", p.isCover, "tree", p.momentId != 0 || p.flag == 1 ? 1 : 0));
            out.add(obj("id", first.id, "route_id", String.valueOf(first.routeId), "track_id", String.valueOf(first.trackId),
                    "lat", first.latitude, "lon", first.longitude, "point_type", String.valueOf(first.pointType), "img_url", pics,
                    "trip_id", String.valueOf(first.tripId), "ctime", first.ctime, "location", first.location,
                    "country", first.country, "city", first.city));
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------------------ pictures

    private Photo myPhoto(Req r) {
        User u = me(r);
        Photo p = store.photos.get(intOf(r.p("id"), -1));
        if (p == null) throw new Fail(1, "this picture does not exist");
        if (p.userId != u.id) throw new Fail(1, "this is not your picture");
        return p;
    }

    /** CreateTrackBean: a picture's description; flag 1 also shows it as a moment picture (tree). */
    private Reply describe(Req r) {
        Photo p = myPhoto(r);
        p.descriptions = r.p("descriptions").trim();
        p.flag = r.p("flag").equals("1") ? 1 : 0;
        return Reply.ok(obj("trip_id", String.valueOf(p.tripId), "info", "description saved", "check", 0));
    }

    /** DeletePointResult: deletes a picture (from its moment too). */
    private Reply deletePicture(Req r) {
        Photo p = myPhoto(r);
        store.photos.remove(p.id);
        Moment m = store.moments.get(p.momentId);
        if (m != null) m.pictures.remove(p.url);
        return Reply.ok(obj("info", "picture deleted", "delete_code", String.valueOf(p.id)));
    }

    /** TrackDeleteBean: renames a place; flag 0 a moment (id), flag 1 my pictures at lat/lon. */
    private Reply rename(Req r) {
        User u = me(r);
        String name = r.p("info").trim();
        if (name.isEmpty()) throw new Fail(1, "no place name given");
        int renamed = 0;
        if (r.p("flag").equals("0")) {
            Moment m = store.moments.get(intOf(r.p("id"), -1));
            if (m == null) throw new Fail(1, "this moment does not exist");
            if (m.userId != u.id) throw new Fail(1, "this is not your moment");
            m.street = name;
            renamed++;
        }
        double lat = doubleOf(r.p("lat")), lon = doubleOf(r.p("lon"));
        for (Photo p : store.photosOf(u.id)) {
            boolean here = Math.abs(p.latitude - lat) < 1e-6 && Math.abs(p.longitude - lon) < 1e-6;
            if (r.p("flag").equals("0") ? p.momentId == intOf(r.p("id"), -1) : here) {
                p.location = name;
                renamed++;
            }
        }
        if (renamed == 0) throw new Fail(1, "no picture at this place");
        return Reply.ok(Api.trackDelete("place renamed", 1));
    }

    // ------------------------------------------------------------------------------ moments

    private Moment moment(Req r) {
        Moment m = store.moments.get(intOf(r.p("point_id"), -1));
        if (m == null) throw new Fail(1, "this moment does not exist");
        return m;
    }

    /** TrackDeleteBean: flag 1 likes, 0 unlikes; data.count is the new like count, hit 1 when I like it. */
    private Reply like(Req r) {
        User u = me(r);
        Moment m = moment(r);
        boolean like = !r.p("flag").equals("0");
        if (like) m.likers.add(u.id); else m.likers.remove(u.id);
        Map<String, Object> data = Api.trackDelete(like ? "liked" : "like taken back", 1);
        data.put("count", String.valueOf(m.likers.size()));
        data.put("hit", m.likers.contains(u.id) ? 1 : 0);
        data.put("data", momentJson(m, u, r));
        return Reply.ok(data);
    }

    /** DeletePointResult: reports another user's moment once; it is hidden from the reporter afterwards. */
    private Reply report(Req r) {
        User u = me(r);
        Moment m = moment(r);
        if (m.userId == u.id) throw new Fail(1, "you cannot report your own moment");
        if (m.reports.stream().anyMatch(x -> x.userId() == u.id)) throw new Fail(1, "you have reported this moment already");
        m.reports.add(new Store.Report(u.id, r.p("content").trim(), Store.now()));
        return Reply.ok(obj("info", "thank you, the moment was reported", "delete_code", ""));
    }

    /** TagListBean: the place tags (type 0) and the activity tags (other types). */
    private Reply tags(Req r) {
        List<Object> places = new ArrayList<>(), activities = new ArrayList<>();
        for (Store.Tag t : store.tags.values()) (t.type == 0 ? places : activities).add(tagJson(t, 0, 0, r));
        return Reply.ok(obj("activity", activities, "location", places));
    }

    private static Map<String, Object> tagJson(Store.Tag t, int start, int end, Req r) {
        return obj("tag_id", String.valueOf(t.id), "type", t.type, "tag", t.tag, "img_url", r.abs(t.imgUrl),
                "start", start, "end", end, "select", false);
    }

    /** TagSamallBean: the moments with this tag, paged; "choice" puts the most liked first, "all" the newest. */
    private Reply tagMoments(Req r, boolean choice) {
        Store.Tag tag = store.tags.get(intOf(r.p("tag_id"), -1));
        if (tag == null) throw new Fail(1, "this tag does not exist");
        User viewer = store.userByToken(r.token());
        int vid = viewer == null ? -1 : viewer.id;
        List<Moment> list = store.moments.values().stream()
                .filter(m -> m.tags.stream().anyMatch(s -> s.tagId() == tag.id))
                .filter(m -> m.reports.stream().noneMatch(x -> x.userId() == vid))
                .sorted(Comparator.comparingLong((Moment m) -> millis(m.logTime)).thenComparingInt(m -> m.id).reversed())
                .toList();
        if (choice) list = list.stream().sorted(Comparator.comparingInt((Moment m) -> -m.likers.size())).toList();
        int page = Math.max(1, intOf(r.p("page"), 1)), per = Math.max(1, intOf(r.p("perpage"), 10));
        List<Object> all = new ArrayList<>();
        for (int i = (page - 1) * per; i < Math.min(list.size(), page * per); i++) all.add(momentJson(list.get(i), viewer, r));
        return Reply.ok(obj("tag", tag.tag, "tag_id", String.valueOf(tag.id), "type", tag.type, "all", all));
    }

    /** A moment as the app's PointList: avatar relative, pictures absolute, logTime in epoch ms. */
    private Map<String, Object> momentJson(Moment m, User viewer, Req r) {
        User owner = store.users.get(m.userId);
        Map<String, Object> p = Api.emptyPoint();
        List<Object> trees = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (Store.TagSpan s : m.tags) {
            Store.Tag t = store.tags.get(s.tagId());
            if (t == null) continue;
            trees.add(tagJson(t, s.start(), s.end(), r));
            ids.append(ids.length() == 0 ? "" : "-").append(t.id);
        }
        List<String> pics = new ArrayList<>();
        for (String url : m.pictures) pics.add(r.abs(url));
        boolean named = m.anonymous != 1 && owner != null;
        p.putAll(obj("id", String.valueOf(m.id), "user_id", String.valueOf(m.userId), "uname", named ? owner.uname : "",
                "avatar", named ? owner.avatar : "", "glevel", String.valueOf(owner == null ? 0 : owner.glevel),
                "content", m.content, "img_url", pics, "latitude", Api.num(m.latitude), "longitude", Api.num(m.longitude),
                "street", m.street, "city", m.city, "logTime", String.valueOf(millis(m.logTime)),
                "give", viewer != null && m.likers.contains(viewer.id) ? 1 : 0, "count", String.valueOf(m.likers.size()),
                "share", String.valueOf(m.shares), "anonymous", m.anonymous, "point_type", m.pointType,
                "width", m.width, "height", m.height, "trees", trees, "tag_id", ids.toString()));
        return p;
    }
}
