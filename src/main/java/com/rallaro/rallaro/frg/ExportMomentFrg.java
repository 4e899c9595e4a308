/*
 * Shows one of three paged lists of moments, picked by flag (0, 1, or any other value). The list
 * is loaded from the server endpoint that matches the flag and fed to a WorldSmallAdapter inside a
 * pull-to-refresh list. onStart and every refresh path call getInitData(true), which resets page
 * to 1, while load-more calls getInitData(false), which advances the page and appends. The shared
 * count field decides whether a refresh replaces the adapter list: it does so only while count is
 * 0, so the explicit refresh entry points clear count first. A click opens a detail screen and
 * remembers the row, and onActivityResult later uses that row or reloads the list.
 */
package com.rallaro.rallaro.frg;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.ShowTreeHoloAct;
import com.rallaro.rallaro.adapter.WorldSmallAdapter;
import com.rallaro.rallaro.databinding.FrgFootprintBydateBinding;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.SmallListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Desc: 热门，附近，关注fragment
 */
public class ExportMomentFrg extends Fragment implements OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private FrgFootprintBydateBinding binding;
    private WorldSmallAdapter adapter;
    private LoadDataDialog dataDialog;
    /**
     * page is the last page requested, count is the item count of the last first-page response,
     * and position is the row clicked last.
     */
    private int flag, page, position, count;
    /**
     * End-of-list footer, added after a load-more returns nothing and removed again by any
     * successful refresh.
     */
    private View foot;

    public ExportMomentFrg() {
    }

    public ExportMomentFrg(int flag) {
        this.flag = flag;
        // Kept in the arguments too, so a fragment the system creates again gets it back in onCreate.
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flag = getArguments().getInt("flag");
        }
        // Created once per fragment and shown by every request, so refresh and load-more reuse the
        // same dialog.
        dataDialog = new LoadDataDialog(getContext(), getString(R.string.loading));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_footprint_bydate, container, false);
        binding.llPull.setOnRefreshListener(this);
        foot = inflater.inflate(R.layout.foot_load_finish, null);
        // The adapter also gets the flag, so it knows which of the three lists it holds.
        adapter = new WorldSmallAdapter(getContext(), this, flag);
        binding.listview.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen. count is not reset here, so
        // a nonzero count from an earlier load keeps the rows already shown.
        getInitData(true);
    }

    private void getInitData(final boolean refresh) {
        try {
            // A failure to show the loading dialog is only printed, and the request still goes
            // out.
            dataDialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (refresh) {
            page = 1;
        } else {
            page += 1;
        }
        final String Url;
        // Every key is a distinct literal, so this identity map holds one entry per put, just like
        // an ordinary map.
        Map<String, String> map = new IdentityHashMap<String, String>();
        Double[] location = null;
        try {
            location = SharedDataUtil.getLocation(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no stored position, 0 makes the nearby request use the default position below.
        if (location == null) {
            location = new Double[]{0d, 0d};
        }
        if (flag == 0) {
            Url = "https://api.server.example/v4/local/all-hole";
        } else if (flag == 1) {
            Url = "https://api.server.example/v4/local/nearby-hole";
            // Each axis falls back separately when its stored value is zero or negative. A stored
            // {0, 0} sends both defaults, while {30.5, 0} sends 30.5 with the default longitude.
            map.put("lat", location[0] <= 0 ? "39.919468" : String.valueOf(location[0]));
            map.put("lon", location[1] <= 0 ? "116.427093" : String.valueOf(location[1]));
        } else {
            Url = "https://api.server.example/v4/local/follow-hole";
        }
        map.put("page", String.valueOf(page));
        map.put("perpage", "10");
        GNetFactory.getInstance().jsonPostFile(getContext(), Url, map, SmallListBean.class, new BaseRequest<SmallListBean>() {
            @Override
            public void requestSucceed(SmallListBean result) throws Exception {
                if (result != null) {
                    if (result.code == 0) {
                        if (refresh) {
                            // The rows are replaced only when count is 0, and afterwards count
                            // holds that page's size. For example, an onStart refresh with count
                            // 10 updates the empty text and footers but keeps the old rows.
                            if (count == 0) {
                                adapter.setList(result.data);
                            }
                            count = result.data == null ? 0 : result.data.size();
                            // The empty text depends on flag: 2 gets the moments text, 1 the
                            // nearby text, and anything else the lines text.
                            if (result.data == null || result.data.size() == 0) {
                                binding.tvNone.setVisibility(View.VISIBLE);
                                if (flag == 2) {
                                    binding.tvNone.setText(getString(R.string.none_moment));
                                } else if (flag == 1) {
                                    binding.tvNone.setText(getString(R.string.none_near_moment));
                                } else {
                                    binding.tvNone.setText(getString(R.string.none_lines));
                                }
                            } else {
                                binding.tvNone.setVisibility(View.GONE);
                            }
                            // A refresh undoes the end-of-list state left by an empty load-more:
                            // the finish footer is removed and the pull footer is shown again.
                            binding.listview.removeFooterView(foot);
                            binding.llPull.getRefreshFooterView().setVisibility(View.VISIBLE);

                        } else {
                            if (result.data == null || result.data.size() == 0) {
                                // Checking the footer count keeps the same footer view from being
                                // added twice when load-more keeps returning nothing.
                                if (binding.listview.getFooterViewsCount() == 0) {
                                    binding.listview.addFooterView(foot);
                                    binding.llPull.getRefreshFooterView().setVisibility(View.GONE);
                                }
                            } else {
                                adapter.addList(result.data);
                            }
                        }
                    }
                    dataDialog.dismiss();
                }
            }

            @Override
            public void requestFailed() {
                dataDialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Waits two seconds before reloading. refreshFinish runs as soon as the request is
        // started, not when its response arrives.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing count makes the coming first-page response replace the adapter list.
                count = 0;
                getInitData(true);
                pullToRefreshLayout.refreshFinish(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInitData(false);
                pullToRefreshLayout.loadMoreFinish(true);
            }
        }, 2000);
    }

    @Override
    public void setItemClickListener(int position) {
        // Kept so that onActivityResult can act on this row after the detail screen closes.
        this.position = position;
        PointList item = adapter.getItem(position);
        ShowTreeHoloAct.lanuch(getActivity(), item, 1, true);
        // Sends an analytics event whose name depends on which of the three lists was tapped.
        if (flag == 0) {
            MobclickAgent.onEvent(getContext(), "Export_moment_hot_details");
        } else if (flag == 1) {
            MobclickAgent.onEvent(getContext(), "Export_moment_near_details");
        } else {
            MobclickAgent.onEvent(getContext(), "Export_moment_about_details");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored. Code 100 reloads page 1 and replaces the list,
        // while the detail screen's own code removes the tag at the row clicked last.
        if (data != null) {
            if (requestCode == 100) {
                count = 0;
                getInitData(true);
            } else if (requestCode == ShowTreeHoloAct.RequestCode) {
                adapter.deleteTag(position);
            }
        }
    }

    /**
     * Public entry point for a holder to force a full reload that replaces the list.
     */
    public void setRefresh() {
        count = 0;
        getInitData(true);
    }

}
