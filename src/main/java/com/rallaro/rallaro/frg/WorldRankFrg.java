/*
 * Shows one of two rankings, chosen by flag. When flag is 1, it loads a contact ranking in pages
 * of 10 with pull-to-refresh and load-more. Any other flag value loads a user ranking in a single
 * GET; the load-more footer is hidden and a fixed "top 100" note is added below the list. Both
 * modes fill a bottom bar with the current user's rank, name, percentile, distance and level
 * colour. That data comes from result.user. requestData runs on every onStart and, after a
 * two-second delay, on refresh or load-more. flag survives recreation through the saved state. rgb
 * and footView are built in onCreateView and used later by the network callbacks.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.WorldRankFrgAdapter;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.databinding.FrgWorldRankBinding;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserRankBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;

import java.text.DecimalFormat;
import java.util.IdentityHashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class WorldRankFrg extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private FrgWorldRankBinding rootView;
    private WorldRankFrgAdapter adapter;
    /**
     * Current page of the contact ranking; only read and changed when flag is 1.
     */
    private int page = 1;
    /**
     * 1 selects the paged contact ranking; any other value selects the single-request user
     * ranking.
     */
    private int flag;
    private TextView footView;
    /**
     * Formats kilometres: "#.#" keeps one decimal. The user-ranking mode swaps it for "#" when the
     * distance reaches 100000.
     */
    private DecimalFormat format;

    /**
     * The no-argument constructor leaves flag at 0 and format null. When the fragment is
     * recreated, onCreate restores flag from the saved state and assigns format.
     */
    public WorldRankFrg() {
    }

    public WorldRankFrg(int flag) {
        this.flag = flag;
        format = new DecimalFormat("#.#");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation savedInstanceState is null and the value set by the constructor stays.
        // The default argument also keeps the current flag if the key is missing.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getInt("flag", flag);
        }
        if (format == null) {
            format = new DecimalFormat("#.#");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flag", flag);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = DataBindingUtil.inflate(inflater, R.layout.frg_world_rank, container, false);
        rootView.llPull.setOnRefreshListener(this);

        adapter = new WorldRankFrgAdapter(getContext());
        rootView.listview.setAdapter(adapter);
        rootView.listview.setOnItemClickListener(this);
        // 列表底部的前100名提示
        footView = new TextView(getContext());
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footView.setGravity(Gravity.CENTER);
        // Padding is in pixels, while setTextSize(13) is read as scaled pixels.
        footView.setPadding(0, 10, 0, 10);
        footView.setTextColor(getResources().getColor(R.color.white));
        footView.setTextSize(13);
        footView.setText(getString(R.string.rank_top_100));

        // Level colours in order: glevel n uses rgb[n - 1]. For example, glevel 3 picks g_3.
        // Callers index with glevel - 1, so glevel must lie between 1 and 14 here.
        rgb = new int[]{getContext().getResources().getColor(R.color.g_1), getContext().getResources().getColor(R.color.g_2),
                getContext().getResources().getColor(R.color.g_3), getContext().getResources().getColor(R.color.g_4),
                getContext().getResources().getColor(R.color.g_5), getContext().getResources().getColor(R.color.g_6),
                getContext().getResources().getColor(R.color.g_7), getContext().getResources().getColor(R.color.g_8),
                getContext().getResources().getColor(R.color.g_9), getContext().getResources().getColor(R.color.g_10),
                getContext().getResources().getColor(R.color.g_11), getContext().getResources().getColor(R.color.g_12),
                getContext().getResources().getColor(R.color.g_13), getContext().getResources().getColor(R.color.g_14)};
        return rootView.getRoot();
    }

    /**
     * Filled in onCreateView, so the callbacks that read it depend on the view having been created
     * first.
     */
    private int[] rgb;

    /**
     * Runs every time the fragment starts, so returning to this screen reloads from the first
     * page.
     */
    @Override
    public void onStart() {
        super.onStart();
        requestData(true);
    }

    private void requestData(final boolean isRefresh) {
        if (flag == 1) {
            if (isRefresh) {
                page = 1;
            } else {
                page++;
            }

            Map<String, String> params = new IdentityHashMap<>();
            params.put("page", String.valueOf(page));
            params.put("perpage", "10");
            GNetFactory.getInstance().jsonPostFile(getContext(), "https://api.rankapp.example/v2/user/contact-rank", params, UserRankBean.class,
                    new BaseRequest<UserRankBean>() {
                        @Override
                        public void requestSucceed(UserRankBean result) throws Exception {
                            if (result != null && result.code == 0) {
                                if (isRefresh) {
                                    adapter.setList(result.data);
                                } else {
                                    adapter.addList(result.data);
                                }
                                // A short page marks the end of the list. For example, page 3
                                // returning 4 rows hides the footer, and the user can no longer
                                // pull for more.
                                if (result.data.size() < 10) {
                                    rootView.llPull.getRefreshFooterView().setVisibility(View.GONE);
                                } else {
                                    rootView.llPull.getRefreshFooterView().setVisibility(View.VISIBLE);
                                }
                                // The bottom bar is only filled and shown when the reply names the
                                // current user; otherwise it stays as the layout left it.
                                if (result.user != null && !TextUtils.isEmpty(result.user.uname)) {
                                    rootView.llBottom.setVisibility(View.VISIBLE);
                                    rootView.tvRank.setText(String.valueOf(result.user.rank));
                                    rootView.tvName.setText(result.user.uname);
                                    // The percentile gets a "%" suffix and is placed into the
                                    // R.string.distance template.
                                    rootView.tvArea.setText(String.format(getString(R.string.distance), result.user.percent + "%"));
                                    // total_distance is divided by 1000 and shown in km. For
                                    // example, "12345" becomes 12.345, which "#.#" prints as
                                    // "12.3km".
                                    rootView.tvDistance.setText(format.format((Double.valueOf(result.user.total_distance)) / 1000) + "km");
                                    // glevel arrives as a string; a level below 1 leaves the
                                    // distance colour unchanged.
                                    if (Integer.parseInt(result.user.glevel) >= 1) {
                                        rootView.tvDistance.setTextColor(rgb[Integer.parseInt(result.user.glevel) - 1]);
                                    }
                                    ImageLoader.getInstance().displayImage("https://api.rankapp.example" + result.user.avatar, rootView.avatar, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                    setBgColor(Integer.parseInt(result.user.glevel));
                                }
                            }
                        }

                        @Override
                        public void requestFailed() {

                        }
                    });
        } else {
            // This mode has no paging, so the load-more footer is hidden and the fixed top-100
            // note is shown instead.
            rootView.llPull.getRefreshFooterView().setVisibility(View.GONE);
            // onStart calls requestData again on the same list view, so this count check stops the
            // note from being added more than once.
            if (rootView.listview.getFooterViewsCount() == 0) {
                rootView.listview.addFooterView(footView, null, false);
            }
            // Sends no parameters; each successful reply replaces the whole list.
            GNetFactory.getInstance().jsonGetAES(getContext(), "https://api.rankapp.example/v2/user/user-rank", null, UserRankBean.class,
                    new BaseRequest<UserRankBean>() {
                        @Override
                        public void requestSucceed(UserRankBean result) throws Exception {
                            if (result != null && result.code == 0) {
                                adapter.setList(result.data);
                                if (result.user != null && !TextUtils.isEmpty(result.user.uname)) {
                                    rootView.llBottom.setVisibility(View.VISIBLE);
                                    rootView.tvRank.setText(String.valueOf(result.user.rank));
                                    rootView.tvName.setText(result.user.uname);
                                    rootView.tvArea.setText(String.format(getString(R.string.distance), result.user.percent + "%"));
                                    // Large distances drop the decimal. For example, 150000
                                    // selects "#" and shows "150km", while 98765 keeps "#.#" and
                                    // shows "98.8km".
                                    if (Double.valueOf(result.user.total_distance) >= 100000) {
                                        format = new DecimalFormat("#");
                                    } else {
                                        format = new DecimalFormat("#.#");
                                    }
                                    rootView.tvDistance.setText(format.format((Double.valueOf(result.user.total_distance)) / 1000) + "km");
                                    if (Integer.parseInt(result.user.glevel) >= 1) {
                                        rootView.tvDistance.setTextColor(rgb[Integer.parseInt(result.user.glevel) - 1]);
                                    }
                                    ImageLoader.getInstance().displayImage("https://api.rankapp.example" + result.user.avatar, rootView.avatar, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                    setBgColor(Integer.parseInt(result.user.glevel));
                                }
                            }
                        }

                        @Override
                        public void requestFailed() {

                        }
                    });
        }
    }

    /**
     * 刷新底部背景
     *
     * @param glevel
     */
    private void setBgColor(int glevel) {
        if (glevel == 1) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color1);
        } else if (glevel == 2) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color2);
        } else if (glevel == 3) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color3);
        } else if (glevel == 4) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color4);
        } else if (glevel == 5) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color5);
        } else if (glevel == 6) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color6);
        } else if (glevel == 7) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color7);
        } else if (glevel == 8) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color8);
        } else if (glevel == 9) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color9);
        } else if (glevel == 10) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color10);
        } else if (glevel == 11) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color11);
        } else if (glevel == 12) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color12);
        } else if (glevel == 13) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color13);
        } else if (glevel == 14) {
            rootView.llRank.setBackgroundResource(R.drawable.shape_rank_color14);
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The fetch starts after 2000 ms. refreshFinish runs right after the request is issued,
        // before its reply updates the list.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(true);
                rootView.llPull.refreshFinish(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // In the user-ranking mode requestData(false) ignores page and reloads the full list.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(false);
                rootView.llPull.loadMoreFinish(true);
            }
        }, 2000);
    }

    /**
     * The top-100 note is added as a non-selectable footer, so its clicks do not reach this
     * method. The profile is opened by user_id, with id used when user_id is empty.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        RankData data = adapter.getItem(i);
        PersonalCenterActivity.viewProfile(getContext(), TextUtils.isEmpty(data.user_id) ? data.id : data.user_id);
        MobclickAgent.onEvent(getContext(), "Personal_home");

    }
}
