/*
 * Shows a paged list of travellers with pull-to-refresh and load-more. When fliper is set, it also
 * shows a banner header whose pager advances on its own. Each list load replaces or appends items
 * in TravelerAdapter and then posts the list's measured height on EventBus. Scrolling past the
 * header posts a tab show or hide event. The fragment is registered with EventBus from onCreate to
 * onDestroy, and during that time each Trip event, like a banner click of type 1, fetches trip
 * details and opens them in a detail screen. Returning from that screen, or a successful follow or
 * unfollow, reloads the first page.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.AgreementAct;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.new_track.MyTrackLineDetailsAct;
import com.rallaro.rallaro.adapter.GuidePagerAdapter;
import com.rallaro.rallaro.adapter.TravelerAdapter;
import com.rallaro.rallaro.databinding.FrgTravelerBinding;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.util.ListViewUtils;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.HideOrShowTabBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ListViewHeightBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TravelerBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Trip;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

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
 * 行者
 */
@SuppressLint("ValidFragment")
public class TravelerFragment extends Fragment implements AbsListView.OnScrollListener , OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
    private FrgTravelerBinding binding;
    private TravelerAdapter adapter;
    /**
     * The page number sent with the request: a refresh resets it to 1, and load-more increments it
     * before the request is sent.
     */
    private int page=1;
    private int perpage=10;
    /**
     * show and hide record which tab event was posted last, so each crossing of the first list
     * position posts only one event.
     */
    private boolean show,hide;
    private LoadDataDialog dataDialog;
    private Context context;//上下文
    private boolean fliper;//头图
    private ViewPager roundPager;
    private LinearLayout llBottom;
    private TrackByDayBean list;
    private List<View> views=new ArrayList<>();
    private GuidePagerAdapter pagerAdapter;
    private View headerView;

    /**
     * context is also used for the loading dialog and the page dots; a fragment the system creates
     * again takes its activity, and fliper from the arguments, in onCreate.
     */
    public TravelerFragment(Context context,boolean fliper) {
        this.context = context;
        this.fliper = fliper;
        Bundle args = new Bundle();
        args.putBoolean("fliper", fliper);
        setArguments(args);
    }

    public TravelerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
            fliper = getArguments() != null && getArguments().getBoolean("fliper");
        }
        // The check avoids registering twice if onCreate runs again on the same instance;
        // onDestroy unregisters and cancels the banner timer.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        //加载dialog
        dataDialog=new LoadDataDialog(context,getString(R.string.loading));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding= DataBindingUtil.inflate(inflater, R.layout.frg_traveler, container, false);
        binding.llPull.setOnRefreshListener(this);
        //设置头布局
        if (fliper){
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_travler, null);
            roundPager=(ViewPager) headerView.findViewById(R.id.round_pager);
            llBottom = (LinearLayout) headerView.findViewById(R.id.ll_bottom);
            binding.listview.addHeaderView(headerView);
            binding.listview.setOnScrollListener(this);
        }
        adapter = new TravelerAdapter(getActivity(), this);
        binding.listview.setAdapter(adapter);
        // Every new view starts from page 1 and replaces the adapter contents.
        getRequest( true);
        if (fliper){
            getRoundList();
        }
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * 获取滚动列表
     */
    private void getRoundList() {
        Map<String, String> params = new IdentityHashMap<>();
        params.put("loc", "3");
        //请求列表数据
        GNetFactory.getInstance().jsonPostFile(getContext(), "https://api.example/v3/new-route/some-roll", params, TrackByDayBean.class, new BaseRequest<TrackByDayBean>() {
            @Override
            public void requestSucceed(final TrackByDayBean result) throws Exception {
                if (result != null && result.code == 0) {
                        list=result;
                        // Draws the dots with the first page selected before the pager gets its
                        // adapter. Each page's selection later redraws them and also updates
                        // curPos, which the timer advances from.
                        initBottom(0,result.data.size());
                    views.clear();
                    for (int i = 0; i <result.data.size(); i++) {
                        View view=LayoutInflater.from(getContext()).inflate(R.layout.item_round_photo,null);
                        views.add(view);
                        iniView(view,result.data.get(i));
                    }
                    pagerAdapter=new GuidePagerAdapter(views);
                    roundPager.setAdapter(pagerAdapter);
                    roundPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            curPos=position;
                            initBottom(position,result.data.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    // The same timerTask field is scheduled each time a new Timer is created here.
                    // A TimerTask can be scheduled only once, so a repeated schedule throws an
                    // IllegalStateException, which is caught below.
                    timer = new Timer();
                    try {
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
     * Runs on the Timer's own thread every 3000 ms, starting 3000 ms after scheduling. It wraps
     * curPos to 0 at the end, so with 3 banners it goes 1, 2, 0, and hands the page change to
     * handler, because the pager must be changed on the handler's thread.
     */
    TimerTask timerTask = new TimerTask() { //每隔3000ms执行一次
        @Override
        public void run() {
            curPos++;
            if (curPos >= list.data.size())
                curPos = 0;
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that built the fragment. setCurrentItem in turn triggers onPageSelected, which redraws the
     * dots.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                roundPager.setCurrentItem(curPos);
            }
        }
    };
    private Timer timer;

    /**
     * 初始化轮播视图
     */
    private void iniView(View view, final TrackByDayData gData) {
        ImageView ivPic=(ImageView) view.findViewById(R.id.iv_pic);
        // When the image fails to load, bg_new is shown instead.
        Glide.with(this).load(gData.img_url).error(R.mipmap.bg_new).into(ivPic);
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens trip details by id, and type 3 opens AgreementAct with the item's
                // url and title. Clicks on any other type do nothing.
                if (gData.type==1){
                    getDetail((String.valueOf(gData.id)));
                }else if (gData.type==3){
                    Intent intent=new Intent(getContext(),AgreementAct.class);
                    intent.putExtra("url",gData.url);
                    intent.putExtra("title",gData.title);
                    startActivity(intent);
                }
            }
        });
    }

    private int curPos;


    /**
     * 初始化底部的点
     */
    private void initBottom(int position, int count) {
        // Adds count - 1 plain dots, then inserts the selected dot at index position. For count 4
        // and position 2 the order is plain, plain, selected, plain. Any exception from the insert
        // is ignored, and the selected dot is then left out.
        llBottom.removeAllViews();
        for (int j = 0; j < count-1; j++) {
            ImageView imageView=new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-2,-2));
            imageView.setImageResource(R.mipmap.icon_dot_default);
            imageView.setPadding(0,0,10,0);
            llBottom.addView(imageView);
        }
        ImageView imageView=new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-2,-2));
        imageView.setImageResource(R.mipmap.icon_dot_select);
        imageView.setPadding(0,0,10,0);
        try {
            llBottom.addView(imageView,position);
        }catch (Exception e){
        }
    }

    /**
     * 获取行者列表
     */
    private void getRequest(final boolean reFresh) {
        // A refresh resets to page 1, and the response replaces the adapter list. Otherwise the
        // page advances and the response is appended.
        if (reFresh){
            page=1;
        }else {
            page++;
        }
        Map<String, String> params = new IdentityHashMap<>();
        params.put("page", String.valueOf(page));
        params.put("perpage", String.valueOf(perpage));
        //请求列表数据
        GNetFactory.getInstance().jsonPostFile(getContext(), "https://api.example/v3/new-route/traveller", params, TravelerBean.class, new BaseRequest<TravelerBean>() {
            @Override
            public void requestSucceed(TravelerBean result) throws Exception {
                if (result != null && result.code == 0) {
                    if (reFresh){
                        adapter.setList(result.data);
                    }else {
                        adapter.addList(result.data);
                    }
                    // The list is measured from its children after each load, and the height is
                    // published on EventBus for whatever screen hosts this list.
                    int height = ListViewUtils.setListViewHeightBasedOnChildren1(binding.listview);
                    EventBus.getDefault().post(new ListViewHeightBean(height));
                }
            }

            @Override
            public void requestFailed() {

            }
        });

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // After 2000 ms the request is sent, and refreshFinish is called right away rather than
        // when the response arrives.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRequest(true);
                pullToRefreshLayout.refreshFinish(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Same delay as onRefresh, but it asks for the next page and ends the load-more state
        // without waiting for the response.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRequest(false);
                pullToRefreshLayout.loadMoreFinish(true);
            }
        }, 2000);
    }

    /**
     * 收到行程事件后获取详情
     *
     * @param trip 行程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(Trip trip) {
        // threadMode MAIN delivers this on the main thread, which the dialog shown in getDetail
        // needs.
        getDetail(trip.trip_id);
        MobclickAgent.onEvent(context ,"Export_travler_track_details");
    }

    //获取详情
    private void getDetail(String trip_id) {
        // getDetail can be called from the Trip event on the main thread as well as from a
        // banner click.
        dataDialog.show(getChildFragmentManager(), "");
        Map<String, String> params = new IdentityHashMap<>();
        params.put("trip_id", trip_id);
        //请求详情数据
        GNetFactory.getInstance().jsonPostFile(getContext(), "https://api.example/v3/new-route/travel-detail", params, MyTrackDetailsBean.class, new BaseRequest<MyTrackDetailsBean>() {
            @Override
            public void requestSucceed(MyTrackDetailsBean result) throws Exception {
                // The loading dialog is dismissed on both success and failure, so it never stays
                // up after a response.
                dataDialog.dismiss();
                if (result != null && result.code == 0) {
                    Intent intent=new Intent(getContext(),MyTrackLineDetailsAct.class);
                    intent.putExtra("data",result);
                    // Request code 100 ties this launch to onActivityResult, which reloads the
                    // first page for any result code.
                    startActivityForResult(intent,100);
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
        if (requestCode==100){
            getRequest(true);
        }
    }

    @Override
    public void setItemClickListener(int position) {
        //请求关注接口
        if (TextUtils.isEmpty(SharedUtil.getCommon(getContext(),"lofin_name"))){
            Intent intent=new Intent(getContext(),LoginAct.class);
            startActivity(intent);
            MobclickAgent.onEvent(getContext(),"Login_home");
        }else {
            Map<String, String> params = new HashMap<>();
            String url;
            // follow 0 calls add-friend with touserid. Any other value calls unfollowing with
            // user_id. Success with code 0 reloads the first page so the follow state shown is
            // updated.
            if (adapter.getItem(position).follow == 0) {
                params.put("touserid", adapter.getItem(position).user_id);
                url = "https://api.example/v1/user/add-friend";
                MobclickAgent.onEvent(context,"About_Traveler_click");
            } else {
                MobclickAgent.onEvent(context,"Cancel_Traveler_click");
                params.put("user_id", adapter.getItem(position).user_id);
                url = "https://api.example/v1/user/unfollowing";
            }
            GNetFactory.getInstance().jsonPostFile(getContext(), url, params, BaseResult.class, new BaseRequest<BaseResult>()
                    {
                        @Override
                        public void requestSucceed(BaseResult result) throws Exception {
                            if (result.code==0){
                                getRequest(true);
                            }
                        }

                        @Override
                        public void requestFailed() {

                        }
                    }
            );
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index 0 is the banner header, so reaching index 1 means the header has scrolled away.
        // Both flags start false, so the first scroll callback always posts one event.
        if (firstVisibleItem>=1){
            if (!show) {
                show = true;
                hide = false;
                EventBus.getDefault().post(new HideOrShowTabBean(true));
            }
        }else {
            if (!hide){
                show=false;
                hide=true;
                EventBus.getDefault().post(new HideOrShowTabBean(false));
            }
        }
    }
}
