package com.rallaro.rallaro.act.new_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.TestApp;

import org.junit.Test;

import java.util.Random;

/** The server's footprint rules: grouping by day, figures from the points, edit and delete branches, refusals. */
public class FootprintRulesTest {

    private static String user(String name) {
        return TestApp.register("1394" + String.format("%07d", new Random().nextInt(10000000)), name);
    }

    private static JsonObject post(String token, String path, String... form) {
        return TestApp.call("POST", path, token, form);
    }

    private static void refused(JsonObject answer, String why) {
        assertEquals(answer.toString(), 1, answer.get("code").getAsInt());
        assertEquals(why, answer.get("msg").getAsString());
    }

    /** Tracks are grouped by the day they start, newest day first, their distances summed, paged. */
    @Test
    public void footprintsByDay() {
        String me = user("Counter");
        Footprints.track(me, "2026-07-01 08:00", 1, "Oslo", "Norway", "Europe",
                new double[]{59.9139, 10.7522, 0, 4}, new double[]{59.9229, 10.7522, 0, 4});
        Footprints.track(me, "2026-07-01 18:00", 1, "Oslo", "Norway", "Europe",
                new double[]{59.9139, 10.7522, 0, 4}, new double[]{59.9319, 10.7522, 0, 4});
        Footprints.track(me, "2026-07-03 09:00", 3, "Bergen", "Norway", "Europe",
                new double[]{60.3913, 5.3221, 0, 50}, new double[]{60.4813, 5.3221, 0, 50});
        JsonArray days = post(me, "/v2/track/get-tripday", "page", "1", "perpage", "10").getAsJsonArray("data");
        assertEquals(2, days.size());
        assertEquals("2026-07-03", days.get(0).getAsJsonObject().get("time").getAsString());
        JsonObject first = days.get(1).getAsJsonObject();
        assertEquals("2026-07-01", first.get("date").getAsString());
        // 0.009 and 0.018 degrees of latitude: about 1 km and 2 km.
        assertEquals(3002, first.get("total_distance").getAsDouble(), 5);
        JsonArray second = post(me, "/v2/track/get-tripday", "page", "2", "perpage", "1").getAsJsonArray("data");
        assertEquals("2026-07-01", second.get(0).getAsJsonObject().get("time").getAsString());
    }

    /** The chart, table and per-kilometre figures of a route come from its points. */
    @Test
    public void routeFiguresFromItsPoints() {
        String me = user("Climber");
        JsonObject track = Footprints.track(me, "2026-08-02 10:00", 2, "Chamonix", "France", "Europe",
                new double[]{45.9237, 6.8694, 1000, 3}, new double[]{45.9282, 6.8694, 1100, 6},
                new double[]{45.9327, 6.8694, 1050, 2}, new double[]{45.9372, 6.8694, 1200, 4});
        String route = track.getAsJsonArray("track_route_id").get(0).getAsString();
        JsonObject note = post(me, "/v3/trip/get-note", "route_id", route).getAsJsonObject("data");
        assertEquals("250", note.get("rising_elevation").getAsString());
        assertEquals("50", note.get("descent_elevation").getAsString());
        assertEquals("1200", note.get("max_elevation").getAsString());
        assertEquals("6", note.get("max_speed").getAsString());
        assertEquals("2", note.get("low_speed").getAsString());
        // 1.5 km (3 x 500 m) in 3 minutes: 30 km/h.
        assertEquals(30, note.get("average_speed").getAsDouble(), 0.2);
        JsonObject chart = post(me, "/v3/trip/get-chart", "route_id", route).getAsJsonObject("data");
        assertEquals(4, chart.getAsJsonArray("xy").size());
        assertEquals(1.0, chart.getAsJsonArray("alt").get(2).getAsJsonObject().get("distance").getAsDouble(), 0.01);
        JsonArray kilometres = post(me, "/v3/trip/get-speed", "route_id", route).getAsJsonArray("data");
        assertEquals(2, kilometres.size());
        assertEquals(120, kilometres.get(0).getAsJsonObject().get("totime").getAsInt());
        assertEquals("1050", kilometres.get(0).getAsJsonObject().get("altitude").getAsString());
    }

    /** Points: only the owner edits them, a route keeps two, a moved point changes the distance, types stay known. */
    @Test
    public void pointEditsAndTheirRefusals() {
        String me = user("Editor"), other = user("Stranger");
        JsonObject track = Footprints.track(me, "2026-08-03 10:00", 1, "Lille", "France", "Europe",
                new double[]{50.6292, 3.0573, 20, 4}, new double[]{50.6337, 3.0573, 20, 4}, new double[]{50.6382, 3.0573, 20, 4});
        String route = track.getAsJsonArray("track_route_id").get(0).getAsString();
        JsonArray points = post(me, "/v4/track/and-detail", "startTime", String.valueOf(Footprints.at("2026-08-03 00:00")),
                "endTime", String.valueOf(Footprints.at("2026-08-03 23:59"))).getAsJsonObject("data").getAsJsonArray("route")
                .get(0).getAsJsonObject().getAsJsonArray("pointlist").get(1).getAsJsonObject().getAsJsonArray("info");
        String first = points.get(0).getAsJsonObject().get("id").getAsString();
        String last = points.get(2).getAsJsonObject().get("id").getAsString();

        refused(post(other, "/v3/track/del-point2", "point_id", first), "this is not your track");
        refused(post(me, "/v3/track/mod-type", "point_id", first, "track_type", "15"), "unknown transport type");
        assertEquals(0, post(me, "/v3/track/mod-type", "point_id", first, "track_type", "6").get("code").getAsInt());
        assertEquals(0, post(me, "/v3/track/modify-point", "point_id", last,
                "data", "{\"latitude\":\"50.6472\",\"longitude\":\"3.0573\",\"street\":\"Grand Place\"}").get("code").getAsInt());
        JsonObject note = post(me, "/v3/trip/get-note", "route_id", route).getAsJsonObject("data");
        assertEquals("2002", note.get("distance").getAsString());
        assertEquals(0, post(me, "/v3/track/del-point2", "point_id", first).get("code").getAsInt());
        refused(post(me, "/v3/track/del-point2", "point_id", last), "a route keeps at least two points");
        JsonObject segment = post(me, "/v3/trip/daily-note", "day_detail", "2026-08-03").getAsJsonObject("data")
                .getAsJsonArray("route").get(0).getAsJsonObject();
        assertEquals("6", segment.get("track_type").getAsString());
        assertEquals("1501", segment.get("distance").getAsString());
    }

    /** Trips: collecting one's own, a private trip seen by others, empty comments, others' deletes are refused. */
    @Test
    public void tripRefusals() {
        String me = user("Author"), other = user("Visitor");
        int open = Footprints.trip(me, "Open road", "2026-09-01", "2026-09-02", true);
        int closed = Footprints.trip(me, "Diary", "2026-09-05", "2026-09-05", false);
        refused(post(me, "/v3/new-route/add-collect", "trip_id", String.valueOf(open), "flag", "1"), "you cannot collect your own trip");
        refused(post(other, "/v4/track/show-discuss", "trip_id", String.valueOf(closed)), "this trip is private");
        refused(post(other, "/v4/track/discuss", "trip_id", String.valueOf(open), "content", " "), "please write a comment");
        refused(post(other, "/v4/track/discuss", "trip_id", String.valueOf(open), "content", "Hi", "discuss_id", "9"),
                "this comment does not exist");
        refused(post(other, "/v4/new-route/del-trip", "trip_id", String.valueOf(open)), "this is not your trip");
        assertEquals(0, post(other, "/v3/new-route/add-collect", "trip_id", String.valueOf(open), "flag", "1").get("code").getAsInt());
        JsonArray people = post(other, "/v3/new-route/people-trip", "user_id", userId(me)).getAsJsonArray("data");
        assertEquals(1, people.size());
        assertEquals("1", people.get(0).getAsJsonObject().get("count").getAsString());
        assertEquals(0, post(me, "/v4/new-route/del-trip", "trip_id", String.valueOf(open)).get("code").getAsInt());
        refused(post(other, "/v3/new-route/add-collect", "trip_id", String.valueOf(open), "flag", "0"), "this trip does not exist");
        assertTrue(post(other, "/v3/new-route/collect-trip").getAsJsonArray("data").isEmpty());
    }

    private static String userId(String token) {
        return TestApp.call("GET", "/user/getuserinfo", token).getAsJsonObject("data").getAsJsonObject("user").get("id").getAsString();
    }
}
