/*
 * Sets a GroupCheckActivity's injected fields in two steps. The MvpLceActivity injector runs
 * first, then the presenter and Picasso fields each get a value from their provider. One call
 * fills one activity, and create only wraps the constructor.
 */
package com.rallaro.check;

import android.view.View;

import com.rallaro.check.check.GroupCheckPresenter;
import com.rallaro.check.check.GroupInfoView;
import com.rallaro.check.domain.Group;
import com.rallaro.core.mvp.lce.MvpLceActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupCheckActivity_MembersInjector implements MembersInjector<GroupCheckActivity> {
  private final MembersInjector<MvpLceActivity<View, Group, GroupInfoView, GroupCheckPresenter>> supertypeInjector;
  private final Provider<GroupCheckPresenter> mGroupCheckPresenterProvider;
  private final Provider<Picasso> mPicassoProvider;

  public GroupCheckActivity_MembersInjector(MembersInjector<MvpLceActivity<View, Group, GroupInfoView, GroupCheckPresenter>> supertypeInjector, Provider<GroupCheckPresenter> mGroupCheckPresenterProvider, Provider<Picasso> mPicassoProvider) {  
    // Checked only when assertions are on; without them, a null provider fails at the first
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mGroupCheckPresenterProvider != null;
    this.mGroupCheckPresenterProvider = mGroupCheckPresenterProvider;
    assert mPicassoProvider != null;
    this.mPicassoProvider = mPicassoProvider;
  }

  @Override
  public void injectMembers(GroupCheckActivity instance) {  
    // A null target is rejected at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again; whether that yields a new presenter or a shared one
    // depends on the provider's scope.
    instance.mGroupCheckPresenter = mGroupCheckPresenterProvider.get();
    instance.mPicasso = mPicassoProvider.get();
  }

  public static MembersInjector<GroupCheckActivity> create(MembersInjector<MvpLceActivity<View, Group, GroupInfoView, GroupCheckPresenter>> supertypeInjector, Provider<GroupCheckPresenter> mGroupCheckPresenterProvider, Provider<Picasso> mPicassoProvider) {  
    return new GroupCheckActivity_MembersInjector(supertypeInjector, mGroupCheckPresenterProvider, mPicassoProvider);
  }
}
