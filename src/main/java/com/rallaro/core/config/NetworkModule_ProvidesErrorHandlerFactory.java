/*
 * Builds the Retrofit ErrorHandler, which Retrofit uses to turn failed calls into the errors
 * callers receive, from NetworkModule and the Application. The module and the Application provider
 * are stored once and checked only by asserts. get passes the Application in and rejects a null
 * handler.
 */
package com.rallaro.core.config;

import android.app.Application;

import retrofit.ErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class NetworkModule_ProvidesErrorHandlerFactory implements Factory<ErrorHandler> {
  private final NetworkModule module;
  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvidesErrorHandlerFactory(NetworkModule module, Provider<Application> applicationProvider) {  
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override 
  public ErrorHandler get() {  
    // The Application provider is resolved first on every get. The error handler is scoped in
    // DaggerAppComponent, so in practice this runs once.
    ErrorHandler result = module.providesErrorHandler(applicationProvider.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<ErrorHandler> create(NetworkModule module, Provider<Application> applicationProvider) {  
    return new NetworkModule_ProvidesErrorHandlerFactory(module, applicationProvider);
  }
}
