/*
 * Binds rows of a phone-contacts cursor into invite list items and keeps the set of contacts the
 * user has picked. Each bind builds a fresh LocalContactVm from the current cursor row. It marks
 * that model selected when it equals an entry in the selection list. A tap posts a
 * LocalContactSelectEvent. The adapter never changes the selection on a click; only updateSelected
 * and clearAll do, and clearAll also rebinds every row so the marks disappear.
 */
package com.rallaro.rallaro.chat.adapter;

import android.content.Context;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.event.LocalContactSelectEvent;
import com.rallaro.rallaro.chat.vms.LocalContactVm;
import com.rallaro.rallaro.databinding.ItemContactInviteBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactsAdapter extends
        BaseAbstractRecycleCursorAdapter<ContactsAdapter.LocalContactHolder> {
    /**
     * Rows get a new view model on every bind, so this list, compared by equals, is what keeps a
     * row marked after scrolling or rebinding.
     */
    private List<LocalContactVm>selectedVms=new ArrayList<>();
    public ContactsAdapter( Context context) {
        super(context, null);

    }

    @Override
    public void onBindViewHolder(LocalContactHolder holder, Cursor cursor) {
        // Selection state is not kept on the row; a new model starts unselected and is restored
        // from selectedVms below.
        final LocalContactVm localContactVm=new LocalContactVm();
        String name = cursor.getString(cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        String number = cursor.getString(cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        long id=cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
        localContactVm.firstChar.set(name.substring(0,1));
        localContactVm.name.set(name);
        localContactVm.number.set(number);
        localContactVm.id.set(id);
        // The loop stops at the first equal entry; with no match the row stays unselected.
        for (LocalContactVm vm:selectedVms) {
            if (localContactVm.equals(vm)){
                localContactVm.selected.set(true);
                break;
            }
        }
        holder.getBinding().setContact(localContactVm);
        holder.getBinding().executePendingBindings();
        // The listener captures this bind's view model, so a tap reports the contact most recently
        // bound to this row.
        holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LocalContactSelectEvent(localContactVm));
            }
        });
    }

    @Override
    public LocalContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemContactInviteBinding itemContactInviteBinding= DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_contact_invite,parent,false);
        return new LocalContactHolder(itemContactInviteBinding);
    }

    class LocalContactHolder extends  BindingViewHolder<ItemContactInviteBinding>{

        public LocalContactHolder(ItemContactInviteBinding binding) {
            super(binding);
        }
    }

    /**
     * Selecting appends without checking for an equal entry, so the same contact can be stored
     * twice. Deselecting walks the whole list and removes every equal entry, duplicates included.
     * Iterator.remove lets entries be dropped during the walk without a
     * ConcurrentModificationException. No view refresh happens here.
     */
    public void updateSelected(LocalContactVm localContactVm,boolean selected){
        if (selected){
            selectedVms.add(localContactVm);
        }else{
            Iterator<LocalContactVm> iterator=selectedVms.iterator();
            while (iterator.hasNext()){
                if (iterator.next().equals(localContactVm)){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the live list, so callers see later changes, and changes they make affect which rows
     * are marked.
     */
    public List<LocalContactVm> getSelectedVms() {
        return selectedVms;
    }

    public void clearAll(){
        selectedVms.clear();
        notifyDataSetChanged();
    }
}
