/* Stand-in for TuSDK (not available here): makes the GeeV2 components. */
package org.lasque.tusdk.geev2;

import android.app.Activity;

import org.lasque.tusdk.geev2.impl.components.TuRichEditComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuSdkGeeV2 {
    private TuSdkGeeV2() {
    }

    public static TuRichEditComponent richEditCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuRichEditComponent(activity, delegate);
    }
}
