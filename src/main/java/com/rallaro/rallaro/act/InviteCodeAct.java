/*
 * Lets a user enter a four-character invitation code during sign-up, checks it with the server,
 * and moves on to nickname selection. The screen is started through finishAct, which packs the
 * login request, the first-run flag and a type into the intent that onCreate unpacks into fields.
 * The text watcher shows the confirm button only at four characters. The confirm click posts the
 * code and, on a zero result code, forwards the same login request plus the code to
 * ChooseNickNameAct; the skip path forwards it without a code.
 */
package com.rallaro.rallaro.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.CodeBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.LoginRequest;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 填写邀请码
 */
public class InviteCodeAct extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText et_code;
    private TextView tv_invite_message, tv_resend;
    private Context context;
    private LoginRequest request;
    private ImageView iv_login;
    /**
     * Defaults to 1 when the launching intent carries no "type" extra.
     */
    private int type = 1;
    private boolean is_first = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_code);
        StatuesBarUtil.setStatuesBar(this);
        context = getBaseContext();
        // Must be present in the intent. The back, skip and confirm paths all pass it on, and the
        // back path reads its fields directly.
        request = (LoginRequest) getIntent().getSerializableExtra("login");
        is_first = getIntent().getBooleanExtra("is_first", false);
        type = getIntent().getIntExtra("type", 1);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_invite_message = (TextView) findViewById(R.id.tv_invite_message);
        tv_resend = (TextView) findViewById(R.id.tv_resend);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_invite_message.setText(Html.fromHtml(getString(R.string.invite_code_message)));
        iv_login = (ImageView) findViewById(R.id.iv_login);
        tv_resend.setOnClickListener(this);
        iv_login.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly four characters shows the confirm button, while three or five hide it,
                // so the code is normally submitted only at that length.
                if (et_code.getText().toString().length() == 4) {
                    iv_login.setVisibility(View.VISIBLE);
                } else {
                    iv_login.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back does more than a plain finish: it returns to SendCodeAct with the login
                // type, login name and uname of the carried request, and keeps the first-run flag.
                SendCodeAct.finishAct(this, request.login_type, request.login_name, request.uname,is_first);
                break;
            case R.id.tv_resend:
                // Skipping forwards the login request without an "invite_code" extra and finishes
                // this screen, so it does not stay on the back stack.
                Intent i = new Intent(context, ChooseNickNameAct.class);
                i.putExtra("login", request);
                i.putExtra("is_first", is_first);
                startActivity(i);
                finish();
                break;
            case R.id.iv_login:
                // Guards against an empty field, although the watcher above normally shows the
                // button only at four characters.
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    MyToast.makeText(context, "请输入邀请码");
                    return;
                }
                Map<String, String> params = new IdentityHashMap<>();
                params.put("code", et_code.getText().toString());
                GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v2/invitation/checkcode", params, CodeBean.class, new BaseRequest<CodeBean>() {
                    @Override
                    public void requestSucceed(CodeBean result) throws Exception {
                        if (result != null) {
                            // Only a zero code counts as a valid invitation, and any other code
                            // shows the invite_msg string. A null result or a failed request
                            // leaves the screen unchanged.
                            if (result.code == 0) {
                                Intent i = new Intent(context, ChooseNickNameAct.class);
                                i.putExtra("login", request);
                                i.putExtra("is_first", is_first);
                                // The code is read from the field again when the response arrives,
                                // so it reflects any edit made while the request was in flight.
                                i.putExtra("invite_code", et_code.getText().toString());
                                startActivity(i);
                                finish();
                            } else {
                                MyToast.makeText(context, getString(R.string.invite_msg));
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
                break;
        }
    }


    /**
     * Starts this screen from the given activity with extras named exactly as onCreate reads them,
     * then finishes the calling activity.
     */
    public static void finishAct(Activity context, int type, LoginRequest request, boolean is_first) {
        Intent intent = new Intent(context, InviteCodeAct.class);
        intent.putExtra("type", type);
        intent.putExtra("login", request);
        intent.putExtra("is_first", is_first);
        context.startActivity(intent);
        context.finish();
    }
}
