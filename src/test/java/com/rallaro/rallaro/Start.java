/*
 * Drives the app like a user and reports each screen as text and a PNG. It first prepares the
 * server state and the user the system properties ask for. It then opens either the requested
 * activity or the launcher path through LoadingAct. Each tap finds a view with target, presses it
 * with tap, waits with settle, follows any explicitly started activity with open, and records the
 * result with show. TestApp supplies the server, the waiting and the drawing; only the main looper
 * is ever advanced.
 */
package com.rallaro.rallaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.act.LoadingAct;
import com.rallaro.rallaro.receiver.ScreenshotObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The program's start under Robolectric (README: the start command): GApp, LoadingAct and its
 * timer, then the home screen, whose texts are printed and whose picture is saved under
 * app/target/start/. The system property start.taps (a comma-separated list of view texts or id
 * names, looked for in a shown dialog first, then on the screen, its lists scrolled to the top if
 * need be; "screenshot" takes one) then taps through the screens, printing and saving each one it
 * reaches; start.login (a phone number) starts with that user registered on the server and signed
 * in, start.trip (a name, with start.login) with yesterday stored as that user's trip of that name,
 * a track and a moment; start.screen (an activity under com.rallaro.rallaro, e.g.
 * activity.MainActivity) starts on that screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        // Calling server() here also starts the server and sets the app's network property before
        // any activity can make a request.
        System.out.println("server: " + TestApp.server().baseUrl());
        TestApp.grantPermissions();
        TestApp.bindLocationService();
        // An empty property means no user: the app starts logged out, and the later wait is on the
        // logged-out rank call.
        String phone = System.getProperty("start.login", "");
        if (!phone.isEmpty()) {
            // The trip below needs this user's token and rows to exist first, so the server is
            // filled only after login.
            TestApp.login(phone, "Traveller");
            String trip = System.getProperty("start.trip", "");
            if (!trip.isEmpty()) {
                // Yesterday as a trip of that name: one ride and a moment, as the recording paths store them.
                long day = System.currentTimeMillis() - 86400000L;
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(day));
                TestApp.server().addTrip(phone, trip, date, date);
                TestApp.server().addTrack(phone, day, 7, 12300, "Asia", "Wuhan", "China", 30.5, 114.3,
                        "Xianning", "China", 29.8, 114.3);
                TestApp.server().addMoment(phone, "Sunrise over the lake", 30.52, 114.31);
            }
        }
        String screen = System.getProperty("start.screen", "");
        Activity current;
        if (!screen.isEmpty()) {
            // A screen of its own (the older forum app, which the launcher does not reach).
            current = open(new Intent().setClassName(TestApp.app(), "com.rallaro.rallaro." + screen));
        } else {
            // setup() runs LoadingAct through create, start and resume. Its timer then posts the
            // next activity, which waitFor picks up once the main looper has run it, waiting up to
            // 3 × 15000 = 45 s.
            Robolectric.buildActivity(LoadingAct.class).setup();
            Intent next = TestApp.waitFor(() -> shadowOf(TestApp.app()).getNextStartedActivity(), 15000);
            current = open(next);
            // The home cards ask the server for their data; the world rank card is the last to answer.
            TestApp.waitForCall("GET", phone.isEmpty() ? "/v2/user/unlogin-top" : "/v2/user/user-top");
        }
        show(current, "main");
        int step = 0;
        // An unset property splits into one empty string, which the blank check below skips, so no
        // taps run.
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            // The picture is named after the steps done so far. With taps "screenshot,Login", the
            // first entry writes Screenshot_0.png and its state is shown as step1; the Login tap
            // is then shown as step2.
            if (tap.trim().equals("screenshot")) {
                // As the system takes one: the screen's picture lands in the screenshots folder.
                TestApp.savePng(current.getWindow().getDecorView(), new File(ScreenshotObserver.PATH, "Screenshot_" + step + ".png"));
            } else {
                View view = target(current, tap.trim());
                // A missing view ends the run at this tap; the taps after it are not made and the
                // test still passes.
                if (view == null) {
                    System.out.println("no view \"" + tap.trim() + "\" on " + current.getClass().getSimpleName());
                    return;
                }
                tap(view);
            }
            settle();
            // Only an intent with a component is followed; an intent without one, such as an
            // implicit one, leaves current on the same screen.
            Intent started = shadowOf(current).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                current = open(started);
            }
            show(current, "step" + (++step));
        }
    }

    /** The view of that text or id name: in a shown dialog, else on the screen, its lists scrolled to the top if need be. */
    private static View target(Activity current, String key) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first because it sits above the screen; a dismissed latest
        // dialog is ignored.
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), key) : null;
        view = view != null ? view : find(current.getWindow().getDecorView(), key);
        // The screen is searched a second time only when some list actually scrolled, and only
        // after settle lets the rows rebind.
        if (view == null && scrollListsUp(current.getWindow().getDecorView())) {
            settle();
            view = find(current.getWindow().getDecorView(), key);
        }
        return view;
    }

    /** Taps the view as a finger would: the nearest clickable view around it, else the list row it is in. */
    private static void tap(View view) {
        if (view instanceof TextView && ((TextView) view).isTextSelectable()) {
            // A long press on words that can be chosen chooses them all; the finger then lifts.
            Selection.selectAll((Spannable) ((TextView) view).getText());
            // Both events carry the same down time and lie 600 ms apart. Their coordinates (1, 1)
            // are within the view, so the view reads them as a long press.
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 1, 1, 0));
            return;
        }
        // The walk stops below the decor view, whose parent is not a View. A clickable ancestor is
        // therefore preferred to the row containing it, and the original view is the fallback.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // The position comes from the adapter view itself, so a row's header offset is
                // already counted.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Scrolls each list on the screen back to its top, as a finger would to look for a view above; true if one moved. */
    private static boolean scrollListsUp(View view) {
        boolean moved = false;
        if (view instanceof AbsListView && ((AbsListView) view).getFirstVisiblePosition() > 0) {
            ((AbsListView) view).setSelection(0);
            moved = true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // |= rather than || keeps every child visited, so all lists are reset, not only
                // the first one that moved.
                moved |= scrollListsUp(((ViewGroup) view).getChildAt(i));
            }
        }
        return moved;
    }

    private static Activity open(Intent intent) throws Exception {
        // Class.forName needs an explicit component; implicit intents are filtered out before this
        // is called.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the views get a size and can later be drawn by
        // savePng.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** Lets the screen's requests come back. */
    private static void settle() {
        // The wait is wall-clock, not looper time: for 1.5 s the main looper is idled every 20 ms
        // so that network answers from other threads are delivered. waitFor's 9 s limit is never
        // reached.
        long end = System.currentTimeMillis() + 1500;
        TestApp.waitFor(() -> System.currentTimeMillis() > end, 3000);
    }

    private static View find(View view, String key) {
        // A GONE or INVISIBLE view hides its whole subtree, so a key under it is not found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only positive ids are looked up by name, since unnamed ids have no resource entry.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // an id that is not in the resources.
                if (key.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        // An id-name match on a view wins over a text match in its children; the search is
        // depth-first and the first hit is taken. Text matching ignores case and surrounding
        // spaces.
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
        // The toast count covers the whole run, so the toast printed may come from an earlier
        // step.
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The path is relative to the working directory of the test JVM.
        File png = new File("target/start/" + name + ".png");
        TestApp.savePng(root, png);
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
