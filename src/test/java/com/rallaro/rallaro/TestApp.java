/*
 * Static helpers shared by the tests and Start. server() lazily starts one StubServer and points
 * the app's network property at it. call and register talk to that server directly over HTTP, as a
 * second device would. waitFor and waitForCall advance the main looper while background threads
 * answer. callsBefore, set by testBegins, limits waitForCall to the running test's calls.
 * visibleTexts and savePng read the screen.
 */
package com.rallaro.rallaro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.OkHttpClient;
import com.rallaro.rallaro.step.LocationService;
import com.rallaro.stub.server.StubServer;
import com.valraren.rallaro.netlibrary.okhttp.oki.OkHttpUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Supplier;

/** What the tests and the start share: the local server, waiting on the main looper, the screen. */
public final class TestApp {
    /**
     * Created on the first server() call and kept for the rest of this class's life.
     */
    private static StubServer server;
    /** How many calls the server had received when the running test began. */
    private static int callsBefore;

    private TestApp() {
    }

    /** Starts the local server once and points the app's network layer at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            // Port 0 lets the server take any free port, so baseUrl must be read from it rather
            // than assumed.
            server = StubServer.start(0);
        }
        // Each Robolectric sandbox has its own server; the setting is the JVM's.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The permissions LoadingAct asks for, as a user who accepts them. */
    public static void grantPermissions() {
        // Granting these permissions up front lets LoadingAct pass its permission checks without a
        // dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** As the host does on bindService, creates the recording service (Robolectric needs it handed in). */
    public static void bindLocationService() {
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        // The binder comes from the real service's onBind. A bindService for LocationService then
        // receives that binder, connected to the service created here.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), LocationService.class), service.onBind(null));
    }

    /** Registers a user on the server by its own paths (/user/code, /v3/user/login); returns the token. */
    public static String register(String phone, String uname) {
        // The code request must come first, since login reads the code the server recorded for
        // this phone through lastCode.
        call("POST", "/user/code", null, "login_name", phone, "login_type", "1");
        JsonObject answer = call("POST", "/v3/user/login", null, "login_name", phone, "login_type", "1",
                "code", server().lastCode(phone), "uname", uname);
        // A failed login lacks data.token, and the lookup then throws instead of returning.
        return answer.getAsJsonObject("data").get("token").getAsString();
    }

    /** Registers a user and keeps the login as the app does after it; returns the token. */
    public static String login(String phone, String uname) {
        String token = register(phone, uname);
        // The token is saved only after register succeeded, under the same shared-preference keys
        // the app is given here.
        SharedUtil.saveCommon(app(), "lofin_name", phone);
        SharedUtil.saveCommon(app(), "token", token);
        return token;
    }

    /** Sends a form request to the local server with the token in the app's header; returns the answer. */
    public static JsonObject call(String method, String path, String token, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // The form arguments come in name, value pairs, and only values are URL-encoded. ("a",
            // "1", "b", "x y") becomes a=1&b=x+y. An odd count makes form[i + 1] throw, which
            // surfaces as an AssertionError.
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                // The token travels as a small JSON object in the app-header header, not as a
                // cookie or a form field.
                c.setRequestProperty("app-header", "{\"token\":\"" + token + "\"}");
            }
            // Without form fields no body is written, which keeps GET requests bodiless.
            if (form.length > 0) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // A response code of 400 or above makes getInputStream throw. That, a non-JSON body or
            // a non-object body all end in AssertionError.
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the supplier gives a non-null, non-false value (thrice the time on a slow machine). */
    public static <T> T waitFor(Supplier<T> condition, long millis) {
        // The limit is tripled, so a caller's 10000 allows up to 30 s.
        long end = System.currentTimeMillis() + 3 * millis;
        while (true) {
            // Idling before every check runs what background threads have posted, so a condition
            // that reads views sees their latest state.
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // Any non-null value other than Boolean.FALSE ends the wait, so a supplier can return
            // a found view or fragment directly.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives network and image threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Called as each test begins: calls made before it (by other tests) no longer count for waitForCall. */
    static synchronized void testBegins() {
        callsBefore = server == null ? 0 : server.calls().size();
    }

    /**
     * Waits until the server has had a call to the path during the running test, then (for up to 5 s) until the app's
     * client runs no call, so that the app has handed its answer to the main thread, which then runs.
     */
    public static void waitForCall(String method, String path) {
        waitFor(() -> {
            List<String> calls = server().calls();
            // Math.min keeps subList in range when the server holds fewer calls than callsBefore.
            // An entry must equal the method, a space and the path exactly; query strings are not
            // matched.
            return calls.subList(Math.min(callsBefore, calls.size()), calls.size()).contains(method + " " + path);
        }, 10000);
        // The app's shared OkHttp client is read from a private static field, so waitForCall
        // depends on that field's name.
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpUtils.class, "client");
        long end = System.currentTimeMillis() + 5000;
        // The 5 s limit is wall-clock and not tripled. If calls are still running at the end, the
        // method returns anyway after one more idle.
        while (client.getDispatcher().getRunningCallCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The final idle runs the callback the last finished call posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Collects the texts of the visible text views under the view. */
    public static void visibleTexts(View view, List<String> out) {
        // Texts are gathered depth-first in child order; empty texts and hidden subtrees are left
        // out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void savePng(View view, File file) throws Exception {
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
