package com.rallaro.check.viewview;

import com.facebook.rebound.BaseSpringSystem;

/**
 * Core interface for observing Spring's managed by a SpringSystem to initiate
 * integration.
 */
public interface SpringSystemListener {

  /**
   * Integrate is called before the system iterates over all Springs in the
   * simulation.
   *
   * @param springSystem the spring system to perform integration on
   */
  public void onBeforeIntegrate(BaseSpringSystem springSystem);

  /**
   * Integrate is called after the system iterates over all Springs in the
   * simulation.
   *
   * @param springSystem the spring system to perform integration on
   */
  public void onAfterIntegrate(BaseSpringSystem springSystem);
}
