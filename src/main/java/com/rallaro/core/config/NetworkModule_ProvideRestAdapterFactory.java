/*
 * Supplies the RestAdapter by resolving five providers (endpoint, OkHttpClient, Gson,
 * ErrorHandler, RequestInterceptor) and passing them to NetworkModule.provideRestAdapter. The
 * factory holds no instance of its own, so each get builds a new adapter from whatever those
 * providers return. A single shared adapter depends on the providers or a wrapper doing the
 * caching.
 */
package com.rallaro.core.config;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class NetworkModule_ProvideRestAdapterFactory implements Factory<RestAdapter> {
  private final NetworkModule module;
  private final Provider<Endpoint> endpointProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<RequestInterceptor> interceptorProvider;

  // Each assert guards one dependency; with assertions disabled, a null is stored silently and
  // shows up only as a NullPointerException at the first get.
  public NetworkModule_ProvideRestAdapterFactory(NetworkModule module, Provider<Endpoint> endpointProvider, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<RequestInterceptor> interceptorProvider) {  
    assert module != null;
    this.module = module;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override 
  public RestAdapter get() {  
    // Providers are resolved in parameter order on every call, so any provider that does not cache
    // builds a fresh collaborator each time.
    RestAdapter result = module.provideRestAdapter(endpointProvider.get(), clientProvider.get(), gsonProvider.get(), errorHandlerProvider.get(), interceptorProvider.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  // Static shortcut that builds the same object as the constructor, typed as the Factory
  // interface.
  public static Factory<RestAdapter> create(NetworkModule module, Provider<Endpoint> endpointProvider, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<RequestInterceptor> interceptorProvider) {  
    return new NetworkModule_ProvideRestAdapterFactory(module, endpointProvider, clientProvider, gsonProvider, errorHandlerProvider, interceptorProvider);
  }
}
