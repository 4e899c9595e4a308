/*
 * Requests Details for a client key and group list id from CheckApi and shows the result on the
 * stored DetailsView. The callbacks are moved to the Android main thread.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;
import com.rallaro.check.domain.Details;
import com.rallaro.core.mvp.MvpBasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class DetailsPresenter extends MvpBasePresenter<DetailsView> {

    /**
     * Kept separately from the base presenter's view: the callbacks write to this field, but they
     * ask isViewAttached() first.
     */
    private DetailsView mDetailsView;
    private CheckApi mApi;

    public DetailsPresenter(DetailsView detailsView, CheckApi api) {
        mDetailsView = detailsView;
        mApi = api;

    }

    public void getDetails(String clientKey, String grouplistId) {

        // observeOn moves only the callbacks to the main thread.
        mApi.getDetails(clientKey, grouplistId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Details>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            mDetailsView.showError(e, false);
                        }
                    }

                    @Override
                    public void onNext(Details details) {
                        // A screen closed before the answer came is left alone.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Loading is switched off before content is shown and filled, once for
                        // each Details emitted.
                        mDetailsView.showLoading(false);
                        mDetailsView.showContent();
                        mDetailsView.setData(details);

                    }
                });
    }

}
