/*
 * Lists countries for a ListView-style picker, each row with a circular flag and a name. When
 * showContinent is set, a second label appears. For an entry with a city, the city takes the main
 * label and the country moves to the second. For an entry without one, the second label shows the
 * continent. The flag is set at construction or through setShow, and setList swaps in the data.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CountryListBean;

import java.util.ArrayList;
import java.util.List;

public class ShareContinentAdapter extends BaseAdapter {

    private Context context;
    private List<CountryListBean.GData> list;
    /**
     * False unless set, so the one-argument constructor hides the second label.
     */
    private boolean showContinent;

    public ShareContinentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();

    }

    public ShareContinentAdapter(Context context, boolean isShow) {
        this.context = context;
        this.showContinent = isShow;
        list = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CountryListBean.GData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_continent, viewGroup, false);
            holder.tv_country = convertView.findViewById(R.id.tv_county);
            holder.imageView = convertView.findViewById(R.id.iv_album);
            holder.tv_continent = convertView.findViewById(R.id.tv_continent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CountryListBean.GData data = list.get(i);
        // The flag path is appended to a fixed image host; a failed load shows icon_no_flag.
        Glide.with(context).load("http://images.example" + data.flag).error(R.mipmap.icon_no_flag).transform(new GlideCircleTransform(context)).into(holder.imageView);
        holder.tv_country.setText(data.country);
        if (showContinent) {
            holder.tv_continent.setVisibility(View.VISIBLE);
            // An entry with city "Lyon" and country "France" shows "Lyon" above "France". With an
            // empty city, it shows the country above its continent.
            if (!TextUtils.isEmpty(data.city)) {
                holder.tv_continent.setText(data.country);
                holder.tv_country.setText(data.city);
            } else {
                holder.tv_continent.setText(data.continent);
            }

        } else {
            // GONE also resets rows recycled from a time when the label was shown.
            holder.tv_continent.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class ViewHolder {
        private ImageView imageView;
        private TextView tv_country, tv_continent;
    }

    /**
     * Keeps the given list itself and redraws the rows.
     */
    public void setList(List<CountryListBean.GData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Only rows bound afterwards use the new value; call setList or notifyDataSetChanged to redraw
     * the rows already shown.
     */
    public void setShow(boolean show) {
        this.showContinent = show;
    }
}
