/*
 * Shows trip albums as rows with a cover image, a name, a day and photo count, and a date range.
 * Rows are recycled through a holder stored in each view's tag. setList swaps the backing list for
 * the caller's and triggers a redraw.
 */
package com.rallaro.rallaro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.util.ArrayList;
import java.util.List;

public class MyPhotoAlbumAdapter extends BaseAdapter{
    private Context context;
    private List<TripAlbumBean.GData> albumList;
    public MyPhotoAlbumAdapter(Context context) {
        this.context=context;
        albumList=new ArrayList<>();
    }
    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public TripAlbumBean.GData getItem(int position) {
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated and its child views looked up once; recycled rows read the
        // holder back from the tag.
        if(view==null){
           holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_my_photo_album,null);
            holder.iv_photo=(ImageView) view.findViewById(R.id.iv_pic);
            holder.tv_des=(TextView)view.findViewById(R.id.tv_description);
            holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
            holder.tv_nums=(TextView) view.findViewById(R.id.tv_number);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
      TripAlbumBean.GData bean=albumList.get(i);
        // The cover loads from img_url and falls back to bg_album_placeholder if loading fails.
        Glide.with(context).load(bean.img_url).error(R.mipmap.bg_album_placeholder).into(holder.iv_photo);
        // When ReadPhoneInfo.isZh is false the text is built in code with singular or plural
        // words, e.g. total_day 1 and count "3" give "1 day 3 photos"; otherwise the album_day_pic
        // resource is filled with both numbers.
        if(!ReadPhoneInfo.isZh(context)) {
            holder.tv_nums.setText((bean.total_day <= 1 ? (bean.total_day + " day ") : (bean.total_day + " days ")) + (Integer.parseInt(bean.count) <= 1 ? (bean.count + " photo") : (bean.count + " photos")));
        }else{
            holder.tv_nums.setText(String.format(context.getString(R.string.album_day_pic),String.valueOf(bean.total_day),bean.count));
        }
         // startTime and endTime are multiplied by 1000 before being formatted as yyyy-MM-dd, and
         // the two dates are joined with a hyphen.
         holder.tv_time.setText(DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(bean.startTime) * 1000) + "-" + DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(bean.endTime) * 1000));
        holder.tv_des.setText(bean.name);
        return view;
    }

    private class ViewHolder{
        ImageView iv_photo;
        TextView tv_des, tv_time, tv_nums;
    }
    /**
     * Replaces the backing list reference; later binds read the caller's list directly.
     */
    public void setList(List<TripAlbumBean.GData> list) {
        this.albumList = list;
        notifyDataSetChanged();
    }
}
