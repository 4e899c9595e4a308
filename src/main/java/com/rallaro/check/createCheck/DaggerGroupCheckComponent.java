/*
 * Builds the object graph for the group check screen. The Builder collects a GroupCheckModule and
 * a CheckComponent, and build() refuses to proceed without both. initialize then wires providers
 * and members injectors from those two inputs. Picasso and CheckApi are pulled from the parent
 * component, the view and presenter come from the module, and inject fills a GroupCheckActivity.
 */
package com.rallaro.check.createCheck;

import android.view.View;

import com.rallaro.check.GroupCheckActivity;
import com.rallaro.check.GroupCheckActivity_MembersInjector;
import com.rallaro.check.api.CheckApi;
import com.rallaro.check.check.GroupCheckPresenter;
import com.rallaro.check.check.GroupInfoView;
import com.rallaro.check.domain.Group;
import com.rallaro.core.base.CoreActivity;
import com.rallaro.core.base.CoreActivity_MembersInjector;
import com.rallaro.core.mvp.MvpActivity;
import com.rallaro.core.mvp.lce.MvpLceActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerGroupCheckComponent implements GroupCheckComponent {
  private MembersInjector<GroupCheckActivity> groupCheckActivityMembersInjector;

  private Provider<GroupCheckPresenter> provideGroupCheckPresenterProvider;

  private MembersInjector<MvpLceActivity<View, Group, GroupInfoView, GroupCheckPresenter>> mvpLceActivityMembersInjector;

  private MembersInjector<MvpActivity<GroupInfoView, GroupCheckPresenter>> mvpActivityMembersInjector;

  private Provider<GroupInfoView> provideGroupCheckViewProvider;

  private Provider<CheckApi> provideCheckApiProvider;

  private MembersInjector<CoreActivity> coreActivityMembersInjector;

  private Provider<Picasso> providePicassoProvider;

  private DaggerGroupCheckComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create or delegatingTo call receives the current values of the fields
   * it is given. Every field must therefore be assigned before a later statement passes it on, or
   * null would be captured.
   */
  private void initialize(final Builder builder) {
    // builder.checkComponent is read on every get(), not once, so a checkComponent(...) call on
    // the same builder after build() changes what this component hands out. A null from the parent
    // component becomes a NullPointerException here.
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

    // Both intermediate injectors forward to the CoreActivity one, forming the supertype chain
    // that is handed to the activity injector below.
    this.mvpActivityMembersInjector = MembersInjectors.delegatingTo(coreActivityMembersInjector);

    this.mvpLceActivityMembersInjector =
        MembersInjectors.<MvpLceActivity<View, Group, GroupInfoView, GroupCheckPresenter>>delegatingTo(
            mvpActivityMembersInjector);

    this.provideGroupCheckViewProvider =
        GroupCheckModule_ProvideGroupCheckViewFactory.create(builder.groupCheckModule);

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

    // The view and CheckApi are fetched again from their providers on each get().
    this.provideGroupCheckPresenterProvider =
        GroupCheckModule_ProvideGroupCheckPresenterFactory.create(
            builder.groupCheckModule, provideGroupCheckViewProvider, provideCheckApiProvider);

    this.groupCheckActivityMembersInjector =
        GroupCheckActivity_MembersInjector.create(
            mvpLceActivityMembersInjector, provideGroupCheckPresenterProvider, providePicassoProvider);
  }

  @Override
  public void inject(GroupCheckActivity groupCheckActivity) {
    groupCheckActivityMembersInjector.injectMembers(groupCheckActivity);
  }

  /**
   * The presenter provider has no cache, and the module constructs a new GroupCheckPresenter per
   * call, so this returns a fresh instance each time.
   */
  @Override
  public GroupCheckPresenter provideGroupCheckPresenter() {
    return provideGroupCheckPresenterProvider.get();
  }

  /**
   * The setters reject null immediately and return the builder for chaining, and a later call
   * replaces the earlier value. build() throws IllegalStateException when either value was never
   * set.
   */
  public static final class Builder {
    private GroupCheckModule groupCheckModule;

    private CheckComponent checkComponent;

    private Builder() {}

    public GroupCheckComponent build() {
      if (groupCheckModule == null) {
        throw new IllegalStateException("groupCheckModule must be set");
      }
      if (checkComponent == null) {
        throw new IllegalStateException("checkComponent must be set");
      }
      return new DaggerGroupCheckComponent(this);
    }

    public Builder groupCheckModule(GroupCheckModule groupCheckModule) {
      if (groupCheckModule == null) {
        throw new NullPointerException("groupCheckModule");
      }
      this.groupCheckModule = groupCheckModule;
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
