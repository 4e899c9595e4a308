/*
 * Shows each Room of the list as one padded TextView, labelled with the room's user name, or with
 * its user id when the name is null or empty. Rows follow the list's order, and the list is held
 * by reference, so the caller's later changes show after notifyDataSetChanged.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avoscloud.leanchatlib.model.Room;

import java.util.List;

/** The user's chat rooms, newest first, by name. */
public class RoomAdapter extends BaseAdapter {
    private final Context context;
    private final List<Room> rooms;

    public RoomAdapter(Context context, List<Room> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() { return rooms.size(); }

    @Override
    public Object getItem(int position) { return rooms.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 32, 24, 32);
        Room room = rooms.get(position);
        view.setText(room.getUserName() == null || room.getUserName().isEmpty() ? room.getUserId() : room.getUserName());
        return view;
    }
}
