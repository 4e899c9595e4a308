/*
 * Lists recorded track segments in two alternating row layouts: even positions use
 * item_local_track_data and odd positions use item_local_track_data1. Type-1 rows with a distance
 * show carbon, speed or steps, distance and a start-to-end time range; other rows show a range
 * from their start to the next segment's start. Duration and time-range text can depend on the
 * following segment's create_time, so rows read their neighbour in the same list. Icons come from
 * the array returned by TrackUtil.chooseTrackData, indexed by track_type, and setList replaces the
 * backing list and redraws.
 */
package com.rallaro.rallaro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.util.TrackUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GRoute;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFootPrintDataAdapter extends BaseAdapter{

    /**
     * One-decimal pattern "#.#", e.g. 3.46 shows as 3.5; getView can replace it with a
     * whole-number pattern, which then stays for all later rows.
     */
    private java.text.DecimalFormat format;
    private Context context;
    private List<GRoute> list;
    /**
     * Icon resource ids, indexed directly by the integer value of track_type.
     */
    private int[] res;
    public MyFootPrintDataAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        res= TrackUtil.chooseTrackData();
        format = new java.text.DecimalFormat("#.#");
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GRoute getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        int type = getItemViewType(position);
        if (convertView == null||!convertView.equals(getMyView(type, convertView, viewGroup))) {
            holder = new ViewHolder();
            convertView=getMyView(type,convertView,viewGroup);
            holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_dis=(TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_sp=(TextView) convertView.findViewById(R.id.tv_speed);
            holder.tv_cab=(TextView) convertView.findViewById(R.id.tv_carben);
            holder.iv_type=(ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_area=(TextView) convertView.findViewById(R.id.tv_area);
            holder. tv_miles=(TextView) convertView.findViewById(R.id.tv_miles);
            holder.hint_speed = (TextView) convertView.findViewById(R.id.hint_speed);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        GRoute data=list.get(position);
        // Duration text is set only when duration is present; the last row shows a fixed text
        // instead of a computed time.
        if(!TextUtils.isEmpty(data.duration)) {
            if (position != list.size() - 1) {
                int[] time;
                // For track_type 15 the elapsed value is the gap to the next segment's create_time
                // divided by 1000, e.g. 1,000,000 and 1,090,000 give 90; other types pass the
                // stored duration.
                if(Integer.parseInt(data.track_type)==15){
                    time= DateUtil.getTimeStamp((Long.valueOf(list.get(position+1).create_time)-Long.valueOf(data.create_time))/1000);
                }else{
                    time= DateUtil.getTimeStamp(Long.valueOf(data.duration));
                }

                // Each of the three parts from getTimeStamp is zero-padded to two digits, e.g. {1,
                // 5, 9} becomes "01:05:09".
                holder.tv_time.setText((time[0] < 10 ? ("0" + time[0]) : time[0]) + ":" + (time[1] < 10 ? ("0" + time[1]) : time[1]) + ":" + (time[2] < 10 ? ("0" + time[2]) : time[2]));
            } else {
                holder.tv_time.setText("0分钟");
            }
        }
        // Only type-1 rows with a non-empty distance get the statistics; every other row falls
        // through to the time-range branch.
        if(type==1&&!TextUtils.isEmpty(data.distance)){
            holder.tv_cab.setText(format.format(Double.valueOf(data.carbon)));
            // Types 1, 2, 9 and 10 show the step count in the speed slot and relabel its hint;
            // other types show average speed when present.
            if(Integer.parseInt(data.track_type)==1 ||Integer.parseInt(data.track_type)==2 || Integer.parseInt(data.track_type)==9 || Integer.parseInt(data.track_type)==10 ){
                holder.tv_sp.setText(String.valueOf(data.steps));
                holder.hint_speed.setText(context.getString(R.string.step_count));
            }else{
                if(!TextUtils.isEmpty(data.average_speed)){
                    holder.tv_sp.setText(format.format(Double.valueOf(data.average_speed)));
                }
                holder.hint_speed.setText(context.getString(R.string.average_speed_unit));
            }
            if(data.distance.length()>=10000000){
                format= new java.text.DecimalFormat("#");
            }
            // Distance is divided by 1000 before formatting, e.g. "2345" with "#.#" shows 2.3.
            holder.tv_dis.setText(format.format(Double.valueOf(data.distance) / 1000));
            holder.tv_miles.setText(DateUtil.getFormatDate("HH:mm:ss", Long.valueOf(data.create_time)) + "-" + DateUtil.getFormatDate("HH:mm:ss", Long.valueOf(data.end_time)));
        }else{
            // The range runs from this segment's create_time to the next segment's create_time;
            // the last row has no next segment and shows only its start.
            if(position!=list.size()-1) {
                holder.tv_miles.setText(DateUtil.getFormatDate("HH:mm:ss", Long.valueOf(data.create_time)) + "-" + DateUtil.getFormatDate("HH:mm:ss", Long.valueOf(list.get(position+1).create_time)));
            }else{
                holder.tv_miles.setText(DateUtil.getFormatDate("HH:mm:ss", Long.valueOf(data.create_time)) );
            }
        }
        // track_type must be a valid index into res, since it is used directly.
        holder.iv_type.setImageResource(res[Integer.parseInt(data.track_type)]);
        holder.tv_area.setText(data.start_street_name);

        return convertView;
    }
    @Override
    public int getItemViewType(int position) {
        // Shifts to a 1-based count, so position 0 gives type 1, position 1 gives type 2, and so
        // on alternately.
        int p = position + 1;
        if (p % 2 == 1)
            return 1;// 加载另外一种XML
        else
            return 2;// 加载一种XML
    }
    /**
     * Inflates a new view for the given type on each call without consulting convertView; passing
     * parent with attachToRoot false keeps the row's layout params.
     */
    public View getMyView(int type, View convertView, ViewGroup parent) {
        View view;
        if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_local_track_data, parent,false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_local_track_data1, parent,false);
        }
        return view;
    }
    public class ViewHolder {
        private TextView tv_time,tv_dis,tv_sp,tv_cab,tv_area;
        private TextView tv_miles, hint_speed;
        private ImageView iv_type;
    }
    public void setList(List<GRoute> list){
        this.list=list;
        notifyDataSetChanged();
    }
}
