/*
 * Declares the activity-scoped graph for ChooseCheckDateActivity over CheckComponent and
 * HistoryModule, exposing inject and the HistoryPresenter.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.ChooseCheckDateActivity;
import com.rallaro.core.dagger.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(dependencies = CheckComponent.class, modules = HistoryModule.class)
public interface HistoryComponent {

    void inject(ChooseCheckDateActivity activity);

    HistoryPresenter provideHistoryPresenter();
}
