/*
 * Gives the app one shared EventBus: getInstance creates it under a lock on the first call and
 * returns that same instance afterward, and the private constructor blocks other instances.
 */
package com.rallaro.core.util;

import de.greenrobot.event.EventBus;

/**
 * 用于处理异步事件
 */
public class CoreBus extends EventBus {

    private static CoreBus mCoreBus = null;
    private final static Object LOCK = new Object();

    private CoreBus() {
        super();
    }

    public static CoreBus getInstance() {
        synchronized (LOCK) {
            if (mCoreBus == null) {
                synchronized (LOCK) {
                    mCoreBus = new CoreBus();
                }
            }
        }
        return mCoreBus;
    }
}
