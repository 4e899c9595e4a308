/*
 * Shows a list of traveller avatars as circular images, where the last entry of the list is drawn
 * as an "add mate" button instead of an avatar. Each row is built in code as a RelativeLayout
 * holding one CircularImage, not inflated from XML, and is reused through a ViewHolder stored in
 * the view's tag. Only that last row is enabled, so it is the only one the list lets the user tap.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.rallaro.core.widget.CircularImage;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.z.Traveller;
import com.rallaro.rallaro.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChooseMateAdapter extends BaseAdapter {
    private Context mContext;
    private List<Traveller> travellers;

    public ChooseMateAdapter(Context context, List<Traveller> travellers) {
        this.mContext = context;
        this.travellers = travellers;
    }

    @Override
    public int getCount() {
        return travellers.size();
    }

    @Override
    public Object getItem(int position) {
        return travellers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the final position counts as enabled; with an empty list size() - 1 is -1, so no row is
     * enabled.
     */
    public boolean isEnabled(int position) {
        return position == travellers.size() - 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is assembled in code: a container filling the cell, with a 140 × 140 pixel
            // image centred in it and pushed down by a 10 pixel top margin.
            RelativeLayout container = new RelativeLayout(mContext);
            AbsListView.LayoutParams headImageParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(headImageParams);
            holder.imageView = new CircularImage(mContext);
            // Each new image starts with the default head picture, so it shows something until
            // bindData sets the real image.
            holder.imageView.setImageResource(R.drawable.head_img_default);
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(140, 140);
            layout.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.topMargin = 10;
            holder.imageView.setLayoutParams(layout);
            container.addView(holder.imageView);

            convertView = (View) container;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindData(holder, position);
        return convertView;
    }

    private void bindData(ViewHolder holder, int position) {
        // The last slot always gets the add-mate selector drawable, and its traveller's avatar is
        // never loaded; every other slot loads its avatar URL asynchronously through the shared
        // ImageLoader.
        if (position == travellers.size() - 1) {
            holder.imageView.setImageResource(R.drawable.add_mate_selector);
        } else {
            ImageLoader.getInstance().displayImage(travellers.get(position).getAvatar(), holder.imageView, ImageLoaderHelper.getDisplayImageOptions());
        }
    }

    class ViewHolder {
        CircularImage imageView;
    }
}
