/*
 * Supplies the rows of a report dialog from a fixed list of labels. The first label is a title
 * row, the middle ones are report reasons, and the last is a cancel row. Each row is built in code
 * as a RelativeLayout with one TextView. The title row is disabled and drawn in a teal colour, and
 * the cancel row is centred. The position tapped is the index into the label array.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class ReportDialogAdapter extends BaseAdapter {

    /**
     * Index 0 is the heading, the last index is cancel, and everything between is a selectable
     * reason; isEnabled and getView depend on this order.
     */
    private static final String[] REPORT_POSTING = {"举报该贴", "人身攻击", "暴力色情", "谣言及虚假信息", "广告", "违反法律规定", "其他", "取消"};
    private RelativeLayout.LayoutParams textLayoutParams;
    private Context mContext;
    private AbsListView.LayoutParams containerLayoutParams;

    public ReportDialogAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        return REPORT_POSTING.length;
    }

    @Override
    public Object getItem(int position) {
        return REPORT_POSTING[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Row 0 is the title, so it cannot be tapped.
        return position != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout container = new RelativeLayout(mContext);
        // A new row is built on every call and convertView is ignored. Its height comes from the
        // size_50 dimension resource.
        containerLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  (int)mContext.getResources().getDimension(R.dimen.size_50));
        container.setLayoutParams(containerLayoutParams);
        TextView textView = new TextView(mContext);
        textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every row except the last gets a 10 pixel left inset; the last row has none because its
        // text is centred.
        if (position != this.getCount() - 1) {
            textLayoutParams.leftMargin = 10;
        }
        textView.setLayoutParams(textLayoutParams);
        textView.setText(REPORT_POSTING[position]);
        // The one-argument setTextSize takes scaled pixels, so the text is 14 sp.
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(textView);
        // The title row gets the RGB colour (10, 199, 179); the cancel row is centred both ways
        // instead of only vertically.
        if (position == 0) {
            textView.setTextColor(Color.rgb(10, 199, 179));
        } else if (position == this.getCount() - 1) {
            textView.setGravity(Gravity.CENTER);
        }
        return container;
    }


}
