/*
 * Renders a share card for one recorded location point. With a photo it shows the image above the
 * street, coordinates and altitude; without one it shows a text-only block with the same details.
 * Both modes add the content, user name, byline, date, time and weekday. The PointList arrives
 * through the constructor and onStart fills the views from it. A TrackTypeBean event of type 0
 * captures the card as a bitmap for the CropShareTrackListener given to setCropListener.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.rallaro.rallaro.databinding.FrgShareLocationBinding;
import com.rallaro.rallaro.inter.CropShareTrackListener;
import com.rallaro.rallaro.util.GeoCoderUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressLint("ValidFragment")
public class ShareLocationFrg extends Fragment {

    private FrgShareLocationBinding binding;
    /**
     * The point to display; the no-argument constructor leaves it null, and onStart then shows
     * nothing.
     */
    private PointList location;
    /**
     * Screen size, read in onCreateView and used to size the photo once it loads.
     */
    private DisplayMetrics metrics;

    public ShareLocationFrg(PointList location) {
        this.location = location;
    }

    public ShareLocationFrg() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding= DataBindingUtil.inflate(inflater, R.layout.frg_share_location,container,false);
         metrics= ReadPhoneInfo.getScreenInfo(getContext());
        // Registered along with the view and unregistered in onDestroyView; the check prevents a
        // second registration of the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(location!=null){
            // Photo mode uses only the first img_url entry.
            if(location.img_url!=null && location.img_url.size()>0){
                binding.llAbroad.setPadding(0,0,0,0);
                binding.rlMain.setVisibility(View.VISIBLE);
                binding.llLocation.setVisibility(View.GONE);
                // These padding values are raw pixels, not dp.
                binding.llMain.setPadding(64,64,64,24);
                binding.tvLocationW.setText(location.street);
                binding.tvLatlonW.setText(String.format(getString(R.string.tree_lon),GeoCoderUtil.getNormal(location.longitude),GeoCoderUtil.getNormal(location.latitude)));
                binding.tvAltitudeW.setText(String.format(getString(R.string.altitude),new DecimalFormat("#.#").format(Double.valueOf(location.altitude))));


                // http and https URLs load as given; any other entry is treated as a local file
                // path.
                Glide.with(this).load(location.img_url.get(0).startsWith("http://") || location.img_url.get(0).startsWith("https://") ? location.img_url.get(0) : "file://"+location.img_url.get(0)).into(new GlideDrawableImageViewTarget(binding.ivPic){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        ViewGroup.LayoutParams params=binding.ivPic.getLayoutParams();
                         // Scales the image to the screen width minus 100 px and keeps its aspect
                         // ratio: on a 1080 px screen a 490 × 600 image gets scale 2 and becomes
                         // 980 × 1200.
                         int width=metrics.widthPixels-100;
                        float scale=(float)width/(float)resource.getIntrinsicWidth();

                        float height=resource.getIntrinsicHeight()*scale;
                        params.width=width;
                        params.height= (int) height;
                        binding.ivPic.setLayoutParams(params);
                    }

                });
            }else {
                // Text-only mode, with right padding in place of the photo block.
                binding.llAbroad.setPadding(0,0,120,0);
                binding.llLocation.setVisibility(View.VISIBLE);
                binding.tvLocation.setText(this.location.street);
                binding.tvLatlon.setText(String.format(getString(R.string.tree_lon),GeoCoderUtil.getNormal(location.longitude),GeoCoderUtil.getNormal(location.latitude)));
                binding.tvAltitude.setText(String.format(getString(R.string.altitude),new DecimalFormat("#.#").format(Double.valueOf(location.altitude))));
            }
            binding.tvContent.setText(location.content);
            // The name line always shows the signed-in user, whatever uname the point carries.
            binding.tvName.setText(String.format(getString(R.string.share_location_name),GApp.getUser(getContext()).data.user.uname));
            // A non-empty uname is shown in both branches. An empty one falls back to the
            // signed-in user's name when anonymous is not 1, and to the anonymous label when it is
            // 1.
            if(location.anonymous!=1){
                binding.tvBy.setText(String.format(getString(R.string.share_by), TextUtils.isEmpty(location.uname) ? GApp.getUser(getContext()).data.user.uname: location.uname));
            }else {
                binding.tvBy.setText(String.format(getString(R.string.share_by), TextUtils.isEmpty(location.uname)? getString(R.string.anonymous):location.uname));
            }

            // logTime is a string, parsed as a long before formatting.
            binding.tvDate.setText(DateUtil.getFormatDate("yyyy年MM月dd日",Long.valueOf(location.logTime)));
            binding.tvWeek.setText(DateUtil.getFormatDate("HH:mm",Long.valueOf(location.logTime))+" "+DateUtil.getWeekDay(Long.valueOf(location.logTime)));
        }

    }

    /**
     * Created with the fragment; it captures llMain and hands the bitmap to cropListener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                Bitmap bitmap= PicUtils.getViewToBitmap(binding.llMain,getActivity());
                cropListener.onCropBitmap(bitmap);
            }
        }
    };

    /**
     * Runs on a background thread, so capture is handed to handler. Only type 0 targets this page.
     * Registration is undone when the view is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrackTypeBean list) {
        LOG.e(false, "--------------", "track_type" + list.type);
        if(list.type==0){
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Set through setCropListener; handler passes each capture to it.
     */
    private CropShareTrackListener cropListener;

    public void setCropListener(CropShareTrackListener cropListener) {
        this.cropListener = cropListener;
    }
}
