/*
 * Shows the about screen. It inflates the layout through data binding and applies the status bar
 * style. It hides the title divider, prints the app version, and picks the picture and the two
 * icons by whether the device language is Chinese. Any click routed to doClick closes it.
 */
package com.rallaro.rallaro.act;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.ActAboutBinding;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

/**
 * About  关于我们界面
 */
public class AboutAct extends BaseActivity {

    /**
     * Generated binding for act_about, set in onCreate and used to reach tvVersion, ivAbout,
     * tvWechat and tvSina.
     */
    private ActAboutBinding binding;
    /**
     * 标题栏分割线
     */
    private View title_bt_line;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //databinding
        binding = DataBindingUtil.setContentView(this, R.layout.act_about);

        //沉浸式状态栏
        StatuesBarUtil.setStatuesBar(this);
        title_bt_line = findViewById(R.id.title_bt_line);
        title_bt_line.setVisibility(View.GONE);
        // The version name gets a "V" prefix, so "1.2.0" shows as "V1.2.0".
        binding.tvVersion.setText("V" + ReadPhoneInfo.getAppVersionName(context));
        // Chinese locales get the _cn background and one icon pair; every other locale gets the
        // _zn background and the other pair, set as top drawables of the same two views.
        if (ReadPhoneInfo.isZh(context)) {
            binding.ivAbout.setImageResource(R.mipmap.bg_about_cn);
            binding.tvWechat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_about_wechat, 0, 0);
            binding.tvSina.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_about_sina, 0, 0);
        } else {
            binding.ivAbout.setImageResource(R.mipmap.bg_about_zn);
            binding.tvWechat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_about_facebook, 0, 0);
            binding.tvSina.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_about_twitter, 0, 0);
        }
    }


    /**
     * 点击事件
     *
     * @param view
     */
    public void doClick(View view) {
        // Closes the screen for whatever view was clicked, since the id is never checked.
        finish();
    }

}
