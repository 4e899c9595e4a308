/*
 * Factory for the Api, needing both AppModule and a RestAdapter provider. The constructor stores
 * them behind asserts. get builds the Api from the adapter and throws on a null result, and create
 * is the static form of the constructor.
 */
package com.rallaro.core.dagger;

import retrofit.RestAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class AppModule_ProvideApiFactory implements Factory<Api> {
  private final AppModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public AppModule_ProvideApiFactory(AppModule module, Provider<RestAdapter> restAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override 
  public Api get() {  
    // restAdapterProvider.get runs before provideApi, so the first Api request also builds the
    // RestAdapter and everything it depends on.
    Api result = module.provideApi(restAdapterProvider.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Api> create(AppModule module, Provider<RestAdapter> restAdapterProvider) {  
    return new AppModule_ProvideApiFactory(module, restAdapterProvider);
  }
}
