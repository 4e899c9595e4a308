package com.rallaro.rallaro.act.new_track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.MainActivity;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.EndPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.NewTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.StartPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Random;

/** What the footprint tests share: a signed-in user, tracks and trips stored through the server's own paths. */
final class Footprints {
    private Footprints() {
    }

    private static String signedIn;

    /** Registers and signs in a new user (permissions granted); returns the token. */
    static String signIn(String name) {
        signedIn = name;
        String token = TestApp.login("1393" + String.format("%07d", new Random().nextInt(10000000)), name);
        TestApp.grantPermissions();
        return token;
    }

    /** The home screen once it has loaded the user signed in last. */
    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> GApp.getUser(main) != null && GApp.getUser(main).data.user.uname.equals(signedIn), 10000);
        return main;
    }

    /** The screen that the activity started last, checked for its class and brought up. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = TestApp.waitFor(() -> shadowOf(from).getNextStartedActivity(), 10000);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** As next, then made again by the system, as after a rotation, from the state it saved. */
    static <T extends Activity> T nextMadeAgain(Activity from, Class<T> screen) {
        Intent intent = TestApp.waitFor(() -> shadowOf(from).getNextStartedActivity(), 10000);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().recreate().get();
    }

    /** Epoch ms of "yyyy-MM-dd HH:mm". */
    static long at(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Uploads a track of one route through /v4/track/new-batch, as the app's recorder sends it:
     * one point a minute at the given {latitude, longitude, altitude, speed}; returns the answer's data.
     */
    static JsonObject track(String token, String start, int type, String city, String country, String continent,
                            double[]... points) {
        TrackPointBean route = new TrackPointBean();
        route.startPoint = new StartPoint();
        route.startPoint.track_type = type;
        route.startPoint.city_name = city;
        route.startPoint.country_name = country;
        route.startPoint.continent = continent;
        route.startPoint.street_name = city + " station";
        route.startPoint.createTime = String.valueOf(at(start));
        route.startPoint.latitude = String.valueOf(points[0][0]);
        route.startPoint.longitude = String.valueOf(points[0][1]);
        route.endPoint = new EndPoint();
        route.endPoint.city_name = city;
        route.endPoint.country_name = country;
        route.endPoint.continent = continent;
        route.endPoint.street_name = city + " square";
        route.endPoint.endTime = String.valueOf(at(start) + (points.length - 1) * 60000L);
        route.endPoint.latitude = String.valueOf(points[points.length - 1][0]);
        route.endPoint.longitude = String.valueOf(points[points.length - 1][1]);
        route.pointList = new PointListBean();
        for (int i = 0; i < points.length; i++) {
            PointList p = new PointList();
            p.latitude = String.valueOf(points[i][0]);
            p.longitude = String.valueOf(points[i][1]);
            p.altitude = String.valueOf(points[i][2]);
            p.speed = String.valueOf(points[i][3]);
            p.logTime = String.valueOf(at(start) + i * 60000L);
            p.track_type = String.valueOf(type);
            p.city = city;
            p.street = city + " road";
            route.pointList.add(p);
        }
        NewTrackRequest request = new NewTrackRequest();
        request.add(route);
        JsonObject answer = TestApp.call("POST", "/v4/track/new-batch", token, "validate", "0", "data", new Gson().toJson(request));
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    /** Creates a trip through /v4/new-route/create-trip, as CreateTrackAct sends it; returns its id. */
    static int trip(String token, String name, String firstDay, String lastDay, boolean share) {
        JsonObject answer = TestApp.call("POST", "/v4/new-route/create-trip", token, "name", name,
                "startTime", firstDay + " 00:00:00", "endTime", lastDay + " 23:00:00", "share", share ? "1" : "0");
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data").get("trip_id").getAsInt();
    }
}
