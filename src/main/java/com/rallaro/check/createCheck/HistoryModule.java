/*
 * Stores one HistoryView from its constructor and exposes it through provideHistouy.
 * provideHistoryPresenter makes a new HistoryPresenter on each call from the view and CheckApi it
 * receives.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;

import dagger.Provides;

@dagger.Module
public class HistoryModule {

    private HistoryView mHistoryView;

    public HistoryModule(HistoryView history) {
        mHistoryView = history;
    }

    @Provides
    public HistoryView provideHistouy() {
        return mHistoryView;
    }

    @Provides
    public HistoryPresenter provideHistoryPresenter(HistoryView historyView, CheckApi api) {
        return new HistoryPresenter(historyView, api);
    }
}
