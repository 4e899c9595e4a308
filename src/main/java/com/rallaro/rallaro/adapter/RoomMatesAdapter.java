/*
 * Shows the travellers of an AVIMConversation as TextViews, and the last two entries of the same
 * list become the "+" and "-" cells. onDeleteClick flips a delete mode and redraws. In that mode
 * each member row gets a " ×" mark and a listener that asks the conversation to kick that member.
 * The member leaves the shared list, and the grid is redrawn, only once the server call succeeds.
 */
package com.rallaro.rallaro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.rallaro.rallaro.model.z.Traveller;

import java.util.Collections;
import java.util.List;

/**
 * The members of a chat room by name, then the two cells "+" (add) and "-" (delete). Once the
 * delete cell is tapped, tapping a member takes it out of the room.
 */
public class RoomMatesAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Traveller> travellers;
    private final AVIMConversation conversation;
    /**
     * Read by getView to label and wire the member rows; any call to onDeleteClick flips it,
     * whatever its position argument.
     */
    private boolean deleting;

    public RoomMatesAdapter(Activity activity, List<Traveller> travellers, AVIMConversation conversation) {
        this.activity = activity;
        this.travellers = travellers;
        this.conversation = conversation;
    }

    /** The delete cell: turns the delete mode on or off. */
    public void onDeleteClick(int position) {
        deleting = !deleting;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return travellers.size(); }

    @Override
    public Object getItem(int position) { return travellers.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setPadding(16, 24, 16, 24);
        // A recycled view may still carry a kick listener from an earlier delete-mode row, so it
        // is cleared before the cell is filled.
        view.setOnClickListener(null);
        view.setClickable(false);
        // With 5 entries, positions 0 to 2 are members, 3 is "+" and 4 is "-".
        if (position == travellers.size() - 2) {
            view.setText("+");
        } else if (position == travellers.size() - 1) {
            view.setText("-");
        } else {
            final Traveller t = travellers.get(position);
            view.setText(deleting ? t.getUname() + " ×" : t.getUname());
            if (deleting) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        conversation.kickMembers(Collections.singletonList(t.getId()), new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                // On failure nothing changes, so the member stays listed and can
                                // be tapped again.
                                if (e == null) {
                                    travellers.remove(t);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
            }
        }
        return view;
    }
}
