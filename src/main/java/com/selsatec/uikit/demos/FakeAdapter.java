/*
 * A RecyclerView adapter that shows a list of strings, one TextView row each. It offers append,
 * remove and clear operations that send the narrowest matching change notification.
 */
package com.selsatec.uikit.demos;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.uikit.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class FakeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and mutable; any change made directly, without the methods below, needs its own
     * notify call.
     */
    public List<String> values = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_fake_data = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fake_data, parent, false);
        return new FakeHolder(item_fake_data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the type check, so a position outside the list throws even for another
        // holder type.
        String value = values.get(position);
        if (holder instanceof FakeHolder) {
            ((FakeHolder) holder).tv_fake_data.setText(value);
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public void addData(List<String> values) {
        // Captured before addAll so the inserted range starts at the old end; with 20 items and 20
        // new ones this gives notifyItemRangeInserted(20, 20).
        int start = this.values.size();
        this.values.addAll(values);
        // Here values is the parameter, so the count is the number of items just added.
        this.notifyItemRangeInserted(start, values.size());
        Logger.d(values.toArray());
    }

    public void removeItem(int position) {
        // The position must be in range; later items shift down by one.
        this.values.remove(position);
        this.notifyItemRemoved(position);
        Logger.d(values.toArray());
    }

    public void clear() {
        values.clear();
        // All rows are gone at once, so the whole data set is reported changed.
        this.notifyDataSetChanged();
    }


    class FakeHolder extends RecyclerView.ViewHolder {
        final TextView tv_fake_data;

        public FakeHolder(View itemView) {
            super(itemView);
            tv_fake_data = (TextView) itemView.findViewById(R.id.tv_fake_data);
        }
    }
}
