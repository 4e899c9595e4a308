/*
 * Produces a CreateCheckPresenter on each get. It pulls the view and the CheckApi from their
 * providers and passes them to the module's provide method. A null result is rejected, so callers
 * never receive null from this factory.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateCheckModule_ProvideCreateCheckPresenterFactory implements Factory<CreateCheckPresenter> {
    private final CreateCheckModule module;
    private final Provider<CreateCheckView> createCheckViewProvider;
    private final Provider<CheckApi> apiProvider;

    public CreateCheckModule_ProvideCreateCheckPresenterFactory(
            CreateCheckModule module,
            Provider<CreateCheckView> createCheckViewProvider,
            Provider<CheckApi> apiProvider) {
        assert module != null;
        this.module = module;
        assert createCheckViewProvider != null;
        this.createCheckViewProvider = createCheckViewProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    /**
     * Nothing is cached. Both providers are queried and the module method runs again on every
     * call.
     */
    @Override
    public CreateCheckPresenter get() {
        CreateCheckPresenter provided =
                module.provideCreateCheckPresenter(createCheckViewProvider.get(), apiProvider.get());
        // A null from the module method becomes a NullPointerException here, instead of being
        // handed to the injection site.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Static entry used by components. It only stores the three collaborators; no presenter is
     * built until get is called.
     */
    public static Factory<CreateCheckPresenter> create(
            CreateCheckModule module,
            Provider<CreateCheckView> createCheckViewProvider,
            Provider<CheckApi> apiProvider) {
        return new CreateCheckModule_ProvideCreateCheckPresenterFactory(
                module, createCheckViewProvider, apiProvider);
    }
}
