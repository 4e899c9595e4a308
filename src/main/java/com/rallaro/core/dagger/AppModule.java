/*
 * Binds the Application passed in at construction and the Retrofit Api proxy. Both are created
 * once per component because of @Singleton.
 */
package com.rallaro.core.dagger;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    Api provideApi(RestAdapter restAdapter) {
        return restAdapter.create(Api.class);
    }
}
