/*
 * Turns HistoryModule.provideHistouy into a Dagger Factory of HistoryView. Each get calls the
 * module again, and a null result throws a NullPointerException. create just calls the
 * constructor, which checks the module only through an assert.
 */
package com.rallaro.check.createCheck;

import dagger.internal.Factory;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class HistoryModule_ProvideHistouyFactory implements Factory<HistoryView> {
  private final HistoryModule module;

  public HistoryModule_ProvideHistouyFactory(HistoryModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public HistoryView get() {  
    HistoryView result = module.provideHistouy();
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<HistoryView> create(HistoryModule module) {  
    return new HistoryModule_ProvideHistouyFactory(module);
  }
}
