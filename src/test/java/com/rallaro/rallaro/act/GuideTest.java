/*
 * Walks each of the three first-run screens to its exit and checks that each hands off to
 * MainActivity while finishing itself. The two-page agreement screen needs its location-permission
 * request answered before its pager moves on; the feature guide and the video splash each leave on
 * a single tap. page() finds a pager page by its title text, and assertEndsHome() reads the
 * shadow's next started intent right after the tap that leaves each screen.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /** The first-run agreement pages, the feature guide and the video splash each end on the home screen. */
    @Test
    public void firstRunScreensEndOnTheHomeScreen() {
        TestApp.server();
        GuideOneAct one = Robolectric.buildActivity(GuideOneAct.class).setup().get();
        ViewPager pager = one.findViewById(R.id.view_pager);
        // Agreeing on the first page must ask for fine location under request code 1234;
        // Robolectric shows no system dialog, so the grant is fed back by hand and only then does
        // the pager move to item 1.
        page(pager, one.getString(R.string.guide_title1)).findViewById(R.id.btn_agree).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(one).getLastRequestedPermission();
        assertEquals(1234, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        one.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, pager.getCurrentItem());
        page(pager, one.getString(R.string.guide_title2)).findViewById(R.id.btn_agree).performClick();
        assertEndsHome(one);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.view_pager);
        // The guide jumps straight to page index 3 without animation; the start button is tapped
        // once SettingsTest.visibleStart yields it, within 2 s.
        pages.setCurrentItem(3, false);
        TestApp.waitFor(() -> SettingsTest.visibleStart(pages), 2000).performClick();
        assertEndsHome(guide);

        MediaPlayAct video = Robolectric.buildActivity(MediaPlayAct.class).setup().get();
        video.findViewById(R.id.tv_jump).performClick();
        assertEndsHome(video);
    }

    /** The pager's page whose title is the given one. */
    private static View page(ViewGroup pager, String title) {
        // A ViewPager keeps neighbouring pages as children, so at least two must be laid out
        // before the scan; pages are matched on their tv_tint text, and no match fails the test.
        TestApp.waitFor(() -> pager.getChildCount() >= 2, 2000);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.tv_tint)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static void assertEndsHome(Activity act) {
        Intent next = shadowOf(act).getNextStartedActivity();
        // getNextStartedActivity gives null when nothing was started, so a missing hand-off fails
        // here with a NullPointerException.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }
}
