/*
 * Singleton Dagger component wired only to NetworkModule, whose single method gives an Application
 * member injection.
 */
package com.rallaro.core.config;

import android.app.Application;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        NetworkModule.class
})
public interface NetworkComponent {
    void inject(Application application);
}
