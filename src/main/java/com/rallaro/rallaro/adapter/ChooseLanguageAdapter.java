/*
 * Single-choice state lives in each bean's isChoose flag: setSelection rewrites every flag, and
 * getSelection scans for the first one set. getView shows the label, the size only when non-empty,
 * and the check only on the chosen row.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of LanguageBean rows: a label, an optional size on the right and a check on
 * the chosen row. Built without a list it offers the app languages, Simplified Chinese (id 0)
 * and English (id 1); the cache screen passes its own rows.
 */
public class ChooseLanguageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The second constructor keeps the caller's list by reference, so flags set by setSelection
     * are visible in it.
     */
    private List<LanguageBean> list;

    public ChooseLanguageAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // The two default rows carry no size, so their tv_size stays hidden.
        LanguageBean zh = new LanguageBean();
        zh.id = 0;
        zh.lanugage = "简体中文";
        list.add(zh);
        LanguageBean en = new LanguageBean();
        en.id = 1;
        en.lanugage = "English";
        list.add(en);
    }

    public ChooseLanguageAdapter(Context context, List<LanguageBean> list) {
        this.context = context;
        // A null list becomes an empty one.
        this.list = list == null ? new ArrayList<LanguageBean>() : list;
    }

    /**
     * Makes the row at position the only chosen one.
     */
    public void setSelection(int position) {
        // A position out of range, such as -1, clears every row, after which getSelection returns
        // null.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isChoose = i == position;
        }
        notifyDataSetChanged();
    }

    /**
     * The chosen row, or null when none is chosen.
     */
    public LanguageBean getSelection() {
        // Returns the earliest flagged row. setSelection leaves at most one, but a passed-in list
        // with several flags set yields the first of them.
        for (LanguageBean bean : list) {
            if (bean.isChoose) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LanguageBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_language, parent, false);
            holder = new ViewHolder();
            holder.tv_language = (TextView) convertView.findViewById(R.id.tv_language);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LanguageBean bean = list.get(position);
        holder.tv_language.setText(bean.lanugage);
        // Both branches set visibility because rows are recycled: a row that showed a size and is
        // reused for a row without one hides it again.
        if (TextUtils.isEmpty(bean.size)) {
            holder.tv_size.setVisibility(View.GONE);
        } else {
            holder.tv_size.setVisibility(View.VISIBLE);
            holder.tv_size.setText(bean.size);
        }
        // INVISIBLE rather than GONE keeps the check's space, so the layout of a row is the same
        // whether chosen or not.
        holder.iv_choose.setVisibility(bean.isChoose ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_language;
        TextView tv_size;
        ImageView iv_choose;
    }
}
