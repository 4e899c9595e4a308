/*
 * Provider that builds a CheckApi by calling CheckModule with a RestAdapter taken from its
 * provider. Each get repeats that call; this class does no caching of its own.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;

import retrofit.RestAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class CheckModule_ProvideCheckApiFactory implements Factory<CheckApi> {
  private final CheckModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public CheckModule_ProvideCheckApiFactory(CheckModule module, Provider<RestAdapter> restAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override 
  public CheckApi get() {  
    CheckApi result = module.provideCheckApi(restAdapterProvider.get());
    // A null from the module becomes an exception here, so callers never receive null.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<CheckApi> create(CheckModule module, Provider<RestAdapter> restAdapterProvider) {  
    return new CheckModule_ProvideCheckApiFactory(module, restAdapterProvider);
  }
}
