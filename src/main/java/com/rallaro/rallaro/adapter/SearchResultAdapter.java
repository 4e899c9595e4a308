/*
 * Shows user search results in a RecyclerView through data binding, one SearchResultVM per row.
 * setResult and reset replace or empty the adapter's own list, and getList exposes that same list.
 * Tapping a row's add button posts an AddFriendEvent for that result on the default EventBus.
 * Tapping the row body reports the position to the optional OnItemClickListener.
 */
package com.rallaro.rallaro.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.adapter.BindingViewHolder;
import com.rallaro.rallaro.chat.event.AddFriendEvent;
import com.rallaro.rallaro.chat.vms.SearchResultVM;
import com.rallaro.rallaro.databinding.ItemSearchResultBinding;
import com.rallaro.rallaro.inter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchUserHolder> {

    /**
     * Owned by the adapter: callers' lists are copied in, never kept.
     */
    private List<SearchResultVM> resultVMs = new ArrayList<>();
    private OnItemClickListener clickListener;

    /**
     * With this constructor clickListener stays null, so tapping llMain does nothing.
     */
    public SearchResultAdapter() {

    }
    public SearchResultAdapter(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public SearchUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSearchResultBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_search_result, parent, false);
        return new SearchUserHolder(binding);
    }

    @Override
    public void onBindViewHolder(final SearchUserHolder holder, final int position) {
        holder.getBinding().setUser(resultVMs.get(position));
        // Applies the binding right away, so the row shows this item before it is drawn instead of
        // waiting for a later binding pass.
        holder.getBinding().executePendingBindings();
        holder.getBinding().btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the event carries the item that sits in
                // that row when it is tapped.
                int pos = holder.getAdapterPosition();
                SearchResultVM resultVM = resultVMs.get(pos);
                EventBus.getDefault().post(new AddFriendEvent(resultVM));

            }
        });
        holder.getBinding().llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // Passes the position the row had when it was bound.
                    clickListener.setItemClickListener(position);
                }
            }
        });
    }



    /**
     * Copies the elements into resultVMs, so a null argument throws from addAll.
     */
    public void setResult(List<SearchResultVM> searchResultVMs) {
        resultVMs.clear();
        resultVMs.addAll(searchResultVMs);
        notifyDataSetChanged();
    }

    public void reset(){
       resultVMs.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return resultVMs.size();
    }

    class SearchUserHolder extends BindingViewHolder<ItemSearchResultBinding> {

        public SearchUserHolder(ItemSearchResultBinding binding) {
            super(binding);
        }
    }

    /**
     * Returns the live list, so changes made through it do not call notifyDataSetChanged.
     */
    public List<SearchResultVM> getList(){
        return resultVMs;
    }
}
