/*
 * Lists help entries fetched from the server and routes the user on from them. onCreate attaches
 * an empty adapter and starts the request, and a successful reply fills the adapter. A tap on a
 * row hands that entry to FeedBackDetailsAct, and the button opens FeedBackAct directly while
 * leaving this list open.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.FeedBackAct;
import com.rallaro.rallaro.adapter.HelpAndFeedAdapter;
import com.rallaro.rallaro.databinding.ActHelpFeedBinding;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.HelpAndFeedBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class HelpAndFeedAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ActHelpFeedBinding binding;
    private TextView tv_title;
    private HelpAndFeedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_help_feed);
        binding.listview.setOnItemClickListener(this);
        binding.btnLogout.setOnClickListener(this);
        tv_title = binding.getRoot().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.help_feed));
        // The adapter is attached empty, so the asynchronous reply only has to fill it.
        adapter = new HelpAndFeedAdapter(context);
        binding.listview.setAdapter(adapter);
        //请求网络
        doRequest();
    }

    private void doRequest() {
        Map<String, String> params = new IdentityHashMap<>();
        if (ReadPhoneInfo.isZh(context)) {
            params.put("lang", "0");
        } else {
            params.put("lang", "1");
        }
        // Only a non-null reply with code 0 fills the list; other codes and failures leave it as
        // it was.
        GNetFactory.getInstance().jsonGetAES(context, "http://api.travel-track.example/v2/help/index", null, HelpAndFeedBean.class,
                new BaseRequest<HelpAndFeedBean>() {
                    @Override
                    public void requestSucceed(HelpAndFeedBean result) throws Exception {
                        if (result != null) {
                            if (result.code == 0) {
                                adapter.setList(result.data);
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
    }

    /**
     * Closes the screen; the View parameter gives it a click-handler signature.
     */
    public void doClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The list stays open underneath, unlike the details screen, which finishes when it opens
        // the form.
        startActivity(new Intent(context, FeedBackAct.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's entry is passed as the "data" extra, the key FeedBackDetailsAct reads back, so
        // it must stay Serializable.
        HelpAndFeedBean.GData data = adapter.getItem(position);
        Intent intent = new Intent(context, FeedBackDetailsAct.class);
        intent.putExtra("data", data);
        startActivity(intent);
        MobclickAgent.onEvent(context,"Main_per_setting_feed_questions");
    }
}
