package com.rallaro.rallaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallaro.rallaro.act.LoadingAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start under Robolectric (README: the start command): GApp, LoadingAct and its
 * timer, then the home screen, whose texts are printed and whose picture is saved under
 * app/target/start/. The system property start.taps (a comma-separated list of view texts or id
 * names) then taps through the screens, printing and saving each one it reaches; start.login (a
 * phone number) starts with that user registered on the server and signed in; start.screen (an
 * activity under com.rallaro.rallaro, e.g. activity.MainActivity) starts on that screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("server: " + TestApp.server().baseUrl());
        TestApp.grantPermissions();
        TestApp.bindLocationService();
        String phone = System.getProperty("start.login", "");
        if (!phone.isEmpty()) {
            TestApp.login(phone, "Traveller");
        }
        String screen = System.getProperty("start.screen", "");
        Activity current;
        if (!screen.isEmpty()) {
            // A screen of its own (the older forum app, which the launcher does not reach).
            current = open(new Intent().setClassName(TestApp.app(), "com.rallaro.rallaro." + screen));
        } else {
            Robolectric.buildActivity(LoadingAct.class).setup();
            Intent next = TestApp.waitFor(() -> shadowOf(TestApp.app()).getNextStartedActivity(), 15000);
            current = open(next);
            // The home cards ask the server for their data; the world rank card is the last to answer.
            TestApp.waitForCall("GET", phone.isEmpty() ? "/v2/user/unlogin-top" : "/v2/user/user-top");
        }
        show(current, "main");
        int step = 0;
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            View view = find(current.getWindow().getDecorView(), tap.trim());
            if (view == null) {
                System.out.println("no view \"" + tap.trim() + "\" on " + current.getClass().getSimpleName());
                return;
            }
            view.performClick();
            settle();
            Intent started = shadowOf(current).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                current = open(started);
            }
            show(current, "step" + (++step));
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** Lets the screen's requests come back. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        TestApp.waitFor(() -> System.currentTimeMillis() > end, 3000);
    }

    private static View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                if (key.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (view instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        TestApp.visibleTexts(root, texts);
        System.out.println("screen " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        File png = new File("target/start/" + name + ".png");
        TestApp.savePng(root, png);
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
