package com.rallaro.rallaro.view.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when wheel view is being scrolled.
 * <p>The onScrollingFinished() method is called when wheel view is scrolled and finished,
 * scrolling is justified and current wheel item is set.
 * 轮子滚轮监听接口
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 开始滚动时回调
     * @param wheel the wheel view scrolling has started
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * 结束滚动回调
     * @param wheel the wheel view whose scrolling stopped
     */
    void onScrollingFinished(WheelView wheel);
}
