/*
 * Shows a selectable user list with name filtering. The first list passed to setUsers is kept as
 * fullData, the source for doFilter and reset. Later calls, including the ones doFilter makes with
 * its results, only change what is shown. Tapping a row flips its UserVM.selected flag and posts a
 * UserSelectEvent carrying the new state.
 */
package com.rallaro.rallaro.chat.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.event.UserSelectEvent;
import com.rallaro.rallaro.chat.vms.UserVM;
import com.rallaro.rallaro.databinding.ItemContactBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GappersAdapter extends RecyclerView.Adapter<GappersAdapter.GapperHolder> {
    private List<UserVM> userVMs=new ArrayList<>();
    /**
     * Holds the caller's list object from the first setUsers call, not a copy.
     */
    private List<UserVM> fullData;
    private boolean hasSet=false;//是否已经set过了

    @Override
    public GapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemContactBinding binding= DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_contact,parent,false);
        return new GapperHolder(binding);
    }

    @Override
    public void onBindViewHolder(final GapperHolder holder, int position) {
        holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the toggle applies to the item the row
                // shows now.
                UserVM user = userVMs.get(holder.getAdapterPosition());
                if(user.selected.get()){
                    user.selected.set(false);
                    EventBus.getDefault().post(new UserSelectEvent(false, user));
                }else{
                    user.selected.set(true);
                    EventBus.getDefault().post(new UserSelectEvent(true, user));
                }
            }
        });
        holder.getBinding().setUser(userVMs.get(position));
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return userVMs.size();
    }

    public void doFilter(String key){
        // Before setUsers has supplied data there is nothing to filter, and the shown list stays
        // as it is.
        if(fullData==null || fullData.size()==0){
            return;
        }
        List<UserVM> filterResutl=new ArrayList<>();
        for (UserVM userVM : fullData) {
            // Case-sensitive substring match; users with a null name never match, and an empty key
            // matches every named user. Example: key "an" keeps "Dan" but not "Anna".
            if(userVM.user.get().getUname()!=null && userVM.user.get().getUname().contains(key)) {
                filterResutl.add(userVM);
            }
        }
        setUsers(filterResutl);
    }

    /**
     * Restores the full list; before the first setUsers it does nothing.
     */
    public void reset(){
        if(fullData!=null){
            userVMs.clear();
            userVMs.addAll(fullData);
            notifyDataSetChanged();
        }
    }

    /**
     * Only the first call sets fullData. Since doFilter calls this with its results, the flag
     * keeps a filtered list from replacing the source.
     */
    public void setUsers(List<UserVM> userVMs) {
        if(!hasSet){
            fullData=userVMs;
            hasSet=true;
        }
        this.userVMs.clear();
        this.userVMs.addAll(userVMs);
        notifyDataSetChanged();
    }

    /**
     * True when at least one user is shown, filtered or not.
     */
    public boolean isFriendOverZero(){
        return userVMs!=null && userVMs.size()>0;
    }

    class GapperHolder extends BindingViewHolder<ItemContactBinding>{

        public GapperHolder(ItemContactBinding binding) {
            super(binding);
        }
    }
}
