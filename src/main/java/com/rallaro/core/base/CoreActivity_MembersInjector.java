/*
 * Fills the injectable fields of a CoreActivity: injectMembers first lets the supertype injector
 * fill inherited fields, then sets mPicasso from its provider. create is a static factory for the
 * same constructor.
 */
package com.rallaro.core.base;

import android.support.v7.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoreActivity_MembersInjector implements MembersInjector<CoreActivity> {
  private final MembersInjector<? super CoreActivity> supertypeInjector;
  private final Provider<Picasso> mPicassoProvider;

  public CoreActivity_MembersInjector(MembersInjector<? super CoreActivity> supertypeInjector, Provider<Picasso> mPicassoProvider) {
    // These checks run only when Java assertions are enabled; otherwise null arguments are stored
    // and only fail once injectMembers uses them.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPicassoProvider != null;
    this.mPicassoProvider = mPicassoProvider;
  }

  @Override
  public void injectMembers(CoreActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPicasso = mPicassoProvider.get();
  }

  public static MembersInjector<CoreActivity> create(MembersInjector<? super CoreActivity> supertypeInjector, Provider<Picasso> mPicassoProvider) {  
      return new CoreActivity_MembersInjector(supertypeInjector, mPicassoProvider);
  }
}
