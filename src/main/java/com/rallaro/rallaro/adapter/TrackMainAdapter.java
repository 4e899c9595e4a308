/*
 * Shows the track types as icons in an AdapterView. The row count comes from the built-in big-icon
 * table, not from the data list. With no data, every row shows its built-in icon. With data, each
 * row loads its bean's image URL through Universal Image Loader, or shows the built-in icon when
 * that URL is empty. setList swaps in the beans and refreshes.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallaro.rallaro.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.TrackTYpeBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.CircleRoundedBitmapDisplayer;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;

import java.util.ArrayList;

public class TrackMainAdapter extends BaseAdapter {
    private ArrayList<TrackTYpeBean> list;
    private Context context;

    /**
     * Small icons in the same track-type order as resbig.
     */
    private int[] res = {
            R.mipmap.icon_track_walk_small,
            R.mipmap.icon_track_foot_small,
            R.mipmap.icon_track_car_small,
            R.mipmap.icon_track_fly_small,
            R.mipmap.icon_track_train_small,
            R.mipmap.icon_track_byke_small,
            R.mipmap.icon_track_bus_small,
            R.mipmap.icon_track_moto_small,
            R.mipmap.icon_track_runing_small,
            R.mipmap.icon_track_dog_small,
            R.mipmap.icon_track_ship_small,
            R.mipmap.icon_track_airball_small,
            R.mipmap.icon_track_cablecar_small};

    /**
     * Thirteen big icons: their order fixes which track type each position stands for, and their
     * count is the row count.
     */
    private int[] resbig = {
            R.mipmap.icon_track_walk_big,
            R.mipmap.icon_track_foot_big,
            R.mipmap.icon_track_car_big,
            R.mipmap.icon_track_fly_big,
            R.mipmap.icon_track_train_big,
            R.mipmap.icon_track_byke_big,
            R.mipmap.icon_track_bus_big,
            R.mipmap.icon_track_moto_big,
            R.mipmap.icon_track_runing_big,
            R.mipmap.icon_track_dog_big,
            R.mipmap.icon_track_ship_big,
            R.mipmap.icon_track_airball_big,
            R.mipmap.icon_track_cablecar_big};

    public TrackMainAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Keeps the given list itself and redraws.
     */
    public void setList(ArrayList<TrackTYpeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always 13 rows, however many beans were set.
        return resbig.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the icon resource id, not a bean.
        return resbig[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_track_type, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_track_type = view.findViewById(R.id.iv_track_type);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // When data is present, list must have an entry for every position shown, since
        // list.get(i) uses the same index as resbig.
        if (list.size() == 0) {
            viewHolder.iv_track_type.setImageResource(resbig[i]);
        } else {
            TrackTYpeBean bean = list.get(i);
            if (TextUtils.isEmpty(bean.img)) {
                viewHolder.iv_track_type.setImageResource(resbig[i]);

            } else {
                // Passes icon_avatar and a CircleRoundedBitmapDisplayer built with 0 to
                // DisplayImageOptionsCfg for the load options.
                ImageLoader.getInstance().displayImage(bean.img, viewHolder.iv_track_type,
                        DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar, new CircleRoundedBitmapDisplayer(0)));
            }
        }

        return view;
    }

    private class ViewHolder {
        public ImageView iv_track_type;
    }
}
