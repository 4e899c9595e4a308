/*
 * Shows a share card's per-track figures in a RecyclerView: each row has a track-type icon on a
 * light background and the distance in kilometres. The list passed to the constructor is read
 * directly, and no method replaces it later.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.util.TrackUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ShareTrackBean;

import java.text.DecimalFormat;
import java.util.List;

public class ShareDataAdapter extends RecyclerView.Adapter<ShareDataAdapter.ViewHolder> {

    private Context context;
    private List<ShareTrackBean.LunBean> list;
    /**
     * Icon resources from TrackUtil.chooseTrackData, indexed by each item's track_type.
     */
    private int[] track;
    private DecimalFormat format;

    public ShareDataAdapter(Context context, List<ShareTrackBean.LunBean> list) {
        this.context = context;
        this.list = list;
        track = TrackUtil.chooseTrackData();
        // "#.#" keeps at most one decimal and drops a trailing zero.
        format = new DecimalFormat("#.#");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.imageView = view.findViewById(R.id.iv_track_type);
        viewHolder.tv_distance = view.findViewById(R.id.tv_distance);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShareTrackBean.LunBean bean = list.get(position);
        GradientDrawable drawable = (GradientDrawable) holder.imageView.getBackground();
        // Every row paints its icon background with white_80.
        drawable.setColor(context.getResources().getColor(R.color.white_80));
        // track_type must be a valid index into track.
        holder.imageView.setImageResource(track[bean.track_type]);
        // Distance arrives in metres: 12345 becomes 12.345, which formats as "12.3" and is then
        // placed in share_data_distance and parsed as HTML.
        holder.tv_distance.setText(Html.fromHtml(String.format(context.getString(R.string.share_data_distance), format.format(bean.distance / 1000.0))));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tv_distance;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
