/*
 * Login screen with a two-page ViewPager: page 0 takes a phone number and page 1 an email, and
 * both pages are LoginPhoneFrg instances. When a page asks for a code through SendCodeClick, the
 * input is checked against the current page and then posted to the code endpoint. On success the
 * screen moves on to SendCodeAct. currentPos is updated only by onPageSelected, which also
 * switches the underline image and the fragment's input mode. The country code comes back from
 * CountryCodeAct under request code 200.
 */
package com.rallaro.rallaro.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.frg.LoginPhoneFrg;
import com.rallaro.rallaro.inter.LoginClickListener;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.SendCodeRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.SendCodeResult;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.CheckUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：登录
 */
public class LoginAct extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, LoginClickListener {
    /**
     * Set to this in onCreate and used for toasts, analytics events and explicit intents.
     */
    private Context context;
    private ViewPager viewPager;
    private ArrayList<Fragment> list;
    private LoginAdapter adapter;
    private TextView tv_phone, tv_mail;
    private View line_phone;
    private LinearLayout ll_soft;
    /**
     * Index of the selected page: 0 means phone and 1 means mail. It starts at 0 and decides both
     * which validation runs and the login_type that is sent.
     */
    private int currentPos;
    private boolean is_first = false;
    /**
     * Read from the intent with a default of 0. The pager opens at type - 1, so 1 selects phone
     * and 2 selects mail, and the default of -1 is clamped by ViewPager to page 0.
     */
    private int type;
    private String number;
    /**
     * Country dialling code. It starts at 86 and is replaced by the result of CountryCodeAct.
     */
    private int code = 86;
    private StringBuffer sb = new StringBuffer();
    private LoginPhoneFrg phoneFrg,mailFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        StatuesBarUtil.setStatuesBar(this);
        context = this;
        is_first = getIntent().getBooleanExtra("is_first", false);
        type = getIntent().getIntExtra("type", 0);
        number = getIntent().getStringExtra("number");
        list = new ArrayList<>();
        // Both pages use the same fragment class and the same starting number; setType gives each
        // page its input mode.
        phoneFrg = new LoginPhoneFrg(this, number);
        list.add(phoneFrg);
        mailFrg = new LoginPhoneFrg(this, number);
        list.add(mailFrg);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        line_phone = findViewById(R.id.line_phone);
        ll_soft = (LinearLayout) findViewById(R.id.ll_soft);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new LoginAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(type - 1);
    }

    /**
     * 跳转到登录
     *
     * @param context
     * @param type
     * @param number
     */
    public static void finishActivity(Activity context, int type, String number) {
        Intent intent = new Intent(context, LoginAct.class);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void SendCodeClick(final String number, final int code) {
        if (currentPos == 0 && !CheckUtil.isMobileNumber(number)) {
            MyToast.makeText(context, getString(R.string.is_login_phone));
            return;
        }
        if (currentPos == 1 && !CheckUtil.isEmail(number)) {
            MyToast.makeText(context, getString(R.string.is_login_email));
            return;
        }
        MyToast.makeText(context, getString(R.string.code_send_success));
        SendCodeRequest sendCodeRequest = new SendCodeRequest();
        sendCodeRequest.login_name = number;
        sendCodeRequest.login_type = currentPos + 1;
        final Map<String, String> params = new HashMap<>();
        params.put("login_name", sendCodeRequest.login_name);
        // login_type is the page index plus one: 1 for phone and 2 for email.
        params.put("login_type", String.valueOf(sendCodeRequest.login_type));
        GNetFactory.getInstance().jsonPostFile(this, "http://a.app-api.example/user/code", params, SendCodeResult.class, new BaseRequest<SendCodeResult>() {
            @Override
            public void requestSucceed(SendCodeResult sendCodeResult) throws Exception {
                // Only result code 0 moves on to SendCodeAct. For phone logins the number is the
                // code parameter joined to the number as text, so code 86 and "5551234" become
                // "865551234". This uses the fragment's code argument, not the field.
                if (sendCodeResult != null) {
                    if (sendCodeResult.code == 0) {
                        Intent intent = new Intent(LoginAct.this, SendCodeAct.class);
                        intent.putExtra("number", currentPos == 0 ? code + number : number); // 电话号码
                        intent.putExtra("uname", sendCodeResult.data); // uname
                        intent.putExtra("is_first", is_first); // 是否第一次登录
                        intent.putExtra("type", currentPos + 1); // 登录类型
                        startActivity(intent);
                        finish(); // 销毁登录界面
                        MobclickAgent.onEvent(context, "Main_login_next");
                    }
                    // The server's message is toasted whether or not the code was 0.
                    MyToast.makeText(context, sendCodeResult.msg);
                }
            }

            @Override
            public void requestFailed() {
                MyToast.makeText(context, getString(R.string.code_send_fail));

            }
        });
    }

    /**
     * Routes the layout's onClick targets. The pager tabs only change the page, and page selection
     * then updates currentPos through onPageSelected.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:
                Intent intent = new Intent(context, CountryCodeAct.class);
                startActivityForResult(intent, 200);
                MobclickAgent.onEvent(context, "Login_choose_country");
                break;
            case R.id.tv_phone:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_mail:
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_delete:
                if(!TextUtils.isEmpty(sb.toString())){
                    // Only the phone page is updated. delete(length - 2, length - 1) removes a
                    // single character, the one before the last: "1234" becomes "124". An empty
                    // buffer clears the number.
                    phoneFrg.setNumber(sb.delete(sb.length()-2,sb.length()-1).toString());
                } else {
                    phoneFrg.setNumber("");
                }
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 200) {
                code = data.getIntExtra("code", 86);
                if (currentPos == 0) {
                    phoneFrg.setCode(code);
                } else {
                    mailFrg.setCode(code);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPos = position;
        setType(currentPos);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Switches the underline image, sets the input mode (0 for phone, 1 for mail) on that page's
     * fragment and records an analytics event.
     */
    private void setType(int currentPos) {
        if (currentPos == 0) {
            line_phone.setBackgroundResource(R.mipmap.line_phone);
            phoneFrg.setIputMode(0);
            MobclickAgent.onEvent(context, "Login_phone");
        } else {
            line_phone.setBackgroundResource(R.mipmap.line_mail);
            mailFrg.setIputMode(1);
            MobclickAgent.onEvent(context, "Login_email");
        }
    }
}
