/*
 * Caches one CheckComponent per Application, so every screen's component shares the same singleton
 * CheckApi and Picasso. getInstance holds a lock and rebuilds the helper only when it is handed a
 * different Application instance.
 */
package com.rallaro.check.createCheck;

import android.app.Application;

import com.rallaro.core.dagger.AppModule;

/**
 * Holds the CheckComponent of the running Application, built on first use.
 */
public class CheckComponentHelper {

    private static CheckComponentHelper helper;
    private static final Object LOCK = new Object();

    private final Application application;
    private final CheckComponent component;

    public static CheckComponentHelper getInstance(Application application) {
        synchronized (LOCK) {
            // This is an identity comparison: a new Application object replaces the cached helper
            // together with its component.
            if (helper == null || helper.application != application) {
                helper = new CheckComponentHelper(application);
            }
            return helper;
        }
    }

    private CheckComponentHelper(Application application) {
        this.application = application;
        component = DaggerCheckComponent.builder()
                .appModule(new AppModule(application))
                .checkModule(new CheckModule())
                .build();
        component.inject(application);
    }

    public CheckComponent getComponent() {
        return component;
    }
}
