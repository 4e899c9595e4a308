/*
 * Callbacks a player drives to show play state, a 0 to 100 progress value and a time value in
 * milliseconds for one audio item.
 */
package com.rallaro.rallaro.chat.widgets;

public interface IPlayView {
  void start();

  void stop();

  void pause();

  void resume();

  void setProgress(int progress);

  void setTimeLeft(long timeLeft);

}
