/*
 * Assembles the dependencies for ChooseCheckDateActivity. A Builder gathers a HistoryModule and a
 * CheckComponent, and the private constructor runs initialize to turn them into providers and a
 * chain of members injectors. The HistoryView and HistoryPresenter come from the module, Picasso
 * and CheckApi from the parent component. inject hands the activity to the last injector built.
 */
package com.rallaro.check.createCheck;

import android.view.View;

import com.rallaro.check.ChooseCheckDateActivity;
import com.rallaro.check.ChooseCheckDateActivity_MembersInjector;
import com.rallaro.check.api.CheckApi;
import com.rallaro.check.domain.History;
import com.rallaro.core.base.CoreActivity;
import com.rallaro.core.base.CoreActivity_MembersInjector;
import com.rallaro.core.mvp.MvpActivity;
import com.rallaro.core.mvp.lce.MvpLceActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerHistoryComponent implements HistoryComponent {
  private MembersInjector<ChooseCheckDateActivity> chooseCheckDateActivityMembersInjector;

  private Provider<HistoryPresenter> provideHistoryPresenterProvider;

  private MembersInjector<MvpLceActivity<View, History, HistoryView, HistoryPresenter>> mvpLceActivityMembersInjector;

  private MembersInjector<MvpActivity<HistoryView, HistoryPresenter>> mvpActivityMembersInjector;

  private Provider<HistoryView> provideHistouyProvider;

  private Provider<CheckApi> provideCheckApiProvider;

  private MembersInjector<CoreActivity> coreActivityMembersInjector;

  private Provider<Picasso> providePicassoProvider;

  private DaggerHistoryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each statement uses only fields assigned above it, since create and delegatingTo store the
   * provider or injector value they are passed at that moment. Reordering the statements would
   * pass null.
   */
  private void initialize(final Builder builder) {
    // Looks up Picasso from builder.checkComponent on each get(), which keeps the builder
    // referenced. A null result is rejected with a NullPointerException instead of being injected.
    this.providePicassoProvider =
        new Factory<Picasso>() {
          @Override
          public Picasso get() {
            Picasso provided = builder.checkComponent.providePicasso();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.coreActivityMembersInjector =
        CoreActivity_MembersInjector.create(
            MembersInjectors.<CoreActivity>noOp(), providePicassoProvider);

    this.mvpActivityMembersInjector = MembersInjectors.delegatingTo(coreActivityMembersInjector);

    this.mvpLceActivityMembersInjector =
        MembersInjectors.<MvpLceActivity<View, History, HistoryView, HistoryPresenter>>delegatingTo(
            mvpActivityMembersInjector);

    // The module's provideHistouy method supplies the view, and the module instance is read from
    // the builder during initialize.
    this.provideHistouyProvider = HistoryModule_ProvideHistouyFactory.create(builder.historyModule);

    // Uses the same per-call lookup as Picasso: replacing checkComponent on the builder after
    // build() changes what existing components receive.
    this.provideCheckApiProvider =
        new Factory<CheckApi>() {
          @Override
          public CheckApi get() {
            CheckApi provided = builder.checkComponent.provideCheckApi();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // This provider is unscoped: each get() re-reads the view and CheckApi providers and asks the
    // module, which constructs a new HistoryPresenter.
    this.provideHistoryPresenterProvider =
        HistoryModule_ProvideHistoryPresenterFactory.create(
            builder.historyModule, provideHistouyProvider, provideCheckApiProvider);

    this.chooseCheckDateActivityMembersInjector =
        ChooseCheckDateActivity_MembersInjector.create(
            mvpLceActivityMembersInjector, provideHistoryPresenterProvider, providePicassoProvider);
  }

  @Override
  public void inject(ChooseCheckDateActivity chooseCheckDateActivity) {
    chooseCheckDateActivityMembersInjector.injectMembers(chooseCheckDateActivity);
  }

  @Override
  public HistoryPresenter provideHistoryPresenter() {
    return provideHistoryPresenterProvider.get();
  }

  /**
   * Holds the two required inputs until build(). A null argument fails fast in the setters, while
   * an unset value fails only at build() with IllegalStateException.
   */
  public static final class Builder {
    private HistoryModule historyModule;

    private CheckComponent checkComponent;

    private Builder() {}

    public HistoryComponent build() {
      if (historyModule == null) {
        throw new IllegalStateException("historyModule must be set");
      }
      if (checkComponent == null) {
        throw new IllegalStateException("checkComponent must be set");
      }
      return new DaggerHistoryComponent(this);
    }

    public Builder historyModule(HistoryModule historyModule) {
      if (historyModule == null) {
        throw new NullPointerException("historyModule");
      }
      this.historyModule = historyModule;
      return this;
    }

    public Builder checkComponent(CheckComponent checkComponent) {
      if (checkComponent == null) {
        throw new NullPointerException("checkComponent");
      }
      this.checkComponent = checkComponent;
      return this;
    }
  }
}
