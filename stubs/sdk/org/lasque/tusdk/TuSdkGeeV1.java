/* Stand-in for TuSDK (not available here): makes the GeeV1 components. */
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.impl.components.TuEditComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuSdkGeeV1 {
    private TuSdkGeeV1() {
    }

    public static TuAlbumComponent albumCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuAlbumComponent(activity, delegate);
    }

    public static TuAlbumMultipleComponent albumMultipleCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuAlbumMultipleComponent(activity, delegate);
    }

    /**
     * Ignores the activity, and the overloads below ignore their first argument too, whereas TuSDK
     * uses it to show the component's screens.
     */
    public static TuEditComponent editCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditComponent(delegate);
    }

    public static TuEditComponent editCommponent(TuFragment lastFragment, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditComponent(delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(TuFragment lastFragment, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(delegate);
    }
}
