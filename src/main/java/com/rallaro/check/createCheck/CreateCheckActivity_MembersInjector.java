/*
 * Fills the dependency fields of a CreateCheckActivity. It first passes the instance to the
 * injector for its MvpLceActivity supertype, then sets the activity's presenter field from a
 * provider. The static create method is how a component builds this injector from those two
 * collaborators.
 */
package com.rallaro.check.createCheck;

import android.view.View;

import com.rallaro.check.domain.Create;
import com.rallaro.core.mvp.lce.MvpLceActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateCheckActivity_MembersInjector
        implements MembersInjector<CreateCheckActivity> {
    private final MembersInjector<MvpLceActivity<View,Create,CreateCheckView,CreateCheckPresenter>>
    supertypeInjector;
    private final Provider<CreateCheckPresenter> mCreateCheckPresenterProvider;

    public CreateCheckActivity_MembersInjector(
            MembersInjector<MvpLceActivity<View,Create,	CreateCheckView,CreateCheckPresenter>>
    supertypeInjector,
            Provider<CreateCheckPresenter> mCreateCheckPresenterProvider) {
        // These null checks run only when Java assertions are enabled.
        assert supertypeInjector!= null;
        this.supertypeInjector = supertypeInjector;
        assert mCreateCheckPresenterProvider!= null;
        this.mCreateCheckPresenterProvider= mCreateCheckPresenterProvider;
    }

    @Override
    public void injectMembers(CreateCheckActivity instance) {
        // A null activity is rejected before any field is touched, so no partial injection
        // happens.
        if (instance== null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are injected before the subclass field, so the inherited members are
        // already set when the presenter is assigned.
        supertypeInjector.injectMembers(instance);
        // The provider is asked again on every injection. With the unscoped factory that
        // DaggerCreateCheckComponent passes in, each call builds a new presenter.
        instance.mCreateCheckPresenter= mCreateCheckPresenterProvider.get();
    }

    public static MembersInjector<CreateCheckActivity> create(
            MembersInjector<MvpLceActivity<View,Create,CreateCheckView,CreateCheckPresenter>>
    supertypeInjector,
            Provider<CreateCheckPresenter> mCreateCheckPresenterProvider) {
        return new CreateCheckActivity_MembersInjector(
                supertypeInjector,mCreateCheckPresenterProvider);
    }
}
