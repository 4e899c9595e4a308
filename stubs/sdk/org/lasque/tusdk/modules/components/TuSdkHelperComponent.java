/* Stand-in for TuSDK (not available here): opens an editor fragment in its own (modal) screen. */
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public void presentModalNavigationActivity(TuFragment fragment) {
        fragment.presentIn(activity);
    }

    public void pushModalNavigationActivity(TuFragment fragment, boolean animated) {
        // animated is ignored; TuSDK animates the push by it.
        fragment.presentIn(activity);
    }
}
