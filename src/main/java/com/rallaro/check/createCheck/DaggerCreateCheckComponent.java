/*
 * Builds the create-check screen's graph on top of a parent CheckComponent. Picasso and CheckApi
 * are requested from the parent on each get, while the view and presenter come from
 * CreateCheckModule with no caching. Injection of CreateCheckActivity runs down a chain: the
 * activity's injector delegates to the MvpLceActivity injector, then to the MvpActivity one, then
 * to CoreActivity, which receives Picasso. Only after that is the presenter field set. The Builder
 * needs both the module and the parent component.
 */
package com.rallaro.check.createCheck;

import android.view.View;

import com.rallaro.check.api.CheckApi;
import com.rallaro.check.domain.Create;
import com.rallaro.core.base.CoreActivity;
import com.rallaro.core.base.CoreActivity_MembersInjector;
import com.rallaro.core.mvp.MvpActivity;
import com.rallaro.core.mvp.lce.MvpLceActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerCreateCheckComponent implements CreateCheckComponent {
    private Provider<CreateCheckView> provideCreateCheckViewProvider;
    private Provider<CheckApi> provideCheckApiProvider;
    private Provider<CreateCheckPresenter> provideCreateCheckPresenterProvider;
    private MembersInjector<CreateCheckActivity> createCheckActivityMembersInjector;
    private Provider<Picasso> providePicassoProvider;
    private MembersInjector<CoreActivity> coreActivityMembersInjector;
    private MembersInjector<MvpActivity<CreateCheckView, CreateCheckPresenter>>
            mvpActivityMembersInjector;
    private MembersInjector<MvpLceActivity<View, Create, CreateCheckView, CreateCheckPresenter>>
            mvpLceActivityMembersInjector;

    private DaggerCreateCheckComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Providers are built before the injectors and factories that take them. For example, Picasso
     * comes before the CoreActivity injector, and the view and CheckApi providers come before the
     * presenter factory.
     */
    private void initialize(final Builder builder) {
        // Asks the parent component on every get and adds no caching of its own. A null result
        // becomes a NullPointerException.
        this.providePicassoProvider =
                new Factory<Picasso>() {
                    @Override
                    public Picasso get() {
                        Picasso provided = builder.checkComponent.providePicasso();
                        if (provided == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        // CoreActivity has no injected supertype, so the no-op injector is used below it; its own
        // field receives Picasso.
        this.coreActivityMembersInjector =
                CoreActivity_MembersInjector.create(
                        MembersInjectors.<CoreActivity>noOp(), providePicassoProvider);
        // These two levels only pass the instance on to the next supertype injector. The chain
        // therefore ends at CoreActivity.
        this.mvpActivityMembersInjector =
                MembersInjectors.<MvpActivity<CreateCheckView, CreateCheckPresenter>>delegatingTo(
                        coreActivityMembersInjector);
        this.mvpLceActivityMembersInjector =
                MembersInjectors
                        .<MvpLceActivity<View, Create, CreateCheckView, CreateCheckPresenter>>
                                delegatingTo(mvpActivityMembersInjector);
        // Returns the view instance stored in CreateCheckModule.
        this.provideCreateCheckViewProvider =
                CreateCheckModule_ProvideCreateCheckViewFactory.create(builder.createCheckModule);
        this.provideCheckApiProvider =
                new Factory<CheckApi>() {
                    @Override
                    public CheckApi get() {
                        CheckApi provided = builder.checkComponent.provideCheckApi();
                        if (provided == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        // Not wrapped in ScopedProvider, so every get builds a new CreateCheckPresenter. This
        // includes each inject and each provideCreateCheckPresenter call.
        this.provideCreateCheckPresenterProvider =
                CreateCheckModule_ProvideCreateCheckPresenterFactory.create(
                        builder.createCheckModule, provideCreateCheckViewProvider, provideCheckApiProvider);
        this.createCheckActivityMembersInjector =
                CreateCheckActivity_MembersInjector.create(
                        mvpLceActivityMembersInjector, provideCreateCheckPresenterProvider);
    }

    @Override
    public void inject(CreateCheckActivity activity) {
        // Injecting the same activity twice assigns a new presenter each time.
        createCheckActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public CreateCheckPresenter provideCreateCheckPresenter() {
        // The presenter returned here is a different object from the one injected into the
        // activity.
        return provideCreateCheckPresenterProvider.get();
    }

    public static final class Builder {
        private CreateCheckModule createCheckModule;
        private CheckComponent checkComponent;

        private Builder() {
        }

        /**
         * Both values are required and no default is created for either, unlike the NetworkModule
         * in DaggerCheckComponent.
         */
        public CreateCheckComponent build() {
            if (createCheckModule == null) {
                throw new IllegalStateException("createCheckModule must be set");
            }
            if (checkComponent == null) {
                throw new IllegalStateException("checkComponent must be set");
            }
            return new DaggerCreateCheckComponent(this);
        }

        public Builder createCheckModule(CreateCheckModule createCheckModule) {
            if (createCheckModule == null) {
                throw new NullPointerException("createCheckModule");
            }
            this.createCheckModule = createCheckModule;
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
