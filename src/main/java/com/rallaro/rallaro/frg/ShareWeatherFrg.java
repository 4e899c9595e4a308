/*
 * Builds a shareable weather card for one location post and hands a bitmap of it to a listener
 * when asked. onCreateView inflates the layout, reads the screen metrics and registers with
 * EventBus. onStart fills the card from the PointList given to the constructor and scales the
 * first image. It then posts the post's coordinates to fetch a temperature and a weather icon. A
 * TrackTypeBean of type 1, delivered on a background thread, goes through the handler, which
 * renders llMain to a bitmap for cropListener.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.FrgShareWeatherBinding;
import com.rallaro.rallaro.inter.CropShareTrackListener;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.WeatherBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.util.IdentityHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class ShareWeatherFrg extends Fragment {
    private FrgShareWeatherBinding binding;
    private CropShareTrackListener cropListener;
    private DisplayMetrics metrics;
    /**
     * Null when the no-argument constructor was used; onStart then returns before touching any
     * view or sending the weather request.
     */
    private PointList location;
    public ShareWeatherFrg(PointList location) {
        this.location = location;
    }
    public ShareWeatherFrg() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_share_weather, container, false);
        metrics= ReadPhoneInfo.getScreenInfo(getContext());
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering only when registered matches the guarded registration in onCreateView, so
        // repeated view teardown stays balanced.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (location==null){
            return;
        }

        /**
         * 内容
         */
        binding.tvContent.setText(location.content);
        /**
         * 来自:备份树洞
         */
        binding.tvName.setTextSize(30);
        binding.tvName.setLineWidth(40);
        binding.tvName.setTextColor(getResources().getColor(R.color.color_333333));
        binding.tvName.setTypeface(Typeface.DEFAULT_BOLD);
        String name =String.format(getString(R.string.share_location_name),GApp.getUser(getContext()).data.user.uname);//来自
        // The height grows with the formatted name at 60 px per character, e.g. a 12-character
        // name gives 720 px.
        binding.tvName.setHeight(name.length()*60);
        binding.tvName.setText(name);
        // A non-empty uname is always shown. If it is empty, a non-anonymous post shows the
        // signed-in user's name and an anonymous one shows the anonymous label.
        if (location.anonymous!=1){
            /**
             * by:
             */
            binding.tvBy.setText(String.format(getString(R.string.share_by),TextUtils.isEmpty(location.uname)?GApp.getUser(getContext()).data.user.uname:location.uname));
        }else {
            binding.tvBy.setText(String.format(getString(R.string.share_by),TextUtils.isEmpty(location.uname)? getString(R.string.anonymous):location.uname));
        }
        /**
         * 时间
         * yyyy年
         * MM月
         * dd日
         * HH:mm时间点
         * 星期
         */
        binding.tvDate.setText(DateUtil.getFormatDate("yyyy年MM月dd日",Long.valueOf(location.logTime)));
        binding.tvWeek.setText(DateUtil.getFormatDate("HH:mm",Long.valueOf(location.logTime))+" "+DateUtil.getWeekDay(Long.valueOf(location.logTime)));
        binding.tvLocation.setText(location.street);
        if (location.img_url!=null&&location.img_url.size()>0){
            binding.ivPic.setVisibility(View.VISIBLE);
            Glide.with(this).load((location.img_url.get(0).startsWith("http://")||location.img_url.get(0).startsWith("https://"))?location.img_url.get(0):"file://"+location.img_url.get(0)).into(new GlideDrawableImageViewTarget(binding.ivPic){
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    // 按屏幕宽度等比缩放图片
                    ViewGroup.LayoutParams param=binding.ivPic.getLayoutParams();
                    // The image width is the screen width minus 450, and the height keeps the
                    // aspect ratio: on a 1080 px screen an 800 x 600 image becomes 630 x 472
                    // (472.5 truncated).
                    param.width=metrics.widthPixels-450 ;
                    param.height=(int)(( metrics.widthPixels-450)/( resource.getIntrinsicWidth()*1.0)*resource.getIntrinsicHeight());
                    binding.ivPic.setLayoutParams(param);
                }
            });
        }
        // Runs on every onStart, so the weather is fetched again each time the fragment becomes
        // visible.
        getRequest();
    }

    private void getRequest(){
        // The post's latitude and longitude are the only parameters sent.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("latitude",location.latitude);
        param.put("longitude",location.longitude);
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.sample-host.example/v3/user/tree-share", param, WeatherBean.class, new BaseRequest<WeatherBean>() {
            @Override
            public void requestSucceed(WeatherBean result) throws Exception {
                // The views change only for a non-null result with code 0; failures and other
                // codes leave what the layout showed before.
                if (result!=null&&result.code==0){
                    binding.tvWeather.setText(result.data.temp+"°");
                    Glide.with(ShareWeatherFrg.this).load(result.data.icon).into(binding.ivWeather);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    public void setCropListener(CropShareTrackListener cropListener) {
        this.cropListener = cropListener;
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, so the capture leaves the
     * EventBus background thread; cropListener must be set first.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                Bitmap bitmap = PicUtils.getViewToBitmap(binding.llMain,getActivity());
                cropListener.onCropBitmap(bitmap);
            }
        }
    };
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrackTypeBean typeBean) {
        LOG.e(false,"--------------","track_type"+typeBean.type);
        // Type 1 selects this card; other types are only logged.
        if (typeBean.type == 1){
            handler.sendEmptyMessage(1);
        }
    }
}
