/*
 * Shows one entry in a list of costs: the constructor inflates a fixed layout into this
 * LinearLayout, and each setter finds one child of that layout by id and sets its image or text.
 * The setters don't depend on each other and may be called in any order after construction.
 */
package com.rallaro.check.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.check.R;

public class CheckItemTimeView extends LinearLayout {

    public CheckItemTimeView(Context context) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_check_item_time, this);

    }

    public void setCheckItemImage(int checkItemImageResId) {

        // The child is looked up on every call rather than cached, so each setter works on
        // whatever the inflated layout holds at that moment.
        ImageView checkItemImage = (ImageView) findViewById(R.id.check_item_image);
        checkItemImage.setImageResource(checkItemImageResId);
    }

    public void setCheckItemDate(String date) {

        TextView checkItemDate = (TextView) findViewById(R.id.check_item_date);
        checkItemDate.setText(date);
    }

    public void setCheckItemContent(String content) {

        TextView checkItemDContent = (TextView) findViewById(R.id.check_item_content);
        checkItemDContent.setText(content);
    }

    public void setCheckItemCost(String cost) {

        TextView checkItemCost = (TextView) findViewById(R.id.check_item_cost);
        checkItemCost.setText(cost);
    }

}
