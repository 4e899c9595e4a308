/*
 * Shows one help entry passed in as the Serializable "data" extra: its title and content, plus an
 * image loaded with Glide only when the entry has a non-empty url. The button sends the user on to
 * the feedback form and closes this screen.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.FeedBackAct;
import com.rallaro.rallaro.databinding.ActFeedbackDetailsBinding;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.HelpAndFeedBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

public class FeedBackDetailsAct extends BaseActivity implements View.OnClickListener {

    private ActFeedbackDetailsBinding binding;
    private TextView tv_title;
    private HelpAndFeedBean.GData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_feedback_details);
        tv_title = binding.getRoot().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.answers));
        binding.btnLogout.setOnClickListener(this);
        data = (HelpAndFeedBean.GData) getIntent().getSerializableExtra("data");
        // Without an entry the layout keeps its defaults.
        if (data != null) {
            binding.tvTitle.setText(data.title);
            binding.tvContent.setText(data.content);
            if (!TextUtils.isEmpty(data.url)) {
                binding.ivPic.setVisibility(View.VISIBLE);
                // R.mipmap.loading is shown if the image fails to load.
                Glide.with(this).load(data.url).error(R.mipmap.loading).into(binding.ivPic);
            }
        }
    }

    public void doClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(context, FeedBackAct.class));
        // Finishing after the start removes this screen from the back stack, so backing out of the
        // form skips it.
        finish();
        MobclickAgent.onEvent(context, "Main_per_setting_feed_questions_submit");
    }
}
