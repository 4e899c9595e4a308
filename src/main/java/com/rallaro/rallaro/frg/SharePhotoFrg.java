/*
 * Shows a photo-mode share card with a picture area, the first and last city of the shared track,
 * and a track-type icon that a button cycles through. Tapping the picture opens TuShowViewUtil's
 * picker. The chosen path is stored, loaded and posted as a Pic event, which this subscribed
 * fragment also receives and loads again through uiHandler. A TrackTypeBean of type 2 sends a
 * snapshot of rlMain to the crop listener, or null when no picture has been chosen.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.FrgSharePhotoBinding;
import com.rallaro.rallaro.inter.CropShareTrackListener;
import com.rallaro.rallaro.util.TrackUtil;
import com.rallaro.rallaro.util.TuShowViewUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ShareTrackBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生活照片模式
 */
@SuppressLint("ValidFragment")
public class SharePhotoFrg extends Fragment implements View.OnClickListener, TuShowViewUtil.OnResultPictures {

    private FrgSharePhotoBinding binding;
    private ShareTrackBean bean;
    /**
     * Drawable ids from TrackUtil, indexed by track_type, so every track_type in the bean must be
     * a valid index.
     */
    private int[] track;
    /**
     * Index of the next info entry that btn_change shows; it starts at 0.
     */
    private int position;
    /**
     * Set both by onResultPic and by Pic events. While it is empty, a crop request is answered
     * with null.
     */
    private String path;
    private CropShareTrackListener cropListener;

    public SharePhotoFrg(ShareTrackBean bean) {
        this.bean = bean;
    }

    public SharePhotoFrg() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_share_photo, container, false);
        track = TrackUtil.chooseTrackData();
        DisplayMetrics metrics = ReadPhoneInfo.getScreenInfo(getContext());
        ViewGroup.LayoutParams pic = binding.ivPic.getLayoutParams();
        // Both the picture and its container get a height equal to the screen width.
        pic.height = metrics.widthPixels;
        binding.ivPic.setLayoutParams(pic);
        ViewGroup.LayoutParams main = binding.rlMain.getLayoutParams();
        main.height = metrics.widthPixels;
        binding.rlMain.setLayoutParams(main);
        binding.btnChange.setOnClickListener(this);
        binding.ivPic.setOnClickListener(this);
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
        if (bean != null) {
            binding.tvRallaro.setText(Html.fromHtml(getString(R.string.share_photo_gap)));
            // The start line uses the first city and the end line the last; an empty list shows a
            // single space in both. Html.fromHtml parses any markup in the formatted strings.
            binding.tvStart.setText(Html.fromHtml(String.format(getString(R.string.share_photo_start), bean.data.city.size() == 0 ? " " : bean.data.city.get(0))));
            binding.tvEnd.setText(Html.fromHtml(String.format(getString(R.string.share_photo_end), bean.data.city.size() == 0 ? " " : bean.data.city.get(bean.data.city.size() - 1))));
            // The first icon comes from info[0], so info must not be empty.
            binding.ivTrackType.setImageResource(track[bean.data.info.get(0).track_type]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change:
                // The index wraps before it is read. With three entries, clicks show 0, 1, 2 and
                // then 0 again; the first click repeats the icon that onStart already shows.
                if (position >= bean.data.info.size())
                    position = 0;
                binding.ivTrackType.setImageResource(track[bean.data.info.get(position).track_type]);
                position++;
                break;
            case R.id.iv_pic:
                TuShowViewUtil tuUtil = TuShowViewUtil.getInstance();
                tuUtil.setOnResultPictures(this);
                tuUtil.ChooseFilterAndCutGroup(getActivity());
                break;
        }
    }

    @Override
    public void onResultPic(String path) {
        this.path = path;
        Glide.with(this).load("file://" + path).into(binding.ivPic);
        // The fragment is itself subscribed to Pic, so this post comes back through
        // onEventChangePicThread and loads the same file a second time.
        EventBus.getDefault().post(new Pic(path));
    }

    @Override
    public void onResultPics(List<String> pics) {
    }

    public void setCropListener(CropShareTrackListener cropListener) {
        this.cropListener = cropListener;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The button is hidden during the capture so it does not appear in the bitmap,
                // then shown again.
                binding.btnChange.setVisibility(View.GONE);
                Bitmap bitmap = PicUtils.getViewToBitmap(binding.rlMain, getActivity());
                cropListener.onCropBitmap(bitmap);
                binding.btnChange.setVisibility(View.VISIBLE);
            }
        }
    };

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Pic pic = (Pic) msg.getData().getSerializable("pic");
                Glide.with(SharePhotoFrg.this).load("file://" + pic.url).into(binding.ivPic);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrackTypeBean track) {
        LOG.e(false, "--------------", "track_type" + track.type);
        if (track.type == 2) {
            // Without a picture, the listener gets null straight away on the delivery thread,
            // bypassing the handler.
            if (!TextUtils.isEmpty(path))
                handler.sendEmptyMessage(1);
            else
                cropListener.onCropBitmap(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChangePicThread(Pic pic) {
        LOG.e(false, "--------------", "path" + pic.url);
        path = pic.url;
        // The Pic travels in the Bundle as a Serializable. uiHandler then loads it on the thread
        // that created the fragment, because Glide and views are not touched from background
        // delivery.
        Message message = new Message();
        Bundle b = new Bundle();
        b.putSerializable("pic", pic);
        message.setData(b);
        message.what = 1;
        uiHandler.sendMessage(message);
    }
}
