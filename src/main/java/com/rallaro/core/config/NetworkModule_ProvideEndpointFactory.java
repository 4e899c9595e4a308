/*
 * Wraps NetworkModule.provideEndpoint as a Dagger Factory. DaggerAppComponent scopes it, so one
 * Endpoint, the base address the RestAdapter calls, serves the whole component. get throws if the
 * module returns null.
 */
package com.rallaro.core.config;

import retrofit.Endpoint;

import dagger.internal.Factory;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class NetworkModule_ProvideEndpointFactory implements Factory<Endpoint> {
  private final NetworkModule module;

  public NetworkModule_ProvideEndpointFactory(NetworkModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public Endpoint get() {  
    Endpoint result = module.provideEndpoint();
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Endpoint> create(NetworkModule module) {  
    return new NetworkModule_ProvideEndpointFactory(module);
  }
}
