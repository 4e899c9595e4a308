/*
 * Manages the user's list of cities for time-zone display. Each row shows local time, weekday,
 * date, time offset and sunrise/sunset, with up, down and delete buttons. Cities are added through
 * addCity/addCitys and held in an internal list. Button clicks reorder or delete entries in place
 * and redraw, and every button action also calls the listener's rollBack. The local time is
 * computed from the city's timestamp shifted by its hour offset.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.CityManager;
import com.rallaro.rallaro.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ManagerAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<CityManager> list;
    /**
     * Scratch slots for a swap, filled during up/down and cleared to null right after.
     */
    private CityManager temp1 = null;
    private CityManager temp2 = null;
    private Context context;
    /**
     * Told through rollBack after every up, down or delete click.
     */
    private BackListener listener;

    public static interface BackListener {
        public void rollBack();
    }

    public ManagerAdapter(Context context, BackListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<CityManager>();
        this.listener = listener;

    }

    public void addCity(CityManager cm) {
        list.add(cm);
        notifyDataSetChanged();

    }

    public void addCitys(List<CityManager> cms) {
        list.addAll(cms);
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        list.remove(pos);
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        View convertViews;
        // When the list is empty, a blank 200 × 400 pixel view is returned instead of a row.
        if (list.size() == 0) {

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(200, 400);
            View view = new View(context);
            view.setLayoutParams(param);
            convertViews = view;
        } else {
            holder = new ViewHolder();
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_citymanager_font, null);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_timediffer = (TextView) convertView.findViewById(R.id.txt_timediffer);
                holder.txt_week = (TextView) convertView.findViewById(R.id.txt_week);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_city = (TextView) convertView.findViewById(R.id.txt_city);
                holder.txt_parent = (TextView) convertView.findViewById(R.id.txt_parent);
                holder.txt_sunrises = (TextView) convertView.findViewById(R.id.txt_sunrises);
                holder.txt_sunsets = (TextView) convertView.findViewById(R.id.txt_sunsets);
                holder.btn_up = (LinearLayout) convertView.findViewById(R.id.btn_up);
                holder.btn_down = (LinearLayout) convertView.findViewById(R.id.btn_down);
                holder.btn_delete = (RelativeLayout) convertView.findViewById(R.id.btn_delete);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners and position tags are set on every bind, not just on inflation, because a
            // recycled row's position changes.
            holder.btn_up.setOnClickListener(this);
            holder.btn_up.setTag(position);
            holder.btn_down.setOnClickListener(this);
            holder.btn_down.setTag(position);
            holder.btn_delete.setOnClickListener(this);
            holder.btn_delete.setTag(position);

            bindData(holder, position);

            convertViews = convertView;
        }
        return convertViews;
    }

    class ViewHolder {
        TextView txt_time;
        TextView txt_timediffer;
        TextView txt_week;
        TextView txt_date;
        TextView txt_city;
        TextView txt_parent;
        TextView txt_sunrises;
        TextView txt_sunsets;

        LinearLayout btn_up;
        LinearLayout btn_down;
        RelativeLayout btn_delete;
    }

    private void bindData(ViewHolder holder, int position) {

        CityManager city = list.get(position);
        // Local time is the timestamp plus the hour offset in seconds; for example offset "8" adds
        // 8 × 3600 = 28800, and offset "5.5" adds 19800.
        holder.txt_time.setText(DateUtil.getTime(city.getTimestamp() + (int) (Double.parseDouble(city.getTimediffer()) * 60 * 60), "HH:mm"));
        holder.txt_timediffer.setText("时差 : " + city.getTimediffer());
        // Uses the same shifted timestamp as the time text, so the weekday and date match the
        // displayed local time.
        holder.txt_week.setText(DateUtil.getWeek(context, city.getTimestamp() + (int) (Double.parseDouble(city.getTimediffer()) * 60 * 60), false));
        holder.txt_date.setText(DateUtil.getTime(city.getTimestamp() + (int) (Double.parseDouble(city.getTimediffer()) * 60 * 60), "MM月dd日"));
        holder.txt_city.setText(city.getCity());
        holder.txt_parent.setText(city.getParent());
        holder.txt_sunrises.setText(city.getSunrise());
        holder.txt_sunsets.setText(city.getSunset());
    }

    /**
     * The tag holds the row position. Delete calls rollBack before removing the entry, whereas up
     * and down call it after the swap.
     */
    public void onClick(View v) {
        int position = Integer.parseInt(v.getTag() + "");
        switch (v.getId()) {
            case R.id.btn_up:
                up(position);
                listener.rollBack();
                break;
            case R.id.btn_down:
                down(position);
                listener.rollBack();
                break;
            case R.id.btn_delete:
                listener.rollBack();
                list.remove(position);
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Swaps the row with the one above. For example, with [A,B,C] and position 1, the steps are
     * remove(1) to [A,C], add(1,A) to [A,A,C], remove(0) to [A,C], and add(0,B) to [B,A,C]. The
     * top row only gets a toast.
     */
    private void up(int position) {
        if (position == 0) {
            Toast.makeText(context, "已经位于顶部了!", Toast.LENGTH_SHORT).show();
        } else {
            temp1 = list.get(position);
            temp2 = list.get(position - 1);
            list.remove(position);
            list.add(position, temp2);
            list.remove(position - 1);
            list.add(position - 1, temp1);
            notifyDataSetChanged();
            temp1 = null;
            temp2 = null;
        }
    }

    /**
     * Swaps the row with the one below. For example, with [A,B,C] and position 0, the steps are
     * remove(0) to [B,C], add(0,B) to [B,B,C], remove(0) to [B,C], and add(1,A) to [B,A,C]. The
     * bottom row only gets a toast.
     */
    private void down(int position) {
        if (position == list.size() - 1) {
            Toast.makeText(context, "已经位于底部了!", Toast.LENGTH_SHORT).show();

        } else {
            temp1 = list.get(position);
            temp2 = list.get(position + 1);
            list.remove(position);
            list.add(position, temp2);
            list.remove(position);
            list.add(position + 1, temp1);
            notifyDataSetChanged();
            temp1 = null;
            temp2 = null;
        }

    }

    /**
     * Returns the internal list itself, so changes made through it show up here at the next
     * redraw.
     */
    public List<CityManager> getList() {

        return list;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must trigger a
     * redraw.
     */
    public void setList(List<CityManager> list) {
        this.list = list;
    }

    public String getCityName(int position) {
        return list.get(position).getCity();
    }


}
