/*
 * Shows a paged, pull-to-refresh list of posts for one tag and opens a post when it is tapped. The
 * arguments flag, tagId and type choose the endpoint and the filters. onStart loads page 1, and
 * the pull gestures reload or append through getRequest. The adapter receives this fragment as its
 * item listener, so taps reach setItemClickListener, which remembers the position. A later
 * PointList event flagged deleteOradd removes the adapter entry at that remembered position.
 */
package com.rallaro.rallaro.frg;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.ShowTreeHoloAct;
import com.rallaro.rallaro.adapter.WorldSmallAdapter;
import com.rallaro.rallaro.databinding.FrgFootprintBydateBinding;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TagSamallBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import java.util.IdentityHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagFragment extends Fragment implements AdapterView.OnItemClickListener, OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
    private FrgFootprintBydateBinding binding;
    /**
     * The current page: 1 after a reload, incremented before each load-more request.
     */
    private int page;
    private int flag;
    private String tagId;
    private int type;
    private WorldSmallAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册成为订阅者
        EventBus.getDefault().register(this);
        // Arguments are required; flag and type default to 0 when absent.
        Bundle bundle = getArguments();
        flag = bundle.getInt("flag", 0);
        tagId = bundle.getString("tagId");
        type = bundle.getInt("type", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//取消注册订阅者
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_footprint_bydate, container, false);
        binding.llPull.setOnRefreshListener(this);
        adapter = new WorldSmallAdapter(getContext(), true, this);
        binding.listview.setAdapter(adapter);
        binding.listview.setOnItemClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        getRequest(true);
    }

    /**
     * A true recreate resets page to 1 and replaces the adapter list. A false one moves to the
     * next page and appends, e.g. after two load-mores the request asks for page 3. Ten items are
     * requested per page.
     */
    private void getRequest(boolean recreate) {
        if (recreate) {
            page = 1;
        } else {
            page++;
        }
        Map<String, String> param = new IdentityHashMap<>();
        param.put("tag_id", tagId);
        param.put("page", String.valueOf(page));
        param.put("type", String.valueOf(type));
        param.put("perpage", "10");
        String api = "";
        // flag 0 picks the first detail endpoint and any other value picks the second, in step
        // with the analytics events in setItemClickListener.
        if (flag == 0) {
            api = "http://api.sample-host.example/v4/local/choice-hole-detail";
        } else {
            api = "http://api.sample-host.example/v4/local/all-hole-detail";
        }
        GNetFactory.getInstance().jsonPostFile(getContext(), api, param, TagSamallBean.class, new BaseRequest<TagSamallBean>() {
            @Override
            public void requestSucceed(TagSamallBean result) throws Exception {
                // A non-zero code or a null data.all leaves the list unchanged.
                if (result != null && result.code == 0 && result.data.all != null) {
                    if (recreate) {
                        adapter.setList(result.data.all);
                    } else {
                        adapter.addList(result.data.all);
                    }
                }
            }

            @Override
            public void requestFailed() {
            }
        });
    }

    /**
     * Row clicks from the ListView itself do nothing; taps are handled through the adapter
     * callback below.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The last tapped row, later used as the index to delete when a deletion event arrives.
     */
    private int position;

    @Override
    public void setItemClickListener(int position) {
        this.position = position;
        PointList location = adapter.getItem(position);
        ShowTreeHoloAct.lanuch(getActivity(), location, 1, true);
        if (flag == 0) {
            MobclickAgent.onEvent(getContext(), "Export_hottop_tag_choice_details");
        } else {
            MobclickAgent.onEvent(getContext(), "Export_hottop_tag_new_details");
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Both gestures wait 2000 ms, then send the request and report completion at once, so the
        // indicator stops before the response arrives.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 千万别忘了告诉控件刷新完毕了哦！
                getRequest(true);
                pullToRefreshLayout.refreshFinish(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 千万别忘了告诉控件加载完毕了哦！
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRequest(false);
                pullToRefreshLayout.loadMoreFinish(true);
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when result data came back for ShowTreeHoloAct's request code.
        if (data != null) {
            if (requestCode == ShowTreeHoloAct.RequestCode) {
                getRequest(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PointList point) {
        // The row removed is the last tapped one, not one matched against point; events without
        // deleteOradd are ignored.
        if (point.deleteOradd) {
            adapter.deleteTag(position);
        }
    }
}
