/*
 * Fills a track timeline list from a list of Info rows, where the string track_type picks how each
 * row is drawn. Types "15", "17" and "16" draw a stop-style marker for a start, an end or a pause.
 * Their place name and time are taken from the neighbouring rows rather than from the row itself.
 * Type "0" draws a no-track or rest row with only a duration. Every other type draws a trip row
 * with a type name and icon, distance, steps or average speed, carbon and duration, plus a "more"
 * icon that hands the row's Info to the ClickMoreCallBack. setSelect and notifyAllData change the
 * isSelect flags on the shared list, which getView turns into a highlighted bottom bar.
 */
package com.rallaro.rallaro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.util.TrackUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Info;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BottomDataAdapter extends BaseAdapter {
    private Activity context;
    private List<Info> list = new ArrayList<>();
    /**
     * Shared formatter that is reassigned during each bind before it is used, so no pattern
     * carries over from one row to the next.
     */
    private DecimalFormat format;
    /**
     * Icon table indexed by the numeric track type of trip rows.
     */
    private int[] res;
    /**
     * Display names indexed the same way as res, taken from the track_type string array.
     */
    private String[] trackType;
    /**
     * Receives the Info of a trip row when its "more" icon is tapped.
     */
    private ClickMoreCallBack callBack;

    public BottomDataAdapter(Activity context, ClickMoreCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        res = TrackUtil.chooseTrackAdapterType();
        trackType = context.getResources().getStringArray(R.array.track_type);
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position).track_type.equals("15") && list.get(position).track_type.equals("16") && list.get(position).track_type.equals("17")) {
            return 2;
        } else {
            return 1;
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Info getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are found once per inflated row and cached in its tag. Recycled rows reuse
        // them, which is why each branch below sets the visibility of ll_main and ll_stop again.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_bottom_data_track, viewGroup, false);
            holder.ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            holder.ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            holder.ll_stop = (LinearLayout) view.findViewById(R.id.ll_stop);
            holder.tv_dis = (TextView) view.findViewById(R.id.tv_distance);
            holder.tv_walk = (TextView) view.findViewById(R.id.tv_walk);
            holder.tv_carben = (TextView) view.findViewById(R.id.tv_carben);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
            holder.hint_walk = (TextView) view.findViewById(R.id.hint_walk);
            holder.tv_speed = (TextView) view.findViewById(R.id.tv_speed);
            holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
            holder.tv_times = (TextView) view.findViewById(R.id.tv_times);
            holder.ll_none = (LinearLayout) view.findViewById(R.id.ll_none);
            holder.tv_change = (TextView) view.findViewById(R.id.tv_change);
            holder.iv_end = (ImageView) view.findViewById(R.id.iv_end);
            holder.tv_stop_location = (TextView) view.findViewById(R.id.tv_stop_location);
            holder.tv_stop_time = (TextView) view.findViewById(R.id.tv_stop_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Info info = list.get(i);
        // Start marker: its place name and time come from the next row, so a "15" row must not be
        // the last row.
        if (info.track_type.equals("15")) {
            // A non-zero number is shown in place of the end icon; when it is 0, a start icon
            // chosen by the device language is shown instead.
            if (info.number != 0) {
                holder.iv_end.setVisibility(View.GONE);
                holder.tv_change.setVisibility(View.VISIBLE);
                holder.tv_change.setText(String.valueOf(info.number));
            } else {
                if (ReadPhoneInfo.isZh(context)) {
                    holder.iv_end.setImageResource(R.mipmap.icon_track_choose_start);
                } else {
                    holder.iv_end.setImageResource(R.mipmap.icon_go_en);
                }
                holder.iv_end.setVisibility(View.VISIBLE);
                holder.tv_change.setVisibility(View.INVISIBLE);
            }
            holder.ll_main.setVisibility(View.GONE);
            holder.ll_stop.setVisibility(View.VISIBLE);
            // Only the start marker gets a top padding of 50; the other marker branches reset it
            // to 0 because the view may be recycled from a start row.
            holder.ll_stop.setPadding(0, 50, 0, 0);

            if (ReadPhoneInfo.isZh(context)) {
                holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location, TextUtils.isEmpty(list.get(i + 1).start_street_name) ? "显示位置" : list.get(i + 1).start_street_name, DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i + 1).create_time))))));
            } else {
                // In non-Chinese locales, either of the two placeholder street names is shown as
                // "Unknown".
                holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location, !list.get(i + 1).start_street_name.equals("未知") && !list.get(i + 1).start_street_name.equals("显示位置") ? list.get(i + 1).start_street_name : "Unknown", DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i + 1).create_time))))));
            }

        } else if (info.track_type.equals("17")) {

            if (info.number != 0) {
                holder.iv_end.setVisibility(View.GONE);
                holder.tv_change.setVisibility(View.VISIBLE);
                holder.tv_change.setText(String.valueOf(info.number));
            } else {
                if (ReadPhoneInfo.isZh(context)) {
                    holder.iv_end.setImageResource(R.mipmap.icon_track_position_end);
                } else {
                    holder.iv_end.setImageResource(R.mipmap.icon_end_en);
                }

                holder.iv_end.setVisibility(View.VISIBLE);
                holder.tv_change.setVisibility(View.INVISIBLE);
            }
            // End marker: its data comes from the previous row, so a "17" row must not be the
            // first row.
            holder.ll_main.setVisibility(View.GONE);
            holder.ll_stop.setVisibility(View.VISIBLE);
            holder.ll_stop.setPadding(0, 0, 0, 0);

            // When the previous row has recorded points, the time shown is the logTime of its last
            // point. Otherwise it falls back to that row's create_time.
            if (list.get(i - 1).info != null && list.get(i - 1).info.size() > 0) {
                if (ReadPhoneInfo.isZh(context)) {
                    holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location, TextUtils.isEmpty(list.get(i - 1).end_street_name) ? "显示位置" : list.get(i - 1).end_street_name, DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i - 1).info.get(list.get(i - 1).info.size() - 1).logTime))))));
                } else {
                    holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location, !list.get(i - 1).end_street_name.equals("显示位置") && !list.get(i - 1).end_street_name.equals("未知") ? list.get(i - 1).end_street_name : "Unknown", DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i - 1).info.get(list.get(i - 1).info.size() - 1).logTime))))));
                }

            } else {
                if (ReadPhoneInfo.isZh(context)) {
                    holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location, TextUtils.isEmpty(list.get(i - 1).end_street_name) ? "显示位置" : list.get(i - 1).end_street_name, DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i - 1).create_time))))));
                } else {
                    holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location, !list.get(i - 1).end_street_name.equals("未知") && !list.get(i - 1).end_street_name.equals("显示位置") ? list.get(i - 1).end_street_name : "Unknown", DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i - 1).create_time))))));
                }
            }

        } else if (info.track_type.equals("16")) {
            // Pause marker: it reads both the previous and the next row, so it needs a row on each
            // side. It always shows its number, even when that number is 0.
            holder.iv_end.setVisibility(View.GONE);
            holder.tv_change.setVisibility(View.VISIBLE);
            holder.tv_change.setText(String.valueOf(info.number));
            holder.ll_main.setVisibility(View.GONE);
            holder.ll_stop.setVisibility(View.VISIBLE);
            holder.ll_stop.setPadding(0, 0, 0, 0);
            // Compares times only to the minute. If the previous row ends in the same HH:mm in
            // which the next one starts, a single time is shown; otherwise a range and a length
            // are shown.
            if (DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i - 1).end_time)).equals(DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i + 1).create_time)))) {

                if (ReadPhoneInfo.isZh(context)) {
                    holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location, TextUtils.isEmpty(list.get(i - 1).end_street_name) ? "显示位置" : list.get(i - 1).end_street_name, DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i + 1).create_time))))));
                } else {
                    holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location, !list.get(i - 1).end_street_name.equals("显示位置") && !list.get(i - 1).end_street_name.equals("未知") ? TextUtils.isEmpty(list.get(i - 1).end_street_name) ? "Unknown" : list.get(i - 1).end_street_name : "Unknown", DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i + 1).create_time))))));
                }

            } else {

                // Shows the range "end-start" followed by the gap in seconds passed to getMin. For
                // example, times 600000 ms apart give 600 seconds.
                holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location, !list.get(i - 1).end_street_name.equals("显示位置") && !list.get(i - 1).end_street_name.equals("未知") ? TextUtils.isEmpty(list.get(i - 1).end_street_name) ? "显示位置" : list.get(i - 1).end_street_name : "Unknown", DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i - 1).end_time)) + "-" + DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(i + 1).create_time)) + " " + DateUtil.getMin((Long.valueOf(list.get(i + 1).create_time) - Long.valueOf(list.get(i - 1).end_time)) / 1000)))));
            }

        } else if (info.track_type.equals("0")) {
            // Type "0" hides the trip details and the type label, and shows only an icon, a label
            // and a duration.
            holder.ll_main.setVisibility(View.VISIBLE);
            holder.ll_stop.setVisibility(View.GONE);
            holder.ll_bottom.setVisibility(View.GONE);
            holder.tv_type.setVisibility(View.INVISIBLE);
            holder.ll_none.setVisibility(View.VISIBLE);
            // Equal start and end street names mark the gap as a rest; different names mark it as
            // a stretch with no track.
            if (info.start_street_name.equals(info.end_street_name)) {
                holder.iv_type.setImageResource(R.mipmap.icon_track_rest);
                holder.tv_location.setText(context.getString(R.string.track_rest));
            } else {
                holder.iv_type.setImageResource(R.mipmap.icon_no_tracks);
                holder.tv_location.setText(context.getString(R.string.track_none));
            }
            if (!TextUtils.isEmpty(info.duration)) {
                // The duration is divided by 1000 before being split. When the first part is 0,
                // only the second part is formatted with change_time2; otherwise both parts go
                // into change_time1.
                long[] time = DateUtil.getChangeTime(Long.valueOf(info.duration) / 1000);
                if (time[0] == 0) {
                    holder.tv_times.setText(Html.fromHtml(String.format(context.getString(R.string.change_time2), time[1])));
                } else {
                    holder.tv_times.setText(Html.fromHtml(String.format(context.getString(R.string.change_time1), time[0], time[1])));
                }
            }

        } else {
            holder.ll_main.setVisibility(View.VISIBLE);
            holder.ll_stop.setVisibility(View.GONE);
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.ll_none.setVisibility(View.GONE);
            // track_type is parsed as an integer and used to index trackType and res, so any type
            // reaching this branch must be numeric and within both arrays.
            holder.tv_type.setText(trackType[Integer.parseInt(info.track_type)]);
            // Only the row flagged by setSelect gets the highlight color; every other row is reset
            // to white, because recycled views keep their old background.
            if (info.isSelect) {
                holder.ll_bottom.setBackgroundColor(context.getResources().getColor(R.color.color_ffffa0));
            } else {
                holder.ll_bottom.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holder.iv_type.setImageResource(res[Integer.parseInt(info.track_type)]);
            // Distance is divided by 1000 and formatted to at most one decimal. For example,
            // "2345" becomes 2.345, which prints as 2.3 under DecimalFormat's default half-even
            // rounding.
            if (!TextUtils.isEmpty(info.distance)) {
                if (info.distance.length() >= 1000000) {
                    format = new DecimalFormat("#");
                } else {
                    format = new DecimalFormat("#.#");
                }
                holder.tv_dis.setText(Html.fromHtml(String.format(context.getString(R.string.change_distance), format.format((Double.valueOf(info.distance) / 1000)))));
            }
            // A non-empty step count other than "0" shows the steps; otherwise the average speed
            // is shown with one decimal, and the hint text is switched to match.
            if (!TextUtils.isEmpty(info.steps) && !info.steps.equals("0")) {
                holder.tv_walk.setVisibility((View.VISIBLE));
                holder.tv_speed.setVisibility((View.GONE));
                holder.tv_walk.setText(info.steps);
                holder.hint_walk.setText(context.getString(R.string.tv_steps));
            } else {
                format = new DecimalFormat("#.#");
                holder.tv_walk.setVisibility((View.GONE));
                holder.tv_speed.setVisibility((View.VISIBLE));
                holder.tv_speed.setText(Html.fromHtml(String.format(context.getString(R.string.change_Speed), format.format(Double.valueOf(info.average_speed)))));
                holder.hint_walk.setText(context.getString(R.string.average_speed));
            }
            // Carbon is always formatted with at most one decimal.
            format = new DecimalFormat("#.#");
            holder.tv_carben.setText(Html.fromHtml(String.format(context.getString(R.string.change_carbon), format.format(Double.valueOf(info.carbon)))));
            if (!TextUtils.isEmpty(info.duration)) {
                // In this branch the stored duration is passed to getChangeTime as is, and the
                // result is split into the same two display forms as above.
                long[] time = DateUtil.getChangeTime(Long.valueOf(info.duration));
                if (time[0] == 0) {
                    holder.tv_time.setText(Html.fromHtml(String.format(context.getString(R.string.change_time2), time[1])));
                } else {
                    holder.tv_time.setText(Html.fromHtml(String.format(context.getString(R.string.change_time1), time[0], time[1])));
                }
            }
            // A new listener is attached on every bind so that it captures this row's Info and not
            // the Info of a row the view showed before.
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.moreClick(info);
                }
            });

        }
        return view;
    }

    /**
     * Sets isSelect on the row at index p and clears it on every other row. An index outside the
     * list therefore clears all selection.
     */
    public void setSelect(int p) {
        for (int i = 0; i < list.size(); i++) {
            if (p == i && (!list.get(p).track_type.equals("15") || !list.get(p).track_type.equals("16") || !list.get(p).track_type.equals("17"))) {
                list.get(i).isSelect = true;
            } else {
                list.get(i).isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later changes through setSelect, notifyAllData or getAll
     * act on the same objects the caller holds.
     */
    public void setList(List<Info> pointlist) {
        this.list = pointlist;
        notifyDataSetChanged();
    }

    /**
     * Clears only the first selected row it finds and then stops, which is enough after setSelect,
     * because setSelect leaves at most one row selected.
     */
    public void notifyAllData() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect) {
                list.get(i).isSelect = false;
                break;
            }
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        LinearLayout ll_bottom, ll_main, ll_stop, ll_none;
        TextView tv_dis, tv_walk, tv_carben, tv_time, hint_walk, tv_speed, tv_type, tv_location, tv_times, tv_change, tv_stop_location, tv_stop_time;
        ImageView iv_type, iv_more, iv_end;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<Info> getAll() {
        return list;
    }

    /**
     * Implemented by the screen that owns this adapter and called from a trip row's "more" icon
     * with that row's Info.
     */
    public interface ClickMoreCallBack {
        void moreClick(Info info);
    }
}
