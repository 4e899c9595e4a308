/*
 * Sends create, update and image-upload requests through CheckApi and routes the results to
 * CreateCheckView. Each public method first shows loading, then subscribes to the API observable
 * with results delivered on the Android main thread. On success it passes the returned Create to
 * the view. Errors are logged and shown only while a view is attached. All view calls go through
 * the reference given to the constructor.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;
import com.rallaro.check.domain.Create;
import com.rallaro.core.mvp.MvpBasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CreateCheckPresenter extends MvpBasePresenter<CreateCheckView> {
    /**
     * Set once in the constructor and used for every view call in this class.
     */
    private CreateCheckView mCreateCheckView;
    private CheckApi mApi;

    public CreateCheckPresenter(CreateCheckView view, CheckApi api) {
        mCreateCheckView = view;
        mApi = api;
    }

    /**
     * create must not be null, because its getters are called directly. Number, user id, group
     * cost and type are turned into strings by appending "", so a value of 12 is sent as "12". The
     * group id and group number come from the caller's arguments.
     */
    public void createGroupCheck(String token, String id, String groupId, Create create, String groupNumber) {
        // Loading is shown before the request starts. onNext calls showLoading(false) again before
        // switching to content.
        mCreateCheckView.showLoading(false);
        mApi.createGroupCheck(token,
                id,
                groupId,
                create.getNumber() + "",
                create.getUser_id() + "",
                create.getGroupcost() + "",
                create.getCurrency(),
                create.getStimestamp(),
                create.getInvoice(),
                create.getStime(),
                create.getRemark(),
                create.getType() + "",
                groupNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Create>() {
                    // No work is needed on completion; the view is updated in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the view has been detached, the error is dropped without being
                        // logged.
                        if (isViewAttached()) {
                            e.printStackTrace();
                            mCreateCheckView.showError(e, false);
                        }
                    }

                    @Override
                    public void onNext(Create createCheckConfig) {
                        mCreateCheckView.showLoading(false);
                        mCreateCheckView.showContent();
                        mCreateCheckView.setData(createCheckConfig);
                    }
                });
    }

    /**
     * Unlike createGroupCheck, the group id is read from create through getGroupId and sent as a
     * string, and no group number is sent. The three caller-supplied ids lead the argument list.
     */
    public void getUpdate(String grouplistId, String clientKey, String groupcash_id, Create create) {
        mCreateCheckView.showLoading(false);
        mApi.getUpdate(grouplistId,
                clientKey,
                groupcash_id,
                create.getGroupId() + "",
                create.getNumber() + "",
                create.getUser_id() + "",
                create.getGroupcost() + "",
                create.getCurrency(),
                create.getStimestamp(),
                create.getInvoice(),
                create.getStime(),
                create.getRemark(),
                create.getType() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Create>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors reach the view only while it is attached.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            e.printStackTrace();
                            mCreateCheckView.showError(e, false);
                        }
                    }

                    @Override
                    public void onNext(Create create) {
                        mCreateCheckView.showLoading(false);
                        mCreateCheckView.showContent();
                        mCreateCheckView.setData(create);
                    }
                });
    }

    public void createImage(String imagePath) {
        mCreateCheckView.showLoading(false);
        // The second argument is a fixed string that is passed on every upload.
        mApi.createImage(imagePath,"2")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Create>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            e.printStackTrace();
                            mCreateCheckView.showError(e, false);
                        }
                    }

                    @Override
                    public void onNext(Create create) {
                        mCreateCheckView.createImage(create);
                    }
                });
    }
}
