/*
 * Shared helpers for the activity tests: creating users and tracks on the server through
 * TestApp.call, counting the server's recorded calls, and moving between screens the way a user
 * does. tap and next rely on Robolectric recording started intents rather than launching them, so
 * each screen is built explicitly from the intent that a click produced. click and home wait on
 * the server or on the signed-in user before returning, so callers can assert right away.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;

import org.robolectric.Robolectric;

import java.util.Random;

/** Users on the server, and following the app's own routes from screen to screen. */
final class Screens {
    private Screens() {
    }

    static String phone() {
        // A random number below 10,000,000 is zero-padded to 7 digits; 42, for example, gives
        // "13700000042".
        return "1370" + String.format("%07d", new Random().nextInt(10000000));
    }

    /** The server's id of the token's user. */
    static int id(String token) {
        // Reads data.user.id from the user info that the token's user gets.
        return TestApp.call("GET", "/user/getuserinfo", token).getAsJsonObject("data").getAsJsonObject("user")
                .get("id").getAsInt();
    }

    /** Uploads a one-segment track by the app's path (/v4/track/new-batch): metres in a transport type, ending at lat/lon. */
    static void track(String token, double metres, int type, String country, double lat, double lon) {
        // The segment ends now and starts an hour earlier, matching its duration of 3600000 ms;
        // its single point sits at lat/lon at the end time.
        long end = System.currentTimeMillis();
        String segment = "{\"startPoint\":{\"track_type\":" + type + ",\"createTime\":" + (end - 3600000)
                + ",\"city_name\":\"" + country + " city\",\"country_name\":\"" + country + "\"},\"endPoint\":{\"endTime\":"
                + end + ",\"distance\":" + metres + ",\"duration\":3600000,\"city_name\":\"" + country
                + " city\",\"country_name\":\"" + country + "\"},\"pointList\":[{\"latitude\":" + lat + ",\"longitude\":" + lon
                + ",\"logTime\":" + end + "}]}";
        // The track is sent as a JSON array holding the one segment, with validate set to "0".
        TestApp.call("POST", "/v4/track/new-batch", token, "validate", "0", "data", "[" + segment + "]");
    }

    /** How often the server was called so, e.g. "POST /v1/user/friend" (the server is shared by the test classes of a run). */
    static long calls(String call) {
        // Counts exact matches of the method and path string against every call the server has
        // recorded.
        return TestApp.server().calls().stream().filter(call::equals).count();
    }

    /** Clicks the view and waits until the server has answered the call it makes. */
    static void click(View view, String call) {
        // The count is taken before the click, so only a call made after it ends the wait.
        long before = calls(call);
        view.performClick();
        TestApp.waitFor(() -> calls(call) > before, 10000);
        // Idles the main looper, so the UI updates posted by the answer have run before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen, once it holds the signed-in user. */
    static MainActivity home() {
        TestApp.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 10000 ms for the app to hold the signed-in user.
        TestApp.waitFor(() -> GApp.getUser(main) != null, 10000);
        return main;
    }

    /** The profile, opened by "Me" on the home screen. */
    static PersonalProfileAct profile() {
        return tap(home(), R.id.tv_me, PersonalProfileAct.class);
    }

    /** Clicks the view and builds the screen it started, which must be of this class. */
    static <T extends Activity> T tap(Activity from, int view, Class<T> type) {
        from.findViewById(view).performClick();
        return next(from, type);
    }

    /** Builds the screen the activity started last, which must be of this class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the earliest started intent; if a different screen was started, the assertion
        // fails with both class names.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
