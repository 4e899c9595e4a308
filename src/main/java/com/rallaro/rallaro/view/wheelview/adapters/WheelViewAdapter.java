package com.rallaro.rallaro.view.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 * This interface describes the methods management of wheel's items:<br/>
 * <li> The count of wheel view items is returned by {@link #getItemsCount()};
 * <li> A wheel view item view is returned by {@link #getItem(int, View, ViewGroup)};
 * <li> An empty item view is returned by {@link #getEmptyItem(View, ViewGroup)};
 * 还有两个方法进行数据观察设置或者删除
 * <li> A view data set observer is registered by {@link #registerDataSetObserver(DataSetObserver)};
 * <li> A view data set observer is unregistered by {@link #unregisterDataSetObserver(DataSetObserver)}.
 */
public interface WheelViewAdapter
{

    /**
     * Returns total count of items in adapter
     * 
     * @return the total count of items in adapter
     */
    int getItemsCount();

    /**
     * Returns view for specified item
     * 
     * @param index
     *            the item index
     * @param convertView
     *            the old view to reuse if possible
     * @param parent
     *            the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns view for empty item
     * 
     * @param convertView
     *            the old view to reuse if possible
     * @param parent
     *            the parent that this view will eventually be attached to
     * @return the item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Registers observer clients for changes in data source
     * Adapter data source被改变时注册观察者客户端等待消息
     * @param observer
     *            the data set observer object
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister observer for data source changes
     * 取消观察者对Adapter状态观察
     * @param observer
     *            the data set observer object
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
