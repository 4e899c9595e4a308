/*
 * Drives an explore screen that loads two feeds and routes taps to other screens. One request
 * fills an auto-advancing image carousel with a dot indicator, and another fills four lists (tags,
 * trips, travellers, moments) from a single response that a ReFreshBean event can reload. A Timer
 * thread advances a shared page index every three seconds and passes the page change to a
 * main-thread Handler, while manual swipes overwrite the same index. Carousel taps and Trip events
 * both fetch a trip's detail and open the detail screen. Traveller taps follow or unfollow that
 * user and update the cached response in place.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.AgreementAct;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.WorldTrackAct;
import com.rallaro.rallaro.adapter.ExportHotAdapter;
import com.rallaro.rallaro.adapter.ExportMomentAdapter;
import com.rallaro.rallaro.adapter.ExportTravelerAdapter;
import com.rallaro.rallaro.adapter.GuidePagerAdapter;
import com.rallaro.rallaro.adapter.TravelerItemAdapter;
import com.rallaro.rallaro.databinding.ActExportBinding;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ExportListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ReFreshBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TravelerBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Trip;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for three sources: view clicks on the section headers, AdapterView item
 * clicks from the moment list, and the custom OnItemClickListener callback from the traveller
 * adapter, which is built with this activity.
 */
public class ExportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener {
    private ActExportBinding binding;
    private ExportHotAdapter hotAdapter;
    private TravelerItemAdapter lineAdapter;
    private ExportTravelerAdapter travelerAdapter;
    private ExportMomentAdapter momentAdapter;
    /**
     * Holds the last successful four-list response; the follow toggle reads and edits its
     * traveller list, so it must be set before a traveller tap can work.
     */
    private ExportListBean bean;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Holds one inflated page per carousel item, in data order, and is handed as a whole to
     * GuidePagerAdapter.
     */
    private List<View> views = new ArrayList<View>();
    private Timer timer;
    /**
     * Holds the carousel page index; the timer thread and onPageSelected both write it, and the
     * Handler reads it to move the pager.
     */
    private int curPos;
    /**
     * Shared by getDetail only; the list load and the follow request each create their own local
     * dialog.
     */
    private LoadDataDialog dataDialog;
    /**
     * Holds the carousel response; the timer task reads its size to wrap the index.
     */
    private TrackByDayBean list;

    /**
     * Runs on the main thread despite its name; any posted Trip opens that trip's detail the same
     * way a carousel tap does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(Trip trip) {
        getDetail(trip.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReFreshBean bean) {
        // A ReFreshBean with reFresh false is ignored; true reloads all four lists.
        if (bean.reFresh) {
            getRequest();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_export);
        binding.btnExport.setOnClickListener(this);
        binding.llMoment.setOnClickListener(this);
        binding.llLine.setOnClickListener(this);
        binding.llTraveler.setOnClickListener(this);
        binding.llCountry.setOnClickListener(this);
        binding.llHotTab.setOnClickListener(this);
        binding.llTripTab.setOnClickListener(this);
        binding.llTravelerTab.setOnClickListener(this);
        binding.llMomentTab.setOnClickListener(this);
        dataDialog = new LoadDataDialog(getContext(), getString(R.string.loading));
        hotAdapter = new ExportHotAdapter(context);
        lineAdapter = new TravelerItemAdapter(this);
        travelerAdapter = new ExportTravelerAdapter(context, this);
        momentAdapter = new ExportMomentAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerTag.setLayoutManager(linearLayoutManager);
        binding.recyclerTag.setAdapter(hotAdapter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerLine.setLayoutManager(linearLayoutManager1);
        binding.recyclerLine.setAdapter(lineAdapter);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerTravler.setLayoutManager(linearLayoutManager2);
        binding.recyclerTravler.setAdapter(travelerAdapter);
        // The moment list keeps its default layout, and its taps go to onItemClick rather than to
        // onClick.
        binding.recyclerMoment.setAdapter(momentAdapter);
        binding.recyclerMoment.setOnItemClickListener(this);
        // Registered only after the adapters exist, because both subscribers end up using them;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        getRoundList();
        getRequest();
    }

    private void getRequest() {
        if (ReadPhoneInfo.isNetWorkAvaible(context)) {
            // This local dialog shadows the field, so each load dismisses its own instance.
            final LoadDataDialog dataDialog = new LoadDataDialog(getContext(), getString(R.string.loading));
            // A failure to show the dialog is printed and the request still goes out.
            try {
                dataDialog.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            GNetFactory.getInstance().jsonGetAES(context, "http://api.trackapp.example/v4/local/all", null, ExportListBean.class, new BaseRequest<ExportListBean>() {
                @Override
                public void requestSucceed(ExportListBean result) throws Exception {
                    if (null != result) {
                        // A non-zero code leaves all four adapters unchanged, but the dialog is
                        // still closed.
                        if (result.code == 0) {
                            bean = result;
                            hotAdapter.setList(result.data.tag);
                            lineAdapter.setList(result.data.trip);
                            travelerAdapter.setList(result.data.traveller);
                            momentAdapter.setList(result.data.hole);
                            binding.recyclerMoment.setSelection(130);
                        }
                        dataDialog.dismiss();
                    }
                }

                @Override
                public void requestFailed() {
                    dataDialog.dismiss();
                }
            });
        } else {
            MyToast.makeText(context, getString(R.string.connnect_fail));
        }
    }

    private void getRoundList() {
        Map<String, String> params = new IdentityHashMap<>();
        params.put("loc", "5");
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.trackapp.example/v3/new-route/some-roll", params, TrackByDayBean.class, new BaseRequest<TrackByDayBean>() {
            @Override
            public void requestSucceed(final TrackByDayBean result) throws Exception {
                if (result != null && result.code == 0) {
                    list = result;
                    // Draws the dot row with the first page selected before any page is built.
                    initBottom(0, result.data.size());
                    // Builds one page per item, passing the index so each page's click event name
                    // is distinct.
                    for (int i = 0; i < result.data.size(); i++) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_round_photo, null);
                        views.add(view);
                        iniView(view, result.data.get(i), i);
                    }
                    pagerAdapter = new GuidePagerAdapter(views);
                    binding.viewPager.setAdapter(pagerAdapter);
                    // Keeps three pages on each side of the current one alive.
                    binding.viewPager.setOffscreenPageLimit(3);
                    binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Storing the swiped position lets the timer continue from the page
                            // the user chose instead of jumping back.
                            curPos = position;
                            initBottom(position, result.data.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // The timer exists only after a successful load, so the task never reads a
                    // null list; a failed load leaves the carousel empty and no timer running.
                    timer = new Timer();
                    try {
                        // The first advance comes after three seconds and repeats every three
                        // seconds; a scheduling failure is printed and the carousel stays put.
                        timer.schedule(timerTask, 3000, 3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * Runs on the Timer's background thread, so it only updates curPos and posts a message rather
     * than touching views. With three items and curPos 2, the index becomes 3, which is not below
     * 3, so it wraps to page 0.
     */
    TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            curPos++;
            if (curPos >= list.data.size()) {
                curPos = 0;
            }
            handler.sendEmptyMessage(1);
        }

    };

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may move the pager; what 1 is the only message it acts on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                binding.viewPager.setCurrentItem(curPos);
            }
        }
    };

    /**
     * Binds one carousel page: loads the image with a fallback resource on error, and routes taps
     * by the item's type.
     */
    private void iniView(View view, final TrackByDayData gData, final int i) {
        ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        Glide.with(this)
                .load(gData.img_url)
                .error(R.mipmap.bg_new)
                .into(ivPic);
        ivPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 1 opens trip detail through getDetail with the id as a string, type 3 opens
                // AgreementAct with the item's url and title, and any other type only logs the
                // event.
                if (gData.type == 1) { // 旅程
                    getDetail(String.valueOf(gData.id));
                } else if (gData.type == 3) { // 专题
                    Intent intent = new Intent(getContext(), AgreementAct.class);
                    intent.putExtra("url", gData.url);
                    intent.putExtra("title", gData.title);
                    startActivity(intent);
                }
                // The event name carries the page index, so a tap on the third page logs
                // "Export_lunpic_click2".
                MobclickAgent.onEvent(context, "Export_lunpic_click" + i);
            }
        });
    }

    /**
     * Shows the shared dialog and posts trip_id. The dialog is dismissed on every success or
     * failure before the code is checked. Only code 0 opens MyTrackLineDetailsAct, passing the
     * whole response as the "data" extra with request code 100.
     */
    private void getDetail(String trip_id) {
        dataDialog.show(getSupportFragmentManager(), "");
        Map<String, String> params = new IdentityHashMap<>();
        params.put("trip_id", trip_id);
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.trackapp.example/v3/new-route/travel-detail", params, MyTrackDetailsBean.class, new BaseRequest<MyTrackDetailsBean>() {
            @Override
            public void requestSucceed(MyTrackDetailsBean result) throws Exception {
                dataDialog.dismiss();
                if (result != null && result.code == 0) {
                    Intent intent = new Intent(getContext(), MyTrackLineDetailsAct.class);
                    intent.putExtra("data", result);
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public void requestFailed() {
                dataDialog.dismiss();
            }
        });
    }

    /**
     * Adds count minus one default dots, then inserts the selected dot at index i. With count 4
     * and i 2, the row reads default, default, selected, default.
     */
    private void initBottom(int i, int count) {
        binding.llBottom.removeAllViews();
        for (int j = 0; j < count - 1; j++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.icon_dot_default);
            imageView.setPadding(0, 0, 10, 0);
            binding.llBottom.addView(imageView);
        }
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.mipmap.icon_dot_select);
        imageView.setPadding(0, 0, 10, 0);
        // If the insertion throws, the exception is ignored and the row keeps only the default
        // dots.
        try {
            binding.llBottom.addView(imageView, i);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when the carousel request never succeeded; cancelling it stops further
        // page advances once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes the activity without setting a result.
     */
    public void doClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each section header opens its full list screen and logs analytics; some cases run into
        // the next one so that two views share one target.
        switch (v.getId()) {
            case R.id.btn_export:
                Intent in = new Intent();
                in.setClass(ExportActivity.this, WorldTrackAct.class);
                startActivity(in);
                MobclickAgent.onEvent(context, "WorldTrack_home");
                break;
            case R.id.ll_moment_tab:
                MobclickAgent.onEvent(context, "Export_hotmoment_more");
                MobclickAgent.onEvent(context, "Export_hotmoment_mo_back");
                // falls through to open the moment list
            case R.id.ll_moment:
                startActivity(new Intent(context, ExportSmallAct.class));
                break;
            // A tap here logs these two events plus the trip-tab event, three in all.
            case R.id.ll_line:
                MobclickAgent.onEvent(context, "Export_track_lines_click");
                MobclickAgent.onEvent(context, "Export_back_click");
                // falls through to open the line list
            case R.id.ll_trip_tab:
                startActivity(new Intent(context, WorldTrackLineAct.class));
                MobclickAgent.onEvent(context, "Export_choice_line_more");
                break;
            case R.id.ll_traveler_tab:
            // Both traveller views open the same list screen and log the same event.
            case R.id.ll_traveler:
                startActivity(new Intent(context, WorldTravelerAct.class));
                MobclickAgent.onEvent(context, "Export_traveler_more");
                break;
            case R.id.ll_country:
                startActivity(new Intent(context, ShareContinentAct.class));
                MobclickAgent.onEvent(context, "Export_counry_back");
                break;
            case R.id.ll_hot_tab:
                startActivity(new Intent(context, HotTopicAct.class));
                MobclickAgent.onEvent(context, "Export_hottop_more");
                MobclickAgent.onEvent(context, "Export_hottop_more_back");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped moment taken from the adapter, and the event name carries its position.
        ShowTreeHoloAct.lanuch(this, momentAdapter.getItem(position), true, 1);
        MobclickAgent.onEvent(context, "Export_hotmoment_mo" + position);
    }

    @Override
    public void setItemClickListener(final int position) {
        // The position from the traveller adapter indexes bean's traveller list, the same list the
        // adapter was given.
        final TravelerBean.GData data = bean.data.traveller.get(position);
        // An empty saved value under "lofin_name" counts as logged out: LoginAct opens in a new
        // task and no follow request is sent.
        if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
            Intent intent = new Intent(context, LoginAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            MobclickAgent.onEvent(context, "Login_home");//点击登录
        } else {
            final LoadDataDialog dataDialog = new LoadDataDialog(context, context.getString(R.string.loading));
            dataDialog.show(getSupportFragmentManager(), "");
            Map<String, String> params = new HashMap<>();
            String url;
            // follow 0 means not yet followed, so add-friend is posted with touserid; otherwise
            // unfollowing is posted with user_id.
            if (data.follow == 0) {
                params.put("touserid", data.user_id);
                url = "http://api.trackapp.example/v1/user/add-friend";
            } else {
                params.put("user_id", data.user_id);
                url = "http://api.trackapp.example/v1/user/unfollowing";
            }
            GNetFactory.getInstance().jsonPostFile(context, url, params, BaseResult.class, new BaseRequest<BaseResult>() {
                @Override
                public void requestSucceed(BaseResult result) throws Exception {
                    if (result.code == 0) {
                        // When the target is the logged-in user, the list, toast and flag are left
                        // as they are.
                        if (Integer.parseInt(data.user_id) != GApp.getUser(context).data.user.id) {
                            // data is the same element as the list entry at position, so its
                            // follow value here is still the value from before the request, and
                            // flipping it also updates the entry.
                            if (data.follow == 0) {
                                bean.data.traveller.get(position).follow = 1;
                                MyToast.makeText(context, getString(R.string.add_about));
                                MobclickAgent.onEvent(context, "About_Traveler_click");//加关注
                            } else {
                                bean.data.traveller.get(position).follow = 0;
                                MyToast.makeText(context, getString(R.string.delete_about));
                                MobclickAgent.onEvent(context, "Cancel_Traveler_click");//取消关注
                            }
                            // Rebinds the adapter so the traveller's follow button shows the new
                            // state.
                            travelerAdapter.setList(bean.data.traveller);
                        }
                    }
                    // The dialog closes on every success path, whatever the code.
                    dataDialog.dismiss();
                }

                @Override
                public void requestFailed() {
                    dataDialog.dismiss();
                }
            });
        }
    }
}
