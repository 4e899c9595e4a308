/*
 * Singleton component that joins the app, network and check modules. Its provision methods expose
 * Api, Picasso and CheckApi to the components each screen builds on top of it.
 */
package com.rallaro.check.createCheck;

import android.app.Application;

import com.rallaro.check.api.CheckApi;
import com.rallaro.core.config.NetworkModule;
import com.rallaro.core.dagger.Api;
import com.rallaro.core.dagger.AppModule;
import com.squareup.picasso.Picasso;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The app component's bindings plus the expense split's CheckApi; the screens' components depend
 * on it.
 */
@Singleton
@Component(modules = {
        AppModule.class,
        NetworkModule.class,
        CheckModule.class
})
public interface CheckComponent {

    // CheckComponentHelper calls this once for each component it builds.
    void inject(Application application);

    Api provideApi();

    Picasso providePicasso();

    CheckApi provideCheckApi();
}
