package com.rallaro.check.viewview;

import com.facebook.rebound.Spring;

/**
 * Base listener interface that is notified when a {@link Spring} simulates
 * forces applied to it.
 */
public interface SpringListener {

  /**
   * invoked for each time a spring is advanced by the solver.
   *
   * @param spring the spring instance
   */
  public void onSpringUpdate(Spring spring);

  /**
   * invoked once when the spring comes to rest.
   *
   * @param spring the spring instance
   */
  public void onSpringAtRest(Spring spring);

  /**
   * invoked once when the spring begins moving due to active forces being
   * applied to it.
   *
   * @param spring the spring instance
   */
  public void onSpringActivate(Spring spring);

  /**
   * invoked when the spring's endValue is changed.
   *
   * @param spring the spring instance
   */
  public void onSpringEndStateChange(Spring spring);
}
