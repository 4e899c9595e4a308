/*
 * Lists timestamped detail records from GClassDetailBean. Each row shows the record's date, its
 * time, a track-type name with the value scaled to a distance, and the raw value with a plus sign.
 * setList replaces the data and addList appends more to the same list. Both trigger a redraw, and
 * getView reuses rows through a tag-cached ViewHolder.
 */
package com.rallaro.rallaro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.GClassDetailBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;

import java.util.ArrayList;

public class GClassDetailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created empty in the constructor, so getCount is 0 before any data arrives.
     */
    private ArrayList<GClassDetailBean.GData> list;
    private String[] types ={"待着","步行","徒步","驾车","乘飞机","乘火车","骑行","乘公交","机车","跑步","遛狗","乘轮船","乘热气球","乘缆车"};
    private String[] typesEN;

    public GClassDetailsAdapter(Context context){
        this.context = context;
        if(list == null){
            list = new ArrayList<>();
        }

        // Names come from the track_type string array resource. getView indexes this array by each
        // record's track_type.
        typesEN = context.getResources().getStringArray(R.array.track_type);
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

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gclass_details,parent,false);
            holder = new ViewHolder();
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_track_type = (TextView) convertView.findViewById(R.id.tv_track_type);
            holder.tv_gvalue = (TextView) convertView.findViewById(R.id.tv_gvalue);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        GClassDetailBean.GData data = list.get(position);
        // ctime is taken as seconds and multiplied by 1000 for a millisecond value. The l suffix
        // makes the product a long. The same instant is formatted twice, as a date here and as a
        // time of day on the next line.
        holder.tv_date.setText(DateUtil.getFormatDate("yyyy-MM-dd",data.ctime*1000l));
        holder.tv_time.setText(DateUtil.getFormatDate("HH:mm:ss",data.ctime*1000l));
        // a track type of -1 falls back to the first type
        holder.tv_track_type.setText(typesEN[data.track_type == -1 ? 0 : data.track_type]+String.format(context.getString(R.string.mile_unit),((double)data.gvalue/10)));
        // Shows the unscaled gvalue, so a record with gvalue 25 reads +25 here and 2.5 in the line
        // above.
        holder.tv_gvalue.setText("+"+data.gvalue);
        return convertView;
    }

    private class ViewHolder{
        TextView tv_date;
        TextView tv_time;
        TextView tv_track_type;
        TextView tv_gvalue;
    }

    /**
     * Null installs an empty list. Any other list is held by reference, so addList later appends
     * into the caller's own list.
     */
    public void setList(ArrayList<GClassDetailBean.GData> data){
        if(data == null){
            list = new ArrayList<>();
        }else{
            list = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the new records after the existing ones. Null input is ignored and triggers no redraw.
     */
    public void addList(ArrayList<GClassDetailBean.GData> data){
        if(data!=null){
            for(GClassDetailBean.GData bean : data){
                list.add(bean);
            }
            notifyDataSetChanged();
        }
    }
}
