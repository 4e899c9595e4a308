/*
 * Builds HistoryPresenter instances for the graph: every get() asks both providers for fresh
 * values and hands them to HistoryModule.provideHistoryPresenter. create wraps the constructor.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryModule_ProvideHistoryPresenterFactory implements Factory<HistoryPresenter> {
  private final HistoryModule module;

  private final Provider<HistoryView> historyViewProvider;

  private final Provider<CheckApi> apiProvider;

  public HistoryModule_ProvideHistoryPresenterFactory(
      HistoryModule module,
      Provider<HistoryView> historyViewProvider,
      Provider<CheckApi> apiProvider) {
    // These checks are active only with JVM assertions on; without them a null argument is kept
    // and surfaces as an exception at get().
    assert module != null;
    this.module = module;
    assert historyViewProvider != null;
    this.historyViewProvider = historyViewProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public HistoryPresenter get() {
    HistoryPresenter provided =
        module.provideHistoryPresenter(historyViewProvider.get(), apiProvider.get());
    // A null from the module is reported as a NullPointerException instead of being returned.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HistoryPresenter> create(
      HistoryModule module,
      Provider<HistoryView> historyViewProvider,
      Provider<CheckApi> apiProvider) {
    return new HistoryModule_ProvideHistoryPresenterFactory(module, historyViewProvider, apiProvider);
  }
}
