/*
 * Dagger members injector for ChooseCheckDateActivity. On each call it first runs the injector for
 * the MvpLceActivity supertype, then fills the presenter and Picasso fields from their providers.
 * Instances come from the static create method, which passes its three arguments straight to the
 * constructor.
 */
package com.rallaro.check;

import android.view.View;

import com.rallaro.check.createCheck.HistoryPresenter;
import com.rallaro.check.createCheck.HistoryView;
import com.rallaro.check.domain.History;
import com.rallaro.core.mvp.lce.MvpLceActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseCheckDateActivity_MembersInjector implements MembersInjector<ChooseCheckDateActivity> {
  private final MembersInjector<MvpLceActivity<View, History, HistoryView, HistoryPresenter>> supertypeInjector;
  private final Provider<HistoryPresenter> mHistoryPresenterProvider;
  private final Provider<Picasso> mPicassoProvider;

  public ChooseCheckDateActivity_MembersInjector(
      MembersInjector<MvpLceActivity<View, History, HistoryView, HistoryPresenter>> supertypeInjector, Provider<HistoryPresenter> mHistoryPresenterProvider, Provider<Picasso> mPicassoProvider) {  
    // These asserts check for null only when Java assertions are enabled; otherwise a null
    // argument is stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mHistoryPresenterProvider != null;
    this.mHistoryPresenterProvider = mHistoryPresenterProvider;
    assert mPicassoProvider != null;
    this.mPicassoProvider = mPicassoProvider;
  }

  @Override
  public void injectMembers(ChooseCheckDateActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances are shared depends on the
    // provider's scope.
    instance.mHistoryPresenter = mHistoryPresenterProvider.get();
    instance.mPicasso = mPicassoProvider.get();
  }

  public static MembersInjector<ChooseCheckDateActivity> create(
      MembersInjector<MvpLceActivity<View, History, HistoryView, HistoryPresenter>> supertypeInjector, Provider<HistoryPresenter> mHistoryPresenterProvider, Provider<Picasso> mPicassoProvider) {  
    return new ChooseCheckDateActivity_MembersInjector(supertypeInjector, mHistoryPresenterProvider, mPicassoProvider);
  }
}
