/*
 * Shows hot topic tags from the server in HotTopicAdapter on the recycler. The adapter is attached
 * empty in onCreate, then one GET request runs. On a non-null reply with code 0 it fills the
 * adapter with the activity list inside the reply's data; other replies and failures leave it
 * empty.
 */
package com.rallaro.rallaro.act.new_track;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.HotTopicAdapter;
import com.rallaro.rallaro.databinding.ActHotTopicBinding;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TagListBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

public class HotTopicAct extends BaseActivity {

    private ActHotTopicBinding binding;
    private TextView tvTitle;
    private HotTopicAdapter hotAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_hot_topic);
        tvTitle = binding.getRoot().findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.hot_topic));
        //两列网格布局
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        hotAdapter = new HotTopicAdapter(context);
        binding.recycler.setAdapter(hotAdapter);
        //网络请求
        getRequest();
        // Logged once per creation of the screen, whatever the request's outcome.
        MobclickAgent.onEvent(context,"HotTopicAct_home");
    }

    private void getRequest() {
        GNetFactory.getInstance().jsonGetAES(context, "http://api.travel-track.example/v4/local/hole-tags", null, TagListBean.class,
                new BaseRequest<TagListBean>() {
                    @Override
                    public void requestSucceed(TagListBean result) throws Exception {
                        if (result != null) {
                            if (result.code == 0) {
                                // Only result.data.activity is used; result.data must be non-null
                                // whenever code is 0, or this line throws.
                                hotAdapter.setList(result.data.activity);
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
    }

    /**
     * Closes the screen; it takes a View so it fits a click-handler signature.
     */
    public void doClick(View v) {
        finish();
    }
}
