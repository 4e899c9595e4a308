/*
 * Plays one audio file at a time through a single shared MediaPlayer and mirrors its state onto
 * the IPlayView that requested it. A new path resets the previous view and prepares the file
 * asynchronously; onPrepared then starts playback and a one-second CountDownTimer that pushes
 * position and percent to the view. Asking for the same path again toggles pause and resume once
 * prepared, and the completion listener returns the view to its stopped state. preView, prepared,
 * currentFilePath and countDownTimer are shared between playAudio and these callbacks.
 */
package com.rallaro.rallaro.chat.widgets;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;

import com.orhanobut.logger.Logger;

import java.io.IOException;

public class PlayHelper {

  private static PlayHelper playHelper;
  private String currentFilePath;
  private MediaPlayer mediaPlayer;
  private IPlayView preView;
  private boolean prepared;

  CountDownTimer countDownTimer;


  private PlayHelper() {
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(final MediaPlayer mp) {
        Logger.d("prepared");
        prepared = true;
        mp.start();

        // preView is assigned in playAudio before prepareAsync, so it is set when this fires.
        preView.setProgress(0);
        preView.start();
        preView.setTimeLeft(mp.getDuration());

        // Runs for the whole duration; each tick sends the position and a percentage, e.g.
        // position 15000 of 60000 ms gives 25.
        countDownTimer = new CountDownTimer(mp.getDuration(), 1000) {
          @Override
          public void onTick(long millisUntilFinished) {

            // The value passed is the current playback position in milliseconds.
            preView.setTimeLeft(mp.getCurrentPosition());

            int progress = (int) (mediaPlayer.getCurrentPosition() * 1.0f * 100 / mediaPlayer.getDuration());
            Logger.d(progress);
            preView.setProgress(progress);
          }

          @Override
          public void onFinish() {
          }
        };

        countDownTimer.start();
      }

    });

    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        // Shows the full length again; PlayView.stop fills the bar to 100 just before it is set
        // back to 0 here.
        preView.setTimeLeft(mp.getDuration());
        preView.stop();
        preView.setProgress(0);
      }
    });
  }

  /**
   * Creates the instance on the first call and returns the same one afterwards.
   */
  public static PlayHelper getInstance() {
    if (playHelper == null) {
      synchronized (PlayHelper.class) {
        playHelper = new PlayHelper();
      }
    }

    return playHelper;
  }

  /**
   * Null paths are ignored; the same path toggles pause and resume, while a different path stops
   * the old view and loads the new file.
   */
  public void playAudio(final String filePath, IPlayView playView) {

    if (filePath == null) {
      return;
    }

    // 已经添加过了
    if (filePath.equals(currentFilePath)) {
      // Before onPrepared has fired, a repeated request for the same file does nothing.
      if (preView != null && prepared) {
        // 已经在播放了
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.pause();
          preView.pause();

          if (countDownTimer != null) {
            countDownTimer.cancel();
          }
        }
        // 没有播放
        else {
          mediaPlayer.start();
          preView.resume();

          // Covers only the remaining time, e.g. duration 60000 at position 20000 runs for 40000
          // ms.
          countDownTimer = new CountDownTimer(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
              preView.setTimeLeft(mediaPlayer.getCurrentPosition());

              int progress = (int) (mediaPlayer.getCurrentPosition() * 1.0f * 100 / mediaPlayer.getDuration());
              Logger.d(progress);
              preView.setProgress(progress);
            }

            @Override
            public void onFinish() {
            }
          };

          countDownTimer.start();

        }
      }

    } else {

      if (preView != null) {
        if (countDownTimer != null) {
          countDownTimer.cancel();
        }

        // Read before reset so the old view shows the length of the file it was playing.
        long duration = mediaPlayer.getDuration();
        preView.stop();
        preView.setProgress(0);
        preView.setTimeLeft(duration);
      }

      preView = playView;
      // reset returns the player to idle so setDataSource is allowed; prepared false keeps the
      // toggle branch inert until onPrepared.
      mediaPlayer.reset();
      prepared = false;
      try {
        mediaPlayer.setDataSource(filePath);
        // Set only after setDataSource succeeds, so a failed load keeps the previous path while
        // preView already points to the new view.
        currentFilePath = filePath;
        mediaPlayer.prepareAsync();
      } catch (IOException e) {
        e.printStackTrace();
        Logger.d(e.getMessage());
      }
    }
  }

}
