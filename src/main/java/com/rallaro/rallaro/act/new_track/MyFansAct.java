/*
 * Shows the signed-in user's followers in a grid and opens a profile when one is tapped. onCreate
 * reads the title extra, attaches the adapter and calls doRequest. That method fetches the fans
 * list with no parameters; a reply with code 0 fills the adapter, puts the count in the title and
 * toggles the empty-state label. A tap opens the tapped fan's profile and logs two analytics
 * events.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.MyFansAdapter;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.chat.beans.FanData;
import com.rallaro.rallaro.databinding.ActMyFansBinding;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

public class MyFansAct extends BaseActivity implements AdapterView.OnItemClickListener {

    private ActMyFansBinding binding;
    private MyFansAdapter adapter;
    private String title;
    private TextView tv_title;

    public static void lanuchAct(Activity activity, String title) {
        Intent intent = new Intent(activity, MyFansAct.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_my_fans);
        title = getIntent().getStringExtra("title");
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        adapter = new MyFansAdapter(context);
        binding.gridView.setAdapter(adapter);
        binding.gridView.setOnItemClickListener(this);
        doRequest();
    }

    private void doRequest() {
        // A GET with no parameters, so the request itself does not name a user the way
        // MyAboutAct's request does.
        GNetFactory.getInstance().jsonGetAES(context, "http://api.example/v1/user/fans-list", null, FanData.class,
                new BaseRequest<FanData>() {
                    @Override
                    @SuppressLint("StringFormatMatches")
                    public void requestSucceed(FanData result) throws Exception {
                        if (result != null) {
                            if (result.code == 0) {
                                adapter.setList(result.getData());
                                // For a title of "Fans" and 12 results this shows "Fans（12）", with
                                // full-width parentheses.
                                tv_title.setText(title+"（"+result.getData().size()+"）");
                                // With zero fans the no-fans message is shown; otherwise the label
                                // is hidden.
                                if (result.getData().size() == 0) {
                                    binding.tvNone.setText(getString(R.string.none_fans));
                                    binding.tvNone.setVisibility(View.VISIBLE);
                                } else {
                                    binding.tvNone.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
    }

    public void doClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Uses the fan's own id from the tapped item to open that user's profile.
        PersonalCenterActivity.viewProfile(context, adapter.getItem(position).getId());
        MobclickAgent.onEvent(context, "Main_per_fans_avatar");
        MobclickAgent.onEvent(context, "Main_per_fans_avatar_close");
    }
}
