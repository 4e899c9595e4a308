/*
 * Final step of sign-up: the user picks a nickname and an avatar image, and both go with the login
 * data from the previous screen to the login endpoint. The avatar path arrives through
 * onActivityResult from ChooseAvatarAct. On Android 6 and later, opening that picker may first
 * need the storage permission request, which reopens it once granted. Submitting shows a loading
 * dialog and posts a multipart form. On success the token and several first-run flags are stored,
 * a refresh broadcast is sent, and the next screen depends on is_first.
 */
package com.rallaro.rallaro.act;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.ImportLocalNoticeAct;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.wight.AvatarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.LoginRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.LoginResult;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileToBase64;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ChooseNickNameAct extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView iv_back, iv_submit;
    private EditText et_nickname;
    private LoginRequest request;
    private boolean is_first = false;
    private AvatarView avatar;
    private String invite_code;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_nickname);
        StatuesBarUtil.setStatuesBar(this);
        context = this;
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        iv_submit = (ImageView) findViewById(R.id.iv_submit);

        iv_back.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
        avatar = (AvatarView) findViewById(R.id.avatar);
        avatar.setOnClickListener(this);
        // Later code dereferences request, so the starting intent must carry a LoginRequest under
        // "login".
        request= (LoginRequest) getIntent().getSerializableExtra("login");
        is_first=getIntent().getBooleanExtra("is_first",false);
        invite_code=getIntent().getStringExtra("invite_code");
    }


    private void doSubmit() {
        // Held in a final local so both callbacks can dismiss it; show and dismiss are wrapped
        // because they can throw once the activity state is saved.
        final LoadDataDialog dataDialog = new LoadDataDialog(context, getString(R.string.uploading));
        try {
            dataDialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new IdentityHashMap<>();
        // Precondition: path was set by onActivityResult, which onClick checks before calling this
        // method.
        String file = FileToBase64.fileToStream(new File(path));
        LOG.e(false, "file-stream :", file);
        params.put("login_name", request.login_name);
        params.put("login_type",String.valueOf(request.login_type));
        params.put("code", request.code);
        params.put("uname", et_nickname.getText().toString().trim());
        if (!TextUtils.isEmpty(invite_code)) {
            params.put("invitation_code", invite_code);
        }

        // Uses the in-memory installation id when non-empty, otherwise the value stored under
        // "installationid".
        params.put("installationId",TextUtils.isEmpty(GApp.INSTATIO_ID) ? SharedUtil.getInstallationid(getBaseContext(), "installationid"):GApp.INSTATIO_ID);
        params.put("file",file);
        GNetFactory.getInstance().jsonPostFile(this, "https://a.example/v3/user/login", params, LoginResult.class, new BaseRequest<LoginResult>() {
            @Override
            public void requestSucceed(LoginResult result) throws Exception {
                if (result != null) {
                    // A non-zero code is a server-side rejection whose message is shown as is;
                    // only code 0 carries data.
                    if (result.code != 0) {
                        MyToast.makeText(context, result.message);
                    } else {
                        String login_name;
                        // The stored login name is the phone number when present, otherwise the
                        // email.
                        if(TextUtils.isEmpty(result.data.phone)){
                            login_name=result.data.email;
                        }else{
                            login_name=result.data.phone;
                        }
                        SharedUtil.saveCommon(context, "lofin_name", login_name);
                        SharedUtil.saveCommon(context, "token", result.data.token);
                        SharedUtil.saveBooleanCommon(context, "is_first_login", true);
                        SharedUtil.saveBooleanCommon(context, "choose_background", true);
                        SharedUtil.saveBooleanCommon(context, "track_click_save", true);
                        SharedUtil.saveBooleanCommon(context, "track_click_tree_holo", true);
                        SharedUtil.saveIntegerCommon(context,"main_click_up",1);
                        SharedUtil.saveIntegerCommon(context,"choose_air_notice",1);
                        SharedUtil.saveIntegerCommon(context,"choose_train_notice",1);


                        // Both branches broadcast the refresh action and finish; first-time users
                        // go to NewTrackActV2, the rest to ImportLocalNoticeAct.
                        if (is_first) {
                            Intent intent = new Intent("com.rallaro.reFresh");
                            sendBroadcast(intent);
                            startActivity(new Intent(context, NewTrackActV2.class));
                            finish();
                        } else {
                            Intent intent = new Intent("com.rallaro.reFresh");
                            sendBroadcast(intent);
                            startActivity(new Intent(context, ImportLocalNoticeAct.class));
                            finish();
                        }

                        MobclickAgent.onEvent(context,"Main_login_next_code_login");
                    }

                    // Reached for both code branches, but only when result is non-null.
                    try {
                        dataDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void requestFailed() {
                try {
                    dataDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_submit) {
            // Submit needs a non-empty nickname and a chosen avatar. The two events below are sent
            // on every tap, whether or not validation passes.
            if(TextUtils.isEmpty(et_nickname.getText().toString()) ||TextUtils.isEmpty(path)){
                MyToast.makeText(context,getString(R.string.choose_nameAndAvatar));
            }else{
                doSubmit();
            }
            MobclickAgent.onEvent(context,"Main_login_next_code_setname");
            MobclickAgent.onEvent(context,"Main_login_next_code_submit");

        } else if (id == R.id.iv_back) {
            // Hands the login type, request and is_first flag back through InviteCodeAct so the
            // previous screen gets its state.
            InviteCodeAct.finishAct(this,request.login_type,request,is_first);
        } else if (id == R.id.avatar) {
            if (Build.VERSION.SDK_INT >= 23) {
                // The permission flow starts only when both storage permissions are denied; if
                // either is granted the picker opens directly.
                if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    insertDummyContactWrapper();
                } else {
                    startActivityForResult(new Intent(this, ChooseAvatarAct.class), 1001);
                    MobclickAgent.onEvent(context,"Main_avatar");
                }
            } else {
                startActivityForResult(new Intent(this, ChooseAvatarAct.class), 1001);
                MobclickAgent.onEvent(context,"Main_avatar");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 1001) {
            this.path = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + path, avatar, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
        }
    }

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Collects every storage permission not yet granted and requests them in one call, so the
     * result arrives in onRequestPermissionsResult with code 124.
     */
    private void insertDummyContactWrapper() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read File");
        if (!addPermission(permissionsList, WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write File");

        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Opens the picker only when at least two results came back and the first two are
                // both granted; a partial grant does nothing.
                if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS && grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, ChooseAvatarAct.class), 1001);
                    MobclickAgent.onEvent(context,"Main_avatar");
                }
            }
        }
    }

}
