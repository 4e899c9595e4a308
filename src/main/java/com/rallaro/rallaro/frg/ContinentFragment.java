/*
 * Shows travel statistics on a map card for one scope, chosen by the constructor's flag and
 * showMy: the whole world, one continent code, or the current user's countries or cities.
 * onCreateView sets a per-code map image and label, registers a connectivity receiver and calls
 * initData, which routes to one of three requests. Each success callback writes distance, country
 * counts, completion percentage, user count and circle into the bound views. The personal request
 * also builds a headline from the PersonCenterData.Data passed at construction and places markers
 * on flMap. The load field decides whether the receiver repeats initData after the network
 * returns.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.GlobalTrackLineAct;
import com.rallaro.rallaro.chat.beans.PersonCenterData;
import com.rallaro.rallaro.databinding.FrgContinentBinding;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ContinentBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MapPointBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.LocationTransferUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ContinentFragment extends Fragment implements View.OnClickListener {
    private FrgContinentBinding binding;
    /**
     * 0 means the world or the personal country view, 1 to 7 a continent code sent as "code", and
     * 8 with showMy the personal city view.
     */
    private int flag;
    private String[] list;
    /**
     * The "#" pattern prints no fraction digits, so 1234.6 is shown as "1235".
     */
    private DecimalFormat format;
    /**
     * Set true only by the world and continent callbacks and false by the personal one, so the
     * receiver reloads only those two views.
     */
    private boolean load;
    /**
     * Selects the personal request in initData and enables the map click.
     */
    private boolean showMy;
    /**
     * Read by getRequestPer's headline code; only the three-argument constructor sets it.
     */
    private PersonCenterData.Data data;

    public ContinentFragment() {
    }

    public ContinentFragment(int flag) {
        this.flag = flag;
    }
    public ContinentFragment(int flag,boolean showMy,PersonCenterData.Data data) {
        this.flag = flag;
        this.showMy=showMy;
        this.data=data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_continent, container, false);
        binding.flMap.setOnClickListener(this);
        format = new DecimalFormat("#");
        list = getResources().getStringArray(R.array.continent_list);
        // Each code from 1 to 7 gets its own background drawable and label; any other flag keeps
        // the layout's defaults until a response loads an image.
        if (flag == 1) {
            binding.ivMap.setImageResource(R.drawable.map_bg_asia);
            binding.tvRound.setText(getString(R.string.number_asi));
        } else if (flag == 2) {
            binding.ivMap.setImageResource(R.drawable.map_bg_expr);
            binding.tvRound.setText(getString(R.string.number_eur));
        }else if (flag == 4) {
            binding.ivMap.setImageResource(R.drawable.map_bg_north_amer);
            binding.tvRound.setText(getString(R.string.number_samer));
        }else if (flag == 7) {
            binding.ivMap.setImageResource(R.drawable.map_bg_south_amer);
            binding.tvRound.setText(getString(R.string.number_namer));
        }else if (flag == 6) {
            binding.ivMap.setImageResource(R.drawable.map_bg_aus);
            binding.tvRound.setText(getString(R.string.number_aus));
        }else if (flag == 3) {
            binding.ivMap.setImageResource(R.drawable.map_bg_afer);
            binding.tvRound.setText(getString(R.string.number_afr));
        }else if (flag ==5 ) {
            binding.ivMap.setImageResource(R.drawable.map_bg_anta);
            binding.tvRound.setText(getString(R.string.number_ant));
        }
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // A receiver from an earlier onCreateView of this instance is unregistered first, so only
        // one copy stays registered with the activity.
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
        myReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(myReceiver, intentFilter);
        initData();
        return binding.getRoot();
    }

    private void initData() {
        // Routing: flag 0 without showMy calls the world GET; flag 0 with showMy, or flag 8 with
        // showMy, calls getRequestPer; anything else, including 8 without showMy, calls
        // getRequestCon.
        if (flag==0&&!showMy){
            getRequest();
        }else if (flag==0||(flag==8&&showMy)){
            getRequestPer();
        }else {
            getRequestCon();
        }
    }
    private void addLng(List<MapPointBean> list) {
        if (list==null||list.size()==0){
            return;
        }
        // Runs from a network callback, possibly before layout, so flMap is measured with
        // UNSPECIFIED specs to get its natural size, which setupMap uses to turn the map points
        // into pixel positions.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        binding.flMap.measure(w, h);
        int height = binding.flMap.getMeasuredHeight();
        int width = binding.flMap.getMeasuredWidth();
        List<Point> points = LocationTransferUtil.setupMap(list,width,height);
        // Each point becomes a wrap-content dot placed absolutely inside flMap through setX and
        // setY.
        for (Point point : points) {
            ImageView imageView = new ImageView(getContext());
            imageView.setX(point.x);
            imageView.setY(point.y);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.icon_new_dot);
            binding.flMap.addView(imageView);
        }
    }

    private void getRequestCon() {
        Map<String, String> param = new IdentityHashMap<>();
        // The continent code is sent as text, so flag 3 posts "3".
        param.put("code",String.valueOf(flag));
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://a.travelapp.example/v3/local/continent", param, ContinentBean.class, new BaseRequest<ContinentBean>() {
            @Override
            public void requestSucceed(ContinentBean result) throws Exception {
                if (result != null && result.code == 0) {
                    binding.tvTotal.setText(format.format(result.data.total_distance));
                    // Shown as visited over total, for example "5/48".
                    binding.tvCounty.setText(result.data.country_count+"/"+result.data.total_country);
                    // completion is scaled to a percentage and sign-stripped, so 0.256 becomes
                    // 25.6 and is shown as "26%".
                    binding.tvRate.setText(format.format(Math.abs(result.data.completion*100))+"%");
                    binding.tvDistance.setText(String.valueOf(result.data.user_count));
                    binding.tvNumber.setText(String.valueOf(result.data.circle));
                    Glide.with(getContext())
                            .load(result.data.img_url)
                            .error(R.drawable.map)
                            .into(binding.ivMap);
                    load=true;
                }
            }

            @Override
            public void requestFailed() {
            }
        });
    }

    private void getRequest() {
        // The world view uses a parameterless GET through jsonGetAES, unlike the two POST
        // requests.
        GNetFactory.getInstance().jsonGetAES(getContext(), "http://a.travelapp.example/v3/local/world", null, ContinentBean.class, new BaseRequest<ContinentBean>() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void requestSucceed(ContinentBean result) throws Exception {
                if (result != null && result.code == 0) {
                    binding.tvTotal.setText(format.format(result.data.total_distance));
                    binding.tvCounty.setText(result.data.country_count+"/"+result.data.total_country);
                    binding.tvRate.setText(format.format(Math.abs(result.data.completion*100))+"%");
                    binding.tvDistance.setText(String.valueOf(result.data.user_count));
                    binding.tvNumber.setText(String.valueOf(result.data.circle));
                    Glide.with(getContext())
                            .load(result.data.img_url)
                            .error(R.drawable.map)
                            .into(binding.ivMap);
                    load=true;
                }
            }

            @Override
            public void requestFailed() {
            }
        });
    }

    private void getRequestPer() {
        Map<String, String> param = new IdentityHashMap<>();
       // flag 0 asks for code "0"; the only other flag that reaches here is 8 (with showMy), which
       // asks for "1".
       if (flag==0){
           param.put("code","0");
       }else {
           param.put("code","1");
       }
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://a.travelapp.example/v3/user/my-world", param, ContinentBean.class, new BaseRequest<ContinentBean>() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void requestSucceed(ContinentBean result) throws Exception {
                if (result != null && result.code == 0) {
                    // Cleared so a connectivity change does not rerun the personal request.
                    load=false;
                    binding.tvCounty.setText(result.data.country_count+"/"+result.data.total_country);
                    binding.tvRate.setText(format.format(Math.abs(result.data.completion*100))+"%");
                    binding.tvDistance.setText(String.valueOf(result.data.user_count));
                    binding.tvNumber.setText(String.valueOf(result.data.circle));
                    binding.tvTotal.setText(format.format(result.data.total_distance));
                    // The personal view swaps the llMain block for the tvMain headline.
                    binding.llMain.setVisibility(View.GONE);
                    binding.tvMain.setVisibility(View.VISIBLE);
                    // non-Chinese locales pick singular or plural wording
                    if (!ReadPhoneInfo.isZh(getContext())){
                        if (data.getCountry_count()<=1&&data.getCity_count()<=1){
                            binding.tvMain.setText(Html.fromHtml(String.format(getString(R.string.tv_main_track),data.getCountry_count(),data.getCity_count())));
                        }else if (data.getCountry_count()<=1&&data.getCity_count()>1){
                            binding.tvMain.setText(Html.fromHtml(String.format(getString(R.string.tv_main_track1),data.getCountry_count(),data.getCity_count())));
                        }else if (data.getCountry_count()>1&&data.getCity_count()<=1){
                            binding.tvMain.setText(Html.fromHtml(String.format(getString(R.string.tv_main_track2),data.getCountry_count(),data.getCity_count())));
                        }else {
                            binding.tvMain.setText(Html.fromHtml(String.format(getString(R.string.tv_main_tracks),data.getCountry_count(),data.getCity_count())));
                        }
                    }else {
                        binding.tvMain.setText(Html.fromHtml(String.format(getString(R.string.tv_main_tracks),data.getCountry_count(),data.getCity_count())));
                    }

                    // flag 0 shows a country headline and flag markers; the city view hides both
                    // tab rows, shows a city headline and plain dots.
                    if (flag==0){
                        if (data.getCity_count()<=1){
                            binding.tvMain.setText(Html.fromHtml(String.format(getString(R.string.tv_per_country),data.getCountry_count())));
                        }else if (data.getCity_count()>1){
                            binding.tvMain.setText(Html.fromHtml(String.format(getString(R.string.tv_pers_country),data.getCountry_count())));
                        }
                        addCityLng(result.data.city);
                    }else {
                        binding.llTab1.setVisibility(View.GONE);
                        binding.llTab2.setVisibility(View.GONE);
                        if (data.getCity_count()<=1){
                            binding.tvMain.setText(Html.fromHtml(String.format(getString(R.string.tv_per_city),data.getCity_count())));
                        }else if (data.getCity_count()>1){
                            binding.tvMain.setText(Html.fromHtml(String.format(getString(R.string.tv_pers_city),data.getCity_count())));
                        }
                        addLng(result.data.city);
                    }
                }
            }

            @Override
            public void requestFailed() {
            }
        });
    }
    /**
     * Measures flMap like addLng, but each marker is a 30 by 30 pixel image of the city's flag
     * path appended to the host, cropped to a circle and falling back to icon_no_flag.
     * points.get(i) is paired with city.get(i), so setupMap must return one point per city in the
     * same order.
     */
    private void addCityLng(List<MapPointBean> city) {
        if (city==null||city.size()==0){
            return;
        }
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        binding.flMap.measure(w, h);
        int height = binding.flMap.getMeasuredHeight();
        int width = binding.flMap.getMeasuredWidth();
        List<Point> points = LocationTransferUtil.setupMap(city,width,height);
        for (int i = 0; i < points.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setX(points.get(i).x);
            imageView.setY(points.get(i).y);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(30,
                    30));
            Glide.with(this)
                    .load("http://a.travelapp.example" + city.get(i).flag)
                    .error(R.mipmap.icon_no_flag)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                    .into(imageView);
            binding.flMap.addView(imageView);
        }
    }

    /**
     * Null until the first onCreateView; kept so a later view creation and onDestroy can
     * unregister the same instance.
     */
    private ConnectionChangeReceiver myReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the hosting activity, so it is unregistered there when
        // the fragment is destroyed.
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the map does nothing outside the personal view.
        if (showMy){
            GlobalTrackLineAct.lanuch(getActivity(), 39.919468, 116.427093,null,true);
        }

    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action; the check repeats it before the connectivity
            // service is queried.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // Reacts only when an active network exists and reports itself available.
                if (netInfo != null && netInfo.isAvailable()) {
                    // reload once connectivity returns, if data had been loaded before
                    if (load) {
                        initData();
                    }
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_ETHERNET || netInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                    }
                }
            }
        }
    }
}
