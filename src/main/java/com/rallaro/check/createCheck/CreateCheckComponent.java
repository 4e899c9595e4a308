/*
 * Activity-scoped component. It takes CheckApi from a CheckComponent, builds the view and
 * presenter through CreateCheckModule, and injects CreateCheckActivity.
 */
package com.rallaro.check.createCheck;

import com.rallaro.core.dagger.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(
    dependencies = CheckComponent.class,
    modules = {
            CreateCheckModule.class
    }
)
public interface CreateCheckComponent {
    void inject(CreateCheckActivity activity);
    CreateCheckPresenter provideCreateCheckPresenter();
}
