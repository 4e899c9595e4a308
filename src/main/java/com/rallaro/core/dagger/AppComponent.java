/*
 * Singleton Dagger component combining AppModule and NetworkModule; it injects an Application and
 * exposes the shared Api and Picasso instances to anyone holding it.
 */
package com.rallaro.core.dagger;

import android.app.Application;

import com.rallaro.core.config.NetworkModule;
import com.squareup.picasso.Picasso;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AppModule.class,
        NetworkModule.class
})
public interface AppComponent {

    void inject(Application application);

    Api provideApi();

    Picasso providePicasso();
}
