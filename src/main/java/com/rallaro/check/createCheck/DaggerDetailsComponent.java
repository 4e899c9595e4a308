/*
 * Component for the check-details screen, built on a parent CheckComponent and a DetailsModule.
 * Picasso and CheckApi are requested from the parent on each get. The details view and presenter
 * come from DetailsModule. CheckDetailActivity is injected by an injector built from the
 * MvpLceActivity-to-CoreActivity chain plus the presenter and Picasso providers. provideDetails
 * returns this component itself.
 */
package com.rallaro.check.createCheck;

import android.view.View;

import com.rallaro.check.CheckDetailActivity;
import com.rallaro.check.CheckDetailActivity_MembersInjector;
import com.rallaro.check.api.CheckApi;
import com.rallaro.check.domain.Details;
import com.rallaro.core.base.CoreActivity;
import com.rallaro.core.base.CoreActivity_MembersInjector;
import com.rallaro.core.mvp.MvpActivity;
import com.rallaro.core.mvp.lce.MvpLceActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerDetailsComponent implements DetailsComponent {
    private MembersInjector<CoreActivity> coreActivityMembersInjector;
    private Provider<Picasso> providePicassoProvider;
    private MembersInjector<MvpActivity<DetailsView, DetailsPresenter>> mvpActivityMembersInjector;
    private MembersInjector<MvpLceActivity<View, Details, DetailsView, DetailsPresenter>>
            mvpLceActivityMembersInjector;
    private Provider<DetailsView> provideDetailsProvider;
    private Provider<CheckApi> provideCheckApiProvider;
    private Provider<DetailsPresenter> provideDetailskPresenterProvider;
    private MembersInjector<CheckDetailActivity> checkDetailActivityMembersInjector;
    private Provider<DetailsComponent> detailsComponentProvider;

    private DaggerDetailsComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order differs from field order but follows dependencies. Picasso comes before the
     * injectors that use it, and the view and CheckApi providers come before the presenter
     * factory.
     */
    private void initialize(final Builder builder) {
        // This one provider is used twice: by the CoreActivity injector and directly by the
        // CheckDetailActivity injector. Each get asks the parent again.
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
        this.coreActivityMembersInjector =
                CoreActivity_MembersInjector.create(
                        MembersInjectors.<CoreActivity>noOp(), providePicassoProvider);
        this.mvpActivityMembersInjector =
                MembersInjectors.<MvpActivity<DetailsView, DetailsPresenter>>delegatingTo(
                        coreActivityMembersInjector);
        // The MvpActivity and MvpLceActivity levels only forward to the CoreActivity injector,
        // which sets the Picasso field.
        this.mvpLceActivityMembersInjector =
                MembersInjectors.<MvpLceActivity<View, Details, DetailsView, DetailsPresenter>>delegatingTo(
                        mvpActivityMembersInjector);
        // Despite its name, this provider supplies the DetailsView from the module, not a
        // DetailsComponent.
        this.provideDetailsProvider =
                DetailsModule_ProvideDetailsFactory.create(builder.detailsModule);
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
        // Not wrapped in ScopedProvider, so this component adds no caching on top of the module
        // factory.
        this.provideDetailskPresenterProvider =
                DetailsModule_ProvideDetailskPresenterFactory.create(
                        builder.detailsModule, provideDetailsProvider, provideCheckApiProvider);
        // The same Picasso provider reaches this injector directly and also through the
        // CoreActivity injector in the chain.
        this.checkDetailActivityMembersInjector =
                CheckDetailActivity_MembersInjector.create(
                        mvpLceActivityMembersInjector,
                        provideDetailskPresenterProvider,
                        providePicassoProvider);
        // Wraps this component as a fixed instance. It depends on no other binding, so its place
        // at the end of initialize does not matter.
        this.detailsComponentProvider = InstanceFactory.<DetailsComponent>create(this);
    }

    @Override
    public void inject(CheckDetailActivity activity) {
        checkDetailActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public DetailsComponent provideDetails() {
        return detailsComponentProvider.get();
    }

    public static final class Builder {
        private DetailsModule detailsModule;
        private CheckComponent checkComponent;

        private Builder() {
        }

        /**
         * Both values are required; no default module or parent is created.
         */
        public DetailsComponent build() {
            if (detailsModule == null) {
                throw new IllegalStateException("detailsModule must be set");
            }
            if (checkComponent == null) {
                throw new IllegalStateException("checkComponent must be set");
            }
            return new DaggerDetailsComponent(this);
        }

        public Builder detailsModule(DetailsModule detailsModule) {
            if (detailsModule == null) {
                throw new NullPointerException("detailsModule");
            }
            this.detailsModule = detailsModule;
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
