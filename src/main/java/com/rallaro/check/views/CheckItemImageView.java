/*
 * Builds one tile for a cost category: the constructor inflates a fixed layout into this
 * LinearLayout, then looks up the icon and background colour for the given type through CostType
 * and applies both to the layout's image view. The type is kept so getCheckItemName can later
 * return the matching category name from CostType.
 */
package com.rallaro.check.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallaro.check.R;
import com.rallaro.check.utils.CostType;

public class CheckItemImageView extends LinearLayout implements View.OnClickListener {

    private int type;
    private int[] color=new int[]{
            Color.rgb(10,199,179),
            Color.rgb(53,170,225),
            Color.rgb(23,209,75),
            Color.rgb(255,107,107),
            Color.rgb(168,102,238),
            Color.rgb(238,143,102),
            Color.rgb(102,161,238),
            Color.rgb(102,215,238),
            Color.rgb(249,94,240),
            Color.rgb(113,102,238),
            Color.rgb(198,125,83),
    };
    private Paint paint;
    public CheckItemImageView(Context context,int type) {
        super(context);
        this.type=type;

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_check_item_image, this);


        ImageView iv=(ImageView)findViewById(R.id.mytestimage);

        iv.setImageResource(CostType.getIconByType(type));
        // The layout must give this image a GradientDrawable background or the cast fails;
        // mutate() keeps the colour change from reaching other views that share the same drawable
        // state.
        GradientDrawable myGrad = (GradientDrawable)iv.getBackground().mutate();
        // This recolours this view's own copy of that background drawable for this type.
        myGrad.setColor(CostType.getBackgroundColorByType(type));

    }


    public String getCheckItemName(){
        return CostType.getNameByType(type);
    }

    @Override
    public void onClick(View view) {

    }

}
