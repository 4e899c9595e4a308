// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the backend paths (sharing), each answering in the shape of the bean
// the app binds (server_api.md, Appendix C).
package com.rallaro.stub.server;

import static com.rallaro.stub.server.Api.obj;

import com.rallaro.stub.server.StubServer.Fail;
import com.rallaro.stub.server.StubServer.Reply;
import com.rallaro.stub.server.StubServer.Req;
import com.rallaro.stub.server.Store.Moment;
import com.rallaro.stub.server.Store.Route;
import com.rallaro.stub.server.Store.Track;
import com.rallaro.stub.server.Store.Trip;
import com.rallaro.stub.server.Store.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShareApi {

    private final Store store;

    ShareApi(Store store) { this.store = store; }

    void install(StubServer s) {
        s.route("/v3/user/track-share", Api.OBJ, this::trackShare);
        s.route("/v3/new-route/trip-route-share", Api.STR, this::tripShared);
        s.route("/v3/local/share-hole", Api.DELETE, this::momentShared);
        s.route("/v3/user/tree-share", Api.OBJ, this::weather);
        s.route("/v3/local/country", Api.LIST, this::countries);
    }

    private static long seconds(String day) {
        try {
            return new SimpleDateFormat(day.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(day).getTime() / 1000;
        } catch (ParseException e) {
            throw new Fail(1, "not a date: " + day);
        }
    }

    private static double number(Req r, String name, double limit) {
        try {
            double d = Double.parseDouble(r.p(name).trim());
            if (Math.abs(d) <= limit) return d;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Fail(1, "no valid " + name);
    }

    /**
     * ShareTrackBean: a trip (flag 0, trip_id: its days) or a day of the user (flag 1, day_detail
     * "yyyy-MM-dd"), with the figures of the user's tracks in it and its owner's name, avatar and level.
     */
    private Reply trackShare(Req r) {
        User u = store.users.get(Api.intOf(r.p("user_id"), -1));
        if (u == null) throw new Fail(1, "no such user");
        Trip trip = null;
        long start, end;
        if (r.p("flag").equals("1")) {
            start = seconds(r.p("day_detail"));
            end = start + 86399;
        } else {
            trip = store.trips.get(Api.intOf(r.p("trip_id"), -1));
            if (trip == null || trip.status == 6 || trip.userId != u.id) throw new Fail(1, "this trip does not exist");
            start = seconds(trip.startTime.substring(0, Math.min(10, trip.startTime.length())));
            end = seconds(trip.endTime.substring(0, Math.min(10, trip.endTime.length()))) + 86399;
        }
        double distance = 0, carbon = 0, duration = 0;
        Set<String> cities = new LinkedHashSet<>();
        List<Route> routes = new ArrayList<>();
        for (Track t : store.tracksBetween(u.id, start * 1000, end * 1000)) routes.addAll(t.routes);
        for (Route x : routes) {
            distance += x.distance;
            carbon += x.carbon;
            duration += x.duration;
            for (String c : new String[] {x.startCity, x.endCity}) if (!c.isEmpty()) cities.add(c);
        }
        // One entry per transport mode, the longest first (the cards show the first); mode 0 when
        // nothing was recorded.
        List<Map.Entry<Integer, Double>> byMode = Api.distanceByMode(routes);
        if (byMode.isEmpty()) byMode = List.of(Map.entry(0, 0.0));
        List<Object> modes = new ArrayList<>();
        byMode.forEach(e ->
                modes.add(obj("distance", e.getValue(), "latitude", 0.0, "longitude", 0.0, "name", 0.0, "country_name", "",
                        "location", "", "group_type", 0, "track_type", e.getKey(), "type", 0)));
        Route first = routes.isEmpty() ? null : routes.get(0), last = routes.isEmpty() ? null : routes.get(routes.size() - 1);
        return Reply.ok(obj("avatar", u.avatar, "glevel", u.glevel, "uname", u.uname,
                "trip_id", trip == null ? "" : String.valueOf(trip.id), "name", trip == null ? "" : trip.name,
                "user_id", String.valueOf(u.id), "start_time", start, "end_time", end,
                "start_pos", first == null ? "" : first.startCity, "end_pos", last == null ? "" : last.endCity,
                "total_distance", distance, "total_duration", (long) (duration * 1000), "total_carbon", carbon,
                "total_day", (int) ((end - start) / 86400) + 1, "city", new ArrayList<>(cities), "pic", List.of(),
                "info", modes, "types", modes));
    }

    /** Counts a share of a trip; data = its share count. */
    private Reply tripShared(Req r) {
        Trip t = store.trips.get(Api.intOf(r.p("trip_id"), -1));
        if (t == null || t.status == 6) throw new Fail(1, "this trip does not exist");
        return Reply.ok(String.valueOf(++t.shares));
    }

    /** Counts a share of a moment (tree hole); data.count = its share count now, as its PointList.share. */
    private Reply momentShared(Req r) {
        Moment m = store.moments.get(Api.intOf(r.p("point_id"), -1));
        if (m == null) throw new Fail(1, "this moment does not exist");
        Map<String, Object> data = Api.trackDelete("shared", 1);
        data.put("count", String.valueOf(++m.shares));
        return Reply.ok(data);
    }

    /**
     * WeatherBean for a position: no weather service can be had, so the temperature is the
     * climate's estimate for the latitude and the month; the icon is the sun, clouds or snow.
     */
    private Reply weather(Req r) {
        double lat = number(r, "latitude", 90);
        number(r, "longitude", 180);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        double summer = Math.cos((month - (lat >= 0 ? 6 : 0)) * Math.PI / 6);
        long temp = Math.round(28 - 0.45 * Math.abs(lat) + summer * Math.abs(lat) / 4);
        return Reply.ok(obj("icon", r.abs(store.weatherIcons[temp < 0 ? 2 : temp < 15 ? 1 : 0]), "temp", String.valueOf(temp)));
    }

    /**
     * CountryListBean: the places the recorded tracks lit, from their routes' ends: on code 0 (the
     * world) each city with its country, on a continent's code each country of that continent.
     */
    private Reply countries(Req r) {
        int code = Api.intOf(r.p("code"), -1);
        if (code < 0 || code >= FootprintApi.CONTINENTS.length) throw new Fail(1, "no such continent");
        Map<String, Object> out = new LinkedHashMap<>();
        for (Track t : store.tracks.values())
            for (Route x : t.routes) {
                Store.Point p0 = x.points.isEmpty() ? null : x.points.get(0), p1 = x.points.isEmpty() ? null : x.points.get(x.points.size() - 1);
                lit(out, code, x.startCity, x.startCountry, x.startContinent, p0);
                lit(out, code, x.endCity, x.endCountry, x.endContinent, p1);
            }
        return Reply.ok(new ArrayList<>(out.values()));
    }

    private static void lit(Map<String, Object> out, int code, String city, String country, String continent, Store.Point p) {
        boolean world = code == 0;
        String key = world ? city + "|" + country : country;
        if (country.isEmpty() || (world && city.isEmpty()) || out.containsKey(key)) return;
        if (!world && !continent.equalsIgnoreCase(FootprintApi.CONTINENTS[code])) return;
        out.put(key, obj("city", world ? city : "", "country", country, "flag", "", "code", country, "continent", continent,
                "latitude", p == null ? 0.0 : p.latitude, "longitude", p == null ? 0.0 : p.longitude));
    }
}
