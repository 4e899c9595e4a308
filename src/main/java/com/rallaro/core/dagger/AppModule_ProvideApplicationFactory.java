/*
 * Returns the Application held by AppModule through a Dagger Factory. AppModule hands back the
 * instance it was constructed with, so a null answer here means a null Application was passed to
 * AppModule. get throws in that case.
 */
package com.rallaro.core.dagger;

import android.app.Application;

import dagger.internal.Factory;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public Application get() {  
    Application result = module.provideApplication();
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Application> create(AppModule module) {  
    return new AppModule_ProvideApplicationFactory(module);
  }
}
