/*
 * Shows a compact profile card for the user whose phone number arrives in the "PHONE" intent
 * extra. onCreate sizes the window to part of the screen, finds the views and requests
 * "user/getinfo". On code 0, bindData fills the avatar, the name and three summary rows built from
 * string resources and server fields. The close button finishes the activity.
 */
package com.rallaro.rallaro.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.JsonStringHttpResponseListener;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.core.user.User;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.utils.ImageLoaderHelper;
import com.rallaro.rallaro.utils.http.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户基本信息TIp界面
 */
public class PersonalInfoMiniActivity extends BaseActivity implements View.OnClickListener {

    /**
     * format1 parses the server's registration time, and format2 turns the parsed date back into
     * year-month for display.
     */
    private static final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM");

    private ImageView avatarView;
    private TextView userNameView;
    private TextView row1View;
    private TextView row2View;
    private TextView row3View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Sizes the window relative to the screen: a 1080x1920 display gives a 756x1152 window.
        p.height = (int) (dm.heightPixels * 0.6);
        p.width = (int) (dm.widthPixels * 0.7);
        getWindow().setAttributes(p);

        initView();

        // 请求用户信息
        requestUserInfo();
    }

    private void initView() {
        // 关闭
        findViewById(R.id.btn_close).setOnClickListener(this);
        // 头像
        avatarView = (ImageView) findViewById(R.id.img_user_header);
        userNameView = (TextView) findViewById(R.id.text_user_name);
        row1View = (TextView) findViewById(R.id.text_row_1);
        row2View = (TextView) findViewById(R.id.text_row_2);
        row3View = (TextView) findViewById(R.id.text_row_3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
    }

    private void requestUserInfo() {
        String phone = getIntent().getStringExtra("PHONE");
        String url = RallaRoProtocol.getUrl(this, "user/getinfo", new String[]{"phone"},
                new String[]{phone});
        AbHttpUtil.getInstance(this).get(url,
                new JsonStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content, String httpTag) {
                        UserInfoRest rest = new Gson().fromJson(content, UserInfoRest.class);
                        if (rest.getCode() == 0) {
                            // A nonzero code leaves the card showing only what initView and the
                            // layout provide.
                            bindData(rest.getData());
                        }
                    }
                });
    }

    private void bindData(User data) {
        // 头像
        ImageLoader.getInstance().displayImage(data.getAvatar(), avatarView,
                ImageLoaderHelper.getDisplayImageOptions(R.drawable.head_img_default));
        // 用户名
        userNameView.setText(data.getUname());
        // 性别
        String genderStr = getResources().getString(R.string.unknown);
        // 1 is male and 0 is female; any other value keeps the unknown text.
        if (data.getGender() == 1) {
            genderStr = getResources().getString(R.string.male);
        } else if (data.getGender() == 0) {
            genderStr = getResources().getString(R.string.female);
        }
        // 生日
        String birthdayStr = getResources().getString(R.string.unknown);
        if (data.getBirthday() != null) {
            // Strips the last dash and the digits after it: "1990-05-12" becomes "1990-05", and a
            // value without a dash, such as "1990", stays as it is.
            birthdayStr = data.getBirthday().replaceAll("-\\d+$", "");
        }

        row1View.setText(getResources().getString(R.string.sex) + genderStr
                + getResources().getString(R.string.birthday) + birthdayStr);

        // 居住地
        String homeStr = getResources().getString(R.string.unknown);
        if (data.getHome() != null) {
            // As in the full profile screen, a home string containing "null" is shown as unknown.
            if (data.getHome().indexOf("null") != -1) {
                homeStr = getResources().getString(R.string.unknown);
            } else {
                homeStr = data.getHome();
            }
        }

        // Defaults to now, so if parsing fails the current month is shown as the registration
        // month.
        Date regDate = new Date();

        // 注册时间
        try {
            // parse reads only the leading year-month-day and ignores any text after it, so
            // "2015-03-20 10:00" later shows as "2015-03".
            regDate = format1.parse(data.getRegtime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The second row joins the home text, two spaces, and the registration month followed by
        // its suffix text.
        row2View.setText(getResources().getString(R.string.long_location) + homeStr + "  "
                + format2.format(regDate) + getResources().getString(R.string.add));

        // 趴友和游记
        row3View.setText(data.getTopic_count() + getResources().getString(R.string.befriend_count)
                + data.getParters_count() + getResources().getString(R.string.have_travellers));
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
}
