/*
 * Builds a track summary card from a ShareTrackBean. The card shows the user name and a circular
 * avatar, a badge coloured by level, the start and end places, a date range with a day count, and
 * a distance/duration/carbon line whose numbers are bold and grey. onStart reads the values from
 * setBitmap and setDate, so those must be called before it. The fragment registers on EventBus
 * when its view is created. A TrackTypeBean of type 0 triggers a snapshot of llMain, which goes to
 * the crop listener.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.FrgShareTrackBinding;
import com.rallaro.rallaro.inter.CropShareTrackListener;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ShareTrackBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.SpanLengthBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 轨迹
 */
@SuppressLint("ValidFragment")
public class ShareTrackFrg extends Fragment {
    private FrgShareTrackBinding binding;
    private ShareTrackBean bean;
    /**
     * Colours from TrackUtil.getLevel, indexed by glevel, so glevel must fall inside the array.
     */
    private int[] chooseColor;
    private CropShareTrackListener cropListener;
    /**
     * Optional override of the date line. When it is set, its hyphens become dots and the day
     * count is fixed at "1".
     */
    private String date;
    /**
     * Shown in ivPic on every onStart.
     */
    private Bitmap bitmap;

    public ShareTrackFrg(ShareTrackBean result) {
        this.bean = result;
    }

    public ShareTrackFrg() {
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_share_track, container, false);
        chooseColor = TrackUtil.getLevel(getContext());
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onStart() {
        super.onStart();
        if (bean != null) {
            binding.uname.setText(bean.data.uname);
            binding.ivPic.setImageBitmap(bitmap);
            // The avatar path is appended to a fixed host. A failed load falls back to
            // icon_avatar, and the result is cropped to a circle.
            Glide.with(this).load("http://img.example" + bean.data.avatar)
                    .error(R.mipmap.icon_avatar)
                    .transform(new GlideCircleTransform(getContext()))
                    .into(binding.ivAvatar);
            // The cast requires ivBg's background to be a GradientDrawable; any other drawable
            // throws ClassCastException.
            GradientDrawable bg = (GradientDrawable) binding.ivBg.getBackground();
            bg.setColor(chooseColor[bean.data.glevel]);
            // Without a name, the start and end positions share tvLocation, joined by "|". With a
            // name, the name fills tvLocation and the positions move to tvName, which is made
            // visible.
            if (TextUtils.isEmpty(bean.data.name)) {
                binding.tvLocation.setText(bean.data.start_pos + "|" + bean.data.end_pos);
            } else {
                binding.tvLocation.setText(bean.data.name);
                binding.tvName.setVisibility(View.VISIBLE);
                binding.tvName.setText(bean.data.start_pos + "－" + bean.data.end_pos);
            }
            if (ReadPhoneInfo.isZh(getContext()))
                binding.bgIcon.setImageResource(R.mipmap.bg_share_track);
            else
                binding.bgIcon.setImageResource(R.mipmap.bg_share_track_en);
            // start_time and end_time are multiplied by 1000 before formatting, so they are taken
            // as seconds. The end date drops what it shares with the start: different years give
            // two full yyyy.MM.dd dates, the same year gives "yyyy.MM.dd-MM.dd", and the same
            // month gives "yyyy.MM.dd-dd". The same day shows only the start date, with "1" in
            // place of total_day.
            if (TextUtils.isEmpty(date)) {
                if (!DateUtil.getFormatDate("yyyy", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("yyyy", bean.data.end_time * 1000L))) {
                    binding.tvDate.setText(String.format(getString(R.string.share_track_date),
                            DateUtil.getFormatDate("yyyy.MM.dd", bean.data.start_time * 1000L) + "-" + DateUtil.getFormatDate("yyyy.MM.dd", bean.data.end_time * 1000L), bean.data.total_day));
                } else if (DateUtil.getFormatDate("yyyy", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("yyyy", bean.data.end_time * 1000L))
                        && !DateUtil.getFormatDate("MM", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("MM", bean.data.end_time * 1000L))) {
                    binding.tvDate.setText(String.format(getString(R.string.share_track_date),
                            DateUtil.getFormatDate("yyyy.MM.dd", bean.data.start_time * 1000L) + "-" + DateUtil.getFormatDate("MM.dd", bean.data.end_time * 1000L), bean.data.total_day));
                } else if (DateUtil.getFormatDate("yyyy", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("yyyy", bean.data.end_time * 1000L))
                        && DateUtil.getFormatDate("MM", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("MM", bean.data.end_time * 1000L))
                        && !DateUtil.getFormatDate("dd", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("dd", bean.data.end_time * 1000L))) {
                    binding.tvDate.setText(String.format(getString(R.string.share_track_date),
                            DateUtil.getFormatDate("yyyy.MM.dd", bean.data.start_time * 1000L) + "-" + DateUtil.getFormatDate("dd", bean.data.end_time * 1000L), bean.data.total_day));
                } else {
                    binding.tvDate.setText(String.format(getString(R.string.share_track_date),
                            DateUtil.getFormatDate("yyyy.MM.dd", bean.data.start_time * 1000L), "1"));
                }
            } else binding.tvDate.setText(String.format(getString(R.string.share_track_date), date.replace("-", "."), "1"));

            // "#.#" keeps at most one decimal and drops a zero one. total_distance 12345 becomes
            // 12.345 and prints "12.3"; 12000 prints "12".
            DecimalFormat df = new DecimalFormat("#.#");
            SpanLengthBean spanLenCeil = new SpanLengthBean();
            List<SpanLengthBean> spanLength = new ArrayList<>();
            // Distance is divided by 1000, and total_duration is divided by 1000 before it goes to
            // DateUtil.getMin.
            String content = String.format(getString(R.string.track_share_format),
                    df.format(Double.valueOf(bean.data.total_distance) / 1000),
                    DateUtil.getMin(bean.data.total_duration / 1000L),
                    df.format(Double.valueOf(bean.data.total_carbon)));
            // Collects each run of ASCII digits as a half-open span [start, end). start is set at
            // a digit whose predecessor is not a digit, and end is set at every non-digit. A span
            // is stored, and a fresh bean begun, once sure is set and end has moved past start.
            for (int i = 0; i < content.length(); i++) {

                char c = content.charAt(i);
                if (c >= '0' && c <= '9') {
                    if (i == 0) {
                        spanLenCeil.sure = true;
                        spanLenCeil.start = i;
                        LOG.e(false, "----------", "第一个数字出现的位置:" + i);
                    } else {
                        char b = content.charAt(i - 1);
                        if (b < '0' || b > '9') {
                            spanLenCeil.sure = true;
                            spanLenCeil.start = i;
                            LOG.e(false, "----------", "第一个数字出现的位置:" + i);
                        }
                    }
                } else {
                    // Non-digits before a run also set end, but then either sure is still false or
                    // end lies below the new start. So nothing is stored until the first non-digit
                    // after the run.
                    spanLenCeil.end = i;
                    LOG.e(false, "----------", "第一个数字结束的位置:" + i);
                }
                // Example: in "A 12.5 km", the run starting at 2 closes at the '.' at 4, giving
                // [2,4), and "5" gives [5,6). The decimal point stays unstyled. A digit run at the
                // very end of the string is never closed, so it is left unstyled.
                if (spanLenCeil.sure && spanLenCeil.end != 0 && spanLenCeil.end > spanLenCeil.start) {
                    spanLength.add(spanLenCeil);
                    spanLenCeil = new SpanLengthBean();
                }
            }

            SpannableString sp = new SpannableString(content.toString());
            // The loop variable bean shadows the field of the same name; inside the loop it is the
            // span, not the ShareTrackBean.
            for (SpanLengthBean bean : spanLength) {
                // A scale of 1f leaves the text size unchanged; each run is made bold and coloured
                // color_666666.
                sp.setSpan(new RelativeSizeSpan(1f), bean.start, bean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new StyleSpan(Typeface.BOLD), bean.start, bean.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_666666)),
                        bean.start, bean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            binding.tvMain.setText(sp);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCropListener(CropShareTrackListener cropListener) {
        this.cropListener = cropListener;
    }

    /**
     * Created with no Looper argument, so it runs on the thread that constructed the fragment and
     * draws llMain there.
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

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrackTypeBean track) {
        LOG.e(false, "--------------", "track_type" + track.type);
        // Only type 0 triggers the snapshot in this fragment, and the crop listener must already
        // be set when it does.
        if (track.type == 0) {
            handler.sendEmptyMessage(1);
        }
    }
}
