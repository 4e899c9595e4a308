/* Stand-in for the Fabric SDK (not available here): starts the given kits locally; nothing is sent anywhere. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            List<Kit> list = new ArrayList<>();
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            for (Kit kit : kits) {
                // Each kit is started here at once on the caller's thread; Fabric runs kits' setup
                // in the background.
                kit.onStart(app);
                list.add(kit);
            }
            singleton = new Fabric(Collections.unmodifiableList(list));
        }
        return singleton;
    }
}
