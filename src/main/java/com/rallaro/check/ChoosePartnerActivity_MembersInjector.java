/*
 * Dagger members injector for ChoosePartnerActivity. It runs the CoreActivity supertype injector
 * and then sets mPicasso from its provider; ChoosePartnerActivity builds it through create with a
 * no-op supertype injector.
 */
package com.rallaro.check;

import com.rallaro.core.base.CoreActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChoosePartnerActivity_MembersInjector implements MembersInjector<ChoosePartnerActivity> {
  private final MembersInjector<CoreActivity> supertypeInjector;
  private final Provider<Picasso> mPicassoProvider;

  public ChoosePartnerActivity_MembersInjector(
      MembersInjector<CoreActivity> supertypeInjector, Provider<Picasso> mPicassoProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPicassoProvider != null;
    this.mPicassoProvider = mPicassoProvider;
  }

  @Override
  public void injectMembers(ChoosePartnerActivity instance) {  
    // A null instance fails fast with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPicasso = mPicassoProvider.get();
  }

  public static MembersInjector<ChoosePartnerActivity> create(
      MembersInjector<CoreActivity> supertypeInjector, Provider<Picasso> mPicassoProvider) {  
    return new ChoosePartnerActivity_MembersInjector(supertypeInjector, mPicassoProvider);
  }
}
