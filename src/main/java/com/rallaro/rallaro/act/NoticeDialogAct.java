/*
 * Parses the push payload with Gson and closes at once when the payload is missing or malformed.
 * Otherwise it fills in the picture, title and description, each with a fallback. Touching outside
 * the window also closes it.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.NoticeBean;

/**
 * Medal push shown over whatever screen is open: MyCustomReceiver starts it with the push payload
 * in the "json" extra (a NoticeBean). It shows the medal picture, the push text and its
 * description; one button opens the user's medals, the other closes it.
 */
public class NoticeDialogAct extends BaseActivity implements View.OnClickListener {

    private NoticeBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice_dialog);
        setFinishOnTouchOutside(true);
        String json = getIntent().getStringExtra("json");
        try {
            // An empty extra skips parsing, and text Gson cannot read throws JsonSyntaxException,
            // which is caught below; both cases leave bean null.
            bean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, NoticeBean.class);
        } catch (JsonSyntaxException e) {
            bean = null;
        }
        if (bean == null) {
            finish();
            // finish() only schedules the close, so this return keeps the rest of onCreate from
            // reading a null bean.
            return;
        }
        ImageView iv_medal = (ImageView) findViewById(R.id.iv_medal);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_see).setOnClickListener(this);

        // bg_medal shows while the image loads and stays if loading fails.
        Glide.with(this).load(bean.img).placeholder(R.mipmap.bg_medal).error(R.mipmap.bg_medal).into(iv_medal);
        tv_title.setText(TextUtils.isEmpty(bean.alert) ? getString(R.string.notice_medal_title) : bean.alert);
        // With no description the text view is removed from the layout instead of being left
        // blank.
        if (TextUtils.isEmpty(bean.desc)) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setText(bean.desc);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_see:
                startActivity(new Intent(this, MyMedalAct.class));
                // Closing after starting the medals screen means that back from there does not
                // return to this dialog.
                finish();
                break;
            case R.id.btn_close:
                finish();
                break;
        }
    }
}
