/*
 * Handles the code entry step of sign-in: the login name and type arrive as intent extras, a
 * resend countdown starts in onCreate, and the entered code is checked with the server. A
 * java.util.Timer fires MyTask every second on its own thread. The task posts the remaining
 * milliseconds to handler, which updates tv_resend on the main thread and lowers mils, so timer,
 * myTask and mils are shared state that resend and onDestroy cancel together. Typing exactly four
 * characters shows the login button. Pressing it calls doLogin, which logs in directly when a
 * uname is present and otherwise verifies the code and moves on to InviteCodeAct.
 */
package com.rallaro.rallaro.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.CheckCodeBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.LoginRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.LoginResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.SendCodeRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.SendCodeResult;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SendCodeAct extends BaseActivity implements TextWatcher ,View.OnClickListener{

    /**
     * When true, a successful direct login opens NewTrackActV2; it is also passed on to
     * InviteCodeAct.
     */
    private boolean is_first = false;

    private TextView tv_number;
    private ImageView iv_login;
    private EditText et_code;
    private String number;
    /**
     * Used only by doClick to clear the code field.
     */
    private StringBuffer sb;
    private Context context;
    private MyTask myTask;
    private ImageView iv_back;
    private TextView tv_resend;
    /**
     * Sent as login_type in every request and passed back to LoginAct; it is 1 unless the intent
     * gives another value.
     */
    private int type = 1;
    private Timer timer;
    /**
     * When empty, doLogin takes the check-code path instead of logging in.
     */
    private String uname;
    // Remaining resend countdown in milliseconds
    private int mils = 180 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_code);
        StatuesBarUtil.setStatuesBar(this);
        context = this;
        number = getIntent().getStringExtra("number");
        uname = getIntent().getStringExtra("uname");
        is_first = getIntent().getBooleanExtra("is_first", false);
        type = getIntent().getIntExtra("type", 1);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_number.setText(String.format(getResources().getString(R.string.send_code_number), number));
        iv_login = (ImageView) findViewById(R.id.iv_login);
        iv_login.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        et_code.addTextChangedListener(this);
        tv_resend = (TextView) findViewById(R.id.tv_resend);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_resend.setOnClickListener(this);
        sb = new StringBuffer();
        timer = new Timer();
        myTask = new MyTask();
        // Delay 0 and period 1000 ms, so the first tick, carrying the full 180000, posts at once.
        timer.schedule(myTask,0,1000);
    }

    /**
     * Starts this screen and finishes the calling activity, so the caller is not left in the back
     * stack.
     */
    public static void finishAct(Activity context, int type, String number, String uname,boolean is_first) {
        Intent intent = new Intent(context, SendCodeAct.class);
        intent.putExtra("type", type);
        intent.putExtra("number", number);
        intent.putExtra("uname", uname);
        intent.putExtra("is_first",is_first);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                // Passes type and number back to LoginAct.
                LoginAct.finishActivity(this, type, number);
                break;
            case R.id.iv_login:
                // Disabled so repeated taps do not send several requests. It is enabled again at
                // once for an empty code, or later in the request callbacks.
                iv_login.setClickable(false);
                String code = et_code.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    doLogin(number,code);
                }else {
                    iv_login.setClickable(true);
                }
                MobclickAgent.onEvent(context,"Login_click");
                break;
            case R.id.tv_resend:
                // A new Timer is needed because Timer and TimerTask cannot be scheduled again once
                // cancelled. The old ones are cancelled first, so pressing resend again
                // mid-countdown leaves only one countdown running.
                sendCode();
                myTask.cancel();
                timer.cancel();
                timer = new Timer();
                myTask = new MyTask();
                timer.schedule(myTask,0,1000);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to send a new code for number and type. A null result shows nothing, and a
     * network failure shows code_send_fail.
     */
    private void sendCode() {
        SendCodeRequest request = new SendCodeRequest();
        request.login_name = number;
        request.login_type = type;
        Map<String, String> params = new HashMap<>();
        params.put("login_name", request.login_name);
        params.put("login_type", String.valueOf(request.login_type));
        GNetFactory.getInstance().
                jsonPostFile(this, "https://a.sample-api.example/user/code", params, SendCodeResult.class, new BaseRequest<SendCodeResult>() {
                    @Override
                    public void requestSucceed(SendCodeResult result) throws Exception {
                        if (result != null) {
                            // A nonzero code shows the server's message. A zero code shows the
                            // sent text.
                            if (result.code != 0) {
                                MyToast.makeText(context, result.msg);
                            } else {
                                MyToast.makeText(context, getString(R.string.code_send_success));
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {
                        MyToast.makeText(context, getString(R.string.code_send_fail));
                    }
                });
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing the field triggers afterTextChanged, which hides the login button
                // because the length is now 0.
                sb = new StringBuffer();
                et_code.setText(sb.toString());
                break;
            default:
                break;
        }
    }

    private void doLogin(final String number, String code) {
        final LoginRequest request = new LoginRequest();
        request.login_name = number;
        request.login_type = type;
        request.code = code;
        request.uname = uname;
        // Prefers the in-memory GApp.INSTATIO_ID and falls back to the value saved under
        // installationid.
        request.installationId = !TextUtils.isEmpty(GApp.INSTATIO_ID) ? GApp.INSTATIO_ID
                : SharedUtil.getInstallationid(getBaseContext(), "installationid");
        Map<String, String> params = new IdentityHashMap<>();
        params.put("login_name", request.login_name);
        params.put("login_type", String.valueOf(request.login_type));
        params.put("code", request.code);
        params.put("uname", request.uname);
        params.put("installationId", request.installationId);
        // With a uname, the v3 login call sends all five params. Without one, only name, type and
        // code are checked, and the full request, uname and installationId included, goes to
        // InviteCodeAct as an extra.
        if (!TextUtils.isEmpty(uname)) {
            GNetFactory.getInstance()
                    .jsonPostFile(this, "https://a.sample-api.example/v3/user/login", params, LoginResult.class, new BaseRequest<LoginResult>() {
                        @Override
                        public void requestSucceed(LoginResult result) throws Exception {
                            if (result != null) {
                                iv_login.setClickable(true);
                                if (result.code == 0) {
                                    String login_name;
                                    // The stored login name is the phone, or the email when the
                                    // phone is empty.
                                    if (TextUtils.isEmpty(result.data.phone)) {
                                        login_name = result.data.email;
                                    } else {
                                        login_name = result.data.phone;
                                    }
                                    SharedUtil.saveCommon(context, "lofin_name", login_name);
                                    SharedUtil.saveCommon(context, "token", result.data.token);
                                    // Every successful login sets is_first_login to true and both
                                    // notice choices to 1.
                                    SharedUtil.saveBooleanCommon(context, "is_first_login", true);
                                    SharedUtil.saveIntegerCommon(context, "choose_air_notice", 1);
                                    SharedUtil.saveIntegerCommon(context, "choose_train_notice", 1);
                                    // Both branches broadcast com.rallaro.reFresh. Only a first
                                    // login also opens NewTrackActV2.
                                    if (is_first) {
                                        Intent intent = new Intent("com.rallaro.reFresh");
                                        sendBroadcast(intent);
                                        startActivity(new Intent(context, NewTrackActV2.class));
                                        finish();
                                    } else {
                                        Intent intent = new Intent("com.rallaro.reFresh");
                                        sendBroadcast(intent);
                                        SendCodeAct.this.finish();
                                    }

                                } else {
                                    // A nonzero code shows result.message; the button was already
                                    // enabled again above.
                                    MyToast.makeText(context, result.message);
                                }
                            }
                        }

                        @Override
                        public void requestFailed() {
                            // No message on failure; only the button comes back.
                            iv_login.setClickable(true);

                        }
                    });
        } else {
            Map<String, String> par = new IdentityHashMap<>();
            par.put("login_name", request.login_name);
            par.put("login_type", String.valueOf(request.login_type));
            par.put("code", request.code);
            GNetFactory.getInstance()
                    .jsonPostFile(context, "https://a.sample-api.example/v2/user/check-code", par, CheckCodeBean.class, new BaseRequest<CheckCodeBean>() {
                        @Override
                        public void requestSucceed(CheckCodeBean result) throws Exception {
                            if (result != null) {
                                iv_login.setClickable(true);
                                if (result.code == 0) {
                                    Intent intent = new Intent(context, InviteCodeAct.class);
                                    intent.putExtra("login", request);
                                    intent.putExtra("is_first",is_first);
                                    startActivity(intent);
                                    SendCodeAct.this.finish();
                                    MobclickAgent.onEvent(context,"Main_login_next_code_next");
                                } else {
                                    // On a nonzero code the shown text comes from result.data.
                                    MyToast.makeText(context, result.data);
                                }
                            }
                        }

                        @Override
                        public void requestFailed() {
                            iv_login.setClickable(true);

                        }
                    });

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Exactly 4 characters shows the button; 3 or 5, for example, hides it again.
        if (et_code.getText().toString().length() == 4){
            iv_login.setVisibility(View.VISIBLE);
        }else {
            iv_login.setVisibility(View.GONE);
        }
    }

    /**
     * Created on the main thread as a field of the activity, so handleMessage runs there and may
     * change tv_resend, while MyTask runs on the Timer thread. Starting from 180000, ticks 1 to
     * 180 show 180000 down to 1000 and subtract 1000 each time. Tick 181 sees 0, stops the timer,
     * restores the resend label and resets mils for the next resend.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mils == 0){
                myTask.cancel();
                timer.cancel();
                tv_resend.setText("重发");
                mils = 180 * 1000;
            }else {
                // Shows msg.arg1, the value copied when the task ran, formatted by DateUtil with
                // the pattern mm:ss.
                tv_resend.setText(DateUtil.getFormatDate("mm:ss",msg.arg1));
                mils = mils - 1000;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so no more ticks are posted to a destroyed screen; myTask and
        // timer are always set together.
        if (myTask != null) {
            myTask.cancel();
            timer.cancel();
        }
    }

    /**
     * Runs on the Timer thread and only posts a message carrying the current mils; all view and
     * counter changes happen in handler.
     */
    private class MyTask extends TimerTask{

        @Override
        public void run() {
            Message message = new Message();
            message.arg1 = mils;
            handler.sendMessage(message);
        }
    }
}
