/*
 * Asks CheckApi for a group's record and passes the outcome to the view: the loading state first,
 * then the content and data, or the error. Replies are observed on the main thread, so the view is
 * only touched there.
 */
package com.rallaro.check.check;

import com.rallaro.check.api.CheckApi;
import com.rallaro.check.domain.Group;
import com.rallaro.core.mvp.MvpBasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads a group's cash record: its bills, the members' shares and balances.
 */
public class GroupCheckPresenter extends MvpBasePresenter<GroupInfoView> {
    private GroupInfoView mGroupInfoView;
    private CheckApi mApi;

    public GroupCheckPresenter(GroupInfoView view, CheckApi api) {
        mGroupInfoView = view;
        mApi = api;
    }

    public void getGroupInfo(String token, String ids, String groupId, int groupCashId) {
        mGroupInfoView.showLoading(false);
        // The record id is sent as text, so 0 becomes "0".
        mApi.getGroupInfo(token, ids, groupId, "" + groupCashId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Group>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The screen may be gone by the time the reply arrives, so both callbacks
                        // check isViewAttached before touching it.
                        if (isViewAttached()) {
                            mGroupInfoView.showError(e, false);
                        }
                    }

                    @Override
                    public void onNext(Group group) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mGroupInfoView.showContent();
                        mGroupInfoView.setData(group);
                    }
                });
    }
}
