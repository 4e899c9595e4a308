/*
 * Plays a video full screen in the bound VideoView, with a MediaController attached but hidden.
 * When playback ends, or when the jump text is tapped, it opens MainActivity and finishes, so
 * going back does not return to the video.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.ActPlayMediaBinding;

/**
 * 类描述：播放视频页面
 */
public class MediaPlayAct extends BaseActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener {
    private ActPlayMediaBinding binding;
    /**
     * Static, so it is shared by all instances; onCreate resets it before every playback.
     */
    private static String path;

    private MediaController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_play_media);
        path = "";
        controller = new MediaController(this);
        controller.setVisibility(View.GONE);
        binding.video.setMediaController(controller);
        binding.video.setVideoPath(path);
        binding.video.start();
        binding.video.requestFocus();
        binding.video.setOnCompletionListener(this);
        binding.tvJump.setOnClickListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }
}
