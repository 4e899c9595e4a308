/*
 * Lazily builds the single AppComponent for the process, using double-checked locking, and injects
 * the Application passed on that first call. Later calls ignore their argument and return the same
 * helper, whose getComponent exposes the built graph.
 */
package com.rallaro.core.dagger;

import android.app.Application;

public class AppComponentHelper {

    private AppComponent component;
    private static AppComponentHelper helper;
    private static final Object LOCK = new Object();

    public static AppComponentHelper getInstance(Application application) {
        if (helper == null) {
            synchronized (LOCK) {
                if (helper == null) {
                    helper = new AppComponentHelper(application);
                }
            }
        }
        return helper;
    }

    private AppComponentHelper(Application application) {
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(application))
                .build();
        component.inject(application);
    }

    public AppComponent getComponent() {
        return component;
    }
}
