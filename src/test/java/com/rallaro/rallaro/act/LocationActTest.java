/*
 * Drives LocationAct under Robolectric after calling TestApp.server(). The first test checks that
 * the screen holds a CircleSpringView and opens a SoftInputDialog keypad when gsm_location is
 * tapped. It then feeds a fix through the shadow LocationManager, expects a toast that carries the
 * latitude, and expects no update listener left once the screen is destroyed. The second test only
 * bounds how long setup may take.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.dialog.SoftInputDialog;
import com.rallaro.rallaro.wight.CircleSpringView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The developer screen LocationAct, started as its manifest entry lets a host start it. */
@RunWith(RobolectricTestRunner.class)
public class LocationActTest {

    /** It starts with its doughnut, opens its keypad, toasts a location fix, and stops listening when closed. */
    @Test
    public void itFillsItsDoughnutOpensTheKeypadAndToastsAFix() {
        TestApp.server();
        // setup() runs create, start, resume and visible, so the views are laid out and can take
        // clicks.
        ActivityController<LocationAct> screen = Robolectric.buildActivity(LocationAct.class).setup();
        LocationAct act = screen.get();
        assertTrue(act.findViewById(R.id.spring_bar) instanceof CircleSpringView);

        act.findViewById(R.id.gsm_location).performClick();
        // TestApp.waitFor is given up to 5000 ms and keeps asking this supplier, which returns
        // null until a keypad fragment is present.
        SoftInputDialog keypad = TestApp.waitFor(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                // A SoftInputDialog that has been added but not yet created has no view, so it is
                // skipped until its view exists.
                if (f instanceof SoftInputDialog && f.getView() != null) return (SoftInputDialog) f;
            }
            return null;
        }, 5000);
        // tv_seven must exist in the keypad's layout before it is clicked.
        assertNotNull(keypad.getView().findViewById(R.id.tv_seven));
        keypad.getView().findViewById(R.id.tv_seven).performClick();

        Location fix = new Location("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        // simulateLocation hands the fix to the listeners registered with the shadow
        // LocationManager, in the same way a real provider would report one.
        shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling the main looper runs any work the listener posted, so the toast exists before its
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("30.5"));

        // The lifecycle is walked down through pause and stop to destroy, because that is where
        // the screen must unregister from the location service.
        screen.pause().stop().destroy();
        assertTrue(shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    /** It opens at once: its doughnut fills a step a second while the screen already answers. */
    @Test
    public void itOpensWithoutWaitingForItsDoughnut() {
        TestApp.server();
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(LocationAct.class).setup();
        // Setup has to return within 20000 ms of wall-clock time, so a screen that held its main
        // thread while the ring filled would fail here.
        assertTrue(System.currentTimeMillis() - start < 20000);
    }
}
