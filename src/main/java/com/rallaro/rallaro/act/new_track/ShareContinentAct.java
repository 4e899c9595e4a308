/*
 * Shows a swipeable pager of continent pages with a dot indicator, and below it a short list of
 * that continent's countries fetched from the server, which can expand into a full-list panel.
 * Changing page updates the title and dots, sends an analytics event and requests a new country
 * list; the stored response `bean` feeds both grids and the item-click handler. A connectivity
 * receiver registered in onCreate and removed in onDestroy fetches the list again whenever a
 * network becomes available. The fields `position` and `bean` are state shared by the page
 * listener, the request callback, the touch and click handlers, and onItemClick.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.adapter.ShareContinentAdapter;
import com.rallaro.rallaro.databinding.ActShareContinentBinding;
import com.rallaro.rallaro.frg.ContinentFragment;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CountryListBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class ShareContinentAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ActShareContinentBinding binding;
    private LoginAdapter adapter;
    /**
     * Continent names from R.array.continent_list, indexed by pager page (0 to 7) for both titles.
     */
    private String[] area;
    private ShareContinentAdapter continentAdapter;
    /**
     * Currently selected pager page; it starts at 0 and is updated only in onPageSelected.
     */
    private int position;
    /**
     * Last successful country-list response; it stays null until a request returns code 0, so
     * every reader checks it first.
     */
    private CountryListBean bean;
    private ConnectionChangeReceiver myReceiver;
    private ImageView iv_down;
    private TextView tv_title;
    private LinearLayout ll_main;
    private GridView gridView;
    private LinearLayout rl_down;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Some views are read from the binding's fields and others are looked up by id from the
        // same root, because both ways of reaching views are used below.
        binding = DataBindingUtil.setContentView(this, R.layout.act_share_continent);
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        ll_main = (LinearLayout) binding.getRoot().findViewById(R.id.ll_main);
        gridView = (GridView) binding.getRoot().findViewById(R.id.grid);
        iv_down = (ImageView) binding.getRoot().findViewById(R.id.iv_down);
        rl_down = (LinearLayout) binding.getRoot().findViewById(R.id.rl_down);
        binding.ivUp.setOnClickListener(this);
        iv_down.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.getRoot().findViewById(R.id.iv_back).setOnClickListener(this);
        area = getResources().getStringArray(R.array.continent_list);
        adapter = new LoginAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(adapter);
        // A limit of 3 keeps up to three pages on each side alive, so nearby continent fragments
        // are not rebuilt while swiping.
        binding.viewPager.setOffscreenPageLimit(3);
        fragmentList.add(new ContinentFragment(0));
        fragmentList.add(new ContinentFragment(1));
        fragmentList.add(new ContinentFragment(2));
        fragmentList.add(new ContinentFragment(3));
        fragmentList.add(new ContinentFragment(4));
        // Pages 5 and 7 hold fragments 7 and 5 (swapped), and getRequestCon applies the same swap,
        // so each page's request code equals its fragment's argument.
        fragmentList.add(new ContinentFragment(7));
        fragmentList.add(new ContinentFragment(6));
        fragmentList.add(new ContinentFragment(5));
        adapter.setList(fragmentList);
        // Builds the indicator for page 0 of eight, matching the eight fragments added above.
        initBottom(0, 8);
        binding.title.setText(area[position]);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int postion) {
                // Stores the page in the shared field before anything else, because the title, the
                // request and the later click handlers all read `position`.
                position = postion;
                binding.title.setText(area[position]);
                initBottom(postion, 8);
                // Clears nothing first: the grid keeps the previous continent's countries until
                // this request succeeds.
                getRequestCon();
                if (postion == 0) {
                    MobclickAgent.onEvent(context, "WorldFootPrint_activity");
                } else if (postion == 1) {
                    MobclickAgent.onEvent(context, "Export_counry_asia");
                } else if (postion == 2) {
                    MobclickAgent.onEvent(context, "Export_counry_apule");
                } else if (postion == 3) {
                    MobclickAgent.onEvent(context, "Export_counry_afia");
                } else if (postion == 4) {
                    MobclickAgent.onEvent(context, "Export_counry_namer");
                } else if (postion == 5) {
                    MobclickAgent.onEvent(context, "Export_counry_samer");
                } else if (postion == 6) {
                    MobclickAgent.onEvent(context, "Export_counry_aus");
                } else if (postion == 7) {
                    MobclickAgent.onEvent(context, "Export_counry_alt");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Loads a custom header background only when a login name is saved.
        if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {

            String pic = "http://api.trip.example" + GApp.getUser(context).data.user.background_img;
            // Prefers the local copy when the saved local_path file exists and the server path
            // starts with /uploads; otherwise the remote host plus background_img is used.
            if (FileUtil.isFileExit(SharedUtil.getCommon(context, "local_path")) && !TextUtils.isEmpty(GApp.getUser(context).data.user.background_img) && GApp.getUser(context).data.user.background_img.startsWith("/uploads")) {
                pic = "file://" + SharedUtil.getCommon(context, "local_path");
            }
            // With an empty background_img the URL would be the bare host, so nothing is loaded
            // and the layout default stays.
            if (!TextUtils.isEmpty(GApp.getUser(context).data.user.background_img)) {
                Glide.with(this).load(pic).error(R.mipmap.loading).into(binding.ivBg);
            }
        }
        // The summary grid shows at most four countries; the second argument is passed here and
        // updated per page by setShow in the request callback.
        continentAdapter = new ShareContinentAdapter(context, true);
        binding.gridView.setAdapter(continentAdapter);
        binding.gridView.setOnItemClickListener(this);
        //下方区域
        gridView.setOnItemClickListener(this);
        binding.gridView.setOnTouchListener(new View.OnTouchListener() {
            private float donwY;
            private float upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        donwY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upY = event.getY();
                        // A finger that lifts at least 10 pixels above where it went down counts
                        // as a swipe up. For example, down at 400 and up at 385 gives 15, so the
                        // panel opens with the full list.
                        if ((donwY - upY) >= 10) {
                            ll_main.setVisibility(View.VISIBLE);
                            if (bean != null) {
                                ShareContinentAdapter adapter = new ShareContinentAdapter(context);
                                gridView.setAdapter(adapter);
                                adapter.setList(bean.data);
                            }
                            tv_title.setText(area[position]);
                        }
                        break;


                }
                // Returning false lets the grid still scroll and deliver item clicks after this
                // check.
                return false;
            }
        });
        // Touch handler on the panel's header area that hides ll_main on touch-down when the
        // stored difference reaches 10; it also returns false so the event continues to other
        // handlers.
        rl_down.setOnTouchListener(new View.OnTouchListener() {
            private float donwY;
            private float upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        donwY = event.getY();
                        //上拉
                        if ((donwY - upY) >= 10) {
                            ll_main.setVisibility(View.GONE);
                        }
                        break;
                }
                return false;
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once; with a network up, that triggers the first fetch for page 0, since onCreate makes
        // no direct request.
        this.registerReceiver(myReceiver, intentFilter);
        MobclickAgent.onEvent(context, "WorldFootPrint_activity");
    }

    /**
     * Posts the current page's code and stores the reply. The summary grid gets only the first
     * four countries, and the full list stays in `bean` for the panel.
     */
    private void getRequestCon() {
        Map<String, String> params = new IdentityHashMap<>();
        // Undoes the page swap made in onCreate: page 5 sends code 7 and page 7 sends code 5,
        // while every other page sends its own index.
        if (position == 5) {
            params.put("code", String.valueOf(7));
        } else if (position == 7) {
            params.put("code", String.valueOf(5));
        } else {
            params.put("code", String.valueOf(position));
        }
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.trip.example/v3/local/country", params, CountryListBean.class, new BaseRequest<CountryListBean>() {
            @Override
            public void requestSucceed(CountryListBean result) throws Exception {
                if (result != null) {
                    // Only code 0 is accepted; any other code or a failure leaves the previous
                    // `bean` and grid contents in place.
                    if (result.code == 0) {
                        bean = result;
                        // The adapter's show flag is set true only for page 0 and false for every
                        // other page.
                        if (position == 0) {
                            continentAdapter.setShow(true);
                        } else {
                            continentAdapter.setShow(false);
                        }
                        // subList(0, 4) is a view over the first four elements. For example, 10
                        // countries show indexes 0 to 3, while 3 countries are shown as is.
                        if (result.data.size() > 4) {
                            continentAdapter.setList(result.data.subList(0, 4));
                        } else {
                            continentAdapter.setList(result.data);
                        }
                    }
                }

            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * 底部小圆点显示
     */
    private void initBottom(int position, int length) {
        // Rebuilds the dots from scratch: length - 1 default dots, then the selected dot inserted
        // at `position`. For example, page 3 of 8 gives default dots at 0 to 2, selected at 3 and
        // default at 4 to 6.
        binding.llTab.removeAllViews();
        for (int j = 0; j < length - 1; j++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.icon_dot_default);
            imageView.setPadding(0, 0, 10, 0);
            binding.llTab.addView(imageView);
        }
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.mipmap.icon_dot_select);
        imageView.setPadding(0, 0, 10, 0);
        try {
            // Any exception from an out-of-range index is caught and ignored, leaving only the
            // default dots.
            binding.llTab.addView(imageView, position);
        } catch (Exception e) {
        }
    }

    /**
     * Public method with a View parameter that closes the screen, matching the signature of a
     * layout onClick handler.
     */
    public void doClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                MobclickAgent.onEvent(context, "Export_counry_back");
                break;
            case R.id.iv_up:
                ll_main.setVisibility(View.VISIBLE);
                if (bean != null) {
                    ShareContinentAdapter adapter;
                    // Matches the flag used for the summary grid: page 0 gets the two-argument
                    // constructor with true, other pages the one-argument form.
                    if (position == 0) {
                        adapter = new ShareContinentAdapter(context, true);
                    } else {
                        adapter = new ShareContinentAdapter(context);
                    }
                    gridView.setAdapter(adapter);
                    // Unlike the summary grid, the panel receives the whole bean.data list, not
                    // the first four.
                    adapter.setList(bean.data);
                }
                tv_title.setText(area[position]);
                break;
            case R.id.iv_down:
                ll_main.setVisibility(View.GONE);
                break;
        }
    }

    //网络状态监测类
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // Any available network type triggers a refetch; the branches for Wi-Fi and mobile
                // below take no action.
                if (netInfo != null && netInfo.isAvailable()) {
                    getRequestCon();
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                        // WIFI
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // 3g
                    }
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Here `position` is the clicked row, which shadows the field. It maps straight into
        // bean.data, which works for both grids because the summary shows the first four items in
        // the same order; the coordinates are converted with Double.valueOf before launch.
        GlobalTrackLineAct.lanuch(this, Double.valueOf(bean.data.get(position).latitude), Double.valueOf(bean.data.get(position).longitude), bean.data.get(position).code);
        MobclickAgent.onEvent(context, "Export_counry_flag");
        MobclickAgent.onEvent(context, "Export_counry_flag_back");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate so it stops calling getRequestCon after
        // the activity is destroyed.
        if (myReceiver != null) {
            this.unregisterReceiver(myReceiver);
        }
    }
}
