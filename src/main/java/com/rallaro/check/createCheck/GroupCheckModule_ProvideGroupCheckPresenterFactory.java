/*
 * Produces a GroupCheckPresenter on demand: get() pulls a GroupInfoView and a CheckApi from the
 * providers given at construction and passes them to GroupCheckModule. Nothing is cached, so each
 * call yields whatever the module returns at that moment, which is a new presenter.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;
import com.rallaro.check.check.GroupCheckPresenter;
import com.rallaro.check.check.GroupInfoView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupCheckModule_ProvideGroupCheckPresenterFactory implements Factory<GroupCheckPresenter> {
  private final GroupCheckModule module;

  private final Provider<GroupInfoView> groupCheckViewProvider;

  private final Provider<CheckApi> apiProvider;

  public GroupCheckModule_ProvideGroupCheckPresenterFactory(
      GroupCheckModule module,
      Provider<GroupInfoView> groupCheckViewProvider,
      Provider<CheckApi> apiProvider) {
    // These assertions run only when enabled in the JVM, so a null provider can otherwise be
    // stored and fail later in get().
    assert module != null;
    this.module = module;
    assert groupCheckViewProvider != null;
    this.groupCheckViewProvider = groupCheckViewProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public GroupCheckPresenter get() {
    GroupCheckPresenter provided =
        module.provideGroupCheckPresenter(groupCheckViewProvider.get(), apiProvider.get());
    // Rejects a null result so that callers never receive one.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GroupCheckPresenter> create(
      GroupCheckModule module,
      Provider<GroupInfoView> groupCheckViewProvider,
      Provider<CheckApi> apiProvider) {
    return new GroupCheckModule_ProvideGroupCheckPresenterFactory(
        module, groupCheckViewProvider, apiProvider);
  }
}
