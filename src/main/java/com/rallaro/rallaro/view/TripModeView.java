/*
 * Builds one item of an AbsListView: an icon above a grey label, both centred horizontally, where
 * a single index picks the icon and the label from three parallel 26-entry tables. select and
 * cancelSelect swap the icon's background and image between the normal and clicked pairs for that
 * same index, so a caller can toggle the highlight without rebuilding the view. The label stays
 * the same in both states.
 */
package com.rallaro.rallaro.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class TripModeView extends LinearLayout {

    /**
     * Position in normalIcons, clickIcons and texts. It must be 0 to 25 because each table has 26
     * entries; any other value makes initView throw ArrayIndexOutOfBoundsException.
     */
    private int index;
    private Context mContext;
    private ImageView imageView;
    /**
     * Entry i is the resting icon for item i. The drawable numbers do not follow the index: index
     * 0 shows chu_25_normal and index 2 shows chu_1_normal. Keep this order in step with
     * clickIcons and texts.
     */
    private static final int[] normalIcons = {
            R.drawable.chu_25_normal,
            R.drawable.chu_12_normal,
            R.drawable.chu_1_normal,
            R.drawable.chu_13_normal,
            R.drawable.chu_4_normal,
            R.drawable.chu_5_normal,
            R.drawable.chu_11_normal,
            R.drawable.chu_2_normal,
            R.drawable.chu_23_normal,
            R.drawable.chu_24_normal,
            R.drawable.chu_21_normal,
            R.drawable.chu_9_normal,
            R.drawable.chu_10_normal,
            R.drawable.chu_14_normal,
            R.drawable.chu_6_normal,
            R.drawable.chu_7_normal,
            R.drawable.chu_8_normal,
            R.drawable.chu_3_normal,
            R.drawable.chu_15_normal,
            R.drawable.chu_16_normal,
            R.drawable.chu_17_normal,
            R.drawable.chu_18_normal,
            R.drawable.chu_19_normal,
            R.drawable.chu_22_normal,
            R.drawable.chu_26_normal,
            R.drawable.chu_20_normal};
    /**
     * Highlighted icons in the same order as normalIcons, so index 0 pairs chu_25_click with
     * chu_25_normal.
     */
    private static final int[] clickIcons = {
            R.drawable.chu_25_click,
            R.drawable.chu_12_click,
            R.drawable.chu_1_click,
            R.drawable.chu_13_click,
            R.drawable.chu_4_click,
            R.drawable.chu_5_click,
            R.drawable.chu_11_click,
            R.drawable.chu_2_click,
            R.drawable.chu_23_click,
            R.drawable.chu_24_click,
            R.drawable.chu_21_click,
            R.drawable.chu_9_click,
            R.drawable.chu_10_click,
            R.drawable.chu_14_click,
            R.drawable.chu_6_click,
            R.drawable.chu_7_click,
            R.drawable.chu_8_click,
            R.drawable.chu_3_click,
            R.drawable.chu_15_click,
            R.drawable.chu_16_click,
            R.drawable.chu_17_click,
            R.drawable.chu_18_click,
            R.drawable.chu_19_click,
            R.drawable.chu_22_click,
            R.drawable.chu_26_click,
            R.drawable.chu_20_click};

    /**
     * One label per icon index. Adding a mode means inserting at the same position in all three
     * arrays.
     */
    public static final String[] texts = {"拼游", "拼饭", "拼车", "拼住", "骑行", "徒步", "跑步", "自驾",
            "电影", "画画", "自然", "摩托车", "邮轮", "滑雪", "大巴", "火车", "飞机", "搭车", "潜水", "登山", "购物",
            "热气球", "滑板", "比赛", "演出", "滑翔伞"};

    public TripModeView(Context context, int index, boolean click) {
        super(context);
        this.mContext = context;
        this.index = index;
        initView();
    }

    public TripModeView(Context context, int index) {
        super(context);
        this.mContext = context;
        this.index = index;
        initView();
    }

    private void initView() {
        // AbsListView.LayoutParams are used because the cell is placed as an adapter item: full
        // width, with the height taken from its content.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);

        imageView = new ImageView(mContext);
        // getDimension returns pixels as a float and the cast truncates it. The same value is used
        // for width and height, so the icon box is square.
        int wh = (int) mContext.getResources().getDimension(R.dimen.trip_mode_icon);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(wh, wh);
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(imgParams);
        // CENTER draws the icon unscaled in the middle of the square box, over the background
        // drawable set below.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(imageView);
        imageView.setBackgroundResource(R.drawable.bg_trip_mode);
        // The item starts unselected; select() must be called to highlight it.
        imageView.setImageResource(normalIcons[index]);

        TextView tipsView = new TextView(mContext);
        LinearLayout.LayoutParams imgParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgParams2.gravity = Gravity.CENTER_HORIZONTAL;
        tipsView.setLayoutParams(imgParams2);
        addView(tipsView);

        tipsView.setTextColor(Color.parseColor("#999999"));
        tipsView.setText(texts[index]);
    }

    /**
     * Swaps both the background and the icon to the clicked pair. Repeated calls only set the same
     * resources again.
     */
    public void select() {
        imageView.setBackgroundResource(R.drawable.bg_trip_mode_select);
        imageView.setImageResource(clickIcons[index]);
    }

    /**
     * Restores exactly the state that initView leaves.
     */
    public void cancelSelect() {
        imageView.setBackgroundResource(R.drawable.bg_trip_mode);
        imageView.setImageResource(normalIcons[index]);
    }
}
