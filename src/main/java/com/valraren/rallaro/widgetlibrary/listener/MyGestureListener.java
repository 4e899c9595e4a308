package com.valraren.rallaro.widgetlibrary.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

    //我们加入了监听器
    private OnFlingListener mOnFlingListener;

    //重写方法
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With no listener set, the default handling from SimpleOnGestureListener applies and
        // nothing is consumed here.
        if (mOnFlingListener == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        //起点与终点坐标
        float moveX = e1.getX();
        float moveY = e1.getY();
        float endX = e2.getX();
        float endY = e2.getY();
        // Horizontal travel over 50 px counts as a fling only when the horizontal velocity
        // outweighs the vertical one, so mostly vertical gestures do not trigger.
        if (Math.abs(moveX - endX) > 50 && Math.abs(velocityX) > Math.abs(velocityY)) {
            // Direction is taken from the positions only, never from the sign of the velocity.
            if (moveX > endX) { // 从右向左滑动
                mOnFlingListener.flingToNext();
            } else { // 从左向右滑动
                mOnFlingListener.flingToPrevious();
            }
            return true;
        }

        // Returning false leaves the event unconsumed when neither threshold is met.
        return false;
    }

    /**
     * 滑动监听器
     */
    public interface OnFlingListener {
        /**
         * 滑动到下一个
         */
        void flingToNext();

        /**
         * 滑动到上一个
         */
        void flingToPrevious();
    }


    /**
     * 添加滑动监听器
     * @param onFlingListener 滑动监听器
     */
    public void setOnFlingListener(OnFlingListener onFlingListener) {
        this.mOnFlingListener = onFlingListener;
    }
}
