/*
 * Shows one page of the typed ranking: a pull-to-refresh list of ranked users for the track type
 * given by titlePos, fetched 20 rows at a time. onCreateView wires the list and the refresh
 * layout, then loads the first page. A pull-to-refresh and a load-more both call requestData after
 * a two-second delay and share the page counter. A refresh replaces the rows and a load-more
 * appends them. Tapping a row opens that user's profile and logs an event.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.TraverRankAdapter;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.databinding.FrgTravlerRankBinding;
import com.rallaro.rallaro.util.ListViewUtils;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserRankBean;

import java.util.IdentityHashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class TraverRankFrg extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private FrgTravlerRankBinding binding;
    private TraverRankAdapter adapter;
    /**
     * Page index from TravelerRankFrg, sent as track_type in string form; the value 0 also hides
     * the area column.
     */
    private int titlePos;
    /**
     * Last page number requested; a refresh resets it to 1 and a load-more raises it by one.
     */
    private int page;
    public TraverRankFrg() {
    }

    public TraverRankFrg(int titlePos) {
        this.titlePos = titlePos;
        // Kept in the arguments too, so a fragment the system creates again gets it back in onCreate.
        Bundle args = new Bundle();
        args.putInt("titlePos", titlePos);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the no-argument constructor was used directly; titlePos
        // then stays 0.
        if (getArguments() != null) {
            titlePos = getArguments().getInt("titlePos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_travler_rank, container, false);
        binding.llPull.setOnRefreshListener(this);
        binding.rlMain.setVisibility(View.GONE);
        adapter = new TraverRankAdapter(getContext());
        binding.listview.setAdapter(adapter);
        binding.listview.setOnItemClickListener(this);
        // Runs on every view creation, so a page that comes back after its view was destroyed
        // reloads from page 1.
        requestData(true,String.valueOf(titlePos));
        return binding.getRoot();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position is used directly as the adapter index; no header is added to this
        // list.
        RankData data = adapter.getItem(i);
        PersonalCenterActivity.viewProfile(getContext(), true, data.user_id);
        MobclickAgent.onEvent(getContext(), "Export_rank_persinal");
    }


    /**
     * 获取
     */
    private void requestData(final boolean isRefresh, final String type) {
        // page is updated before the request goes out. For example, after a refresh the request
        // sends page 1, and two load-mores then send 2 and 3.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        Map<String, String> params = new IdentityHashMap<>();
        params.put("page", String.valueOf(page));
        params.put("perpage", "20");
        params.put("track_type", type);
        GNetFactory.getInstance().jsonPostFile(getContext(), "https://api.rankapp.example/v3/new-route/type-rank", params, UserRankBean.class,
                new BaseRequest<UserRankBean>() {
                    @Override
                    public void requestSucceed(UserRankBean result) throws Exception {
                        // Only a non-null result with code 0 changes the list; any other reply,
                        // and requestFailed, leave the current rows as they are.
                        if (result != null && result.code == 0) {
                            if (isRefresh) {
                                adapter.setList(result.data);
                            } else {
                                adapter.addList(result.data);
                            }
                            // Type "0" belongs to the first title's page, which hides the area
                            // column; every other type shows it.
                            if (type.equals("0")) {
                                adapter.showArea(false);
                            } else {
                                adapter.showArea(true);
                            }
                            ListViewUtils.setListViewHeightBasedOnChildren1(binding.listview);
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The request starts 2000 ms after the pull. refreshFinish runs as soon as requestData has
        // issued the request, while the rows arrive later through the callback.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(true,String.valueOf(titlePos));
                pullToRefreshLayout.refreshFinish(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(false,String.valueOf(titlePos));
                pullToRefreshLayout.loadMoreFinish(true);
            }
        }, 2000);
    }
}
