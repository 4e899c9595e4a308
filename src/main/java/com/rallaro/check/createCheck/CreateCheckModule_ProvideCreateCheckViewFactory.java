/*
 * Supplies the CreateCheckView returned by CreateCheckModule.provideCreateCheckView as a Dagger
 * Factory. create wraps one module, and every get asks that module again. A null answer throws at
 * once. The constructor's null check is an assert, so it runs only when Java assertions are
 * enabled.
 */
package com.rallaro.check.createCheck;

import dagger.internal.Factory;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class CreateCheckModule_ProvideCreateCheckViewFactory implements Factory<CreateCheckView> {
  private final CreateCheckModule module;

  public CreateCheckModule_ProvideCreateCheckViewFactory(CreateCheckModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public CreateCheckView get() {  
    CreateCheckView result = module.provideCreateCheckView();
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<CreateCheckView> create(CreateCheckModule module) {  
    return new CreateCheckModule_ProvideCreateCheckViewFactory(module);
  }
}
