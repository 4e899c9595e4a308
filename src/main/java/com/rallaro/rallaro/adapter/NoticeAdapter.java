/*
 * Shows a fixed list of Notice items as plain TextViews built in code, with no layout file. Each
 * row joins the title and content on two lines, or shows the content alone when there is no title.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallaro.rallaro.model.Notice;

import java.util.List;

/** The pushed notices, newest first: title and text. */
public class NoticeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Final and held by reference, with no setter. The caller changes this list and then calls
     * notifyDataSetChanged itself.
     */
    private final List<Notice> notices;

    public NoticeAdapter(Context context, List<Notice> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() { return notices.size(); }

    @Override
    public Object getItem(int position) { return notices.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView. Anything else is replaced by a new
        // one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // setPadding takes pixels, so the spacing does not scale with screen density.
        view.setPadding(24, 24, 24, 24);
        Notice notice = notices.get(position);
        // For example, title "A" with content "B" shows "A", a line break, then "B".
        view.setText(notice.getTitle() == null ? notice.getContent() : notice.getTitle() + "\n" + notice.getContent());
        return view;
    }
}
