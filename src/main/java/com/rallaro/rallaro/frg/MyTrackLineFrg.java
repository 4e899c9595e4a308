/*
 * Shows a paged, pull-to-refresh list of trip lines, with flag choosing the endpoint, the empty
 * text and the analytics events. getRequest(true) requests page 1 and, when count is 0, replaces
 * the list. getRequest(false) requests the next page and appends it, or adds an end footer when it
 * is empty. Page 1 reloads on view creation, pull refresh, any TrackTypeBean event, a details
 * screen returning data, and a successful collect toggle. Callers zero count first. Row taps fetch
 * trip details and open them for result 100. The adapter's callback toggles collection for
 * logged-in users and sends others to login.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.new_track.MyTrackLineDetailsAct;
import com.rallaro.rallaro.adapter.MyTrackLineAdapter;
import com.rallaro.rallaro.databinding.FrgFootprintBydateBinding;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.IdentityHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class MyTrackLineFrg extends Fragment implements AdapterView.OnItemClickListener, OnItemClickListener, PullToRefreshLayout.OnRefreshListener {


    private MyTrackLineAdapter adapter;
    private LoadDataDialog dataDialog;

    /**
     * Picks the endpoint: 1, 3, 4, 5, 6 and 7 have their own, and any other value, including 2 and
     * 0, uses the collect-trip list.
     */
    private int flag;
    /**
     * Item count of the last first-page reply. A first-page reply replaces the list only when this
     * is 0, so each reload path resets it before calling getRequest(true).
     */
    private int count;
    /**
     * Last page requested. It is set to 1 for a first load and incremented before every load-more
     * request, whether or not that request succeeds.
     */
    private int page;
    private int perpage = 10;

    /**
     * Sent as user_id only when flag is 3, so that flag needs the two-argument constructor.
     */
    private String userId;

    private FrgFootprintBydateBinding binding;

    /**
     * End-of-list footer. It is added at most once, when a load-more reply is empty.
     */
    private View foot;

    public MyTrackLineFrg() {
    }

    public MyTrackLineFrg(int flag) {
        this.flag = flag;
    }

    public MyTrackLineFrg(int flag, String userId) {
        this.flag = flag;
        this.userId = userId;
    }

    /**
     * The event's contents are unused; any TrackTypeBean posted on the bus reloads page 1 on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLocation(TrackTypeBean bean) {
        count = 0;
        getRequest(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events are received for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_footprint_bydate, container, false);
        // Inflated with no parent so it can later be passed to addFooterView.
        foot = inflater.inflate(R.layout.foot_load_finish, null);
        adapter = new MyTrackLineAdapter(getContext(), flag, this);
        binding.llPull.setOnRefreshListener(this);
        binding.listview.setAdapter(adapter);
        binding.listview.setOnItemClickListener(this);
        dataDialog = new LoadDataDialog(getContext(), getString(R.string.loading));
        getRequest(true);
        return binding.getRoot();

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // After a 2000 ms delay it reloads page 1. The refresh indicator is finished right away,
        // without waiting for the reply.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                count = 0;
                getRequest(true);
                pullToRefreshLayout.refreshFinish(true);
            }
        }, 2000);

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests the next page; the load-more indicator is finished before the reply
                // arrives.
                getRequest(false);
                pullToRefreshLayout.loadMoreFinish(true);
            }
        }, 2000);
    }

    private void getRequest(final boolean first) {
        // With no network only a toast is shown, and page and list stay unchanged.
        if (ReadPhoneInfo.isNetWorkAvaible(getContext())) {
            try {
                // Any exception from showing the dialog is printed, and the request still goes
                // out.
                dataDialog.show(getChildFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<String, String> params = new IdentityHashMap<>();
            // flag 6 reads [0] and [1]; with no stored position, 0 makes it use the default position.
            Double[] location = SharedDataUtil.getLocation(getContext());
            if (location == null) {
                location = new Double[]{0d, 0d};
            }
            String url = "http://api.example/v3/new-route/collect-trip";
            if (1 == flag) {
                //我的足迹轨迹
                url = "http://api.example/v4/new-route/my-trip";
            } else if (3 == flag) {
                //他人访问足迹轨迹
                url = "http://api.example/v3/new-route/people-trip";
                params.put("user_id", userId);
            } else if (4 == flag) {
                url = "http://api.example/v3/new-route/choice-trip";
            } else if (5 == flag) {
                url = "http://api.example/v4/new-route/follow-trip";
            } else if (6 == flag) {
                url = "http://api.example/v4/new-route/nearby-trip";
                // Any stored value at or below zero, including the {0, 0} fallback, sends the
                // fixed default coordinate instead.
                params.put("lat", location[0] <= 0 ? "39.919468" : String.valueOf(location[0]));
                params.put("lon", location[1] <= 0 ? "116.427093" : String.valueOf(location[1]));
            } else if (7 == flag) {
                url = "http://api.example/v4/new-route/now-trip";
            }
            // A first load sets page 1; two load-mores after it request pages 2 and 3.
            if (first) {
                page = 1;
            } else {
                page++;
            }
            params.put("page", String.valueOf(page));
            params.put("perpage", String.valueOf(perpage));
            params.put("where", "1");
            GNetFactory.getInstance().jsonPostFile(getContext(), url, params, TrackByDayBean.class, new BaseRequest<TrackByDayBean>() {

                @Override
                public void requestSucceed(TrackByDayBean bean) throws Exception {
                    if (bean != null) {
                        if (bean.code == 0) {
                            // First page: the list is replaced only if count is 0, and count then
                            // becomes this reply's size.
                            if (first) {
                                if (count == 0) {
                                    adapter.setList(bean.data);
                                }
                                // A null list counts as empty.
                                count = bean.data == null ? 0 : bean.data.size();
                                if (bean.data != null && bean.data.size() > 0) {
                                    binding.tvNone.setVisibility(View.GONE);
                                } else {
                                    binding.tvNone.setVisibility(View.VISIBLE);
                                    // For flag 1 the empty text keeps whatever the layout holds;
                                    // flag 5 also left-aligns it.
                                    if (1 != flag) {
                                        if (3 == flag) {
                                            binding.tvNone.setText(getString(R.string.per_track_none));
                                        } else if (2 == flag) {
                                            binding.tvNone.setText(getString(R.string.per_collect_none));
                                        } else if (5 == flag) {
                                            binding.tvNone.setText(getString(R.string.none_moment));
                                            binding.tvNone.setGravity(Gravity.LEFT);
                                        } else if (6 == flag) {
                                            binding.tvNone.setText(getString(R.string.none_near_lines));
                                        } else {
                                            binding.tvNone.setText(getString(R.string.none_lines));
                                        }
                                    }

                                }
                            } else {
                                if (bean.data == null || bean.data.size() == 0) {
                                    // The footer count check keeps the footer from being added
                                    // twice. Hiding the pull footer stops further load-more
                                    // gestures.
                                    if (binding.listview.getFooterViewsCount() == 0) {
                                        binding.listview.addFooterView(foot);
                                        binding.llPull.getRefreshFooterView().setVisibility(View.GONE);
                                    }
                                } else {
                                    // Appends the new page after the rows already shown.
                                    adapter.addList(bean.data);
                                }
                            }
                        }

                        // The loading dialog is closed after a reply whatever its code;
                        // requestFailed closes it too.
                        dataDialog.dismiss();
                    }
                }

                @Override
                public void requestFailed() {
                    dataDialog.dismiss();
                }
            });
        } else {
            MyToast.makeText(getContext(), getString(R.string.connnect_fail));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the adapter count belong to the end footer, which has no trip
        // behind it.
        if (position >= adapter.getCount()) {
            return;
        }
        try {
            dataDialog.show(getChildFragmentManager(), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new IdentityHashMap<>();
        // Details are fetched by the tapped row's trip id before the details screen opens.
        params.put("trip_id", String.valueOf(adapter.getItem(position).id));
        params.put("where", "1");
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/v3/new-route/travel-detail", params, MyTrackDetailsBean.class, new BaseRequest<MyTrackDetailsBean>() {
            @Override
            public void requestSucceed(MyTrackDetailsBean bean) throws Exception {
                dataDialog.dismiss();
                if (bean != null) {
                    if (bean.code == 0) {
                        Intent intent = new Intent(getContext(), MyTrackLineDetailsAct.class);
                        intent.putExtra("data", bean);
                        // isFrom is set only for flag 1 and choice only for flag 4.
                        if (flag == 1) {
                            intent.putExtra("isFrom", true);
                        }
                        if (flag == 4) {
                            intent.putExtra("choice", true);
                        }
                        // Request code 100 is what onActivityResult checks to reload the list.
                        startActivityForResult(intent, 100);
                        if (flag == 4) {
                            MobclickAgent.onEvent(getContext(), "Export_lines_choice_details");
                        } else if (flag == 6) {
                            MobclickAgent.onEvent(getContext(), "Export_lines_near_details");
                        } else if (flag == 5) {
                            MobclickAgent.onEvent(getContext(), "Export_lines_about_details");
                        } else if (flag == 2) {
                            MobclickAgent.onEvent(getContext(), "Main_per_mycollect_details");
                        } else {
                            MobclickAgent.onEvent(getContext(), "Export_lines_now_details");
                        }
                    }
                }
            }

            @Override
            public void requestFailed() {
                dataDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the details screen returns an intent; the result code is not checked.
        if (data != null) {
            if (requestCode == 100) {
                count = 0;
                getRequest(true);
            }

        }
    }

    @Override
    public void setItemClickListener(int position) {
        final TrackByDayData bean = adapter.getItem(position);
        // A non-empty stored login name counts as logged in; otherwise login opens and the hosting
        // activity finishes.
        if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
            // Trips owned by the current user cannot be collected; a notice is shown instead of a
            // request.
            if (bean.user_id != GApp.getUser(getContext()).data.user.id) {
                Map<String, String> param = new IdentityHashMap<>();
                param.put("trip_id", String.valueOf(bean.id));
                // Toggles collection: a row with collect 0 sends "1", and any other value sends
                // "0".
                param.put("flag", bean.collect == 0 ? "1" : "0");
                param.put("auth_id", String.valueOf(bean.user_id));
                param.put("where", "1");
                GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/v3/new-route/add-collect", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {

                    @Override
                    public void requestSucceed(TrackDeleteBean bean) throws Exception {
                        if (bean != null) {
                            // The server message is shown for any reply; only code 0 reloads page
                            // 1 so the collect state is refreshed.
                            MyToast.makeText(getContext(), bean.data.info);
                            if (bean.code == 0) {
                                count = 0;
                                getRequest(true);
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {
                    }
                });
            } else {
                MyToast.makeText(getContext(), getString(R.string.colect_notice));
            }
            // The event is logged from the row's state before any reply, including when the trip
            // is the user's own.
            if (bean.collect == 0) {
                if (flag == 4) {
                    MobclickAgent.onEvent(getContext(), "Export_lines_choice_collect");
                } else if (flag == 6) {
                    MobclickAgent.onEvent(getContext(), "Export_lines_near_collect");
                } else if (flag == 5) {
                    MobclickAgent.onEvent(getContext(), "Export_lines_about_collect");
                } else if (flag == 7) {
                    MobclickAgent.onEvent(getContext(), "Export_lines_now_collect");
                } else {
                    MobclickAgent.onEvent(getContext(), "Add_Collect_click");
                }
            } else {
                if (flag == 4) {
                    MobclickAgent.onEvent(getContext(), "Export_lines_choice_cancel_collect");
                } else if (flag == 6) {
                    MobclickAgent.onEvent(getContext(), "Export_lines_near_cancel_collect");
                } else if (flag == 5) {
                    MobclickAgent.onEvent(getContext(), "Export_lines_about_cancel_collect");
                } else if (flag == 7) {
                    MobclickAgent.onEvent(getContext(), "Export_lines_now_cancel_collect");
                } else if (flag == 2) {
                    MobclickAgent.onEvent(getContext(), "Main_per_mycollect_cancel_collect");
                } else {
                    MobclickAgent.onEvent(getContext(), "Cancel_Collect_click");
                }
            }
        } else {
            Intent intent = new Intent(getContext(), LoginAct.class);
            startActivity(intent);
            getActivity().finish();
            MobclickAgent.onEvent(getContext(), "Login_home");
        }
    }
}
