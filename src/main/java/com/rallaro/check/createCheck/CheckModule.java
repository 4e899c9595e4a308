/*
 * Provides CheckApi as a Retrofit proxy built from the RestAdapter that another module in the
 * component supplies, once per component.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module
public class CheckModule {

    @Provides
    @Singleton
    CheckApi provideCheckApi(RestAdapter restAdapter) {
        return restAdapter.create(CheckApi.class);
    }
}
