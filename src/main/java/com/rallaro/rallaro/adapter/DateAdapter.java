/*
 * Shows a trip as a list of days. Each row holds a nested list of that day's points, built with a
 * fresh BottomDataAdapter on every bind. Selection state lives on the Route and Info beans.
 * Tapping a point clears points on the other days, passes the tap to the inner adapter and reports
 * the point through DrawSelectListener, while tapping the day label reports the day. setSelect and
 * notifyAllData reset these flags from outside and redraw.
 */
package com.rallaro.rallaro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.inter.DrawSelectListener;
import com.rallaro.rallaro.util.ListViewUtils;
import com.rallaro.rallaro.wight.refresh.InternalListView;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Info;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Route;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends BaseAdapter {

    private Activity context;
    private List<Route> list;
    private DrawSelectListener selectListener;
    private BottomDataAdapter.ClickMoreCallBack callBack;

    public DateAdapter(Activity context, DrawSelectListener selectListener, BottomDataAdapter.ClickMoreCallBack callBack) {
        this.context = context;
        this.selectListener = selectListener;
        this.callBack = callBack;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Route getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_date, null);
            holder = new ViewHolder();
            holder.tv_day = (TextView) convertView.findViewById(R.id.tv_time);
            holder.listView = (InternalListView) convertView.findViewById(R.id.listview);
            holder.tv_none = (TextView) convertView.findViewById(R.id.tv_none);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        Route route = list.get(position);
        // The day label appears only when there is more than one day, for example "D3" at position
        // 2. INVISIBLE keeps its space in the row.
        if (list.size() > 1) {
            holder.tv_day.setText("D" + (position + 1));
            holder.tv_day.setVisibility(View.VISIBLE);
        }else {
            holder.tv_day.setVisibility(View.INVISIBLE);
        }

        // Takes characters 5 to 9 of a "yyyy-MM-dd..." time string and turns "MM-dd" into "MM.dd".
        // time must be at least ten characters long.
        holder.tv_date.setText(route.time.substring(5,10).replace("-","."));

        final BottomDataAdapter allAdapter = new BottomDataAdapter(context, callBack);
        holder.listView.setAdapter(allAdapter);
        allAdapter.setList(route.pointlist);
        // The nested list sits inside this row, so its height is set from its content after the
        // data is in place.
        ListViewUtils.setListViewHeight(holder.listView);
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int selectPosition, long l) {
                notifyData(position, selectPosition, allAdapter);
            }
        });
        // A null or empty point list shows the placeholder text instead.
        if (route.pointlist != null && route.pointlist.size() > 0) {
            holder.tv_none.setVisibility(View.GONE);
        }else {
            holder.tv_none.setVisibility(View.VISIBLE);
        }

        holder.tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectListener.selectDay(position);
            }
        });

        return convertView;
    }

    /**
     * Handles a tap on point selectPosition of day position. Points on every other day are
     * unselected first, then the inner adapter's setSelect gets the tapped index. The listener
     * receives that day's points, the tapped point and both indices, and all day flags are cleared
     * before the outer list redraws.
     */
    private void notifyData(int position, int selectPosition, BottomDataAdapter allAdapter) {
        Info bean = allAdapter.getItem(selectPosition);
        for (int g = 0;g < list.size();g++) {
            if (g != position && list.get(g).pointlist != null){
            // Days with a null pointlist are skipped, as getView allows null.
            for (Info ff : list.get(g).pointlist) {
                ff.isSelect = false;
            }
            }
        }
        allAdapter.setSelect(selectPosition);
        selectListener.selectTrack(allAdapter.getAll(), bean, position, selectPosition);
        for (Route rt : list) {
            rt.isSelect = false;
        }
        // Redrawing rebinds each row, which rebuilds its inner adapter from the beans just
        // updated.
        notifyDataSetChanged();
    }

    public void setList(List<Route> route) {
        list = route;
        notifyDataSetChanged();
    }

    /**
     * Marks only day i as selected and clears every point on every day. An i outside the list
     * leaves no day selected.
     */
    public void setSelect(int i) {
        for (int w = 0;w < list.size();w++) {
            if (i == w) {
                list.get(w).isSelect = true;
            }else {
                list.get(w).isSelect = false;
            }
        }
        for (int g = 0;g<list.size();g++)
            if (list.get(g).pointlist != null)
            for (Info ff: list.get(g).pointlist){
                ff.isSelect = false;
            }
        notifyDataSetChanged();
    }

    public List<Route> getList() {
        return list;
    }

    /**
     * Clears at most one selected point per day, the first one found, and then redraws.
     */
    public void notifyAllData() {
        for (int i = 0;i < list.size();i++) {
            for (int j = 0;list.get(i).pointlist != null && j < list.get(i).pointlist.size();j++) {
                if (list.get(i).pointlist.get(j).isSelect) {
                    list.get(i).pointlist.get(j).isSelect = false;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_day;
        InternalListView listView;
        TextView tv_none;
        TextView tv_date;
    }
}
