/*
 * Shows the current user's stored notifications as a list, with an empty-state message when there
 * are none. update reads the stored JSON strings, parses each one into a Notice, refreshes the
 * list, and then marks all notifications as read. It must be called only after onViewCreated,
 * which creates the adapter.
 */
package com.rallaro.rallaro.view;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.db.NotificationTable;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.NoticeAdapter;
import com.rallaro.rallaro.model.Notice;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends ListFragment {

    /**
     * Shared by reference with the adapter, so update changes it in place.
     */
    private List<Notice> notices = new ArrayList<Notice>();
    private NoticeAdapter adapter = null;

    public static NoticeFragment newInstance() {
        NoticeFragment fragment = new NoticeFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(
                R.layout.message_empty, null);
        emptyView.setText(getResources().getString(R.string.message_notice_empty));
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources()
                .getDimension(R.dimen.message_empty_height));
        ((ViewGroup) getListView().getParent()).addView(emptyView, params);
        getListView().setEmptyView(emptyView);
        adapter = new NoticeAdapter(getActivity(), notices);
        setListAdapter(adapter);
    }

    /**
     * Marking everything read happens after the list is rebuilt, so any notice shown has been
     * marked.
     */
    public void update() {
        List<String> notifies = NotificationTable.getCurrentUserInstance()
                .queryNofitication();
        notices.clear();
        for (int i = 0; i < notifies.size(); i++) {
            // Each stored string is parsed on its own; an entry that parses to null is skipped
            // rather than added.
            Notice notice = new Gson().fromJson(notifies.get(i), Notice.class);
            if (notice != null) {
                notices.add(notice);
            }
        }
        // Throws if called before onViewCreated, since the adapter is still null then.
        adapter.notifyDataSetChanged();
        NotificationTable.getCurrentUserInstance().setAllNotificationRead();
    }
}
