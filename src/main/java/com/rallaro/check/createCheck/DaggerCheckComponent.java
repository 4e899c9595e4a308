/*
 * Root component that builds the networking graph and exposes Api, Picasso and CheckApi.
 * initialize wraps every binding in a ScopedProvider, so each object is created on its first get
 * and reused for the component's lifetime. The RestAdapter is built from the endpoint, OkHttp
 * client, Gson, error handler and request interceptor, and both Api and CheckApi are built from
 * that one adapter. The Builder requires AppModule and CheckModule and supplies a default
 * NetworkModule.
 */
package com.rallaro.check.createCheck;

import android.app.Application;

import com.rallaro.check.api.CheckApi;
import com.rallaro.core.config.NetworkModule;
import com.rallaro.core.config.NetworkModule_ProvideEndpointFactory;
import com.rallaro.core.config.NetworkModule_ProvideGsonFactory;
import com.rallaro.core.config.NetworkModule_ProvideOkHttpClientFactory;
import com.rallaro.core.config.NetworkModule_ProvidePicassoFactory;
import com.rallaro.core.config.NetworkModule_ProvideRequestInterceptorFactory;
import com.rallaro.core.config.NetworkModule_ProvideRestAdapterFactory;
import com.rallaro.core.config.NetworkModule_ProvidesErrorHandlerFactory;
import com.rallaro.core.dagger.Api;
import com.rallaro.core.dagger.AppModule;
import com.rallaro.core.dagger.AppModule_ProvideApiFactory;
import com.rallaro.core.dagger.AppModule_ProvideApplicationFactory;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public final class DaggerCheckComponent implements CheckComponent {
    /**
     * All providers are assigned only in initialize. Each is cached, so repeated get calls return
     * the same instance.
     */
    private Provider<Endpoint> provideEndpointProvider;
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<Gson> provideGsonProvider;
    private Provider<Application> provideApplicationProvider;
    private Provider<ErrorHandler> providesErrorHandlerProvider;
    private Provider<RequestInterceptor> provideRequestInterceptorProvider;
    private Provider<RestAdapter> provideRestAdapterProvider;
    private Provider<Api> provideApiProvider;
    private Provider<Picasso> providePicassoProvider;
    private Provider<CheckApi> provideCheckApiProvider;

    private DaggerCheckComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters because a provider must be assigned before any later factory that takes it.
     * For example, the application provider must come before the error handler, interceptor and
     * Picasso, and all five network parts before the RestAdapter. Otherwise the field would still
     * be null when passed.
     */
    private void initialize(final Builder builder) {
        this.provideEndpointProvider =
                ScopedProvider.create(
                        NetworkModule_ProvideEndpointFactory.create(builder.networkModule));
        this.provideOkHttpClientProvider =
                ScopedProvider.create(
                        NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule));
        this.provideGsonProvider =
                ScopedProvider.create(
                        NetworkModule_ProvideGsonFactory.create(builder.networkModule));
        // The Application comes from AppModule and feeds the error handler, the request
        // interceptor and Picasso.
        this.provideApplicationProvider =
                ScopedProvider.create(AppModule_ProvideApplicationFactory.create(builder.appModule));
        this.providesErrorHandlerProvider =
                ScopedProvider.create(
                        NetworkModule_ProvidesErrorHandlerFactory.create(
                                builder.networkModule, provideApplicationProvider));
        this.provideRequestInterceptorProvider =
                ScopedProvider.create(
                        NetworkModule_ProvideRequestInterceptorFactory.create(
                                builder.networkModule, provideApplicationProvider));
        // The adapter's five dependencies are resolved only on its first get; after that the same
        // adapter is returned.
        this.provideRestAdapterProvider =
                ScopedProvider.create(
                        NetworkModule_ProvideRestAdapterFactory.create(
                                builder.networkModule,
                                provideEndpointProvider,
                                provideOkHttpClientProvider,
                                provideGsonProvider,
                                providesErrorHandlerProvider,
                                provideRequestInterceptorProvider));
        // Api and CheckApi share this single cached RestAdapter instance.
        this.provideApiProvider =
                ScopedProvider.create(
                        AppModule_ProvideApiFactory.create(builder.appModule, provideRestAdapterProvider));
        // Picasso receives the same cached OkHttpClient as the RestAdapter, so both use one client
        // instance.
        this.providePicassoProvider =
                ScopedProvider.create(
                        NetworkModule_ProvidePicassoFactory.create(
                                builder.networkModule, provideApplicationProvider, provideOkHttpClientProvider));
        // CheckApi is created from the shared RestAdapter by CheckModule and is cached like the
        // other bindings.
        this.provideCheckApiProvider =
                ScopedProvider.create(
                        CheckModule_ProvideCheckApiFactory.create(
                                builder.checkModule, provideRestAdapterProvider));
    }

    @Override
    public void inject(Application application) {
        MembersInjectors.<Application>noOp().injectMembers(application);
    }

    @Override
    public Api provideApi() {
        // The first call builds the whole RestAdapter chain on demand; later calls return the
        // cached Api.
        return provideApiProvider.get();
    }

    @Override
    public Picasso providePicasso() {
        return providePicassoProvider.get();
    }

    @Override
    public CheckApi provideCheckApi() {
        return provideCheckApiProvider.get();
    }

    public static final class Builder {
        private NetworkModule networkModule;
        private AppModule appModule;
        private CheckModule checkModule;

        private Builder() {
        }

        /**
         * appModule and checkModule must be set, otherwise build throws IllegalStateException.
         * networkModule falls back to a new NetworkModule. Setters may be called in any order or
         * repeated, and the last value wins.
         */
        public CheckComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("appModule must be set");
            }
            if (checkModule == null) {
                throw new IllegalStateException("checkModule must be set");
            }
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            return new DaggerCheckComponent(this);
        }

        /**
         * Null is rejected immediately, so the error points at the setter call rather than at
         * build.
         */
        public Builder appModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }

        public Builder checkModule(CheckModule checkModule) {
            if (checkModule == null) {
                throw new NullPointerException("checkModule");
            }
            this.checkModule = checkModule;
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            if (networkModule == null) {
                throw new NullPointerException("networkModule");
            }
            this.networkModule = networkModule;
            return this;
        }
    }
}
