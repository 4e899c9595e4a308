/*
 * Shows the user's continent share screen: a two-page pager of ContinentFragment instances, a
 * background image, a short grid of countries for the current page and a pull-up panel listing
 * every country. The current page index in position drives three things: the continent name taken
 * from the string array, the code sent with the country request, and the dot row under the pager.
 * getRequestCon stores the response in bean, which both grids and onItemClick read, so country
 * taps depend on a request having succeeded. A connectivity receiver registered in onCreate and
 * unregistered in onDestroy repeats the request when a network becomes available.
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
import com.rallaro.rallaro.chat.beans.PersonCenterData;
import com.rallaro.rallaro.databinding.ActShareContinentBinding;
import com.rallaro.rallaro.frg.ContinentFragment;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CountryListBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class PersionalMainAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LoginAdapter adapter;
    private TextView tv_title;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ActShareContinentBinding binding;
    private ShareContinentAdapter continentAdapter;
    /**
     * Index of the current pager page; it also picks the continent name from area and is sent as
     * the code parameter of the country request.
     */
    private int position;        //选按那个洲
    private String[] area;
    private GridView gridView;
    private LinearLayout ll_main, rl_down;
    private ImageView iv_down;
    /**
     * Last successful country list response; it stays null until a request succeeds.
     */
    private CountryListBean bean;
    private PersonCenterData.Data data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_share_continent);
        binding.getRoot().findViewById(R.id.tv_title).setVisibility(View.GONE);
        binding.ivSetting.setImageResource(R.mipmap.icon_share_white);
        binding.ivSetting.setVisibility(View.VISIBLE);
        tv_title = ((TextView) binding.getRoot().findViewById(R.id.tv_title));
        ll_main = ((LinearLayout) binding.getRoot().findViewById(R.id.ll_main));
        gridView = ((GridView)binding.getRoot().findViewById(R.id.grid));
        iv_down = ((ImageView)binding.getRoot().findViewById(R.id.iv_down));
        rl_down = ((LinearLayout)binding.getRoot().findViewById(R.id.rl_down));
        iv_down.setOnClickListener(this);
        binding.ivUp.setOnClickListener(this);
        binding.getRoot().findViewById(R.id.iv_back).setOnClickListener(this);
        binding.ivSetting.setOnClickListener(this);
        // Profile data passed in by the caller and handed as is to both fragments.
        data = (PersonCenterData.Data) getIntent().getSerializableExtra("data");
        area = getResources().getStringArray(R.array.continent_list);
        adapter = new LoginAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(adapter);
        // The pager holds exactly two pages, which is why initBottom is always called with a count
        // of 2.
        fragmentList.add(new ContinentFragment(0, true, data));
        fragmentList.add(new ContinentFragment(8, true, data));
        adapter.setList(fragmentList);
        // The remote address is built first; it is replaced by the locally saved file only when
        // that file exists and the user's background path starts with "/uploads".
        String pic = "http://api.example" + GApp.getUser(context).data.user.background_img;
        if (FileUtil.isFileExit(SharedUtil.getCommon(context, "local_path")) && !TextUtils.isEmpty(GApp.getUser(context).data.user.background_img) && GApp.getUser(context).data.user.background_img.startsWith("/uploads"))
            pic = "file://" + SharedUtil.getCommon(context, "local_path");

        // Nothing is loaded when the user has no background path, so the layout's own background
        // stays.
        if (!TextUtils.isEmpty(GApp.getUser(context).data.user.background_img)) {
            Glide.with(this).load(pic).error(R.mipmap.loading).into(binding.ivBg);
        }
        continentAdapter = new ShareContinentAdapter(context,true);
        binding.gridView.setAdapter(continentAdapter);
        // Both the short grid and the expanded grid send taps to onItemClick, which indexes
        // bean.data; this works for the short grid because it shows the first entries of that same
        // list in the same order.
        binding.gridView.setOnItemClickListener(this);
        gridView.setOnItemClickListener(this);
        // Draws the dots with the first page selected before any page change event arrives.
        initBottom(0, 2);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                position = pos;
                // Changing page does not clear the old countries; the grid changes only when this
                // request's response arrives.
                getRequestCon();
                initBottom(pos, 2);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        binding.gridView.setOnTouchListener(new View.OnTouchListener() {
            private float donwY, upY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        donwY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upY = motionEvent.getY();
                        // An upward swipe of at least 10 pixels on the short grid opens the full
                        // country panel; for example pressing at y=300 and releasing at y=280
                        // gives 20 and opens it.
                        if (donwY - upY >= 10) {
                            ll_main.setVisibility(View.VISIBLE);
                            if(bean != null){
                                // The full panel gets every country in bean, not only the first
                                // four.
                                ShareContinentAdapter adapter = new ShareContinentAdapter(context);
                                gridView.setAdapter(adapter);
                                adapter.setList(bean.data);
                            }
                            tv_title.setText(area[position]);
                        }
                        break;
                }
                // Returning false lets the grid still receive the touch, so item clicks keep
                // working.
                return false;
            }
        });
        rl_down.setOnTouchListener(new View.OnTouchListener(){
            private float donwY, upY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        donwY = motionEvent.getY();
                        if (donwY - upY >= 10) {
                            ll_main.setVisibility(View.GONE);
                        }
                        break;
                }
                return false;
            }
        });
        // The receiver stays registered for the life of the activity and is released in onDestroy.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Rebuilds the dot indicator: count minus one plain dots are added, then the selected dot is
     * inserted at index item. With item 1 and count 2 the row becomes plain then selected; with
     * item 0 it becomes selected then plain. An item greater than count minus one makes addView
     * throw, and the empty catch leaves the row with only plain dots.
     */
    private void initBottom(int item, int count) {
        binding.llTab.removeAllViews();
        for (int i = 0; i < count - 1; i++) {
            ImageView v = new ImageView(context);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            v.setImageResource(R.mipmap.icon_dot_default);
            v.setPadding(0, 0, 10, 0);
            binding.llTab.addView(v);
        }
        ImageView selectImg = new ImageView(context);
        selectImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        selectImg.setImageResource(R.mipmap.icon_dot_select);
        selectImg.setPadding(0, 0, 10, 0);
        try {
            binding.llTab.addView(selectImg, item);
        } catch (Exception e) {

        }
    }

    /**
     * Posts the current page index as the code and, on a zero result code, keeps the whole
     * response in bean while the short grid shows at most four countries; with seven countries
     * returned, entries 0 to 3 are shown. Failures change nothing, so the previous bean and grid
     * stay.
     */
    private void getRequestCon() {
        // IdentityHashMap compares keys by reference; with literal keys each put adds its own
        // entry.
        Map<String, String> params = new IdentityHashMap<>();
        params.put("code",String.valueOf(position));
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/v3/user/my-country", params, CountryListBean.class, new BaseRequest<CountryListBean>() {
            @Override
            public void requestSucceed(CountryListBean result) throws Exception {
                if(result != null && result.code == 0){
                    bean = result;
                    if(result.data.size() >4)
                        continentAdapter.setList(result.data.subList(0,4));       //去掉多余国家
                    else
                        continentAdapter.setList(result.data);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    public void doClick(View view) {
        // Closes the screen, the same as the back button handled in onClick.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Opens the global share screen, passing the current page index.
            case R.id.iv_setting:
                Intent intent = new Intent(context, ShareGlobalModeAct.class);
                intent.putExtra("position",position);
                startActivity(intent);
                break;
            // Opens the same panel as the upward swipe, but builds the adapter with the
            // two-argument constructor.
            case R.id.iv_up:
                ll_main.setVisibility(View.VISIBLE);
                if(bean != null){
                    ShareContinentAdapter adapter = new ShareContinentAdapter(context,true);
                    gridView.setAdapter(adapter);
                    adapter.setList(bean.data);
                }
                tv_title.setText(area[position]);
                break;
            case R.id.iv_down:
                // Collapses the panel back to the short view.
                ll_main.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Coordinates arrive as strings and are parsed with Double.valueOf, so a non-numeric
        // latitude or longitude throws NumberFormatException. The position argument here is the
        // tapped grid index, not the page field.
        GlobalTrackLineAct.lanuch(this,Double.valueOf(bean.data.get(position).latitude),Double.valueOf(bean.data.get(position).longitude),bean.data.get(position).country,true);
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 获得网络连接服务
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo(); // 获取活动网络连接信息
                // The request is repeated only when an active network is available and a non-empty
                // "lofin_name" value is stored.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if(!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name")))
                        getRequestCon();
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    }
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because the field is assigned only near the end of onCreate.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    private ConnectionChangeReceiver myReceiver;
}
