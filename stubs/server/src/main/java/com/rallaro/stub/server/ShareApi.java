// Stand-in for the Rallaro app's backend, which can't be had; used by the app's start command and
// tests. This file: the backend paths of area A7 (sharing), each answering in the shape of the bean
// the app binds (server_api.md, Appendix C).
package com.rallaro.stub.server;

import static com.rallaro.stub.server.Api.obj;

import com.rallaro.stub.server.StubServer.Fail;
import com.rallaro.stub.server.StubServer.Reply;
import com.rallaro.stub.server.StubServer.Req;
import com.rallaro.stub.server.Store.Country;
import com.rallaro.stub.server.Store.Trip;
import com.rallaro.stub.server.Store.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class ShareApi {

    private final Store store;

    ShareApi(Store store) { this.store = store; }

    void install(StubServer s) {
        s.route("/v3/user/track-share", Api.OBJ, this::trackShare);
        s.route("/v3/new-route/trip-route-share", Api.STR, this::tripShared);
        s.route("/v3/local/share-hole", Api.DELETE, this::holeShared);
        s.route("/v3/user/tree-share", Api.OBJ, this::weather);
        s.route("/v3/local/country", Api.LIST, this::countries);
        s.route("/v3/user/my-world", Api.OBJ, this::myWorld);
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
     * ShareTrackBean: a trip (flag 0, trip_id) or a user's day (flag 1, day_detail "yyyy-MM-dd",
     * the trips that day falls in), with its owner's name, avatar and level.
     */
    private Reply trackShare(Req r) {
        User u = store.users.get(Api.intOf(r.p("user_id"), -1));
        if (u == null) throw new Fail(1, "no such user");
        List<Trip> trips = new ArrayList<>();
        long start, end;
        if (r.p("flag").equals("1")) {
            start = seconds(r.p("day_detail"));
            end = start + 86399;
            for (Trip t : store.trips.values())
                if (t.userId == u.id && t.status != 6 && !t.startTime.isEmpty() && seconds(t.startTime) <= end
                        && seconds(t.endTime.isEmpty() ? t.startTime : t.endTime) >= start) trips.add(t);
        } else {
            Trip t = store.trips.get(Api.intOf(r.p("trip_id"), -1));
            if (t == null || t.status == 6 || t.userId != u.id) throw new Fail(1, "this trip does not exist");
            trips.add(t);
            start = t.startTime.isEmpty() ? 0 : seconds(t.startTime);
            end = t.endTime.isEmpty() ? start : seconds(t.endTime);
        }
        double distance = 0, carbon = 0;
        for (Trip t : trips) { distance += t.totalDistance; carbon += t.totalCarbon; }
        Trip one = trips.size() == 1 ? trips.get(0) : null;
        // No tracks are kept per transport mode here: the whole distance is one entry of mode 0
        // (the cards read the first entry).
        List<Object> modes = List.of(obj("distance", distance, "latitude", 0.0, "longitude", 0.0, "name", 0.0,
                "country_name", "", "location", "", "group_type", 0, "track_type", 0, "type", 0));
        return Reply.ok(obj("avatar", u.avatar, "glevel", u.glevel, "uname", u.uname,
                "trip_id", one == null ? "" : String.valueOf(one.id), "name", one == null ? "" : one.name,
                "user_id", String.valueOf(u.id), "start_time", start, "end_time", end, "start_pos", "", "end_pos", "",
                "total_distance", distance, "total_duration", end - start, "total_carbon", carbon,
                "total_day", (int) ((end - start) / 86400) + 1, "city", List.of(), "pic", List.of(), "info", modes,
                "types", modes));
    }

    /** Records that the signed-in user (or someone anonymous) shared a trip; data = its share count. */
    private Reply tripShared(Req r) {
        Trip t = store.trips.get(Api.intOf(r.p("trip_id"), -1));
        if (t == null || t.status == 6) throw new Fail(1, "this trip does not exist");
        return Reply.ok(String.valueOf(store.share("trip", t.id, store.userByToken(r.token()))));
    }

    /** Records the share of a tree hole (moment); data.count = the hole's share count now. */
    private Reply holeShared(Req r) {
        int point = Api.intOf(r.p("point_id"), -1);
        if (point < 0) throw new Fail(1, "no such moment");
        int count = store.share("hole", point, store.userByToken(r.token()));
        Map<String, Object> data = Api.trackDelete("shared", 1);
        data.put("count", String.valueOf(count));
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

    /** CountryListBean: the countries of a continent (code 0: the world). */
    private Reply countries(Req r) {
        int code = Api.intOf(r.p("code"), -1);
        if (code < 0 || code > 7) throw new Fail(1, "no such continent");
        List<Object> out = new ArrayList<>();
        for (Country c : store.countries)
            if (code == 0 || c.continent() == code)
                out.add(obj("city", "", "country", c.name(), "flag", c.flag(), "code", c.code(),
                        "continent", Store.CONTINENTS[c.continent()], "latitude", c.lat(), "longitude", c.lon()));
        return Reply.ok(out);
    }

    /** ContinentBean: the signed-in user's countries (code 0) or cities (code 1) against the world. */
    private Reply myWorld(Req r) {
        User u = store.userByToken(r.token());
        if (u == null) throw new Fail(205, Api.LOGIN_FIRST);
        int total = store.countries.size();
        return Reply.ok(obj("total_country", total, "country_count", u.trackCountryCount,
                "total_distance", u.totalDistance / 1000, "user_count", store.users.size(),
                "completion", (float) u.trackCountryCount / total, "city", List.of(), "img_url", "",
                "circle", (int) (u.totalDistance / 40075000)));
    }
}
