/*
 * Builds the rows of a list of track segments, one TrackDetailBean per row, with a ViewHolder kept
 * on each recycled row. Each row's travel-mode icon and label come from two arrays indexed by the
 * segment's track_type, and its route image is loaded with Glide. The street, distance and time a
 * row shows depend on whether it is the first row, the last row or one in between. The last row's
 * time is read from the previous row's final logged point, so rows depend on their neighbours.
 * setList swaps in the data and asks the list view to redraw.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackDetailBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FootMarkListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<TrackDetailBean> list;

    /**
     * Icons indexed by detail.track_type, in step with the travel_by_track string array; a
     * track_type outside 0..14 throws in getView.
     */
    private int[] res={R.mipmap.icon_track_house_small,R.mipmap.icon_track_walk_small,R.mipmap.icon_track_foot_small,
                       R.mipmap.icon_track_car_small,R.mipmap.icon_track_fly_small,R.mipmap.icon_track_train_small,
                       R.mipmap.icon_track_byke_small,R.mipmap.icon_track_bus_small,R.mipmap.icon_track_moto_small,
                       R.mipmap.icon_track_runing_small,R.mipmap.icon_track_dog_small,R.mipmap.icon_track_ship_small,
                       R.mipmap.icon_track_airball_small,R.mipmap.icon_track_cablecar_small,R.mipmap.icon_track_house_small};

    /**
     * Read once in the constructor and indexed by the same track_type as res, so the array needs
     * an entry for every type the data uses.
     */
    private String[] types;
    public FootMarkListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        types=context.getResources().getStringArray(R.array.travel_by_track);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up once; the holder then rides on the view's
        // tag and is reused when the view is recycled.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_footmark_list, parent, false);
            holder.iv_track_type = (ImageView) convertView.findViewById(R.id.iv_track_type);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.iv_map = (ImageView) convertView.findViewById(R.id.iv_map);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DecimalFormat mFormat = new DecimalFormat("#.#");
        TrackDetailBean mData = list.get(position);

        String url = null;
        if (mData.route_url != null) {
            if (!mData.route_url.startsWith("http://")) {
                url = "file://" + mData.route_url;
            } else {
                url = mData.route_url;
            }
        }

        if (position != 0 || position != list.size() - 1) {
            Glide.with(context).load(url).placeholder(R.mipmap.bg_track_detail).centerCrop().into(holder.iv_map);
        }

        // Only rows strictly between the first and the last add a distance: detail.distance is
        // divided by 1000 and shown with at most one decimal, so 12345 becomes "12.3" before it
        // fills the mile_unit format. The first and last rows show only the mode label.
        if (position != 0 && position != (list.size() - 1)){
            holder.tv_distance.setText(types[mData.detail.track_type]+(String.format(context.getString(R.string.mile_unit), mFormat.format(mData.detail.distance / 1000.0))));
        }else {
            holder.tv_distance.setText(types[mData.detail.track_type]);
        }


        // The first row names the street where the track started; every other row names the street
        // where its segment ended.
        if (position == 0) {
            holder.tv_location.setText(mData.detail.start_street_name);
        } else {
            holder.tv_location.setText(mData.detail.end_street_name);
        }
        Spannable WordtoSpan;
        // Every row except the last, and a list's only row, shows its own create_time as
        // "yyyy-MM-dd HH:mm".
        if (position != (list.size() - 1) || list.size() == 1){
            WordtoSpan  = new SpannableString(DateUtil.getFormatDate("yyyy-MM-dd",Long.valueOf(mData.detail.create_time)) + " " + DateUtil.getFormatDate("HH:mm",Long.valueOf(mData.detail.create_time)));
        }else {
            // The last row shows instead the logTime of the final point in the second-to-last
            // row's list, so that list must not be empty. BigDecimal.toPlainString writes the
            // value without an exponent, the form Long.valueOf needs.
            BigDecimal bd = new BigDecimal(list.get(list.size() - 2).list.get(list.get(list.size() - 2).list.size() - 1).logTime);
            WordtoSpan  = new SpannableString(DateUtil.getFormatDate("yyyy-MM-dd",Long.valueOf(bd.toPlainString())) + " " + DateUtil.getFormatDate("HH:mm",Long.valueOf(bd.toPlainString())));
        }


        // The text is 16 characters: 0..10 is the date and 10..16 is the space plus the time.
        // AbsoluteSizeSpan(int) sizes are in pixels, so screens exactly 720 pixels wide get 20 and
        // 14, and all others get 40 and 34.
        DisplayMetrics disPlay= ReadPhoneInfo.getScreenInfo(context);
        if (disPlay.widthPixels == 720) {
            WordtoSpan.setSpan(new AbsoluteSizeSpan(20), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan(14), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            WordtoSpan.setSpan(new AbsoluteSizeSpan(40), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan(34), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv_date.setText(WordtoSpan);
        holder.iv_track_type.setImageResource(res[mData.detail.track_type]);
        return convertView;
    }

    private class ViewHolder {
        public ImageView iv_track_type;
        public TextView tv_date;
        public TextView tv_distance;
        public TextView tv_location;
        public ImageView iv_map;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear on the next
     * redraw.
     */
    public void setList(ArrayList<TrackDetailBean> data) {
        list = data;
        notifyDataSetChanged();
    }
}
