/*
 * Hands out NetworkModule.provideGson through get and fails with a NullPointerException on a null
 * result. Because DaggerAppComponent scopes this factory, the RestAdapter receives one shared
 * Gson.
 */
package com.rallaro.core.config;

import com.google.gson.Gson;

import dagger.internal.Factory;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class NetworkModule_ProvideGsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public NetworkModule_ProvideGsonFactory(NetworkModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public Gson get() {  
    Gson result = module.provideGson();
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Gson> create(NetworkModule module) {  
    return new NetworkModule_ProvideGsonFactory(module);
  }
}
