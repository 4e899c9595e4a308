/*
 * Shows the users the signed-in user follows in a grid and opens a profile when one is tapped.
 * onCreate reads the title extra, attaches the adapter and calls doRequest. That method posts the
 * user id to the follow endpoint; a reply with code 0 fills the adapter, adds the count to the
 * title and toggles the empty-state label. A tap opens the profile of the tapped item's friend and
 * logs two analytics events.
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

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.MyAboutAdapter;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.databinding.ActMyFansBinding;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyAboutBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class MyAboutAct extends BaseActivity implements AdapterView.OnItemClickListener {

    private ActMyFansBinding binding;
    private MyAboutAdapter adapter;
    private String title;
    private TextView tv_title;

    public static void lanuchAct(Activity activity, String title) {
        Intent intent = new Intent(activity, MyAboutAct.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        // Reuses the fans screen layout, so this screen has the same grid, title and empty-state
        // views as MyFansAct.
        binding = DataBindingUtil.setContentView(this, R.layout.act_my_fans);
        title = getIntent().getStringExtra("title");
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        adapter = new MyAboutAdapter(context);
        binding.gridView.setAdapter(adapter);
        binding.gridView.setOnItemClickListener(this);
        doRequest();
    }

    public void doClick(View view) {
        finish();
    }

    /**
     * @Description:请求关注的用户列表
     */
    private void doRequest() {
        Map<String, String> data = new IdentityHashMap<>();
        // Needs a signed-in user: the id is read through data.user of the stored user object, and
        // a missing user would throw here.
        data.put("user_id", String.valueOf(GApp.getUser(context).data.user.id));
        //list为1时查询的是我关注的人
        data.put("list","1");
        GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v2/user/follow", data, MyAboutBean.class, new BaseRequest<MyAboutBean>() {
            @Override
            @SuppressLint("StringFormatMatches")
            public void requestSucceed(MyAboutBean result) throws Exception {
                if (result != null) {
                    if (result.code == 0) {
                        // For a title of "Following" and 3 results this shows "Following（3）", with
                        // full-width parentheses.
                        tv_title.setText(title+"（"+result.data.size()+"）");
                        adapter.setList(result.data);
                        // An empty list shows the no-follows message instead of a blank grid;
                        // otherwise the label is hidden again.
                        if (result.data.size() == 0) {
                            binding.tvNone.setText(getString(R.string.none_flow));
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

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the profile of the item's friend, which is not the id of the list item itself.
        PersonalCenterActivity.viewProfile(context,adapter.getItem(position).friend.id);
        MobclickAgent.onEvent(context, "Main_per_about_avatar");
        MobclickAgent.onEvent(context, "Main_per_about_avatar_close");
    }
}
