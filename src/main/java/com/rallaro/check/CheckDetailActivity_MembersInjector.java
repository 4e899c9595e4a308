/*
 * Fills a CheckDetailActivity's injected fields. Whatever the MvpLceActivity injector sets comes
 * first, then the presenter and Picasso fields each get a value from their provider. create is a
 * static shortcut to the constructor.
 */
package com.rallaro.check;

import android.view.View;

import com.rallaro.check.createCheck.DetailsPresenter;
import com.rallaro.check.createCheck.DetailsView;
import com.rallaro.check.domain.Details;
import com.rallaro.core.mvp.lce.MvpLceActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckDetailActivity_MembersInjector implements MembersInjector<CheckDetailActivity> {
  private final MembersInjector<MvpLceActivity<View, Details, DetailsView, DetailsPresenter>> supertypeInjector;
  private final Provider<DetailsPresenter> mDetailsPresenterProvider;
  private final Provider<Picasso> mPicassoProvider;

  public CheckDetailActivity_MembersInjector(MembersInjector<MvpLceActivity<View, Details, DetailsView, DetailsPresenter>> supertypeInjector, Provider<DetailsPresenter> mDetailsPresenterProvider, Provider<Picasso> mPicassoProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDetailsPresenterProvider != null;
    this.mDetailsPresenterProvider = mDetailsPresenterProvider;
    assert mPicassoProvider != null;
    this.mPicassoProvider = mPicassoProvider;
  }

  @Override
  public void injectMembers(CheckDetailActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs before the fields are written, so this class's values are set after
    // anything the base sets.
    supertypeInjector.injectMembers(instance);
    // These are direct field writes, so the fields must stay visible to this package; making them
    // private would break injection.
    instance.mDetailsPresenter = mDetailsPresenterProvider.get();
    instance.mPicasso = mPicassoProvider.get();
  }

  public static MembersInjector<CheckDetailActivity> create(MembersInjector<MvpLceActivity<View, Details, DetailsView, DetailsPresenter>> supertypeInjector, Provider<DetailsPresenter> mDetailsPresenterProvider, Provider<Picasso> mPicassoProvider) {  
    return new CheckDetailActivity_MembersInjector(supertypeInjector, mDetailsPresenterProvider, mPicassoProvider);
  }
}
