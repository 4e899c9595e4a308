/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birth year, home region
 * and registration time. When a saved token exists, it loads the stored user, shows the cached
 * avatar and nickname, and then asks "user/getinfo" for the rest. A nickname change is sent on its
 * own as soon as it is entered and sets isNameChange. The back button, the back key and a
 * successful save each turn that flag into a RESULT_OK intent carrying ISNAMECHANGE and NAME.
 * Gender, birth year and home are sent together by the confirm button, and every avatar bitmap
 * shown is blurred on a thread pool and handed to handler to become the top container's
 * background.
 */
package com.rallaro.rallaro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonStringHttpResponseListener;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.core.device.CameraLauncherHandler;
import com.rallaro.core.device.ChooseImageDialog;
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.core.widget.InputUpdateDialog;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.utils.ImageLoaderHelper;
import com.rallaro.rallaro.utils.StackBlurManager;
import com.rallaro.rallaro.utils.http.Result;
import com.rallaro.rallaro.view.wheelview.WheelView;
import com.rallaro.rallaro.view.wheelview.adapters.NumericWheelAdapter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 个人信息界面
 */
public class PersonalActivity extends BaseActivity
        implements View.OnClickListener, CameraLauncherHandler, ChooseImageDialog.UploadCallback {

    // 返回结果中使用的键
    public static final String ISNAMECHANGE = "ISNAMECHANGE";
    public static final String NAME = "NAME";

    private static final String TAG = "PersonalActivity";
    /**
     * Parses birthday strings from the server in bindData, where only the year of the parsed date
     * is kept and shown.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Up to four BlurTask runs can proceed at once; each posts its result to handler, so whichever
     * finishes last sets the background.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    private View topContainerView;
    private ImageView headerImageView;
    private TextView uploadAvatarLabelView; // 上传头像
    private TextView nickView; // 昵称
    private RadioGroup radioGroup;
    private TextView birthdayView; // 生日
    private TextView addressView; // 居住城市
    private TextView registTimeView; // 注册时间

    private Dialog editAddressDialog; // 编辑地址对话框
    private EditText addressEditView;

    private Dialog chooseYearDialog; // 选择年份对话框
    private WheelView wheelView;

    private ChooseImageDialog chooseImageDialog; // 选择头像对话框

    private User user;

    /**
     * Holds the open nickname dialog so its confirm listener can read the entered text; the
     * listener sets it back to null once it has handled a click.
     */
    private InputUpdateDialog dialog = null;

    /**
     * 昵称是否修改了
     */
    private boolean isNameChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData and the requests it starts write
        // into the views that initView finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        initView();
        initData();

        // 初始化选择图片对话框
        initChooseImageDialog();
    }

    private void initView() {
        // 后退键
        findViewById(R.id.btn_back).setOnClickListener(this);
        // 确定
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // 修改昵称
        findViewById(R.id.btn_update_nick).setOnClickListener(this);

        // 头部容器
        topContainerView = findViewById(R.id.container_top);
        // 头像
        headerImageView = (ImageView) findViewById(R.id.btn_img_head);
        headerImageView.setOnClickListener(this);
        // 上传头像
        uploadAvatarLabelView = (TextView) findViewById(R.id.label_upload_user_avatar);
        uploadAvatarLabelView.setOnClickListener(this);
        // 昵称
        nickView = (TextView) findViewById(R.id.text_nick);

        radioGroup = (RadioGroup) findViewById(R.id.radio_sex);
        // Male stays selected if the server reports gender -1 or the info request never succeeds.
        radioGroup.check(R.id.radio_sex_male);

        birthdayView = (TextView) findViewById(R.id.text_birthday);
        birthdayView.setOnClickListener(this);

        addressView = (TextView) findViewById(R.id.text_address);
        addressView.setOnClickListener(this);

        // 更新昵称
        findViewById(R.id.btn_update_nick).setOnClickListener(this);
        // 注册时间
        registTimeView = (TextView) findViewById(R.id.text_regist_time);
    }

    private void initData() {
        // Without a saved token, user stays null, no avatar or info request is made, and the views
        // keep their layout defaults.
        String token = SharedPreferencesUtil.readToken(this);

        if (!"".equals(token)) {
            user = SharedPreferencesUtil.readUser(this);

            // A non-empty avatar URL switches the label to the update text and loads the image
            // asynchronously; an empty one shows the upload text instead.
            if (!"".equals(user.avatar)) {
                uploadAvatarLabelView
                        .setText(getResources().getString(R.string.update_avatar));
                ImageLoader.getInstance().loadImage(user.avatar,
                        ImageLoaderHelper.getDisplayImageOptions(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // The loaded bitmap is shown right away, and a blurred copy
                                // follows later through the executor and handler.
                                headerImageView.setImageBitmap(bitmap);
                                executor.submit(new BlurTask(bitmap));
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
            } else {
                uploadAvatarLabelView.setText(getResources().getString(R.string.up_avatar));
            }

            // The nickname comes from the cached user; bindData later fills the other fields but
            // never touches the nickname.
            nickView.setText(user.getUname());

            // Needs user to be set, because the request uses the user's phone number, so it stays
            // inside the token check.
            requestUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Only a changed nickname produces a result. Otherwise the caller gets Android's
                // default RESULT_CANCELED, with no extras.
                if (isNameChange) {
                    Intent intent = new Intent();
                    intent.putExtra(ISNAMECHANGE, true);
                    intent.putExtra(NAME, nickView.getText().toString());
                    setResult(RESULT_OK, intent);
                }

                finish();
                break;
            case R.id.btn_sure:
                requestUpdateUserInfo();
                break;
            case R.id.btn_img_head:
                showChooseImageDialog();
                break;
            // 上传头像
            case R.id.label_upload_user_avatar:
                // 选择图片
                showChooseImageDialog();
                break;
            case R.id.btn_update_nick:
                // The confirm listener dismisses first. Empty input only shows a toast, and a name
                // equal to the cached one sends nothing. Any other text goes to requestUpdateNick.
                dialog = new InputUpdateDialog(PersonalActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (TextUtils.isEmpty(dialog.getEditString())) {
                            Toast.makeText(PersonalActivity.this,
                                    getResources().getString(R.string.toast_username_blank), Toast.LENGTH_SHORT).show();
                        } else {
                            if (user.getUname().equals(dialog.getEditString())) {
                                dialog = null;
                                return;
                            } else {
                                requestUpdateNick(dialog.getEditString());
                            }
                        }
                        dialog = null;
                    }
                });
                break;
            case R.id.text_birthday:
                createChooseYearDialog();
                break;
            case R.id.text_address:
                // Request code 100 marks region picking; onActivityResult sends every other code
                // to the image dialog.
                Intent intent = new Intent(this, RegionActivity.class);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    // 按返回键触发的事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, with the same result handling as btn_back; all other keys
        // go to the superclass.
        boolean retVal = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNameChange) {
                Intent intent = new Intent();
                intent.putExtra(ISNAMECHANGE, true);
                intent.putExtra(NAME, nickView.getText().toString());
                setResult(RESULT_OK, intent);
            }

            finish();
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }
        return retVal;
    }

    private void requestUpdateNick(final String uname) {
        // Sends only uname to "user/userinfo". On code 0 it updates the label, sets isNameChange
        // and stores the new name in preferences.
        String url = RallaRoProtocol.getUrl(this, "user/userinfo",
                new String[]{"uname"}, new String[]{uname});
        AbHttpUtil.getInstance(this).get(url, new JsonStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content, String httpTag) {
                Result result = new Gson().fromJson(content, Result.class);
                if (result.getCode() == 0) {
                    nickView.setText(uname);

                    isNameChange = true;

                    SharedPreferencesUtil.saveUname(PersonalActivity.this, uname);
                    Toast.makeText(PersonalActivity.this, getResources().getString(R.string.toast_update_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PersonalActivity.this, getResources().getString(R.string.toast_update_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestUserInfo() {
        // Looks the user up by the phone number stored with the cached user.
        String url = RallaRoProtocol.getUrl(this, "user/getinfo", new String[]{"phone"},
                new String[]{user.getPhone()});
        AbHttpUtil.getInstance(this).get(url, new JsonStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content, String httpTag) {
                // Gson maps the JSON onto UserInfoRest; a nonzero code leaves every view
                // unchanged.
                UserInfoRest rest = new Gson().fromJson(content, UserInfoRest.class);
                if (rest.getCode() == 0) {
                    bindData(rest.getData());
                }
            }
        });
    }

    private void bindData(User data) {
        // -1 leaves the current selection, 1 checks male, and any other value, such as 0, checks
        // female.
        if (data.getGender() != -1) {
            if (data.getGender() == 1) {
                radioGroup.check(R.id.radio_sex_male);
            } else {
                radioGroup.check(R.id.radio_sex_female);
            }
        }

        if (data.getHome() != null) {
            // Any home string containing the text "null", for example "Beijing null", is shown as
            // unknown instead.
            if (data.getHome().indexOf("null") != -1) {
                addressView.setText(getResources().getString(R.string.unknown));
            } else {
                addressView.setText(data.getHome());
            }
        }

        // Skips empty and "0000-00" birthdays. Otherwise "1990-05-12" is parsed and only "1990" is
        // shown; a parse failure leaves the birthday view as it was.
        if (data.getBirthday() != null && !"".equals(data.getBirthday())
                && !"0000-00".equals(data.getBirthday())) {
            try {
                Calendar calendar = Calendar.getInstance();
                Date bir = this.dateFormat.parse(data.getBirthday());
                calendar.setTime(bir);
                birthdayView.setText("" + calendar.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (data.getRegtime() != null) {
            registTimeView.setText(data.getRegtime());
        }
    }

    private void requestUpdateUserInfo() {
        String gender = "1";
        // With neither radio button checked, gender falls back to "1".
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_sex_male:
                gender = "1";
                break;
            case R.id.radio_sex_female:
                gender = "0";
                break;
            default:
                break;
        }

        String birthday = birthdayView.getText().toString();
        if (!"".equals(birthday)) {
            // The view holds only a year, so it is padded to a full date: "1990" is sent as
            // "1990-01-01", and an empty birthday is sent empty.
            birthday += "-01-01";
        }

        // Home is sent exactly as the address view shows it, whether it came from bindData or from
        // the region picker.
        String home = addressView.getText().toString();

        String url = RallaRoProtocol.getUrl(this, "user/userinfo", new String[]{"birthday",
                        "home", "gender"}, new String[]{birthday,
                        home, gender}
        );
        AbHttpUtil.getInstance(this).get(url, new JsonStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content, String httpTag) {
                Result result = new Gson().fromJson(content, Result.class);
                if (result.getCode() == 0) {
                    Toast.makeText(PersonalActivity.this, getResources().getString(R.string.toast_update_personal_success), Toast.LENGTH_SHORT).show();

                    // A successful save finishes the activity directly, so the nickname result
                    // must be set here, as on the back paths.
                    if (isNameChange) {
                        Intent intent = new Intent();
                        intent.putExtra(ISNAMECHANGE, true);
                        intent.putExtra(NAME, nickView.getText().toString());
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } else {
                    Toast.makeText(PersonalActivity.this, getResources().getString(R.string.toast_update_personal_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 创建选择年份对话框
    private void createChooseYearDialog() {
        // The dialog is built once and reused. On reuse, the wheel is moved to the year already
        // shown before it appears.
        if (chooseYearDialog != null) {
            if (!birthdayView.getText().toString().equals("")) {
                int index = Integer.parseInt(birthdayView.getText().toString());
                // The wheel index is the year minus the adapter's first value, so 1990 selects
                // item 40.
                wheelView.setCurrentItem(index - 1950);
            }

            chooseYearDialog.show();
        } else {
            View view = getLayoutInflater().inflate(R.layout.dialog_choose_year, null);
            wheelView = (WheelView) view.findViewById(R.id.wheel_view);

            // The adapter's first value, 1950, must match the offset subtracted when positioning
            // the wheel.
            final NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(this, 1950, 2000);
            wheelView.setViewAdapter(wheelAdapter);

            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View closeButton) {
                    chooseYearDialog.dismiss();
                }
            });

            view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View sureButton) {
                    chooseYearDialog.dismiss();
                    // Writes the chosen year's text into birthdayView, where requestUpdateUserInfo
                    // later reads it and pads it to a date.
                    birthdayView.setText(wheelAdapter.getItemText(wheelView.getCurrentItem()));
                }
            });

            if (!birthdayView.getText().toString().equals("")) {
                int index = Integer.parseInt(birthdayView.getText().toString());
                wheelView.setCurrentItem(index - 1950);
            }

            // The window attributes are changed after show. The dialog spans the full width, takes
            // half the height and sits at the bottom: a 1920-pixel-tall screen gives 960 pixels.
            chooseYearDialog = new Dialog(this, R.style.dialog_choose_year);
            chooseYearDialog.setContentView(view);
            chooseYearDialog.show();

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = getWindowManager();

            windowManager.getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams lp = chooseYearDialog.getWindow().getAttributes();
            lp.width = dm.widthPixels;
            lp.height = (int) (dm.heightPixels * 0.5);
            lp.gravity = Gravity.BOTTOM;
            chooseYearDialog.getWindow().setAttributes(lp);
            // Clearing the decor padding lets the content reach both screen edges.
            chooseYearDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            chooseYearDialog.getWindow().setWindowAnimations(R.style.dialog_choose_anim);
        }
    }

    private void initChooseImageDialog() {
        chooseImageDialog = new ChooseImageDialog(this, getWindowManager());
    }

    // 选择图片
    private void showChooseImageDialog() {
        // Skips show when the dialog is already visible, so repeated taps on the avatar or label
        // do nothing extra.
        if (!chooseImageDialog.isShowing()) {
            chooseImageDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 100 carries the chosen region in the "RESULT" extra. All other codes are
        // passed to chooseImageDialog, which handles its own camera and gallery results.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String address = intent.getStringExtra("RESULT");
                addressView.setText(address);
            }
        } else {
            this.chooseImageDialog.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        // Shows and blurs the bitmap handed back by the camera handler; nothing is uploaded on
        // this path.
        headerImageView.setImageBitmap(bitmap);
        executor.submit(new BlurTask(bitmap));
    }

    // 执行模糊
    private class BlurTask implements Runnable {

        Bitmap bitmap = null;

        public BlurTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            try {
                // Blurs with radius 30 into a new bitmap. If any exception is thrown, the original
                // bitmap is posted instead, so the background is still set.
                Bitmap bitmapCopy = new StackBlurManager.JavaBlurProcess().blur(bitmap, 30f);
                // The message goes to handler, whose thread applies the background, so this worker
                // thread never touches views.
                Message.obtain(handler, 0, bitmapCopy).sendToTarget();
            } catch (Exception e) {
                // 模糊失败时使用原图
                e.printStackTrace();
                Message.obtain(handler, 0, bitmap).sendToTarget();
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper.
     * It overrides dispatchMessage, so every message is treated as a bitmap whatever its what
     * value.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            topContainerView.setBackground(new BitmapDrawable(
                    getResources(), bitmap));
        }
    };

    /**
     * Shared by the address dialog's two buttons: confirm copies the edited text into addressView
     * before closing, and cancel only closes.
     */
    private View.OnClickListener editAddressClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sure:
                    addressView.setText(addressEditView.getText());
                    editAddressDialog.dismiss();
                    break;
                case R.id.btn_cancel:
                    editAddressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void error(String errorMessage) {
    }

    @Override
    public void success(String file) {
        // The callback delivers the chosen image as a Base64 string, which is uploaded as is.
        requestSaveAvater(file);
    }

    private void requestSaveAvater(final String file) {
        // Decodes the same Base64 string locally, so the bitmap can be shown once the server
        // accepts the upload.
        byte[] byteIcon = Base64.decode(file, Base64.NO_WRAP);
        final Bitmap bitmap = BitmapFactory.decodeByteArray(byteIcon, 0, byteIcon.length);
        String url = RallaRoProtocol.getUrl(this, "user/setavatar");
        AbRequestParams params = new AbRequestParams();
        params.put("file", file);
        AbHttpUtil.getInstance(this).post(url, params, new JsonStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content, String httpTag) {
                SaveAvatarResp result = new Gson().fromJson(content, SaveAvatarResp.class);
                // Only on code 0 is the new image shown and blurred. The stored user is then
                // re-read and saved with the avatar URL made from a fixed host plus the returned
                // path; the activity's own user field is left as it was.
                if (result.getCode() == 0) {
                    headerImageView.setImageBitmap(bitmap);
                    executor.submit(new BlurTask(bitmap));

                    User user = SharedPreferencesUtil.readUser(PersonalActivity.this);
                    user.setAvatar("http://www.travel-app.example" + result.data);
                    SharedPreferencesUtil.saveUser(PersonalActivity.this, user);
                }
            }
        });
    }

    private void createEditAddressDialog() {
        // The dialog is built once and reused. Each time it opens, a non-empty address from
        // addressView is copied into the edit field.
        String address = addressView.getText().toString();
        if (editAddressDialog != null) {
            if (!"".equals(address)) {
                addressEditView.setText(address);
            }
            editAddressDialog.show();
        } else {
            View view = getLayoutInflater().inflate(R.layout.dialog_personal_address, null);

            view.findViewById(R.id.btn_cancel).setOnClickListener(editAddressClick);
            view.findViewById(R.id.btn_sure).setOnClickListener(editAddressClick);
            addressEditView = (EditText) view.findViewById(R.id.edit_address);
            if (!"".equals(address)) {
                addressEditView.setText(address);
            }

            editAddressDialog = new Dialog(this, R.style.dialog_choose_image);
            editAddressDialog.setContentView(view);
            editAddressDialog.show();
        }
    }

    /**
     * Gson target for "user/getinfo": the Result code plus a User in data.
     */
    class UserInfoRest extends Result {
        private User data;

        public User getData() {
            return data;
        }

        public void setData(User data) {
            this.data = data;
        }
    }

    /**
     * Gson target for "user/setavatar", whose data is the uploaded avatar's path.
     */
    class SaveAvatarResp extends Result {
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
