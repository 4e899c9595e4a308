/*
 * Declares the activity-scoped graph for GroupCheckActivity over CheckComponent and
 * GroupCheckModule. Besides inject, it exposes the GroupCheckPresenter for direct lookup.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.GroupCheckActivity;
import com.rallaro.check.check.GroupCheckPresenter;
import com.rallaro.core.dagger.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(dependencies = CheckComponent.class, modules = GroupCheckModule.class)
public interface GroupCheckComponent {
    void inject(GroupCheckActivity activity);

    GroupCheckPresenter provideGroupCheckPresenter();

}
