/*
 * Lists help questions from HelpAndFeedBean.GData items, one TextView row each. setList swaps the
 * list, with null becoming empty, and redraws. For each row, getView picks between en_title and
 * title, based on ReadPhoneInfo.isZh and on whether en_title has text.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.HelpAndFeedBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * List of help questions: the title of each entry, in English (en_title) when the app is not in
 * Chinese and an English title exists.
 */
public class HelpAndFeedAdapter extends BaseAdapter {

    private Context context;
    /**
     * Initialised here, so rows can be requested before setList without meeting a null list.
     */
    private List<HelpAndFeedBean.GData> list = new ArrayList<>();

    public HelpAndFeedAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<HelpAndFeedBean.GData> list) {
        this.list = list == null ? new ArrayList<HelpAndFeedBean.GData>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HelpAndFeedBean.GData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_title;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help_feed, parent, false);
            tv_title = (TextView) convertView.findViewById(R.id.tv_question);
            // The TextView itself is the tag, so a recycled row skips findViewById.
            convertView.setTag(tv_title);
        } else {
            tv_title = (TextView) convertView.getTag();
        }
        HelpAndFeedBean.GData data = list.get(position);
        // Both conditions are needed. With isZh false but en_title empty or null, the row falls
        // back to title rather than going blank.
        if (!ReadPhoneInfo.isZh(context) && !TextUtils.isEmpty(data.en_title)) {
            tv_title.setText(data.en_title);
        } else {
            tv_title.setText(data.title);
        }
        return convertView;
    }
}
