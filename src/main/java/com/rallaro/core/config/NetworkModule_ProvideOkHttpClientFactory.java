/*
 * Makes NetworkModule.provideOkHttpClient a Dagger Factory. DaggerAppComponent scopes it, so the
 * single client it yields is shared by the RestAdapter and by Picasso. get rejects a null client,
 * and the constructor checks the module only through an assert.
 */
package com.rallaro.core.config;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public OkHttpClient get() {  
    OkHttpClient result = module.provideOkHttpClient();
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {  
    return new NetworkModule_ProvideOkHttpClientFactory(module);
  }
}
