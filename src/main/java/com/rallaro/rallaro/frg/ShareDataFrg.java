/*
 * Builds a shareable track-summary card from a ShareTrackBean, rendering the user's name, avatar,
 * level colour, a locale-specific background, a summary sentence and up to three info entries.
 * Tapping the picture opens a filter-and-crop flow, and the chosen file path is both shown and
 * broadcast as a Pic event. All EventBus events arrive on a background thread and are passed to
 * the two Handlers, so image loading and view capture happen on the Looper of the thread that
 * built the fragment. A TrackTypeBean with type 1 asks for the card as a bitmap, which goes to
 * cropListener, or null is sent if no picture path is set.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ShareDataAdapter;
import com.rallaro.rallaro.databinding.FrgShareDataBinding;
import com.rallaro.rallaro.inter.CropShareTrackListener;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUtil;
import com.rallaro.rallaro.util.TuShowViewUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ShareTrackBean;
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
 * The bean comes only through the one-argument constructor; a fragment created through the no-arg
 * constructor keeps bean null, and onStart then leaves every view unfilled.
 */
@SuppressLint("ValidFragment")
public class ShareDataFrg extends Fragment implements View.OnClickListener, TuShowViewUtil.OnResultPictures {

    private ShareDataAdapter mAdapter;

    /**
     * Handler() binds to the Looper of the thread constructing the fragment, letting the
     * background Pic subscriber hand a path over for Glide to load into ivPic.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Pic pic = (Pic) msg.getData().getSerializable("pic");
                Glide.with(ShareDataFrg.this)
                        .load("file://" + pic.url)
                        .into(binding.ivPic);
            }

        }
    };

    /**
     * Captures rlMain as a bitmap on the Handler's thread, because the background TrackTypeBean
     * subscriber must not draw views itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bitmap bitmap = PicUtils.getViewToBitmap(binding.rlMain, getActivity());
                cropListener.onCropBitmap(bitmap);
            }
        }
    };
    private FrgShareDataBinding binding;
    /**
     * Colour table indexed directly by bean.data.glevel in onStart, so glevel must be a valid
     * index into it.
     */
    private int[] chooseColor;
    private ShareTrackBean bean;
    /**
     * When non-empty, this replaces the range computed from start_time and end_time, and the day
     * count shown becomes 1.
     */
    private String date;

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_share_data, container, false);
        chooseColor = TrackUtil.getLevel(getContext());
        DisplayMetrics metrics = ReadPhoneInfo.getScreenInfo(getContext());
        ViewGroup.LayoutParams layoutParams = binding.ivPic.getLayoutParams();
        // Height equals screen width, giving a square picture; rlMain gets 350 extra pixels for
        // the text, so a 1080-pixel-wide screen gives a 1080-high image and a 1430-high card.
        layoutParams.height = metrics.widthPixels;
        binding.ivPic.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = binding.rlMain.getLayoutParams();
        layoutParams1.height = metrics.widthPixels+350;
        binding.rlMain.setLayoutParams(layoutParams1);


        binding.ivPic.setOnClickListener(this);

        // onCreateView can run again for the same instance while it is still registered
        // (registration ends only in onDestroy), and EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onStart() {
        super.onStart();
        if (bean != null) {
            binding.uname.setText(bean.data.uname);
            Glide.with(this)
                    .load("http://avatar.example" + bean.data.avatar)
                    .error(R.mipmap.icon_avatar)
                    .transform(new GlideCircleTransform(getContext()))
                    .into(binding.ivAvatar);
            // The cast requires ivBg's background to be a GradientDrawable, or it throws
            // ClassCastException.
            GradientDrawable background = (GradientDrawable) binding.ivBg.getBackground();
            background.setColor(chooseColor[bean.data.glevel]);
            boolean zh = ReadPhoneInfo.isZh(getContext());
            if (zh) {
                binding.bgIcon.setImageResource(R.mipmap.bg_share_data);
            } else {
                binding.bgIcon.setImageResource(R.mipmap.bg_share_data_en);
            }

            // Each city gets a trailing "、", and the last one is stripped below; with no cities a
            // single space is passed instead.
            StringBuffer buffer = new StringBuffer();
            for (String info : bean.data.city) {
                buffer.append(info).append("、");
            }
            // "#.#" keeps at most one decimal and drops a trailing zero, so 12340 / 1000.0 gives
            // "12.3" and 5000 / 1000.0 gives "5".
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            if (!TextUtils.isEmpty(date)) {
                binding.tvMain.setText(String.format(getString(R.string.share_data_notice), date, 1, decimalFormat.format(bean.data.total_distance / 1000.0), buffer.length() == 0 ? " " : buffer.substring(0, buffer.length() - 1)));
            } else {
                String time = "";
                // Timestamps are seconds, scaled to milliseconds. The end date is shortened by
                // what it shares with the start: a different year gives full yyyy.MM.dd on both
                // sides, a different month gives MM.dd, a different day only dd, and the same day
                // shows the start date alone.
                if (!DateUtil.getFormatDate("yyyy", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("yyyy", bean.data.end_time * 1000L))) {
                    time = DateUtil.getFormatDate("yyyy.MM.dd", bean.data.start_time * 1000L) + "-" + DateUtil.getFormatDate("yyyy.MM.dd", bean.data.end_time * 1000L);
                } else if (DateUtil.getFormatDate("yyyy", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("yyyy", bean.data.end_time * 1000L))
                        && !DateUtil.getFormatDate("MM", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("MM", bean.data.end_time * 1000L))) {
                    time = DateUtil.getFormatDate("yyyy.MM.dd", bean.data.start_time * 1000L) + "-" + DateUtil.getFormatDate("MM.dd", bean.data.end_time * 1000L);
                } else if (DateUtil.getFormatDate("yyyy", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("yyyy", bean.data.end_time * 1000L))
                        && DateUtil.getFormatDate("MM", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("MM", bean.data.end_time * 1000L))
                        && !DateUtil.getFormatDate("dd", bean.data.start_time * 1000L).equals(DateUtil.getFormatDate("dd", bean.data.end_time * 1000L))) {
                    time = DateUtil.getFormatDate("yyyy.MM.dd", bean.data.start_time * 1000L) + "-" + DateUtil.getFormatDate("dd", bean.data.end_time * 1000L);
                } else {
                    time = DateUtil.getFormatDate("yyyy.MM.dd", bean.data.start_time * 1000L);
                }
                binding.tvMain.setText(String.format(getString(R.string.share_data_notice), time, bean.data.total_day, decimalFormat.format(bean.data.total_distance / 1000.0), buffer.length() == 0 ? " " : buffer.substring(0, buffer.length() - 1)));
            }
            List<ShareTrackBean.LunBean> num = new ArrayList<>();
            for (ShareTrackBean.LunBean numBean : bean.data.info) {
                if (numBean.type == 3) {
                    num.add(numBean);
                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.recyclerView.setLayoutManager(layoutManager);
            // Only the first three info entries reach the adapter; subList is a view over
            // bean.data.info, not a copy.
            if (bean.data.info.size() > 3) {
                mAdapter = new ShareDataAdapter(getContext(), bean.data.info.subList(0, 3));
            } else {
                mAdapter = new ShareDataAdapter(getContext(), bean.data.info);
            }
            binding.recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Registers this fragment for the picker result before starting the flow, so onResultPic
        // receives the chosen file.
        TuShowViewUtil tuShowViewUtil = TuShowViewUtil.getInstance();
        tuShowViewUtil.setOnResultPictures(this);
        tuShowViewUtil.ChooseFilterAndCutGroup(getActivity());
    }


    private String path;

    @Override
    public void onResultPic(String paths) {
        path = paths;
        Glide.with(this)
                .load("file://" + paths)
                .into(binding.ivPic);
        // Every registered subscriber, including this fragment, receives the new path through
        // onEventChangePicThread.
        EventBus.getDefault().post(new Pic(paths));
    }

    @Override
    public void onResultPics(List<String> pics) {
    }

    public void setCropListener(CropShareTrackListener cropListener) {
        this.cropListener = cropListener;
    }

    private CropShareTrackListener cropListener;

    public ShareDataFrg(ShareTrackBean result) {
        this.bean = result;
    }

    public ShareDataFrg() {
    }


    /**
     * Only type 1 triggers output; setCropListener must have been called first, since either
     * branch calls cropListener.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrackTypeBean typeBean) {
        LOG.e(false, "--------------", "track_type" + typeBean.type);
        if (typeBean.type == 1) {
            if (!TextUtils.isEmpty(path)) {
                // The bitmap is captured on the Handler's thread rather than on this background
                // thread.
                handler.sendEmptyMessage(1);
            } else {
                cropListener.onCropBitmap(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChangePicThread(Pic pic) {
        LOG.e(false, "--------------", "path" + pic.url);
        // Updating path here lets a picture chosen in another instance enable bitmap capture in
        // this one.
        path = pic.url;
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pic", pic);
        msg.setData(bundle);
        msg.what = 1;
        // The Pic travels in the Bundle as a Serializable under "pic", which uiHandler reads back
        // for message what 1.
        uiHandler.sendMessage(msg);
    }
}
