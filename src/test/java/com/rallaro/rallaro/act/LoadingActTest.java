/*
 * Drives the launcher LoadingAct against the stub server: its permission gate, its delayed
 * hand-off to MainActivity, cancellation by Back, and the download of a splash picture whose URL
 * the server supplies. Each test touches TestApp.server() or its baseUrl first so the app talks to
 * the stub, and all but the permission test grant permissions up front so the launcher's timer
 * starts at once. Started activities are read from the application's shadow rather than the
 * launcher's.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.frg.FrendRankFrg;
import com.rallaro.rallaro.frg.MainFragment;
import com.rallaro.rallaro.frg.MainRecommendLineFrg;
import com.rallaro.rallaro.frg.MainTrackLineFrg;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoadingActTest {

    /** The launcher, in GApp, opens the home screen after its timer; the home screen hosts its cards. */
    @Test
    public void launcherOpensHomeScreenWithItsCards() {
        TestApp.server();
        assertTrue(TestApp.app() instanceof GApp);
        TestApp.grantPermissions();
        Robolectric.buildActivity(LoadingAct.class).setup();
        // The launcher starts MainActivity only after its timer, so the wait allows up to 15 s;
        // the intent found is then reused to build MainActivity as the system would.
        Intent next = TestApp.waitFor(() -> shadowOf(TestApp.app()).getNextStartedActivity(), 15000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Each of the four home containers must hold its own fragment type once setup has run.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof MainFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_frend_rank) instanceof FrendRankFrg);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_recommend_line) instanceof MainRecommendLineFrg);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_track_line) instanceof MainTrackLineFrg);
    }

    /** Back on the launcher before its timer runs: the home screen does not open afterwards. */
    @Test
    public void backBeforeTheTimerOpensNoHomeScreen() throws InterruptedException {
        TestApp.server();
        TestApp.grantPermissions();
        ActivityController<LoadingAct> loading = Robolectric.buildActivity(LoadingAct.class).setup();
        loading.get().onBackPressed();
        // After Back the controller drives the launcher through pause, stop and destroy; the real
        // 6 s sleep then lets any timer elapse, and a null next intent means nothing was started.
        loading.pause().stop().destroy();
        Thread.sleep(6000);
        assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
    }

    /** Without the permissions the launcher asks for them first; its timer starts with the answer. */
    @Test
    public void launcherWaitsForThePermissionAnswer() {
        TestApp.server();
        // Calls made before the launcher exists are counted so the later check looks only at the
        // calls it makes.
        int before = TestApp.server().calls().size();
        LoadingAct act = Robolectric.buildActivity(LoadingAct.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertNotNull(request);
        // The system's permission screen is the first thing started.
        assertEquals(null, shadowOf(act).getNextStartedActivity().getComponent());
        // Idling the main looper runs the queued work; the splash call must still be absent,
        // showing the launcher holds back until the permission answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TestApp.server().calls().subList(before, TestApp.server().calls().size())
                .contains("POST /v2/track/open-pic"));
        // A new int array is all zeros and PackageManager.PERMISSION_GRANTED is 0, so every
        // requested permission is answered as granted.
        int[] answers = new int[request.requestedPermissions.length];
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        TestApp.waitForCall("POST", "/v2/track/open-pic");
        Intent next = TestApp.waitFor(() -> shadowOf(TestApp.app()).getNextStartedActivity(), 15000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The splash picture's URL comes from the server; the picture itself is downloaded from it. */
    @Test
    public void splashPictureComesFromTheServer() {
        String base = TestApp.server().baseUrl();
        TestApp.grantPermissions();
        LoadingAct act = Robolectric.buildActivity(LoadingAct.class).setup().get();
        // An empty preference is mapped to null so the wait keeps polling until the launcher has
        // stored the server's URL, which must lie under the stub's base URL.
        String url = TestApp.waitFor(() -> {
            String value = SharedUtil.getCommon(act, "loading_bg");
            return TextUtils.isEmpty(value) ? null : value;
        }, 10000);
        assertTrue(url, url.startsWith(base + "/"));
        assertTrue(TestApp.server().calls().contains("POST /v2/track/open-pic"));
        // The picture is expected at a fixed path under the app's external directory; a non-zero
        // length shows the download wrote data.
        File picture = new File(FileUtil.getExternalDir(act) + "/rallaro/gif/loading_bg.jpg");
        TestApp.waitFor(() -> picture.length() > 0, 10000);
    }
}
