/*
 * Stores the DetailsView given to its constructor and provides it. provideDetailskPresenter builds
 * a new DetailsPresenter on every call from the view and CheckApi it receives.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;

import dagger.Provides;

@dagger.Module
public class DetailsModule {

    private DetailsView mDetailsView;

    public DetailsModule(DetailsView detailsView) {
        mDetailsView = detailsView;
    }

    @Provides
    public DetailsView provideDetails() {
        return mDetailsView;
    }

    @Provides
    public DetailsPresenter provideDetailskPresenter(DetailsView detailsView, CheckApi api) {
        return new DetailsPresenter(detailsView, api);
    }

}
