package com.rallaro.rallaro.view.wheelview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     * 获取滚轮总个数
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     * 根据index下标获取index滚轮值
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * @return the maximum length of wheel items or -1
     */
    public int getMaximumLength();
}
