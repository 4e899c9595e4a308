/*
 * The app-wide Dagger component, built through its Builder. It wires the NetworkModule and
 * AppModule factories into scoped providers in dependency order. It exposes the Api and Picasso,
 * both built lazily on first request. The Application supplied through AppModule feeds the error
 * handler, the request interceptor and Picasso. Endpoint, OkHttpClient, Gson, the error handler
 * and the interceptor together make the RestAdapter that backs the Api.
 */
package com.rallaro.core.dagger;

import android.app.Application;

import com.google.gson.Gson;
import com.rallaro.core.config.NetworkModule;
import com.rallaro.core.config.NetworkModule_ProvideEndpointFactory;
import com.rallaro.core.config.NetworkModule_ProvideGsonFactory;
import com.rallaro.core.config.NetworkModule_ProvideOkHttpClientFactory;
import com.rallaro.core.config.NetworkModule_ProvidePicassoFactory;
import com.rallaro.core.config.NetworkModule_ProvideRequestInterceptorFactory;
import com.rallaro.core.config.NetworkModule_ProvideRestAdapterFactory;
import com.rallaro.core.config.NetworkModule_ProvidesErrorHandlerFactory;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class DaggerAppComponent implements AppComponent {
  private Provider<Endpoint> provideEndpointProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<Application> provideApplicationProvider;
  private Provider<ErrorHandler> providesErrorHandlerProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<Api> provideApiProvider;
  private Provider<Picasso> providePicassoProvider;

  // Private, so the only way in is builder().build(), which has already checked or defaulted both
  // modules.
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  // Assignment order matters: each provider must exist before a later one takes it. For example,
  // provideApplicationProvider is set before the error handler and interceptor use it; moved
  // later, they would receive a null field.
  private void initialize(final Builder builder) {  
    // ScopedProvider calls the wrapped factory once and then returns that same instance for the
    // component's lifetime.
    this.provideEndpointProvider = ScopedProvider.create(NetworkModule_ProvideEndpointFactory.create(builder.networkModule));
    this.provideOkHttpClientProvider = ScopedProvider.create(NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule));
    this.provideGsonProvider = ScopedProvider.create(NetworkModule_ProvideGsonFactory.create(builder.networkModule));
    this.provideApplicationProvider = ScopedProvider.create(AppModule_ProvideApplicationFactory.create(builder.appModule));
    this.providesErrorHandlerProvider = ScopedProvider.create(NetworkModule_ProvidesErrorHandlerFactory.create(builder.networkModule, provideApplicationProvider));
    this.provideRequestInterceptorProvider = ScopedProvider.create(NetworkModule_ProvideRequestInterceptorFactory.create(builder.networkModule, provideApplicationProvider));
    // The RestAdapter receives the providers, not instances, so nothing it depends on is built
    // before its own first get.
    this.provideRestAdapterProvider = ScopedProvider.create(NetworkModule_ProvideRestAdapterFactory.create(builder.networkModule, provideEndpointProvider, provideOkHttpClientProvider, provideGsonProvider, providesErrorHandlerProvider, provideRequestInterceptorProvider));
    this.provideApiProvider = ScopedProvider.create(AppModule_ProvideApiFactory.create(builder.appModule, provideRestAdapterProvider));
    // Picasso shares the scoped OkHttpClient provider with the RestAdapter, so both use one client
    // instance.
    this.providePicassoProvider = ScopedProvider.create(NetworkModule_ProvidePicassoFactory.create(builder.networkModule, provideApplicationProvider, provideOkHttpClientProvider));
  }

  @Override
  public void inject(Application application) {  
    // A no-op injector: the Application gets no fields filled by this component.
    MembersInjectors.<Application>noOp().injectMembers(application);
  }

  @Override
  public Api provideApi() {  
    // The first call builds the RestAdapter chain, and later calls return the same Api.
    return provideApiProvider.get();
  }

  @Override
  public Picasso providePicasso() {  
    return providePicassoProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;
    private NetworkModule networkModule;
  
    private Builder() {  
    }
  
    /**
     * appModule is mandatory because it carries the Application. networkModule falls back to one
     * made with its no-argument constructor.
     */
    public AppComponent build() {  
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerAppComponent(this);
    }
  
    /**
     * Null is rejected here at once, not later in build.
     */
    public Builder appModule(AppModule appModule) {  
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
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
