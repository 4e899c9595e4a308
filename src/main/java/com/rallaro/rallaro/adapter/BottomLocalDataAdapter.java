/*
 * Builds the rows of a list of track pieces, each a TrackPointBean whose startPoint.track_type
 * picks the row layout. Marker rows (15, 17) and stop rows (16) take their street name and time
 * from the rows next to them, so the order of the list carries meaning. Gap rows (0) and moving
 * sections show their own totals. setList swaps in the data and setSelect highlights one moving
 * section. Because one recycled view can show any type, getView rebinds every part it uses on each
 * call. Moving sections open the chart screen with the shared UnUploadBean, and their delete
 * button reports the row position to the caller's listener.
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
import com.rallaro.rallaro.act.new_track.LocalTrackDataChartAct;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.util.TrackUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows nothing until setList is called; the constructors only prepare the icon and label lookups
 * and the callbacks.
 */
public class BottomLocalDataAdapter extends BaseAdapter {
    /**
     * Kept as an Activity because a click on a moving section launches the chart screen from it.
     */
    private Activity context;
    /**
     * Icon resources from TrackUtil, indexed directly by track_type, so every moving-section type
     * must be a valid index here.
     */
    private int[] res;
    /**
     * Type labels from the track_type string array, indexed by the same track_type as res.
     */
    private String[] trackType;
    /**
     * One formatter shared by all bindings and reassigned before each use in getView, so its
     * pattern holds only right after it is assigned.
     */
    private DecimalFormat format;
    /**
     * Passed unchanged to the chart screen together with the tapped row.
     */
    private UnUploadBean bean;
    private List<TrackPointBean> list = new ArrayList<>();
    private boolean isShow;
    /**
     * Null when the two-argument constructor is used; it is reached only through tv_delete, which
     * then stays hidden because isShow is false.
     */
    private OnItemClickListener deleteListener;

    /**
     * @param context 上下文
     * @param bean    对应挖的某一段轨迹
     */
    public BottomLocalDataAdapter(Activity context, UnUploadBean bean) {
        // Leaves isShow false and deleteListener null, so rows from this constructor never show a
        // delete button.
        this.context = context;
        this.bean = bean;
        res = TrackUtil.chooseTrackAdapterType();
        trackType = context.getResources().getStringArray(R.array.track_type);
    }

    /**
     * Same setup as the two-argument form, plus the delete button's visibility and its callback.
     */
    public BottomLocalDataAdapter(Activity context, UnUploadBean bean, boolean isShow, OnItemClickListener deleteListener) {
        this.context = context;
        this.bean = bean;
        res = TrackUtil.chooseTrackAdapterType();
        trackType = context.getResources().getStringArray(R.array.track_type);
        this.isShow = isShow;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TrackPointBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    /**
     * Reuses the cached ViewHolder when a view is recycled, then branches on track_type; each
     * branch sets the visibility of the shared sub-layouts it needs, since the view may last have
     * shown another type.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(final int position, View converView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (converView == null) {
            holder = new ViewHolder();
            // Inflated against the parent for its layout params but not attached, because the list
            // attaches the row itself.
            converView = LayoutInflater.from(context).inflate(R.layout.item_bottom_data_track,
                    viewGroup, false);
            holder.ll_main = converView.findViewById(R.id.ll_main);
            holder.ll_bottom = converView.findViewById(R.id.ll_bottom);
            holder.ll_stop = converView.findViewById(R.id.ll_stop);
            holder.tv_dis = converView.findViewById(R.id.tv_distance);
            holder.tv_walk = converView.findViewById(R.id.tv_walk);
            holder.tv_carben = converView.findViewById(R.id.tv_carben);
            holder.tv_time = converView.findViewById(R.id.tv_time);
            holder.iv_type = converView.findViewById(R.id.iv_type);
            holder.hint_walk = converView.findViewById(R.id.hint_walk);
            holder.tv_speed = converView.findViewById(R.id.tv_speed);
            holder.iv_more = converView.findViewById(R.id.iv_more);
            holder.tv_type = converView.findViewById(R.id.tv_type);
            holder.tv_delete = converView.findViewById(R.id.tv_delete);
            holder.tv_location = converView.findViewById(R.id.tv_location);
            holder.tv_times = converView.findViewById(R.id.tv_times);
            holder.ll_none = converView.findViewById(R.id.ll_none);
            holder.tv_change = converView.findViewById(R.id.tv_change);
            holder.iv_end = converView.findViewById(R.id.iv_end);
            holder.tv_stop_location = converView.findViewById(R.id.tv_stop_location);
            holder.tv_stop_time = converView.findViewById(R.id.tv_stop_time);
            // Storing the holder in the tag lets later binds skip the findViewById lookups.
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        final TrackPointBean info = list.get(position);
        // Applied before the type branches; gap rows hide tv_delete again further down.
        if (isShow) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        // 15: start marker, 17: end marker, 16: stop, 0: no track
        if (info.startPoint.track_type == 15) {
            // Start marker: the language check chooses between two marker images.
            if (ReadPhoneInfo.isZh(context))
                holder.iv_end.setImageResource(R.mipmap.icon_track_choose_start);
            else
                holder.iv_end.setImageResource(R.mipmap.icon_go_en);
            holder.iv_end.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space tv_change takes up in the layout.
            holder.tv_change.setVisibility(View.INVISIBLE);
            holder.ll_main.setVisibility(View.GONE);
            holder.ll_stop.setVisibility(View.VISIBLE);
            // The 50 px top padding belongs only to the start marker; the other branches that show
            // ll_stop reset it to 0, because a recycled view keeps its padding.
            holder.ll_stop.setPadding(0, 50, 0, 0);
            // Shows the street and HH:mm createTime of the next row, so a start marker needs a row
            // after it; when that street equals the fixed placeholder name, a show-location label
            // in the phone's language replaces it.
            if (ReadPhoneInfo.isZh(context))
                holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location),
                        list.get(position + 1).startPoint.street_name.equals("未知") ? "显示位置" : list.get(position + 1).startPoint.street_name,
                        DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position + 1).startPoint.createTime)))));
            else
                holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location),
                        list.get(position + 1).startPoint.street_name.equals("未知") ? "Show Location" : list.get(position + 1).startPoint.street_name,
                        DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position + 1).startPoint.createTime)))));

        } else if (info.startPoint.track_type == 17) {
            // End marker: mirrors the start marker but reads the previous row's end street and
            // endTime, so it needs a row before it.
            if (ReadPhoneInfo.isZh(context))
                holder.iv_end.setImageResource(R.mipmap.icon_track_position_end);
            else
                holder.iv_end.setImageResource(R.mipmap.icon_end_en);
            holder.iv_end.setVisibility(View.VISIBLE);
            holder.tv_change.setVisibility(View.INVISIBLE);
            holder.ll_main.setVisibility(View.GONE);
            holder.ll_stop.setVisibility(View.VISIBLE);
            holder.ll_stop.setPadding(0, 0, 0, 0);
            if (ReadPhoneInfo.isZh(context))
                holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location),
                        list.get(position - 1).endPoint.street_name.equals("未知") ? "显示位置" : list.get(position - 1).endPoint.street_name,
                        DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position - 1).endPoint.endTime)))));
            else
                holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location),
                        list.get(position - 1).endPoint.street_name.equals("未知") ? "Show Location" : list.get(position - 1).endPoint.street_name,
                        DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position - 1).endPoint.endTime)))));

        } else if (info.startPoint.track_type == 16) {
            // Stop row: tv_change shows the stop's number, and the text is built from both
            // neighbours, so a stop can be neither the first row nor the last.
            holder.iv_end.setVisibility(View.GONE);
            holder.tv_change.setVisibility(View.VISIBLE);
            holder.tv_change.setText(String.valueOf(info.startPoint.number));
            holder.ll_main.setVisibility(View.GONE);
            holder.ll_stop.setVisibility(View.VISIBLE);
            holder.ll_stop.setPadding(0, 0, 0, 0);
            // When the previous section ends and the next one starts in the same HH:mm minute,
            // only that one time is shown, e.g. 10:05 and 10:05 give just 10:05.
            if (DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position - 1).endPoint.endTime))
                    .equals(DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position + 1).startPoint.createTime)))) {
                if (ReadPhoneInfo.isZh(context))
                    holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location),
                            list.get(position - 1).endPoint.street_name.equals("未知") ? "显示位置" : list.get(position - 1).endPoint.street_name,
                            DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position - 1).endPoint.endTime)))));
                else
                    holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location),
                            list.get(position - 1).endPoint.street_name.equals("未知") ? "Show Location" : list.get(position - 1).endPoint.street_name,
                            DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position - 1).endPoint.endTime)))));
            } else {
                // Otherwise the text is end-start followed by DateUtil.getMin of the gap divided
                // by 1000; e.g. 10:05 and 10:20 with values 900000 apart show "10:05-10:20 " plus
                // getMin(900).
                if (ReadPhoneInfo.isZh(context))
                    holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location),
                            list.get(position - 1).endPoint.street_name.equals("未知") ? "显示位置" : list.get(position - 1).endPoint.street_name,
                            DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position - 1).endPoint.endTime)) + "-"
                                    + DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position + 1).startPoint.createTime)) + " "
                                    + DateUtil.getMin((Long.valueOf(list.get(position + 1).startPoint.createTime) - Long.valueOf(list.get(position - 1).endPoint.endTime)) / 1000))));
                else
                    holder.tv_stop_location.setText(Html.fromHtml(String.format(context.getString(R.string.bottom_location),
                            list.get(position - 1).endPoint.street_name.equals("未知") ? "Show Location" : list.get(position - 1).endPoint.street_name,
                            DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position - 1).endPoint.endTime)) + "-"
                                    + DateUtil.getFormatDate("HH:mm", Long.valueOf(list.get(position + 1).startPoint.createTime)) + " "
                                    + DateUtil.getMin((Long.valueOf(list.get(position + 1).startPoint.createTime) - Long.valueOf(list.get(position - 1).endPoint.endTime)) / 1000))));
            }
        } else if (info.startPoint.track_type == 0) {
            // Gap row: reuses ll_main, with the totals in ll_bottom hidden and ll_none shown.
            holder.ll_main.setVisibility(View.VISIBLE);
            holder.ll_stop.setVisibility(View.GONE);
            holder.ll_bottom.setVisibility(View.GONE);
            holder.tv_type.setVisibility(View.INVISIBLE);
            holder.ll_none.setVisibility(View.VISIBLE);
            // A gap is no moving section to open or delete; its view may hold another row's handlers.
            holder.tv_delete.setVisibility(View.GONE);
            holder.iv_more.setVisibility(View.GONE);
            // The same street at start and end counts as a rest; different streets are shown as a
            // stretch with no track.
            if (info.startPoint.street_name.equals(info.endPoint.street_name)) {
                holder.iv_type.setImageResource(R.mipmap.icon_track_rest);
                holder.tv_location.setText(context.getString(R.string.track_rest));
            } else {
                holder.iv_type.setImageResource(R.mipmap.icon_no_tracks);
                holder.tv_location.setText(context.getString(R.string.track_none));
            }
            // The duration string is parsed as a long and divided by 1000 before
            // DateUtil.getChangeTime splits it; a zero first element selects the shorter
            // change_time2 format, which uses only the second element.
            if (!TextUtils.isEmpty(info.endPoint.duration)) {
                long[] time = DateUtil.getChangeTime(Long.valueOf(info.endPoint.duration) / 1000);
                if (time[0] == 0) {
                    holder.tv_times.setText(Html.fromHtml(String.format(context.getString(R.string.change_time2), time[1])));
                } else {
                    holder.tv_times.setText(Html.fromHtml(String.format(context.getString(R.string.change_time1), time[0], time[1])));
                }
            }
        } else {
            // Moving section: shows every part the other branches hide, since the view may last
            // have shown a marker, stop or gap.
            holder.ll_main.setVisibility(View.VISIBLE);
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.ll_none.setVisibility(View.GONE);
            holder.ll_stop.setVisibility(View.GONE);
            holder.tv_type.setText(trackType[info.startPoint.track_type]);
            // The highlight follows isSelect, which setSelect keeps true on at most one row.
            if (info.isSelect) {
                holder.ll_bottom.setBackgroundColor(context.getResources().getColor(R.color.color_ffffa0));
            } else {
                holder.ll_bottom.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holder.iv_type.setImageResource(res[info.startPoint.track_type]);
            // The distance is divided by 1000 and formatted; with "#.#" a value of "12345" shows
            // 12.3 and "12000" shows 12, while the "#" pattern drops the decimals.
            if (!TextUtils.isEmpty(info.endPoint.distance)) {
                if (info.endPoint.distance.length() >= 1000000) {
                    format = new DecimalFormat("#");
                } else {
                    format = new DecimalFormat("#.#");
                }
                holder.tv_dis.setText(Html.fromHtml(String.format(context.getString(R.string.change_distance),
                        format.format(Double.valueOf(info.endPoint.distance) / 1000))));
            }

            // A step count of zero switches the row to average speed: the hint label changes with
            // it, and the speed is shown with at most one decimal.
            if (info.endPoint.steps == 0) {
                format = new DecimalFormat("#.#");
                holder.tv_walk.setVisibility(View.GONE);
                holder.tv_speed.setVisibility(View.VISIBLE);
                holder.tv_speed.setText(Html.fromHtml(String.format(context.getString(R.string.change_Speed),
                        format.format(Double.valueOf(info.endPoint.average_speed)))));
                holder.hint_walk.setText(context.getString(R.string.average_speed));
            } else {
                holder.tv_walk.setVisibility(View.VISIBLE);
                holder.tv_speed.setVisibility(View.GONE);
                holder.tv_walk.setText(String.valueOf(info.endPoint.steps));
                holder.hint_walk.setText(context.getString(R.string.tv_steps));
            }
            // Set again here because the distance branch may have left the "#" pattern in the
            // shared field.
            format = new DecimalFormat("#.#");
            holder.tv_carben.setText(Html.fromHtml(String.format(context.getString(R.string.change_carbon),
                    format.format(Double.valueOf(info.endPoint.cPrintValue)))));

            // Same duration split as for gap rows, written to tv_time.
            if (!TextUtils.isEmpty(info.endPoint.duration)) {
                long[] time = DateUtil.getChangeTime(Long.valueOf(info.endPoint.duration) / 1000);
                if (time[0] == 0) {
                    holder.tv_time.setText(Html.fromHtml(String.format(context.getString(R.string.change_time2), time[1])));
                } else {
                    holder.tv_time.setText(Html.fromHtml(String.format(context.getString(R.string.change_time1), time[0], time[1])));
                }
            }
            // The click handlers are set again on every bind, so a recycled view never fires for
            // an old position. They are set only for moving sections: marker and stop rows hide
            // them with ll_main, and gap rows hide tv_delete and iv_more.
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalTrackDataChartAct.lanuch(context, bean, info);
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position, not an id, to the delete listener.
                    deleteListener.setItemClickListener(position);
                }
            });
        }


        return converView;
    }


    /**
     * Sets isSelect only on the row at position and clears it everywhere else. Markers and stops
     * (15, 16, 17) can't be selected, so choosing one clears every row. A position outside the
     * list, such as -1, also clears all, because list.get(position) is reached only when position
     * matches an index.
     */
    public void setSelect(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (position == i && (list.get(position).startPoint.track_type != 15
                    && list.get(position).startPoint.track_type != 16
                    && list.get(position).startPoint.track_type != 17)) {
                list.get(i).isSelect = true;
            } else {
                list.get(i).isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 传入要显示的集合
     *
     * @param pointlist list集合
     */
    public void setList(List<TrackPointBean> pointlist) {
        // Keeps the caller's list itself, so the caller's later changes appear on the next redraw;
        // it must not be null, since getCount calls size on it.
        list = pointlist;
        notifyDataSetChanged();
    }

    /**
     * Holds the views found once per inflated row; getView sets their contents and visibility on
     * every bind.
     */
    private class ViewHolder {
        LinearLayout ll_main;
        LinearLayout ll_bottom;
        LinearLayout ll_stop;
        LinearLayout ll_none;
        TextView tv_dis;
        TextView tv_carben;
        TextView tv_walk;
        TextView tv_time;
        TextView tv_speed;
        TextView hint_walk;
        ImageView iv_type;
        ImageView iv_more;
        TextView tv_type;
        TextView tv_delete;
        TextView tv_location;
        TextView tv_times;
        TextView tv_change;
        ImageView iv_end;
        TextView tv_stop_location;
        TextView tv_stop_time;
    }


}
