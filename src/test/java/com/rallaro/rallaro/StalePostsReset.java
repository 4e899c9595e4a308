/*
 * A Robolectric lifecycle plugin that runs as each test's application state is set up. It first
 * drops every looper's queued posts, then records the server's current call count as the new
 * starting point.
 */
package com.rallaro.rallaro;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The app's background threads (network answers, image loads, the stand-ins' callbacks) may post to
 * the main looper after a test has ended; Robolectric would run those posts, on the ended test's
 * windows, while it sets up the next test. Each test starts with the loopers cleared of them, and
 * with the server's earlier calls out of TestApp.waitForCall's sight.
 */
public class StalePostsReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowPausedLooper.resetLoopers();
        // After the posts are dropped, this sets callsBefore to the server's call count, or to
        // zero when no server has started yet.
        TestApp.testBegins();
    }
}
