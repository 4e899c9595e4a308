/*
 * Shows one picture full screen from a local path or a web address and closes when the picture is
 * tapped.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActShowLargePicBinding;
import com.rallaro.rallaro.wight.cropview.ZoomImageView;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

/**
 * One picture on a black screen, zoomable; a tap closes it. The "path" extra is a local file path
 * or an http(s) URL.
 */
public class ShowLargePicAct extends BaseActivity {

    private ActShowLargePicBinding binding;

    /**
     * Starts the viewer from an activity and stores path unchanged under "path".
     */
    public static void lanuch(Activity activity, String path) {
        Intent intent = new Intent(activity, ShowLargePicAct.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_show_large_pic);
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            String url = path.startsWith("http") || path.startsWith("file://") ? path : "file://" + path;
            Glide.with(this).load(url).error(R.mipmap.bg_conver_none).into(binding.ivPic);
        }
        // The tap handler is set even when nothing was loaded, so an empty path still leaves a way
        // out.
        binding.ivPic.setClistener(new ZoomImageView.ClickListener() {
            @Override
            public void onClickPic() {
                finish();
            }
        });
    }
}
