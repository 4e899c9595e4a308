/*
 * Backs a country-code picker over a list of CountryCodeBean.Code. The constructor treats a null
 * list as empty. getList hands the same list back so the caller can find the chosen entry, and
 * setChoose rewrites every is_choose flag before redrawing. getView picks the display name by
 * locale and prefixes the calling number with a plus sign.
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

import com.valraren.rallaro.netlibrary.okhttp.bean.CountryCodeBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.rallaro.rallaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of countries with their calling codes ("+86"); the name is the Chinese one
 * (name) in Chinese and the English one (value) otherwise.
 */
public class CountryAdapter extends BaseAdapter {

    private Context context;
    private List<CountryCodeBean.Code> list;

    public CountryAdapter(Context context, List<CountryCodeBean.Code> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<CountryCodeBean.Code>() : list;
    }

    /**
     * Returns the live list, not a copy. Edits by the caller change what the adapter shows after
     * the next redraw.
     */
    public List<CountryCodeBean.Code> getList() {
        return list;
    }

    /**
     * Makes the country at position the only chosen one.
     */
    public void setChoose(int position) {
        // Every flag is rewritten, so only one entry stays chosen. A position outside the list
        // clears them all.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).is_choose = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CountryCodeBean.Code getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_code, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CountryCodeBean.Code bean = list.get(position);
        // The name field wins when the isZh check is true or when value is empty, so an entry
        // lacking value still shows text. For example, outside Chinese, value "China" is shown,
        // but value "" falls back to name.
        String name = ReadPhoneInfo.isZh(context) || TextUtils.isEmpty(bean.value) ? bean.name : bean.value;
        holder.tv_name.setText(name);
        holder.tv_code.setText("+" + bean.number);
        // INVISIBLE keeps the check's space, so names and codes do not shift when the choice moves
        // to another row.
        holder.iv_choose.setVisibility(bean.is_choose ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_code;
        ImageView iv_choose;
    }
}
