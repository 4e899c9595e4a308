/*
 * Builds a shareable card for one location post and hands a bitmap of it to a listener when asked.
 * onCreateView inflates the layout, reads the screen metrics, registers with EventBus and picks
 * MAX from the screen width. onStart then fills the card from the PointList given to the
 * constructor: it trims the text to MAX punctuation marks, fills in the name, the date parts and
 * the street, and scales the first image. When a TrackTypeBean of type 3 arrives on a background
 * thread, the handler renders llMain to a bitmap and passes it to cropListener, so setCropListener
 * must be called before such an event.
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
import com.rallaro.rallaro.databinding.FrgShareTreeDateBinding;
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

@SuppressLint("ValidFragment")
public class ShareTreeDateFrg extends Fragment {
    /**
     * Set in onCreateView; onStart and the handler both read it, so both rely on the view having
     * been created.
     */
    private FrgShareTreeDateBinding binding;
    private CropShareTrackListener cropListener;
    private DisplayMetrics metrics;
    private String[] month;
    /**
     * Null when the no-argument constructor was used; onStart then returns and leaves the layout
     * unfilled.
     */
    private PointList location;
    /**
     * Count of punctuation marks after which the content is cut.
     */
    private int MAX;

    public ShareTreeDateFrg(PointList location) {
        this.location = location;
    }

    public ShareTreeDateFrg() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_share_tree_date, container, false);
        metrics = ReadPhoneInfo.getScreenInfo(getContext());
        month = getResources().getStringArray(R.array.choose_month);
        // Guarded because the view can be recreated while the fragment lives; onDestroyView
        // unregisters each time, so registration follows the view's lifetime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // An exactly 720 px wide screen gives 16, 1080 to 1439 gives 24, and 1440 and up gives 36;
        // any other width, such as 800 or 480, falls to 10.
        if (metrics.widthPixels == 720) {
            MAX = 16;
        } else if (metrics.widthPixels >= 1080 && metrics.widthPixels < 1440) {
            MAX = 24;
        } else if (metrics.widthPixels >= 1440) {
            MAX = 36;
        } else {
            MAX = 10;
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
        if (location == null) return;

        int num = 0;
        int epot = 0;
        char c1 = ',';
        char c2 = '.';
        char c3 = '，';
        char c4 = '。';
        LOG.e(false, "-----char值-----", c1 + "\n" + c2 + "\n" + c3 + "\n" + c4);
        // content must be non-null here. The loop counts ASCII and full-width commas and periods
        // and stops at the MAX-th one; with MAX 16 and the sixteenth mark at index 200, epot
        // becomes 200.
        char[] strings = location.content.toCharArray();
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == ',' || strings[i] == '.' || strings[i] == '，' || strings[i] == '。') {
                num++;
                if (num == MAX) {
                    epot = i;
                    break;
                }
            }
        }
        String content;
        // epot stays 0 when fewer than MAX marks occur, and then the whole text is kept. Otherwise
        // the substring ends at epot + 1, so the MAX-th mark itself is kept. In both cases every
        // mark is followed by a line break, so each clause sits on its own line.
        if (epot != 0) {
            content = location.content.substring(0, epot + 1);
            content = content.replace(",", ",\n");
            content = content.replace(".", ".\n");
            content = content.replace("，", "，\n");
            content = content.replace("。", "。\n");
        } else {
            content = location.content;
            content = content.replace(",", ",\n");
            content = content.replace(".", ".\n");
            content = content.replace("，", "，\n");
            content = content.replace("。", "。\n");
        }
        binding.tvContent.setTextColor(getResources().getColor(R.color.color_999999));
        binding.tvContent.setTextSize(30);
        binding.tvContent.setLineWidth(40);
        binding.tvContent.setText(content);
        ViewGroup.LayoutParams layoutParams = binding.tvContent.getLayoutParams();
        // The text is 200 px narrower than the screen, e.g. 880 px on a 1080 px screen.
        layoutParams.width = metrics.widthPixels - 200;
        binding.tvContent.setLayoutParams(layoutParams);

        /**
         * 来自:备份树洞
         */
        binding.tvName.setText(String.format(getString(R.string.share_location_name), GApp.getUser(getContext()).data.user.uname));//来自
        // A non-empty uname is always shown. When it is empty, a non-anonymous post falls back to
        // the signed-in user's name and an anonymous one shows the anonymous label.
        if (location.anonymous != 1) {
            /**
             * by:
             */
            binding.tvBy.setText(String.format(getString(R.string.share_by), TextUtils.isEmpty(location.uname) ? GApp.getUser(getContext()).data.user.uname : location.uname));
        } else {
            binding.tvBy.setText(String.format(getString(R.string.share_by), TextUtils.isEmpty(location.uname) ? getString(R.string.anonymous) : location.uname));
        }
        /**
         * 时间
         * dd为日
         * yyyy为年
         * MM月
         * HH:mm时间点
         * 星期
         */
        binding.tvDay.setText(DateUtil.getFormatDate("dd", Long.valueOf(location.logTime)) + "/");
        binding.tvYear.setText(DateUtil.getFormatDate("yyyy", Long.valueOf(location.logTime)));
        // MM is a two-digit month, so "03" parses to 3 and selects month[2]; the choose_month
        // array therefore needs twelve entries in calendar order.
        binding.tvMonth.setText(month[Integer.parseInt(DateUtil.getFormatDate("MM", Long.valueOf(location.logTime))) - 1]);
        binding.tvWeek.setText(DateUtil.getFormatDate("HH:mm", Long.valueOf(location.logTime)) + " " + DateUtil.getWeekDay(Long.valueOf(location.logTime)));
        binding.tvLocation.setText(location.street);
        if (location.img_url != null && location.img_url.size() > 0) {
            binding.ivPic.setVisibility(View.VISIBLE);
            Glide.with(this).load(location.img_url.get(0).startsWith("http://") || location.img_url.get(0).startsWith("https://") ? location.img_url.get(0) : "file://" + location.img_url.get(0)).into(new GlideDrawableImageViewTarget(binding.ivPic) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    // 按屏幕宽度等比缩放图片
                    ViewGroup.LayoutParams param = binding.ivPic.getLayoutParams();
                    // Keeps the aspect ratio at the screen width minus 95: on a 1080 px screen a
                    // 500 x 400 image gets width 985 and proportion 1.97, so its height is 788.
                    float proportion = (float) (metrics.widthPixels - 95) / resource.getIntrinsicWidth();
                    float height = resource.getIntrinsicHeight() * proportion;
                    float width = metrics.widthPixels - 95;
                    param.width = (int) width;
                    param.height = (int) height;
                    binding.ivPic.setLayoutParams(param);
                }
            });
        } else {
            // Without an image, the location line gets a 72 px top padding instead.
            binding.tvLocation.setPadding(32, 72, 32, 0);
        }
    }

    public void setCropListener(CropShareTrackListener cropListener) {
        this.cropListener = cropListener;
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, so the bitmap capture runs
     * there rather than on the EventBus background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Renders the whole llMain container, so it must already be laid out, and
                // cropListener must be non-null.
                Bitmap bitmap = PicUtils.getViewToBitmap(binding.llMain, getActivity());
                cropListener.onCropBitmap(bitmap);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrackTypeBean typeBean) {
        LOG.e(false, "--------------", "track_type" + typeBean.type);
        // Only type 3 triggers a capture for this card; other types are logged and ignored.
        if (typeBean.type == 3) {
            handler.sendEmptyMessage(1);
        }
    }
}
