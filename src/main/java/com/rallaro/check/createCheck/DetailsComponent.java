/*
 * Declares the activity-scoped graph for CheckDetailActivity, built over CheckComponent and
 * DetailsModule.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.CheckDetailActivity;
import com.rallaro.core.dagger.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(dependencies = CheckComponent.class, modules = DetailsModule.class)
public interface DetailsComponent {
    void inject(CheckDetailActivity detailActivity);

    DetailsComponent provideDetails();
}
