// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the backend paths (footprints, trips, track lines, countries), each
// answering in the shape of the bean the app binds (server_api.md, Appendix C). Every figure is
// computed from the stored tracks, routes, points and photos.
package com.rallaro.stub.server;

import static com.rallaro.stub.server.Api.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallaro.stub.server.Store.Discussion;
import com.rallaro.stub.server.Store.Photo;
import com.rallaro.stub.server.Store.Point;
import com.rallaro.stub.server.Store.Route;
import com.rallaro.stub.server.Store.Track;
import com.rallaro.stub.server.Store.Trip;
import com.rallaro.stub.server.Store.User;
import com.rallaro.stub.server.StubServer.Fail;
import com.rallaro.stub.server.StubServer.FailData;
import com.rallaro.stub.server.StubServer.Reply;
import com.rallaro.stub.server.StubServer.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class FootprintApi {

    static final FailData INFO = msg -> obj("info", msg, "delete_code", "", "trip_id", "0", "check", 0, "data", obj());
    static final FailData EMPTY = msg -> obj();
    static final long DAY = 24L * 3600 * 1000;
    /** Countries per continent (codes as ContinentFragment's pages: 1 Asia .. 7 South America). */
    static final String[] CONTINENTS = {"", "Asia", "Europe", "Africa", "North America", "Antarctica", "Oceania", "South America"};
    static final int[] COUNTRIES = {195, 48, 44, 54, 23, 0, 14, 12};

    private final Store store;

    FootprintApi(Store store) { this.store = store; }

    void install(StubServer s) {
        s.route("/v1/user/get-info", EMPTY, this::personInfo);
        s.route("/v2/track/get-tripday", Api.LIST, r -> Reply.ok(byDate(me(r).id, tracks -> true, r)));
        s.route("/v2/track/trip-detailday", Api.LIST, r -> Reply.ok(byDate(trip(r, false).userId, inTrip(trip(r, false)), r)));
        s.route("/v4/track/detail-day", Api.LIST, r -> Reply.ok(byDate(me(r).id, between(r), r)));
        s.route("/v4/new-route/my-trip", Api.LIST, r -> trips(r, t -> t.userId == me(r).id && t.status != 6));
        s.route("/v3/new-route/collect-trip", Api.LIST, r -> trips(r, t -> t.isPublic() && t.collectors.contains(me(r).id)));
        s.route("/v3/new-route/people-trip", Api.LIST, r -> trips(r, t -> t.isPublic() && t.userId == intOf(r.p("user_id"))));
        s.route("/v3/new-route/choice-trip", Api.LIST, r -> trips(r, Trip::isPublic));
        s.route("/v4/new-route/follow-trip", Api.LIST, r -> trips(r, t -> t.isPublic() && me(r).follows.contains(t.userId)));
        s.route("/v4/new-route/nearby-trip", Api.LIST, r -> trips(r, t -> t.isPublic() && near(t, r)));
        s.route("/v4/new-route/now-trip", Api.LIST, r -> trips(r, t -> t.isPublic() && ongoing(t)));
        s.route("/v3/new-route/push-trip", Api.LIST, r -> trips(r, t -> t.userId == me(r).id && t.status != 6 && !t.isPublic()));
        s.route("/v3/new-route/about-trip", Api.DELETE, this::publish);
        s.route("/v3/new-route/share-trip", Api.DELETE, this::unpublish);
        s.route("/v3/new-route/message", Api.DELETE, this::describe);
        s.route("/v4/new-route/del-trip", Api.DELETE, this::deleteTrip);
        s.route("/v4/new-route/up-map", Api.STR, this::mapStyle);
        s.route("/v4/track/show-discuss", Api.LIST, this::discussions);
        s.route("/v4/track/discuss", INFO, this::discuss);
        s.route("/v3/track/daily-trip", EMPTY, r -> Reply.ok(detail(trip(r, false), null, r)));
        s.route("/v4/track/and-detail", EMPTY, r -> Reply.ok(detail(null, store.tracksOf(me(r).id).stream().filter(between(r)).toList(), r)));
        s.route("/v3/track/daily-detail", EMPTY, r -> Reply.ok(detail(null, onDay(me(r).id, r.p("day_detail")), r)));
        s.route("/v3/trip/trip-note", EMPTY, r -> Reply.ok(note(tripTracks(trip(r, false)), r.p("trip_id"))));
        s.route("/v3/trip/daily-note", EMPTY, r -> Reply.ok(note(onDay(me(r).id, r.p("day_detail")), "0")));
        s.route("/v3/trip/trip-dailynote", EMPTY, r -> Reply.ok(note(tripTracks(trip(r, false)).stream()
                .filter(t -> day(t.startTime()).equals(r.p("day_detail"))).toList(), r.p("trip_id"))));
        s.route("/v3/trip/get-chart", EMPTY, r -> Reply.ok(chart(route(r))));
        s.route("/v3/trip/get-speed", Api.LIST, r -> Reply.ok(perKilometre(route(r))));
        s.route("/v3/trip/get-note", EMPTY, r -> Reply.ok(table(route(r))));
        s.route("/v3/track/del-point2", INFO, this::deletePoint);
        s.route("/v3/track/mod-type", INFO, this::changeType);
        s.route("/v3/track/modify-point", INFO, this::movePoint);
        s.route("/v4/track/up-route-street", Api.STR, this::renameStreets);
        s.route("/v2/photo/mod-album", Api.LIST, this::addPhotos);
        s.route("/v2/photo/set-cover", INFO, this::setCover);
        s.route("/v4/track/loc-detail", EMPTY, this::localDetail);
        s.route("/v4/track/upload-trip", Api.DELETE, this::uploadTrip);
        s.route("/v3/local/continent", EMPTY, r -> Reply.ok(continent(allRoutes(u -> true), intOf(r.p("code")), true, r)));
        s.route("/v3/local/world", EMPTY, r -> Reply.ok(continent(allRoutes(u -> true), 0, true, r)));
        s.route("/v3/user/my-world", EMPTY, r -> Reply.ok(continent(allRoutes(u -> u == me(r).id), 0, false, r)));
        s.route("/v3/user/my-country", Api.LIST, this::myCountries);
        s.route("/v3/local/people-position", Api.LIST, this::people);
        s.route("/v3/user/get-all-track", Api.LIST, r -> Reply.ok(lines(me(r).id, "")));
        s.route("/v3/user/get-detail-track", Api.LIST, r -> Reply.ok(lines(me(r).id, r.p("country"))));
        s.route("/v3/user/get-track-pic", Api.LIST, r -> Reply.ok(pictures(countryPhotos(r), r)));
        s.route("/v3/user/get-pic-detail", Api.LIST, r -> Reply.ok(photoGroups(countryPhotos(r), r)));
    }

    // ------------------------------------------------------------------------------ helpers

    private User me(Req r) {
        User u = store.userByToken(r.token());
        if (u == null) throw new Fail(205, Api.LOGIN_FIRST);
        return u;
    }

    static int intOf(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    static long longOf(String s) {
        try { return Long.parseLong(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    /** Epoch ms of "yyyy-MM-dd[ HH:mm:ss]"; -1 when unreadable. */
    static long ms(String s) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try { return new SimpleDateFormat(f).parse(s.trim()).getTime(); } catch (ParseException e) { /* next */ }
        }
        return -1;
    }

    static String whole(double d) { return String.valueOf(Math.round(d)); }

    /** The trip of trip_id; mine = only its owner may act on it. Deleted trips do not exist. */
    private Trip trip(Req r, boolean mine) {
        Trip t = store.trips.get(intOf(r.p("trip_id")));
        if (t == null || t.status == 6) throw new Fail(1, "this trip does not exist");
        User viewer = store.userByToken(r.token());
        boolean owner = viewer != null && viewer.id == t.userId;
        if (mine && !owner) throw new Fail(1, "this is not your trip");
        if (!owner && !t.isPublic() && t.status != 4) throw new Fail(1, "this trip is private");
        return t;
    }

    /** A trip's days: from the day of its start to the end of the day of its end. */
    static Predicate<Track> inTrip(Trip t) {
        long from = ms(t.startTime.length() >= 10 ? t.startTime.substring(0, 10) : t.startTime);
        long to = ms(t.endTime.length() >= 10 ? t.endTime.substring(0, 10) : t.endTime) + DAY - 1;
        return k -> k.userId == t.userId && k.startTime() >= from && k.startTime() <= to;
    }

    private List<Track> tripTracks(Trip t) { return sorted(store.tracks.values().stream().filter(inTrip(t)).toList()); }

    /** Tracks started within the request's startTime..endTime (epoch ms). */
    private static Predicate<Track> between(Req r) {
        long from = longOf(r.p("startTime")), to = longOf(r.p("endTime"));
        if (from < 0 || to < from) throw new Fail(1, "the time range is not valid");
        return k -> k.startTime() >= from && k.startTime() <= to;
    }

    private List<Track> onDay(int userId, String day) {
        if (ms(day) < 0) throw new Fail(1, "the day is not valid");
        return sorted(store.tracksOf(userId).stream().filter(t -> day(t.startTime()).equals(day)).toList());
    }

    /** The tracks by start, their routes' figures measured from their points. */
    private static List<Track> sorted(List<Track> list) {
        for (Track t : list) t.routes.forEach(FootprintApi::measure);
        List<Track> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong(Track::startTime));
        return out;
    }

    private Route route(Req r) {
        int id = intOf(r.p("route_id"));
        for (Track t : store.tracks.values()) for (Route x : t.routes) if (x.id == id) { measure(x); return x; }
        throw new Fail(1, "this route does not exist");
    }

    /** The point of point_id and its route, when the caller owns it. */
    private Object[] point(Req r) {
        User u = me(r);
        int id = intOf(r.p("point_id"));
        for (Track t : store.tracks.values()) for (Route x : t.routes) for (Point p : x.points) {
            if (p.id != id) continue;
            if (t.userId != u.id) throw new Fail(1, "this is not your track");
            return new Object[]{t, x, p};
        }
        throw new Fail(1, "this point does not exist");
    }

    private Photo photo(Req r) {
        Photo p = store.photos.get(intOf(r.p("id")));
        if (p == null) throw new Fail(1, "this picture does not exist");
        if (p.userId != me(r).id) throw new Fail(1, "this is not your picture");
        return p;
    }

    private List<Photo> tripPhotos(Trip t) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Track k : tripTracks(t)) ids.add(k.id);
        return store.photos.values().stream().filter(p -> p.userId == t.userId
                && (p.tripId == t.id || ids.contains(p.trackId))).toList();
    }

    /** Recomputes a route's distance, duration, speeds and elevations from its points (when it has two or more). */
    static void measure(Route x) {
        if (x.points.size() < 2) return;
        double d = 0;
        for (int i = 1; i < x.points.size(); i++) {
            Point a = x.points.get(i - 1), b = x.points.get(i);
            d += Store.metres(a.latitude, a.longitude, b.latitude, b.longitude);
            b.distance = d;
        }
        x.distance = d;
        if (!x.points.isEmpty()) {
            x.startTime = x.points.get(0).time;
            x.endTime = x.points.get(x.points.size() - 1).time;
            x.duration = (x.endTime - x.startTime) / 1000.0;
        }
        x.averageSpeed = x.duration > 0 ? x.distance / x.duration * 3.6 : 0;
        x.maxSpeed = x.points.stream().mapToDouble(p -> p.speed).max().orElse(0);
        x.lowSpeed = x.points.stream().mapToDouble(p -> p.speed).min().orElse(0);
        x.maxElevation = x.points.stream().mapToDouble(p -> p.altitude).max().orElse(0);
        x.lowElevation = x.points.stream().mapToDouble(p -> p.altitude).min().orElse(0);
    }

    // ------------------------------------------------------------------------------ JSON shapes

    static Map<String, Object> pointJson(Point p, Route x) {
        return obj("altitude", Api.num(p.altitude), "user_id", String.valueOf(p.userId), "tag_id", "", "count", "0",
                "point_type", p.pointType, "longitude", String.valueOf(p.longitude), "latitude", String.valueOf(p.latitude),
                "content", "", "duration", 0, "give", 0, "img_url", List.of(), "distance", p.distance, "kilo", 0,
                "track_type", String.valueOf(x.trackType), "speed", Api.num(p.speed), "type", "0", "light_icon", "",
                "dark_icon", "", "avatar", "", "uname", "", "logTime", String.valueOf(p.time), "share", "0",
                "id", String.valueOf(p.id), "city", p.city, "street", p.street, "glevel", "0", "width", 0, "height", 0,
                "trees", List.of(), "anonymous", 0, "slope", 0.0, "totalDistance", p.distance);
    }

    /** A route as the Info/GRoute beans carry it: times in epoch ms, duration in s, speed in km/h. */
    static Map<String, Object> segment(Route x, int number, boolean withPoints) {
        Map<String, Object> m = obj("number", number, "distance", whole(x.distance), "duration", whole(x.duration),
                "end_time", String.valueOf(x.endTime), "end_street_name", x.endStreet, "start_street_name", x.startStreet,
                "route_id", String.valueOf(x.id), "average_speed", Api.num(Math.round(x.averageSpeed * 10) / 10.0),
                "carbon", Api.num(x.carbon), "create_time", String.valueOf(x.startTime), "steps", String.valueOf(x.steps),
                "track_id", String.valueOf(x.trackId), "track_type", String.valueOf(x.trackType), "isSelect", false, "isStart", false);
        if (withPoints) {
            List<Object> pts = new ArrayList<>();
            for (Point p : x.points) pts.add(pointJson(p, x));
            m.put("info", pts);
        }
        return m;
    }

    /**
     * MyTrackDetailAllBean.data of a trip (or of the given tracks when trip is null). Its route list has one entry
     * per day; each day's pointlist starts with a header (no points) before the day's routes, as the map screens
     * read it. geohash carries the trip's places only when it has no tracks (the screens then show the places).
     */
    private Map<String, Object> detail(Trip trip, List<Track> given, Req r) {
        List<Track> tracks = trip != null ? tripTracks(trip) : sorted(given);
        int owner = trip != null ? trip.userId : me(r).id;
        Set<String> cities = new LinkedHashSet<>(), countries = new LinkedHashSet<>(), streets = new LinkedHashSet<>();
        Map<String, List<Route>> days = new LinkedHashMap<>();
        for (Track t : tracks) for (Route x : t.routes) {
            days.computeIfAbsent(day(x.startTime), k -> new ArrayList<>()).add(x);
            for (String c : new String[]{x.startCity, x.endCity}) if (!c.isEmpty()) cities.add(c);
            for (String c : new String[]{x.startCountry, x.endCountry}) if (!c.isEmpty()) countries.add(c);
            for (String c : new String[]{x.startStreet, x.endStreet}) if (!c.isEmpty()) streets.add(c);
        }
        List<Object> routes = new ArrayList<>();
        Route first = null, last = null;
        for (Map.Entry<String, List<Route>> e : days.entrySet()) {
            List<Route> list = e.getValue();
            Route a = list.get(0), b = list.get(list.size() - 1);
            if (first == null) first = a;
            last = b;
            List<Object> segs = new ArrayList<>();
            Map<String, Object> header = segment(a, 0, false);
            segs.add(header);
            for (Route x : list) segs.add(segment(x, segs.size(), true));
            double distance = list.stream().mapToDouble(x -> x.distance).sum(), carbon = list.stream().mapToDouble(x -> x.carbon).sum();
            routes.add(obj("pointlist", segs, "time", e.getKey(), "track_id", String.valueOf(a.trackId),
                    "distance", whole(distance), "duration", whole(list.stream().mapToDouble(x -> x.duration).sum()),
                    "create_time", String.valueOf(a.startTime), "carbon", Api.num(carbon), "end_street_name", b.endStreet,
                    "start_street_name", a.startStreet, "start_city_name", a.startCity, "start_country_name", a.startCountry,
                    "end_city_name", b.endCity, "end_country_name", b.endCountry, "id", a.trackId, "total_carbon", Api.num(carbon),
                    "end_time", String.valueOf(b.endTime), "isSelect", false));
        }
        List<Object> geohash = null;
        if (routes.isEmpty() && trip != null && !trip.places.isEmpty()) {
            List<Object> places = new ArrayList<>();
            for (Store.Place p : trip.places) places.add(obj("lat", p.lat(), "lon", p.lon(), "city", p.city(), "country", p.country()));
            geohash = List.of(obj("position", places, "day", trip.startTime.length() >= 10 ? trip.startTime.substring(0, 10) : trip.startTime));
        }
        List<Photo> photos = trip != null ? tripPhotos(trip) : tracks.isEmpty() ? List.of()
                : store.photosOf(owner).stream().filter(p -> tracks.stream().anyMatch(t -> t.id == p.trackId)).toList();
        Set<String> photoDays = new LinkedHashSet<>();
        for (Photo p : photos) photoDays.add(day(p.ctime));
        long start = tracks.isEmpty() ? (trip != null ? ms(trip.startTime) : 0) : tracks.get(0).startTime();
        long end = tracks.isEmpty() ? (trip != null ? ms(trip.endTime) : 0) : tracks.get(tracks.size() - 1).endTime();
        Map<String, Object> out = obj("trip_name", trip != null ? trip.name : "", "start_time", time(start), "end_time", time(end),
                "total_distance", whole(tracks.stream().mapToDouble(Track::distance).sum()),
                "total_duration", whole(tracks.stream().mapToDouble(Track::duration).sum() * 1000),
                "start_pos", first == null ? "" : first.startCity, "end_pos", last == null ? "" : last.endCity,
                "city", cities.size(), "country", countries.size(), "street", streets.size(),
                "total_carbon", Api.num(tracks.stream().mapToDouble(Track::carbon).sum()), "moment", photoDays.size(),
                "trip_id", trip != null ? trip.id : 0, "user_id", owner, "route", routes,
                "pic", pictures(photos, r), "map_style", trip != null ? trip.mapStyle : "", "status", trip != null ? trip.status : 1);
        if (geohash != null) out.put("geohash", geohash);
        return out;
    }

    /**
     * The pictures by the place they were put (same track, route, moment and position), oldest first, as PhotoApi's
     * per-point albums group them: the screens open the album group of a place marker's index.
     */
    static Map<String, List<Photo>> byPlace(List<Photo> photos) {
        Map<String, List<Photo>> groups = new LinkedHashMap<>();
        photos.stream().sorted(Comparator.comparingLong((Photo p) -> p.ctime).thenComparingInt(p -> p.id))
                .forEach(p -> groups.computeIfAbsent(p.trackId + "/" + p.routeId + "/" + p.momentId + "/" + p.latitude + "/" + p.longitude,
                        k -> new ArrayList<>()).add(p));
        return groups;
    }

    /** TrackPic list (GlobalAlbumBean / MyTrackDetailAllBean.pic): one a place, its first picture and count; ctime in epoch seconds. */
    private List<Object> pictures(List<Photo> photos, Req r) {
        List<Object> out = new ArrayList<>();
        for (List<Photo> g : byPlace(photos).values()) {
            Photo p = g.get(0);
            out.add(obj("route_id", String.valueOf(p.routeId), "track_id", String.valueOf(p.trackId), "trip_id", String.valueOf(p.tripId),
                    "img_url", r.abs(p.url), "descriptions", p.descriptions, "ctime", String.valueOf(p.ctime / 1000),
                    "lat", String.valueOf(p.latitude), "lon", String.valueOf(p.longitude), "location", p.location,
                    "count", String.valueOf(g.size()), "id", p.id));
        }
        return out;
    }

    /** TripPhotoAlbumBean.data: the photos grouped by the place they were put (UploadPicBean with its Pics). */
    private List<Object> photoGroups(List<Photo> photos, Req r) {
        List<Object> out = new ArrayList<>();
        for (List<Photo> g : byPlace(photos).values()) {
            Photo f = g.get(0);
            List<Object> pics = new ArrayList<>();
            for (Photo p : g)
                pics.add(obj("groupId", out.size(), "url", r.abs(p.url), "flag", p.flag, "descriptions", p.descriptions,
                        "id", String.valueOf(p.id), "is_cover", p.isCover, "tree", 0));
            out.add(obj("id", f.id, "route_id", String.valueOf(f.routeId), "track_id", String.valueOf(f.trackId), "lat", f.latitude,
                    "lon", f.longitude, "point_type", String.valueOf(f.pointType), "img_url", pics, "trip_id", String.valueOf(f.tripId),
                    "ctime", f.ctime, "location", f.location, "country", f.country, "city", f.city));
        }
        return out;
    }

    // ------------------------------------------------------------------------------ lists

    private Reply personInfo(Req r) {
        User u = store.users.get(intOf(r.p("user_id")));
        if (u == null) throw new Fail(1, "this user does not exist");
        User viewer = store.userByToken(r.token());
        sorted(store.tracksOf(u.id));
        store.recount(u);
        List<Object> geography = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Track t : store.tracksOf(u.id)) for (Route x : t.routes) {
            if (x.points.isEmpty()) continue;
            Point p = x.points.get(0);
            if (seen.add(x.startCity.isEmpty() ? p.latitude + "," + p.longitude : x.startCity))
                geography.add(obj("lon", p.longitude, "lat", p.latitude));
        }
        return Reply.ok(obj("uname", u.uname, "glevel", String.valueOf(u.glevel), "avatar", u.avatar, "introduce", u.introduce,
                "regtime", u.regtime, "total_distance", Api.num(u.totalDistance), "total_carbon", Api.num(u.totalCarbon),
                "track_day", String.valueOf(u.trackDay), "country_count", u.trackCountryCount, "city_count", u.trackCityCount,
                "is_shield", viewer != null && viewer.blocked.contains(u.id) ? 1 : 0, "is_follow", viewer != null && viewer.follows.contains(u.id) ? 1 : 0,
                "is_friend", viewer != null && viewer.friends.contains(u.id) ? 1 : 0, "gender", u.gender, "geography", geography));
    }

    /** TrackByDateBean.data: the user's tracks (that pass the filter) by day, newest day first, paged. */
    private List<Object> byDate(int userId, Predicate<Track> filter, Req r) {
        Map<String, List<Track>> days = new LinkedHashMap<>();
        List<Track> tracks = sorted(store.tracksOf(userId).stream().filter(filter).toList());
        for (int i = tracks.size() - 1; i >= 0; i--) days.computeIfAbsent(day(tracks.get(i).startTime()), k -> new ArrayList<>()).add(tracks.get(i));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Track>> e : days.entrySet()) {
            List<Track> list = e.getValue();
            Set<String> types = new LinkedHashSet<>(), places = new LinkedHashSet<>();
            int steps = 0;
            for (Track t : list) for (Route x : t.routes) {
                types.add(String.valueOf(x.trackType));
                steps += x.steps;
                for (String c : new String[]{x.startCity, x.endCity}) if (!c.isEmpty()) places.add(c);
            }
            List<Photo> photos = store.photosOf(userId).stream().filter(p -> day(p.ctime).equals(e.getKey())
                    || list.stream().anyMatch(t -> t.id == p.trackId)).toList();
            out.add(obj("track_id", String.valueOf(list.get(list.size() - 1).id), "date", e.getKey(),
                    "img_url", photos.isEmpty() ? "" : r.abs(photos.get(0).url), "pic", photos.size(),
                    "total_distance", list.stream().mapToDouble(Track::distance).sum(),
                    "total_carbon", list.stream().mapToDouble(Track::carbon).sum(), "steps", steps, "time", e.getKey(),
                    "track_type", new ArrayList<>(types), "position", new ArrayList<>(places)));
        }
        return page(out, r);
    }

    private static List<Object> page(List<Object> all, Req r) {
        int page = Math.max(1, intOf(r.p("page"))), per = intOf(r.p("perpage"));
        if (per <= 0) return all;
        int from = Math.min(all.size(), (page - 1) * per);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    /** TrackByDayBean: the trips that pass the filter, newest first, paged. */
    private Reply trips(Req r, Predicate<Trip> filter) {
        List<Trip> list = new ArrayList<>(store.trips.values().stream().filter(filter).toList());
        list.sort(Comparator.comparing((Trip t) -> t.startTime).thenComparingInt(t -> t.id).reversed());
        User viewer = store.userByToken(r.token());
        List<Object> out = new ArrayList<>();
        for (Trip t : list) out.add(tripItem(t, viewer, r));
        return Reply.ok(page(out, r));
    }

    /** TrackByDayData of a trip, its figures from the tracks within its days. */
    Map<String, Object> tripItem(Trip t, User viewer, Req r) {
        User owner = store.users.get(t.userId);
        List<Track> tracks = tripTracks(t);
        List<Photo> photos = tripPhotos(t);
        Map<Integer, Integer> kinds = new LinkedHashMap<>();
        List<Object> geohash = new ArrayList<>();
        for (Store.Place p : t.places) geohash.add(obj("lat", p.lat(), "lon", p.lon(), "city", p.city(), "country", p.country()));
        String startPos = t.places.isEmpty() ? "" : t.places.get(0).city(), endPos = t.places.isEmpty() ? "" : t.places.get(t.places.size() - 1).city();
        for (Track k : tracks) for (Route x : k.routes) {
            kinds.merge(x.trackType, 1, Integer::sum);
            if (startPos.isEmpty()) startPos = x.startCity;
            endPos = x.endCity.isEmpty() ? endPos : x.endCity;
        }
        List<Object> points = new ArrayList<>();
        kinds.forEach((k, n) -> points.add(obj("point_type", String.valueOf(k), "count", n)));
        long days = Math.max(1, (ms(t.endTime.length() >= 10 ? t.endTime.substring(0, 10) : t.endTime)
                - ms(t.startTime.length() >= 10 ? t.startTime.substring(0, 10) : t.startTime)) / DAY + 1);
        String cover = !t.imgUrl.isEmpty() ? t.imgUrl : photos.isEmpty() ? "" : photos.get(0).url;
        return obj("status", t.status, "id", t.id, "type", 0, "img_url", r.abs(cover), "name", t.name, "endTime", t.endTime,
                "startTime", t.startTime, "pic", photos.size(), "uname", owner.uname, "title", t.name,
                "collect", viewer != null && t.collectors.contains(viewer.id) ? 1 : 0, "count", String.valueOf(t.collectors.size()),
                "avatar", owner.avatar, "regtime", owner.regtime, "start_pos", startPos, "end_pos", endPos, "total_day", (int) days,
                "total_distance", tracks.stream().mapToDouble(Track::distance).sum(),
                "total_carbon", tracks.stream().mapToDouble(Track::carbon).sum(), "tags", t.tags, "glevel", owner.glevel,
                "url", "", "user_id", owner.id, "point", points, "geohash", geohash, "introduce", owner.introduce, "message", t.message);
    }

    private boolean near(Trip t, Req r) {
        double lat, lon;
        try { lat = Double.parseDouble(r.p("lat")); lon = Double.parseDouble(r.p("lon")); } catch (NumberFormatException e) { return false; }
        for (Store.Place p : t.places) if (Store.metres(lat, lon, p.lat(), p.lon()) < 50000) return true;
        for (Track k : tripTracks(t)) for (Route x : k.routes) for (Point p : x.points)
            if (Store.metres(lat, lon, p.latitude, p.longitude) < 50000) return true;
        return false;
    }

    private static boolean ongoing(Trip t) {
        long now = System.currentTimeMillis();
        return ms(t.startTime) <= now && now < ms(t.endTime.length() >= 10 ? t.endTime.substring(0, 10) : t.endTime) + DAY;
    }

    // ------------------------------------------------------------------------------ trip actions

    private Reply publish(Req r) {
        Trip t = trip(r, true);
        boolean open = !"0".equals(r.p("share"));
        t.status = open ? 5 : 2;
        if (r.has("message")) t.message = r.p("message").trim();
        String info = open ? "published" : "saved as private";
        return Reply.ok(info, Api.trackDelete(info, 1));
    }

    private Reply unpublish(Req r) {
        Trip t = trip(r, true);
        if (!t.isPublic()) throw new Fail(1, "this trip is not public", Api.trackDelete("this trip is not public", 0));
        t.status = 2;
        return Reply.ok(Api.trackDelete("the trip is private now", 1));
    }

    private Reply describe(Req r) {
        Trip t = trip(r, true);
        if (!r.fields.containsKey("message") && !r.has("img_url")) throw new Fail(1, "nothing to change", Api.trackDelete("nothing to change", 0));
        if (r.fields.containsKey("message")) t.message = r.p("message").trim();
        if (r.has("img_url")) t.imgUrl = r.p("img_url").trim();
        return Reply.ok(Api.trackDelete("saved", 1));
    }

    private Reply deleteTrip(Req r) {
        Trip t = trip(r, true);
        t.status = 6;
        return Reply.ok(Api.trackDelete("deleted", 1));
    }

    private Reply mapStyle(Req r) {
        Trip t = trip(r, true);
        t.mapStyle = r.p("map_style");
        t.enMapStyle = r.p("en_map_style");
        return Reply.ok("ok");
    }

    private Map<String, Object> comment(Discussion d, Trip t) {
        User u = store.users.get(d.userId());
        Discussion to = t.discussions.stream().filter(o -> o.id() == d.replyTo()).findFirst().orElse(null);
        User toUser = to == null ? null : store.users.get(to.userId());
        return obj("discuss_id", String.valueOf(d.id()), "uname", u.uname, "content", d.content(), "glevel", String.valueOf(u.glevel),
                "user_id", u.id, "ctime", d.ctime(), "avatar", u.avatar,
                "hits", String.valueOf(t.discussions.stream().filter(o -> o.replyTo() == d.id()).count()),
                "reply", obj("reply_content", to == null ? "" : to.content(), "reply_ctime", to == null ? "" : to.ctime(),
                        "reply_id", to == null ? "" : String.valueOf(to.id()), "reply_uname", toUser == null ? "" : toUser.uname));
    }

    /** ReplyBean: a trip's comments, newest first, paged. */
    private Reply discussions(Req r) {
        Trip t = trip(r, false);
        List<Object> out = new ArrayList<>();
        for (int i = t.discussions.size() - 1; i >= 0; i--) out.add(comment(t.discussions.get(i), t));
        return Reply.ok(page(out, r));
    }

    private Reply discuss(Req r) {
        User u = me(r);
        Trip t = trip(r, false);
        String content = r.p("content").trim();
        if (content.isEmpty()) throw new Fail(1, "please write a comment");
        int replyTo = r.has("discuss_id") ? intOf(r.p("discuss_id")) : 0;
        if (replyTo != 0 && t.discussions.stream().noneMatch(d -> d.id() == replyTo)) throw new Fail(1, "this comment does not exist");
        Discussion d = new Discussion(t.discussions.size() + 1, u.id, content, String.valueOf(System.currentTimeMillis() / 1000), replyTo);
        t.discussions.add(d);
        t.discussedBy.add(u.id);
        return Reply.ok(obj("info", "comment posted", "data", comment(d, t)));
    }

    // ------------------------------------------------------------------------------ data and charts

    /** TrackDataListBean.data: the routes of the tracks, with their totals (times in epoch ms). */
    private Map<String, Object> note(List<Track> tracks, String tripId) {
        List<Object> routes = new ArrayList<>();
        Set<String> days = new LinkedHashSet<>();
        for (Track t : tracks) for (Route x : t.routes) {
            routes.add(segment(x, routes.size(), false));
            days.add(day(x.startTime));
        }
        return obj("total_carbon", tracks.stream().mapToDouble(Track::carbon).sum(),
                "start_time", tracks.isEmpty() ? "0" : String.valueOf(tracks.get(0).startTime()),
                "total_distance", tracks.stream().mapToDouble(Track::distance).sum(),
                "street", tracks.isEmpty() || tracks.get(0).routes.isEmpty() ? "" : tracks.get(0).routes.get(0).startStreet,
                "end_time", tracks.isEmpty() ? "0" : String.valueOf(tracks.get(tracks.size() - 1).endTime()),
                "total_duration", Math.round(tracks.stream().mapToDouble(Track::duration).sum() * 1000), "trip_id", tripId,
                "route", routes, "total_day", days.size());
    }

    /** TrackChartBean.data: the route's positions, speed over time (min) and altitude over distance (km). */
    static Map<String, Object> chart(Route x) {
        List<Object> xy = new ArrayList<>(), spd = new ArrayList<>(), alt = new ArrayList<>();
        long t0 = x.points.isEmpty() ? 0 : x.points.get(0).time;
        for (Point p : x.points) {
            xy.add(obj("longitude", String.valueOf(p.longitude), "latitude", String.valueOf(p.latitude)));
            spd.add(obj("speed", Api.num(p.speed), "time", (p.time - t0) / 60000.0));
            alt.add(obj("altitude", Api.num(p.altitude), "distance", p.distance / 1000));
        }
        return obj("xy", xy, "spd", spd, "alt", alt);
    }

    /** TrackUnitChartBean.data: one entry per kilometre begun: its time (s), the time so far, altitude change. */
    static List<Object> perKilometre(Route x) {
        List<Object> out = new ArrayList<>();
        if (x.points.isEmpty()) return out;
        Point start = x.points.get(0), from = start;
        for (int i = 1; i < x.points.size(); i++) {
            Point p = x.points.get(i);
            int km = (int) (p.distance / 1000);
            if (km > (int) (from.distance / 1000) || i == x.points.size() - 1) {
                long secs = (p.time - from.time) / 1000, total = (p.time - start.time) / 1000;
                out.add(obj("totime", total, "toaltitude", p.altitude - start.altitude, "altitude", Api.num(p.altitude),
                        "per_time", String.valueOf(secs), "total_time", String.valueOf(total),
                        "kilo", String.valueOf(out.size() + 1), "ris_altitude", Api.num(p.altitude - from.altitude)));
                from = p;
            }
        }
        return out;
    }

    /** TrackTableBean.data: speeds (km/h), elevations (m) and slopes of the route's points. */
    static Map<String, Object> table(Route x) {
        double rise = 0, descent = 0, maxSlope = 0, lowSlope = 0, slopes = 0;
        for (int i = 1; i < x.points.size(); i++) {
            Point a = x.points.get(i - 1), b = x.points.get(i);
            double dh = b.altitude - a.altitude, dd = b.distance - a.distance;
            if (dh > 0) rise += dh; else descent -= dh;
            double slope = dd > 0 ? dh / dd * 100 : 0;
            maxSlope = i == 1 ? slope : Math.max(maxSlope, slope);
            lowSlope = i == 1 ? slope : Math.min(lowSlope, slope);
            slopes += slope;
        }
        return obj("average_speed", Api.num(Math.round(x.averageSpeed * 10) / 10.0), "descent_elevation", Api.num(descent),
                "rising_elevation", Api.num(rise), "max_speed", Api.num(x.maxSpeed), "low_elevation", Api.num(x.lowElevation),
                "low_speed", Api.num(x.lowSpeed), "cal", Api.num(x.carbon), "slide", "0", "cadence", "0",
                "steps", String.valueOf(x.steps), "distance", whole(x.distance),
                "average_slope", x.points.size() > 1 ? slopes / (x.points.size() - 1) : 0.0, "max_elevation", Api.num(x.maxElevation),
                "max_slope", maxSlope, "low_slope", lowSlope, "carbon", Api.num(x.carbon), "lonlat", Api.num(x.points.size()));
    }

    // ------------------------------------------------------------------------------ point edits

    private static Map<String, Object> info(String info) { return obj("info", info, "delete_code", "", "trip_id", "0", "check", 0); }

    /** Deletes my moment of that id (with its pictures), else my recorded point. */
    private Reply deletePoint(Req r) {
        int id = intOf(r.p("point_id"));
        Store.Moment m = store.moments.get(id);
        if (m != null && m.userId == me(r).id) {
            store.moments.remove(id);
            store.photos.values().removeIf(p -> p.momentId == id);
            return Reply.ok(info("deleted"));
        }
        Object[] f = point(r);
        Track t = (Track) f[0];
        Route x = (Route) f[1];
        if (x.points.size() <= 2) throw new Fail(1, "a route keeps at least two points", info("a route keeps at least two points"));
        x.points.remove((Point) f[2]);
        measure(x);
        store.recount(store.users.get(t.userId));
        return Reply.ok(info("deleted"));
    }

    private Reply changeType(Req r) {
        Object[] f = point(r);
        int type = intOf(r.p("track_type"));
        if (type < 1 || type > 14) throw new Fail(1, "unknown transport type", info("unknown transport type"));
        ((Route) f[1]).trackType = type;
        return Reply.ok(info("changed"));
    }

    private Reply movePoint(Req r) {
        Object[] f = point(r);
        Point p = (Point) f[2];
        JsonObject d;
        try { d = JsonParser.parseString(r.p("data")).getAsJsonObject(); } catch (RuntimeException e) { throw new Fail(1, "no point given", info("no point given")); }
        try {
            if (d.has("latitude")) p.latitude = d.get("latitude").getAsDouble();
            if (d.has("longitude")) p.longitude = d.get("longitude").getAsDouble();
        } catch (RuntimeException e) {
            throw new Fail(1, "the position is not valid", info("the position is not valid"));
        }
        if (d.has("street") && !d.get("street").isJsonNull()) p.street = d.get("street").getAsString();
        if (d.has("city") && !d.get("city").isJsonNull()) p.city = d.get("city").getAsString();
        if (d.has("point_type") && !d.get("point_type").isJsonNull()) p.pointType = d.get("point_type").getAsInt();
        measure((Route) f[1]);
        store.recount(store.users.get(((Track) f[0]).userId));
        return Reply.ok(info("saved"));
    }

    private Reply renameStreets(Req r) {
        Route x = route(r);
        Track t = store.tracks.get(x.trackId);
        if (t.userId != me(r).id) throw new Fail(1, "this is not your track");
        if (r.has("start_street_name")) x.startStreet = r.p("start_street_name").trim();
        if (r.has("end_street_name")) x.endStreet = r.p("end_street_name").trim();
        return Reply.ok("ok");
    }

    // ------------------------------------------------------------------------------ photos

    /** Adds the pictures of a PhotoBean at its place; AddPicResult: id and URL of each. */
    private Reply addPhotos(Req r) {
        User u = me(r);
        JsonObject d;
        try { d = JsonParser.parseString(r.p("data")).getAsJsonObject(); } catch (RuntimeException e) { throw new Fail(1, "no pictures given"); }
        JsonArray urls = d.has("img_url") && d.get("img_url").isJsonArray() ? d.getAsJsonArray("img_url") : new JsonArray();
        if (urls.isEmpty()) throw new Fail(1, "no pictures given");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : urls) {
            Photo p = store.newPhoto(u.id, e.getAsString());
            p.latitude = dbl(d, "lat");
            p.longitude = dbl(d, "lon");
            p.trackId = (int) dbl(d, "track_id");
            p.routeId = (int) dbl(d, "route_id");
            // A day map names the route only: the picture joins the pictures of that route's track.
            if (p.trackId == 0) store.tracks.values().stream().filter(t -> t.routes.stream().anyMatch(x -> x.id == p.routeId))
                    .findFirst().ifPresent(t -> p.trackId = t.id);
            long ctime = (long) dbl(d, "ctime");
            if (ctime > 0) p.ctime = ctime < 100000000000L ? ctime * 1000 : ctime;
            out.add(obj("id", String.valueOf(p.id), "url", r.abs(p.url), "position", out.size()));
        }
        return Reply.ok(out);
    }

    private static double dbl(JsonObject o, String k) {
        try { return o.has(k) && !o.get(k).isJsonNull() ? Double.parseDouble(o.get(k).getAsString()) : 0; } catch (RuntimeException e) { return 0; }
    }

    /** The picture becomes the cover of its day (and of its trip): the others of that day stop being covers. */
    private Reply setCover(Req r) {
        Photo p = photo(r);
        for (Photo o : store.photosOf(p.userId)) if (day(o.ctime).equals(day(p.ctime))) o.isCover = 0;
        p.isCover = 1;
        Trip t = store.trips.get(p.tripId);
        if (t != null) t.imgUrl = p.url;
        return Reply.ok(info("set as cover"));
    }

    // ------------------------------------------------------------------------------ local trips

    /** MyTrackDetailsBean of the user's tracks within startTime..endTime (a local trip not yet uploaded). */
    private Reply localDetail(Req r) {
        User u = me(r);
        List<Track> tracks = store.tracksOf(u.id).stream().filter(between(r)).toList();
        Trip t = new Trip(0, u.id);
        t.startTime = time(longOf(r.p("startTime")));
        t.endTime = time(longOf(r.p("endTime")));
        t.status = 1;
        t.totalDistance = tracks.stream().mapToDouble(Track::distance).sum();
        t.totalCarbon = tracks.stream().mapToDouble(Track::carbon).sum();
        t.totalDays = (int) ((longOf(r.p("endTime")) - longOf(r.p("startTime"))) / DAY) + 1;
        return Reply.ok(new Api(store).tripDetail(t, u, r));
    }

    /** Stores a local trip: the trip (uploaded, private) and its pictures (UploadPicBean list). */
    private Reply uploadTrip(Req r) {
        User u = me(r);
        long from = longOf(r.p("startTime")), to = longOf(r.p("endTime"));
        if (from < 0 || to < from) throw new Fail(1, "the time range is not valid", Api.trackDelete("the time range is not valid", 0));
        JsonArray data;
        try { data = JsonParser.parseString(r.p("data")).getAsJsonArray(); } catch (RuntimeException e) { data = new JsonArray(); }
        Trip t = store.newTrip(u.id);
        t.name = r.has("name") ? r.p("name").trim() : "本地旅行";
        t.startTime = time(from);
        t.endTime = time(to);
        t.status = 1;
        for (JsonElement e : data) {
            JsonObject b = e.getAsJsonObject();
            JsonArray pics = b.has("img_url") && b.get("img_url").isJsonArray() ? b.getAsJsonArray("img_url") : new JsonArray();
            for (JsonElement pe : pics) {
                JsonObject pic = pe.getAsJsonObject();
                Photo p = store.newPhoto(u.id, pic.has("url") ? pic.get("url").getAsString() : "");
                p.tripId = t.id;
                p.latitude = dbl(b, "lat");
                p.longitude = dbl(b, "lon");
                p.ctime = (long) dbl(b, "ctime") > 0 ? (long) dbl(b, "ctime") : p.ctime;
                p.location = b.has("location") && !b.get("location").isJsonNull() ? b.get("location").getAsString() : "";
                p.city = b.has("city") && !b.get("city").isJsonNull() ? b.get("city").getAsString() : "";
                p.country = b.has("country") && !b.get("country").isJsonNull() ? b.get("country").getAsString() : "";
                if (t.imgUrl.isEmpty()) t.imgUrl = p.url;
                if (!p.city.isEmpty()) t.places.add(new Store.Place(p.latitude, p.longitude, p.city, p.country));
            }
        }
        return Reply.ok(Api.trackDelete("uploaded", 1));
    }

    // ------------------------------------------------------------------------------ countries and the world

    private List<Route> allRoutes(Predicate<Integer> user) {
        List<Route> out = new ArrayList<>();
        for (Track t : sorted(new ArrayList<>(store.tracks.values()))) if (user.test(t.userId)) out.addAll(t.routes);
        return out;
    }

    static boolean inContinent(Route x, int code) {
        return code <= 0 || code >= CONTINENTS.length || CONTINENTS[code].equalsIgnoreCase(x.startContinent)
                || CONTINENTS[code].equalsIgnoreCase(x.endContinent);
    }

    /** ContinentBean.data: countries reached, distance (km), travellers and the cities reached, on a continent (0 = world). */
    private Map<String, Object> continent(List<Route> routes, int code, boolean everyone, Req r) {
        if (code < 0 || code >= CONTINENTS.length) throw new Fail(1, "unknown continent");
        Set<String> countries = new LinkedHashSet<>(), cities = new LinkedHashSet<>();
        Set<Integer> users = new LinkedHashSet<>();
        List<Object> points = new ArrayList<>();
        double distance = 0;
        for (Route x : routes) {
            if (!inContinent(x, code)) continue;
            distance += x.distance;
            users.add(store.tracks.get(x.trackId).userId);
            if (!x.startCountry.isEmpty()) countries.add(x.startCountry);
            if (!x.endCountry.isEmpty()) countries.add(x.endCountry);
            if (!x.points.isEmpty() && cities.add(x.startCity.isEmpty() ? x.startCountry : x.startCity))
                points.add(obj("latitude", x.points.get(0).latitude, "longitude", x.points.get(0).longitude, "flag", ""));
        }
        int total = COUNTRIES[code];
        return obj("total_country", total, "country_count", countries.size(), "total_distance", distance / 1000,
                "user_count", everyone ? users.size() : cities.size(), "completion", total == 0 ? 0f : (float) countries.size() / total,
                "city", points, "img_url", "", "circle", (int) (distance / 40075000));
    }

    /** CountryListBean: the countries of my routes on the continent at page position code (0 = all), first visit first. */
    private Reply myCountries(Req r) {
        int code = intOf(r.p("code"));
        Map<String, Object> out = new LinkedHashMap<>();
        for (Route x : allRoutes(u -> u == me(r).id)) {
            if (!inContinent(x, code) || x.startCountry.isEmpty() || out.containsKey(x.startCountry) || x.points.isEmpty()) continue;
            out.put(x.startCountry, obj("city", x.startCity, "country", x.startCountry, "flag", "", "code", x.startCountry,
                    "continent", x.startContinent, "latitude", x.points.get(0).latitude, "longitude", x.points.get(0).longitude));
        }
        return Reply.ok(new ArrayList<>(out.values()));
    }

    /** GlobalPersionBean: the travellers with routes in the country, at their last point there. */
    private Reply people(Req r) {
        String country = r.p("country");
        Map<Integer, Object> out = new LinkedHashMap<>();
        for (Track t : store.tracks.values()) for (Route x : t.routes) {
            if (x.points.isEmpty() || !(country.isEmpty() || country.equalsIgnoreCase(x.startCountry) || country.equalsIgnoreCase(x.endCountry))) continue;
            User u = store.users.get(t.userId);
            Point p = x.points.get(x.points.size() - 1);
            out.put(u.id, obj("id", u.id, "uname", u.uname, "avatar", r.abs(u.avatar), "longitude", p.longitude, "latitude", p.latitude, "glevel", u.glevel));
        }
        return Reply.ok(new ArrayList<>(out.values()));
    }

    /** GlobalTrackBean: my routes (in the country, if given) as lines. */
    private List<Object> lines(int userId, String country) {
        List<Object> out = new ArrayList<>();
        for (Route x : allRoutes(u -> u == userId)) {
            if (!country.isEmpty() && !country.equalsIgnoreCase(x.startCountry) && !country.equalsIgnoreCase(x.endCountry)) continue;
            List<Object> geo = new ArrayList<>();
            for (Point p : x.points) geo.add(obj("latitude", p.latitude, "longitude", p.longitude));
            out.add(obj("track_type", x.trackType, "geo", geo));
        }
        return out;
    }

    private List<Photo> countryPhotos(Req r) {
        String country = r.p("country");
        return store.photosOf(me(r).id).stream().filter(p -> country.isEmpty() || country.equalsIgnoreCase(p.country)).toList();
    }
}
