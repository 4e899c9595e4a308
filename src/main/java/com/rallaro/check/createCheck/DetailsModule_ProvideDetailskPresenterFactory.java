/*
 * Supplies a DetailsPresenter each time get() is called, by passing the current DetailsView and
 * CheckApi from their providers to DetailsModule. create is a static shortcut for the constructor.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsModule_ProvideDetailskPresenterFactory implements Factory<DetailsPresenter> {
  private final DetailsModule module;

  private final Provider<DetailsView> detailsViewProvider;

  private final Provider<CheckApi> apiProvider;

  public DetailsModule_ProvideDetailskPresenterFactory(
      DetailsModule module,
      Provider<DetailsView> detailsViewProvider,
      Provider<CheckApi> apiProvider) {
    // These checks only run when the JVM has assertions enabled; otherwise a null argument is
    // stored and first fails at get().
    assert module != null;
    this.module = module;
    assert detailsViewProvider != null;
    this.detailsViewProvider = detailsViewProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public DetailsPresenter get() {
    DetailsPresenter provided =
        module.provideDetailskPresenter(detailsViewProvider.get(), apiProvider.get());
    // A null presenter is turned into a NullPointerException, so it never reaches the caller.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DetailsPresenter> create(
      DetailsModule module,
      Provider<DetailsView> detailsViewProvider,
      Provider<CheckApi> apiProvider) {
    return new DetailsModule_ProvideDetailskPresenterFactory(module, detailsViewProvider, apiProvider);
  }
}
