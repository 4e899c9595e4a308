/*
 * Keeps the GroupInfoView passed to its constructor and exposes it to the graph, along with a
 * presenter method.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;
import com.rallaro.check.check.GroupCheckPresenter;
import com.rallaro.check.check.GroupInfoView;

import dagger.Provides;

@dagger.Module
public class GroupCheckModule {
    private GroupInfoView mGroupCheckView;

    public GroupCheckModule(GroupInfoView groupCheckView) {
        mGroupCheckView = groupCheckView;
    }

    @Provides
    public GroupInfoView provideGroupCheckView() {
        return mGroupCheckView;
    }

    /**
     * Uses the injected view parameter, not the field, and returns a new GroupCheckPresenter per
     * call.
     */
    @Provides
    public GroupCheckPresenter provideGroupCheckPresenter(GroupInfoView groupCheckView, CheckApi api) {
        return new GroupCheckPresenter(groupCheckView, api);
    }

}
