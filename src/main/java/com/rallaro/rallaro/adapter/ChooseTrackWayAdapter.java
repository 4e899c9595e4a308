/*
 * Lists track types as tappable icons in a RecyclerView with one highlighted choice. Each bean
 * shows its remote image when it has one, otherwise the local drawable at the same index in res.
 * Taps send the position to the listener, and setSelect moves the highlight by clearing every
 * bean's flag and setting one.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.util.TrackUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.TrackTYpeBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.CircleRoundedBitmapDisplayer;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;

import java.util.List;

public class ChooseTrackWayAdapter extends RecyclerView.Adapter<ChooseTrackWayAdapter.ViewHolder> {

    private List<TrackTYpeBean> list;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Local drawable ids from TrackUtil, indexed by adapter position. They are used only for beans
     * with an empty img, so the array must reach every such position.
     */
    private int[] res;

    public ChooseTrackWayAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        res = TrackUtil.chooseTrackType();
    }

    /**
     * After this, at most one bean is highlighted. setList must have been called first, because
     * list starts null.
     */
    public void setSelect(int selectPosition) {
        for (TrackTYpeBean bean:list){
            bean.select = false;
        }
        list.get(selectPosition).select = true;
        notifyDataSetChanged();
    }

    public void setList(List<TrackTYpeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_track_type,null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_track_type);
        holder.rl_type = (RelativeLayout) convertView.findViewById(R.id.rl_type);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TrackTYpeBean bean = list.get(position);
        if (TextUtils.isEmpty(bean.img)) {
            // Fallback icon: a bean at position 2 with an empty img shows res[2].
            holder.iv_photo.setImageResource(res[position]);
        }else {
            ImageLoader.getInstance().displayImage(bean.img, holder.iv_photo,
                    DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar, new CircleRoundedBitmapDisplayer(0)));
        }
        // The click reports only the position; the highlight changes only when the owner calls
        // setSelect.
        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.setItemClickListener(position);
            }
        });
        // A selected row gets the outline background. Resource 0 removes any background a recycled
        // holder kept.
        if (bean.select) {
            holder.rl_type.setBackgroundResource(R.drawable.shape_choose_track_bg);
        }else {
            holder.rl_type.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        RelativeLayout rl_type;
        public ViewHolder(View arg0) {
            super(arg0);
        }

    }
}
