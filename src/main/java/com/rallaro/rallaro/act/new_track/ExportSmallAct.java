/*
 * Hosts three ExportMomentFrg pages, built with indexes 0, 1 and 2, in a ViewPager under three tab
 * labels. A label tap moves the pager, and each page change restyles the labels through setStyle
 * and logs an analytics event. The add button builds a PointList from the stored location, a
 * reverse-geocoded street and the current time, then opens EditPositionAct; when no login name is
 * stored it opens the login screen instead. When a result with request code 110 comes back, the
 * returned point is posted as JSON. On success the share screen opens and the second page is
 * refreshed and shown.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.tu_sdk.ChooseShareSpanAct;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.databinding.FrgWorldTrackLineBinding;
import com.rallaro.rallaro.frg.ExportMomentFrg;
import com.rallaro.rallaro.util.GeoCoderUtil;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class ExportSmallAct extends BaseActivity implements View.OnClickListener {

    private FrgWorldTrackLineBinding binding;
    private TextView tvTitle;
    //适配器
    private LoginAdapter adapter;
    //Fragment
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * The three pages are built in index order, so a page's list position matches its index; frg2
     * is the page refreshed after a successful post.
     */
    private ExportMomentFrg frg1, frg2, frg3;
    private Gson gson;
    /**
     * Last page handled by the page listener. It starts at 0, the pager's first page, so selecting
     * the page already recorded restyles nothing and logs no event.
     */
    private int clickPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.frg_world_track_line);
        binding.getRoot().findViewById(R.id.title_bt_line).setVisibility(View.GONE);
        tvTitle = binding.getRoot().findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.small));
        binding.tvChoice.setText(getString(R.string.small_hot));
        binding.tvAll.setText(getString(R.string.small_about));
        binding.btnAdd.setVisibility(View.VISIBLE);
        binding.btnAdd.setOnClickListener(this);
        binding.tvChoice.setOnClickListener(this);
        binding.tvNear.setOnClickListener(this);
        binding.tvAll.setOnClickListener(this);
        gson = new Gson();
        //热门
        frg1 = new ExportMomentFrg(0);
        fragmentList.add(frg1);
        //最近
        frg2 = new ExportMomentFrg(1);
        fragmentList.add(frg2);
        //相关
        frg3 = new ExportMomentFrg(2);
        fragmentList.add(frg3);
        //设置适配器
        adapter = new LoginAdapter(getSupportFragmentManager(), fragmentList);
        binding.viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 covers both neighbours of every page, so the pager keeps
        // all three fragments alive instead of rebuilding them when a far tab is picked.
        binding.viewPager.setOffscreenPageLimit(3);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (clickPos != position) {
                    clickPos = position;
                    setStyle(position);
                    // Positions 0, 1 and 2 log the hot, near and about events; any other position
                    // falls into the last branch.
                    if (position == 0) {
                        MobclickAgent.onEvent(context, "Export_moment_hot");//热门
                    } else if (position == 1) {
                        MobclickAgent.onEvent(context, "Export_moment_near");//最近
                    } else {
                        MobclickAgent.onEvent(context, "Export_moment_about");//相关
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        MobclickAgent.onEvent(context, "ExportMoment_activity");
    }

    public void doClick(View v) {
        finish();
        MobclickAgent.onEvent(context, "Export_moment_back");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // A non-empty stored "lofin_name" value counts as signed in. Otherwise the login
                // screen opens and no point is built.
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                    // The stored location is read as [latitude, longitude], and the same pair
                    // feeds both the point fields and the reverse-geocoded street below.
                    Double[] locationLatLng = SharedDataUtil.getLocation(context);
                    PointList pointList = new PointList();
                    pointList.latitude = String.valueOf(locationLatLng[0]);
                    pointList.longitude = String.valueOf(locationLatLng[1]);
                    // Altitude is the fixed text "50", and logTime is epoch milliseconds as text.
                    pointList.altitude = "50";
                    pointList.logTime = String.valueOf(System.currentTimeMillis());
                    pointList.street = GeoCoderUtil.getAddress(context, new LatLng(locationLatLng[0], locationLatLng[1]));
                    EditPositionAct.lanuch(this, pointList);
                } else {
                    Intent in = new Intent(getContext(), LoginAct.class);
                    startActivity(in);
                    MobclickAgent.onEvent(getContext(), "Login_home");
                }
                break;
            case R.id.tv_choice:
                // Tab labels only move the pager. Styling and analytics follow from
                // onPageSelected, so a tap on the current tab changes nothing.
                binding.viewPager.setCurrentItem(0);
                break;
            case R.id.tv_near:
                binding.viewPager.setCurrentItem(1);
                break;
            case R.id.tv_all:
                binding.viewPager.setCurrentItem(2);
                break;

        }
    }

    /**
     * The selected tab gets color_333333 at 15sp and a dark underline; the other two get
     * color_999999 at 13sp and white_100 underlines. The pairs are tvChoice with lineMail (0),
     * tvNear with lineNear (1) and tvAll with linePhone (2), so position 2 darkens tvAll and
     * linePhone. Any other position leaves the styles as they are.
     */
    private void setStyle(int position) {
        switch (position) {
            case 0:
                binding.tvChoice.setTextColor(getResources().getColor(R.color.color_333333));
                binding.tvChoice.setTextSize(15.0f);
                binding.tvNear.setTextColor(getResources().getColor(R.color.color_999999));
                binding.tvNear.setTextSize(13.0f);
                binding.tvAll.setTextColor(getResources().getColor(R.color.color_999999));
                binding.tvAll.setTextSize(13.0f);
                binding.lineMail.setBackgroundColor(getResources().getColor(R.color.color_333333));
                binding.linePhone.setBackgroundColor(getResources().getColor(R.color.white_100));
                binding.lineNear.setBackgroundColor(getResources().getColor(R.color.white_100));
                break;
            case 1:
                binding.tvAll.setTextColor(getResources().getColor(R.color.color_999999));
                binding.tvAll.setTextSize(13.0f);
                binding.tvChoice.setTextColor(getResources().getColor(R.color.color_999999));
                binding.tvChoice.setTextSize(13.0f);
                binding.tvNear.setTextColor(getResources().getColor(R.color.color_333333));
                binding.tvNear.setTextSize(15.0f);
                binding.linePhone.setBackgroundColor(getResources().getColor(R.color.white_100));
                binding.lineMail.setBackgroundColor(getResources().getColor(R.color.white_100));
                binding.lineNear.setBackgroundColor(getResources().getColor(R.color.color_333333));
                break;
            case 2:
                binding.tvAll.setTextColor(getResources().getColor(R.color.color_333333));
                binding.tvAll.setTextSize(15.0f);
                binding.tvChoice.setTextColor(getResources().getColor(R.color.color_999999));
                binding.tvChoice.setTextSize(13.0f);
                binding.tvNear.setTextColor(getResources().getColor(R.color.color_999999));
                binding.tvNear.setTextSize(13.0f);

                binding.linePhone.setBackgroundColor(getResources().getColor(R.color.color_333333));
                binding.lineMail.setBackgroundColor(getResources().getColor(R.color.white_100));
                binding.lineNear.setBackgroundColor(getResources().getColor(R.color.white_100));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the started screen returns without data, ends here before
        // requestCode is checked.
        if (data == null) {
            return;
        }
        if (requestCode == 110) {
            Map<String, String> coinParams = new IdentityHashMap<>();
            // The edited point comes back as the Serializable "location" extra and is sent as JSON
            // under the single key "data".
            PointList mdd = (PointList) data.getSerializableExtra("location");
            coinParams.put("data", gson.toJson(mdd));
            GNetFactory.getInstance().jsonPostFile(context, "http://api.travel-track.example/v4/local/push-hole", coinParams,
                    TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                        @Override
                        public void requestSucceed(TrackDeleteBean result) throws Exception {
                            if (result != null) {
                                // On code 0 the share screen opens with the returned data and the
                                // near page reloads. The pager then moves to that page, which also
                                // restyles the tabs through onPageSelected when another page was
                                // showing.
                                if (result.code == 0) {
                                    ChooseShareSpanAct.lanuch(ExportSmallAct.this, 0, result.data.data);
                                    frg2.setRefresh();
                                    binding.viewPager.setCurrentItem(1);
                                }
                                // The server's info message is toasted for every non-null result,
                                // success or not; a null result or a failed request shows nothing.
                                MyToast.makeText(context, result.data.info);
                            }
                        }

                        @Override
                        public void requestFailed() {

                        }
                    });
        }
    }
}
