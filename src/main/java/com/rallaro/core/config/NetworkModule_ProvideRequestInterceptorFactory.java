/*
 * Builds the Retrofit RequestInterceptor from NetworkModule, which needs the Application to do so.
 * The constructor keeps the module and a Provider of the Application, and asserts that neither is
 * null when assertions are on. get combines the two and refuses a null interceptor.
 */
package com.rallaro.core.config;

import android.app.Application;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class NetworkModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final NetworkModule module;
  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideRequestInterceptorFactory(NetworkModule module, Provider<Application> applicationProvider) {  
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override 
  public RequestInterceptor get() {  
    // The Application is taken from its provider on each get, before the module is asked. In
    // DaggerAppComponent that provider is scoped, so it is always the one AppModule holds.
    RequestInterceptor result = module.provideRequestInterceptor(applicationProvider.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<RequestInterceptor> create(NetworkModule module, Provider<Application> applicationProvider) {  
    return new NetworkModule_ProvideRequestInterceptorFactory(module, applicationProvider);
  }
}
