/*
 * Renders one location record as a shareable card and turns that card into a bitmap on request.
 * onStart fills the text fields from the record each time the fragment starts. It also loads the
 * first image with Glide and resizes the image view once the drawable is ready. A TrackTypeBean
 * event of type 2 makes the background subscriber post to the handler, which draws llMain to a
 * bitmap and passes it to the crop listener. setCropListener must therefore be called before such
 * an event arrives.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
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
import com.rallaro.rallaro.databinding.FrgShareMoodBinding;
import com.rallaro.rallaro.inter.CropShareTrackListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint's check on the non-default constructor is silenced. The no-argument constructor leaves
 * location null, and onStart then returns at once, so an instance re-created by the system shows
 * the bare layout.
 */
@SuppressLint("ValidFragment")
public class ShareMoodFrg extends Fragment {

    private FrgShareMoodBinding binding;
    private PointList location;
    /**
     * Filled in onCreateView and read in the Glide callback to size the picture.
     */
    private DisplayMetrics metrics;
    private CropShareTrackListener cropListener;

    public ShareMoodFrg(PointList location) {
        this.location = location;
    }

    public ShareMoodFrg() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_share_mood, container, false);
        metrics = ReadPhoneInfo.getScreenInfo(getContext());
        // The guard is needed because onCreateView runs again whenever the view is rebuilt, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (location == null) return;

        // Ends as the index of the fourth punctuation mark in content, or stays 0 when fewer than
        // four are found; num counts the marks seen so far.
        int position = 0;
        int num = 0;
        char a = '\u002C';
        char b = '\u002E';
        char c = '\uFF0C';
        char d = '\u3002';
        LOG.e(false, "-----char\u503C-----", a + "\n" + b + "\n" + c + "\n" + d);
        // Example: "a,b,c,d,e" has marks at 1, 3, 5 and 7, so the loop stops with position 7.
        char array[] = location.content.toCharArray();
        for (int i = 0; i < array.length; i++) {
            if (array[i] == '\u002C' || array[i] == '\u002E' || array[i] == '\uFF0C' || array[i] == '\u3002') {
                num++;
                if (num == 4) {
                    position = i;
                    break;
                }
            }
        }
        // With position 7, tvContent1 gets "a,b,c,d,", the text up to and including the fourth
        // mark, with a line break after each mark. With position 0, tvContent1 is hidden and the
        // location's padding is removed.
        if (position != 0 && position + 1 <= array.length) {
            String tvContent1 = location.content.substring(0, position + 1);
            binding.tvContent1.setText(tvContent1.replace(",", ",\n").replace(".", ".\n").replace("\uFF0C", "\uFF0C\n").replace("\u3002", "\u3002\n"));
        } else {
            binding.tvContent1.setVisibility(View.GONE);
            binding.tvLocation.setPadding(0, 0, 0, 0);
        }
        // tvContent receives the whole content, not only what follows the fourth mark. It is left
        // unset only when position + 1 equals the length; for "a,b,c,d,e", 8 differs from 9, so it
        // is set.
        if (position + 1 != array.length) {
            String tvContent = location.content.replace(",", ",\n")
                    .replace(".", ".\n").replace("\uFF0C", "\uFF0C\n")
                    .replace("\u3002", "\u3002\n");
            binding.tvContent.setText(tvContent);
        }

        binding.tvName.setText(String.format(getString(R.string.share_location_name), GApp.getUser(getContext()).data.user.uname));

        // A non-empty uname on the record always wins. When it is empty, anonymous == 1 falls back
        // to the anonymous label, and any other value falls back to the logged-in user's name.
        if (location.anonymous != 1)
            binding.tvBy.setText(String.format(getString(R.string.share_by), TextUtils.isEmpty(location.uname) ? GApp.getUser(getContext()).data.user.uname : location.uname));
        else
            binding.tvBy.setText(String.format(getString(R.string.share_by), TextUtils.isEmpty(location.uname) ? getString(R.string.anonymous) : location.uname));
        binding.tvDate.setText(DateUtil.getFormatDate("yyyy\u5e74MM\u6708dd\u65e5", Long.valueOf(location.logTime)));
        binding.tvWeek.setText(DateUtil.getFormatDate("HH:mm", Long.valueOf(location.logTime)) + " " + DateUtil.getWeekDay(Long.valueOf(location.logTime)));
        binding.tvLocation.setText(location.street);
        if (location.img_url != null && location.img_url.size() > 0) {
            binding.ivPic.setVisibility(View.VISIBLE);
            Glide.with(this).load(location.img_url.get(0).startsWith("http://") || location.img_url.get(0).startsWith("https://") ? location.img_url.get(0) : "file://" + location.img_url.get(0))
                    .into(new GlideDrawableImageViewTarget(binding.ivPic) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            ViewGroup.LayoutParams layouter = binding.ivPic.getLayoutParams();
                            // Width is the screen width minus 450 px, and height keeps the
                            // drawable's aspect ratio. On a 1080 px screen, a 1200×800 image gets
                            // 630 × 420 (630 / 1200 × 800).
                            layouter.width = metrics.widthPixels - 450;
                            layouter.height = (int) ((metrics.widthPixels - 450) / (1.0 * resource.getIntrinsicWidth()) * resource.getIntrinsicHeight());
                            binding.ivPic.setLayoutParams(layouter);
                        }
                    });
        }

    }

    public void setCropListener(CropShareTrackListener cropListener) {
        this.cropListener = cropListener;
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so view
     * drawing runs there rather than on the EventBus delivery thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bitmap bitmap = PicUtils.getViewToBitmap(binding.llMain, getActivity());
                cropListener.onCropBitmap(bitmap);
            }
        }
    };

    /**
     * BACKGROUND mode can deliver off the main thread, so this method touches no views. Type 2
     * only posts message 1, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrackTypeBean track) {
        LOG.e(false, "--------------", "track_type" + track.type);
        if (track.type == 2) {
            handler.sendEmptyMessage(1);
        }
    }
}
