/*
 * Lists mates with an avatar, a name and a chosen/unchosen mark, and keeps a running selection as
 * rows are tapped. The caller forwards row taps to onItemClick, which flips the mate's own choose
 * flag, adds the mate to or removes it from the selection list, and redraws. bindData reads that
 * same flag to pick the mark, so the flag and the selection list change together. getSelected
 * hands out that live selection list.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.Mate;
import com.rallaro.rallaro.model.z.Traveller;
import com.rallaro.rallaro.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChooseMatesAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<Mate> mates;

    /**
     * Holds the tapped mates in the order they were picked; adding a Mate here compiles only
     * because Mate is a subtype of Traveller.
     */
    private ArrayList<Traveller> choose = new ArrayList<Traveller>();

    public ChooseMatesAdapter(Context context, List<Mate> data) {
        this.mates = data;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing rather than failing on
        // size().
        return mates == null ? 0 : mates.size();
    }

    @Override
    public Object getItem(int position) {
        return mates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choose_mates_item, parent, false);
            holder.itemsIcon = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.itemsName = (TextView) convertView.findViewById(R.id.txt_title);
            holder.chooseView = (ImageView) convertView.findViewById(R.id.choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindData(holder, mates.get(position));
        return convertView;

    }

    private void bindData(ViewHolder holder, Mate mate) {
        ImageLoader.getInstance().displayImage(mate.getAvatar(), holder.itemsIcon, ImageLoaderHelper.getDisplayImageOptions());
        holder.itemsName.setText(mate.getUname());
        // The mark comes only from the Mate's flag, so a recycled row always shows the state of
        // the mate it is now bound to.
        if (mate.isChoose()) {
            holder.chooseView.setImageResource(R.drawable.choose);
        } else {
            holder.chooseView.setImageResource(R.drawable.unchoose);
        }
    }

    /**
     * Tapping toggles the mate: a chosen mate is removed from the selection by equals() and
     * unmarked, and an unchosen one is appended and marked. notifyDataSetChanged then redraws the
     * check marks.
     */
    public void onItemClick(int position) {
        if (mates.get(position).isChoose()) {
            choose.remove(mates.get(position));
            mates.get(position).setChoose(false);
        } else {
            choose.add(mates.get(position));
            mates.get(position).setChoose(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so later taps keep changing what the caller holds.
     */
    public ArrayList<Traveller> getSelected() {
        return choose;
    }


    class ViewHolder {
        ImageView itemsIcon;
        TextView itemsName;
        ImageView chooseView;
    }
}
