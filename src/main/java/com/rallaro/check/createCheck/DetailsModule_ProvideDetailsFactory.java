/*
 * Gives out the DetailsView from DetailsModule.provideDetails through get, calling the module anew
 * each time. It turns a null answer into a NullPointerException. The module check in the
 * constructor is an assert, which is skipped unless assertions are enabled.
 */
package com.rallaro.check.createCheck;

import dagger.internal.Factory;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class DetailsModule_ProvideDetailsFactory implements Factory<DetailsView> {
  private final DetailsModule module;

  public DetailsModule_ProvideDetailsFactory(DetailsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public DetailsView get() {  
    DetailsView result = module.provideDetails();
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<DetailsView> create(DetailsModule module) {  
    return new DetailsModule_ProvideDetailsFactory(module);
  }
}
