/*
 * Compound view that shows IPlayView callbacks on an inflated layout with a play/pause button
 * image, a progress bar and a time label. start and resume show the pause icon, pause and stop
 * show the play icon, and stop also sets the bar to 100.
 */
package com.rallaro.rallaro.chat.widgets;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.selsatec.ext.utils.StringUtils;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.LayoutPlayViewBinding;

public class PlayView extends FrameLayout implements IPlayView {

  private LayoutPlayViewBinding binding;
  public PlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // attachToRoot true adds the inflated layout directly under this FrameLayout.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_play_view, this, true);

  }

  @Override
  public void stop() {
    binding.progress.setProgress(100);
    binding.btnPlay.setImageResource(R.drawable.audio_state_play);
  }

  @Override
  public void start() {
    binding.btnPlay.setImageResource(R.drawable.audio_state_pause);
  }

  @Override
  public void pause() {
    binding.btnPlay.setImageResource(R.drawable.audio_state_play);
  }

  @Override
  public void resume() {
    binding.btnPlay.setImageResource(R.drawable.audio_state_pause);
  }

  @Override
  public void setProgress(int progress) {
    binding.progress.setProgress(progress);
  }

  @Override
  public void setTimeLeft(long timeLeft) {
    // StringUtils.getTimeShort formats the millisecond value as text.
    binding.tvTimeLeft.setText(StringUtils.getTimeShort(timeLeft));
  }
}
