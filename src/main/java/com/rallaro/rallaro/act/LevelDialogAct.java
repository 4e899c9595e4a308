/*
 * Shows a dialog-style screen after the user's level rises, and what it shows depends on the
 * cached user's glevel. At level 1 it asks for a gender, at level 2 for a name, and at level 3 or
 * above it shows a summary with a button that opens GClassMainAct. onCreate reads the user once
 * and sets up the views, then fetches a random quote for tv_geyan. onCheckedChanged records the
 * gender choice in men. onClick checks the same glevel again, so it can send the matching setSex
 * or setName request before finishing.
 */
package com.rallaro.rallaro.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.LoadUserInfoListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.BadgeShareBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 等级提升提示
 */
public class LevelDialogAct extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout ll_titlebar, ll_choose, ll_set_name;
    private EditText et_name;
    private Button btn_set;
    private RadioGroup radio;
    private Context context;
    private TextView tv_notice, tv_title, tv_value, tv_people, tv_geyan, tv_set;
    /**
     * Loaded once in onCreate from SharedDataUtil. Its glevel picks both the visible layout in
     * onCreate and the action in onClick, so the two branch chains must stay in step.
     */
    private UserInfo userInfo;
    private View line_title;

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_name);
        // This context is used for toasts, network requests, the analytics event and starting
        // GClassMainAct.
        context = getBaseContext();
        userInfo = SharedDataUtil.getUser(context);
        ll_titlebar = (LinearLayout) findViewById(R.id.ll_titlebar);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        et_name = (EditText) findViewById(R.id.et_nickname);
        ll_set_name = (LinearLayout) findViewById(R.id.ll_set_name);
        btn_set = (Button) findViewById(R.id.btn_set);
        radio = (RadioGroup) findViewById(R.id.radio);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_value = (TextView) findViewById(R.id.tv_value);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_geyan = (TextView) findViewById(R.id.tv_geyan);
        tv_set = (TextView) findViewById(R.id.tv_set);
        line_title = findViewById(R.id.line_title);
        btn_set.setOnClickListener(this);
        radio.setOnCheckedChangeListener(this);
        ll_titlebar.setVisibility(View.VISIBLE);
        Random random = new Random();
        // The title is the up_level format string filled with the new level number.
        tv_title.setText(String.format(getString(R.string.up_level),userInfo.data.user.glevel));
        // At level 2 the name editor is shown, prefilled with the current uname, and the gender
        // radio group stays hidden.
        if(userInfo.data.user.glevel==2){
            et_name.setText(userInfo.data.user.uname);
            ll_set_name.setVisibility(View.VISIBLE);
            radio.setVisibility(View.GONE);
            tv_notice.setVisibility(View.GONE);
            tv_geyan.setVisibility(View.GONE);
            tv_set.setText(getString(R.string.set_sex));
        }else if(userInfo.data.user.glevel==1){
            radio.setVisibility(View.VISIBLE);
            tv_notice.setVisibility(View.VISIBLE);
            ll_set_name.setVisibility(View.GONE);
            tv_geyan.setVisibility(View.GONE);
        }else if(userInfo.data.user.glevel>=3){
            line_title.setVisibility(View.VISIBLE);
            tv_value.setVisibility(View.VISIBLE);
            tv_people.setVisibility(View.VISIBLE);
            tv_value.setText(String.format(getString(R.string.g_value),userInfo.data.user.gvalue));
            tv_people.setText(String.format(getString(R.string.g_count),random.nextInt(10000)));
            tv_geyan.setVisibility(View.VISIBLE);
            ll_set_name.setVisibility(View.GONE);
            radio.setVisibility(View.GONE);
            tv_set.setVisibility(View.GONE);
            tv_notice.setVisibility(View.GONE);
            btn_set.setText(getString(R.string.iknow));
        }
        // The quote is requested whatever the level. Only the level 3 and above branch makes
        // tv_geyan visible.
        getGeyan();
    }
    private void getGeyan(){
        // The only parameter sent is page=1.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("page", "1");
        GNetFactory.getInstance().jsonPostFile(context, "http://api.example/config/sharemedal", param, BadgeShareBean.class, new BaseRequest<BadgeShareBean>() {
            @Override
            public void requestSucceed(BadgeShareBean result) throws Exception {
                if (result != null) {
                    List<String> list = null;
                    boolean b = true;
                    // The device language picks the zh or en list. b remembers which punctuation
                    // to break lines on.
                    if (ReadPhoneInfo.isZh(context)) {
                        list = result.data.zh;
                        b = true;
                    } else {
                        list = result.data.en;
                        b = false;
                    }
                    Random random = new Random();
                    // The index is uniform over the list, so with 5 entries max is 0 to 4.
                    int max = random.nextInt(list.size());
                    String note = null;
                    // Only the entry at index max is kept, so this loop gives the same result as
                    // list.get(max).
                    for (int i = 0; i < list.size(); i++) {
                        if (max == i) {
                            if(b) {
                                // Each full-width comma is followed by a line break and each
                                // full-width period by a blank line. For example, "A，B。" becomes
                                // "A， \nB。 \n \n".
                                note = list.get(i).replace("，", "， \n").replace("。", "。 \n \n");
                            }else{
                                // The English text is split the same way, so "Hi, there." becomes
                                // "Hi, \nthere. \n \n".
                                note = list.get(i).replace(",", ", \n").replace(".", ". \n \n");
                            }
                        }
                    }
                    tv_geyan.setText(note);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_femen maps to 1, and any other checked button maps to 0.
        switch (checkedId) {
            case R.id.rb_femen:
                men = 1;
                break;
            default:
                men = 0;
                break;
        }
    }

    /**
     * -1 means no choice has been made yet. onClick refuses to submit at level 1 until a radio
     * button sets this to 0 or 1.
     */
    private int men = -1;

    @Override
    public void onClick(View v) {
        // This must use the same glevel tests as onCreate, so the click acts on the fields that
        // are actually visible.
        if(userInfo.data.user.glevel==2){
            String name = et_name.getText().toString();
            // An empty name shows a toast and keeps the screen open.
            if (TextUtils.isEmpty(name)) {
                MyToast.makeText(context, "not null");
                return;
            }
            // The screen finishes right after starting the request, without waiting for the
            // server's answer, so the result is never shown to the user.
            setName(name);
            finish();
        }else if(userInfo.data.user.glevel==1) {
            if (men == -1) {
                MyToast.makeText(context, "请选择性别");
                return;
            }
            setSex(men);
            finish();
        }else{
            startActivity(new Intent(context, GClassMainAct.class));
            MobclickAgent.onEvent(context, "GClassMain_home");
            finish();
        }
    }

    /**
     * 设置性别
     */
    private void setSex(int men) {
        Map<String, String> params = new IdentityHashMap<>();
        // The gender is sent as the string "0" or "1" from onCheckedChanged.
        params.put("gender", String.valueOf(men));
        GNetFactory.getInstance().jsonPostFile(context, "https://api.example/user/setgender", params, BaseResult.class, new BaseRequest<BaseResult>() {
            @Override
            public void requestSucceed(BaseResult result) throws Exception {
                if (result != null) {
                    // Only code 0 counts as success. The user info is then reloaded through
                    // SharedDataUtil.getUserInfo, whose empty listeners ignore how that reload
                    // ends.
                    if (result.code == 0) {
                        SharedDataUtil.getUserInfo(context, new LoadUserInfoListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * 设置名字
     */
    private void setName(String name) {
        // Follows the same flow as setSex, sending the entered name as uname and reloading the
        // user info when the code is 0.
        Map<String, String> params = new IdentityHashMap<>();
        params.put("uname", name);
        GNetFactory.getInstance().jsonPostFile(context, "https://api.example/user/setuname", params, BaseResult.class, new BaseRequest<BaseResult>() {
            @Override
            public void requestSucceed(BaseResult result) throws Exception {
                if (result != null) {
                    if (result.code == 0) {
                        SharedDataUtil.getUserInfo(context, new LoadUserInfoListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }
}
