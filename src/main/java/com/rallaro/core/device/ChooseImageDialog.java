/*
 * Shows a bottom-aligned dialog for choosing an avatar from the camera or the library, then
 * uploading it. Library and cancel clicks go through onClick, while camera clicks first pass a
 * permission request. Either choice dismisses the dialog and starts the launcher with the host
 * activity as its handler, so results arrive only through the forwarded onActivityResult. When
 * success gets a Base64 image, the image is uploaded with the saved token, and the reply updates
 * the callback and the saved user.
 */
package com.rallaro.core.device;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.rallaro.core.R;
import com.rallaro.core.dagger.Api;
import com.rallaro.core.dagger.AppComponentHelper;
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ChooseImageDialog extends Dialog implements View.OnClickListener, CameraLauncherHandler {
    private static final String TAG = "ChooseImageDialog";
    /**
     * One launcher per dialog, so results forwarded through onActivityResult reach the instance
     * that started the request.
     */
    private CameraLauncher mCameraLauncher = CameraLauncher.newInstance();
    /**
     * Set only when the host activity implements UploadCallback; otherwise a successful upload
     * notifies no one and leaves the saved user unchanged.
     */
    private UploadCallback mUploadCallback;
    private Api mApi;
    private Activity activity;

    public interface UploadCallback {
        void onSuccess(Bitmap bitmap);

        void onError();
    }

    public ChooseImageDialog(Activity activity, final WindowManager windowInfo) {
        super(activity, R.style.dialog_choose_image);
        this.activity = activity;
        mApi = AppComponentHelper.getInstance(activity.getApplication()).getComponent().provideApi();
        Observable<Object> cameraClick = null;

        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_choose_image, null);
        view.findViewById(R.id.btn_library).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(view);

        // Looked up after setContentView, because the dialog searches its content view and would
        // not find the button earlier.
        cameraClick = RxView.clicks(findViewById(R.id.btn_camera));

        // Each camera click asks for the camera and both storage permissions; RxPermissions emits
        // true only when all three are granted.
        RxPermissions.getInstance(activity)
                .request(cameraClick, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(
                        granted -> {
                            if (granted) {
                                onCameraChosen();
                            }
                        },
                        throwable -> Log.e(TAG, "onError", throwable),
                        () -> Log.i(TAG, "OnComplete"));


        // Required because both launch methods cast the activity to CameraLauncherHandler and pass
        // it as the result handler.
        if (!CameraLauncherHandler.class.isInstance(activity)) {
            throw new RuntimeException("let your activity implement CameraLauncherHandler");
        }
        if (UploadCallback.class.isInstance(activity)) {
            mUploadCallback = (UploadCallback) activity;
        }

        // Full display width and 30% of its height, pinned to the bottom: a 1080x1920 display
        // gives a 1080x576 window.
        DisplayMetrics dm = new DisplayMetrics();
        windowInfo.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dm.widthPixels; // 设置宽度
        lp.height = (int) (dm.heightPixels * 0.30);
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);//设置生效
        getWindow().getDecorView().setPadding(0, 0, 0, 0);//消除边距
        getWindow().setWindowAnimations(R.style.dialog_choose_anim);//弹出动画
    }

    @Override
    public void onClick(View v) {
        // Only library and cancel are wired to this listener; the camera button is handled by the
        // permission subscription.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            onCanceled();
        } else if (id == R.id.btn_library) {
            onLibraryChosen();
        }
    }


    public void onCameraChosen() {
        dismiss();
        getImageFromCamera();
    }

    public void onLibraryChosen() {
        dismiss();
        getImageFromLibrary();
    }

    public void onCanceled() {
        dismiss();
    }

    private void getImageFromCamera() {
        ImageAttr ia = new ImageAttr();
        ia.setEncodingType(0);
        ia.setSrcType(1);
        ia.setDestType(0);
        try {
            mCameraLauncher.execute(activity, ia, (CameraLauncherHandler) activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getImageFromLibrary() {
        ImageAttr ia = new ImageAttr();
        ia.setEncodingType(0);
        ia.setSrcType(0);
        ia.setDestType(0);
        try {
            mCameraLauncher.execute(activity, ia, (CameraLauncherHandler) activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The host activity must call this from its own onActivityResult, or the launcher never
     * receives the picked image.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        mCameraLauncher.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void error(String imageStr) {

    }

    @Override
    public void success(String imageStr) {
        // Expects Base64 without line breaks; the bitmap is built before the upload so the
        // callback can get it after the reply.
        byte[] byteIcon = Base64.decode(imageStr, Base64.NO_WRAP);
        final Bitmap bitmap = BitmapFactory.decodeByteArray(byteIcon, 0, byteIcon.length);
        String cKey = SharedPreferencesUtil.readToken(getContext());
        // Uploads the original Base64 string, not a re-encoded bitmap, and delivers the reply on
        // the main thread.
        mApi.saveAvatar(cKey, imageStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(final String data) {
                        // The reply is appended to a fixed host prefix to form the avatar URL; the
                        // user is saved only when a callback exists.
                        if (mUploadCallback != null) {
                            mUploadCallback.onSuccess(bitmap);
                            User user = SharedPreferencesUtil.readUser(getContext());
                            user.setAvatar("http://www.avatar-host.example" + data);
                            SharedPreferencesUtil.saveUser(getContext(), user);
                        }
                    }
                });
    }
}
