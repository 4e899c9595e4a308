/*
 * Shows the newest stored track on the home screen: when it started, where it ended and a track
 * image matched to the device language. It reads the track from the local database in onStart each
 * time the fragment becomes visible, and leaves the layout as it is when nothing is stored.
 * Tapping the card opens the upload screen.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.UploadTrackAct;
import com.rallaro.rallaro.databinding.FrgMainTrackLineBinding;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.util.List;

@SuppressLint("ValidFragment")
public class MainTrackLineFrg extends Fragment implements View.OnClickListener {
    private FrgMainTrackLineBinding binding;

    public MainTrackLineFrg() {
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_main_track_line, container, false);
        binding.rlMain.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first returned entry is used. It must have at least one log, because both its
        // first and its last log are read below.
        List<UnUploadBean> list = DBUtils.getInstance(getContext()).getNewTrackLog(1, 1);
        if (list != null && list.size() > 0) {
            // createTime is parsed with Long.valueOf and formatted as, for example, "2020-01-31
            // 08:05".
            binding.tvDate.setText(DateUtil.getFormatDate("yyyy-MM-dd HH:mm", Long.valueOf(list.get(0).log.get(0).startPoint.createTime)));
            int num = 0;
            SpannableString p;
            if (ReadPhoneInfo.isZh(getContext())) {
                p= new SpannableString(String.format(getContext().getString(R.string.main_end), list.get(0).log.get(list.get(0).log.size() - 1).endPoint.street_name));
                // num is the length of the leading label in main_end that gets styled: 3
                // characters in Chinese and 10 in other languages.
                num = 3;
            } else {
                // One fixed street name is replaced by "unknown" for non-Chinese text. Any other
                // name is inserted as it is.
                p = new SpannableString(String.format(getContext().getString(R.string.main_end), list.get(0).log.get(list.get(0).log.size() - 1).endPoint.street_name.equals("未知") ? "unknown" : list.get(0).log.get(list.get(0).log.size() - 1).endPoint.street_name));
                num = 10;
            }
            // The first num characters are shrunk to 70% of the text size and drawn in
            // color_ffed61.
            p.setSpan(new RelativeSizeSpan(0.7f), 0, num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            p.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ffed61)), 0, num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvCity.setText(p);
            if (ReadPhoneInfo.isZh(getContext())){
                binding.ivLine.setImageResource(R.mipmap.bg_line_one);

            }else{
                binding.ivLine.setImageResource(R.mipmap.bg_line_one_en);

            }
            binding.ivBg.setImageResource(R.mipmap.bg_new);
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the upload screen with the flag true, whether or not a track was found in onStart.
        UploadTrackAct.launuch(getActivity(),true);
        MobclickAgent.onEvent(getContext(),"UnUpload_activity");
    }
}
