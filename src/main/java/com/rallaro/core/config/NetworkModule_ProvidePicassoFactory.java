/*
 * Supplies Picasso by pulling the Application and the OkHttpClient from their providers on each
 * get call and passing them to NetworkModule.providePicasso. Nothing is cached here, so keeping a
 * single instance is up to whatever wraps this factory. The constructor asserts reject null
 * collaborators only when Java assertions are enabled.
 */
package com.rallaro.core.config;

import android.app.Application;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class NetworkModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final NetworkModule module;
  private final Provider<Application> appProvider;
  private final Provider<OkHttpClient> clientProvider;

  public NetworkModule_ProvidePicassoFactory(NetworkModule module, Provider<Application> appProvider, Provider<OkHttpClient> clientProvider) {  
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override 
  public Picasso get() {  
    Picasso result = module.providePicasso(appProvider.get(), clientProvider.get());
    // A null from the module becomes an immediate NullPointerException instead of being handed to
    // the class that asked for it.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Picasso> create(NetworkModule module, Provider<Application> appProvider, Provider<OkHttpClient> clientProvider) {  
    return new NetworkModule_ProvidePicassoFactory(module, appProvider, clientProvider);
  }
}
