/*
 * Maps item index i to the value minValue + i: from 1 to 12 there are 12 items and index 0 shows
 * "1". Items and empty items are TextViews of the same text size and padding, so empty slots keep
 * rows aligned. Observers are kept in a list by register and unregister.
 */
package com.rallaro.rallaro.view.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The numbers from min to max, each shown as a text on the wheel. */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public CharSequence getItemText(int index) {
        // Out of range gives null, which shows as no text.
        return index >= 0 && index < getItemsCount() ? Integer.toString(minValue + index) : null;
    }

    @Override
    public int getItemsCount() {
        // If maxValue is below minValue this is 0 or less, and no index is in range.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A given TextView is reused; anything else, null included, gives a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        // The one-argument setTextSize is in sp; the padding is in raw pixels.
        view.setTextSize(20);
        view.setPadding(0, 12, 0, 12);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setTextSize(20);
        view.setPadding(0, 12, 0, 12);
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
