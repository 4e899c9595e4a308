/*
 * Sends three server calls about a group's cash records and routes each answer back to the view.
 * getHistory, getNewGroupcash and getGroupcashNewName each pass their CheckApi Observable to
 * subscribe with a tag, and onNext picks the view method by that tag. Answers and errors are
 * delivered on the Android main thread and are dropped when no view is attached.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;
import com.rallaro.check.domain.History;
import com.rallaro.core.mvp.MvpBasePresenter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A group's cash records: lists them, creates one and renames one.
 */
public class HistoryPresenter extends MvpBasePresenter<HistoryView> {
    private HistoryView mHistoryView;
    private CheckApi mApi;

    /**
     * The view is also kept here directly, but answers go to it only while isViewAttached is true,
     * which reads the reference set by attachView. If attachView is never called, every answer is
     * dropped.
     */
    public HistoryPresenter(HistoryView view, CheckApi api) {
        mHistoryView = view;
        mApi = api;
    }

    public void getHistory(String token, String groupId) {
        // Only the list load announces loading; creating and renaming give the view no loading
        // state.
        mHistoryView.showLoading(false);
        subscribe(mApi.getHistory(token, groupId), 0);
    }

    public void getNewGroupcash(String token, String groupId, String groupNumber, String name) {
        subscribe(mApi.getNewGroupcash(token, groupId, groupNumber, name), 1);
    }

    public void getGroupcashNewName(String token, String name, String groupCashId) {
        subscribe(mApi.getGroupcashNewName(token, name, groupCashId), 2);
    }

    /** Hands the answer to setData (0), getNewGroupCash (1) or getGroupCashNewName (2). */
    private void subscribe(Observable<History> call, final int to) {
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<History>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            mHistoryView.showError(e, false);
                        }
                    }

                    @Override
                    public void onNext(History history) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Any tag other than 1 or 2, such as the 0 from getHistory, falls to the
                        // list branch that shows the content and sets the data.
                        if (to == 1) {
                            mHistoryView.getNewGroupCash(history);
                        } else if (to == 2) {
                            mHistoryView.getGroupCashNewName(history);
                        } else {
                            mHistoryView.showContent();
                            mHistoryView.setData(history);
                        }
                    }
                });
    }
}
