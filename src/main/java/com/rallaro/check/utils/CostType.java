/*
 * Maps an int type code to display data through four parallel static switches, which give a label,
 * a highlighted icon id, a normal icon id and a background color, each with cases 1 through 11. A
 * code outside that range falls through to the method's starting value, so callers get an empty
 * label, the check_other_normal drawable or color 0 rather than an exception. Adding a code means
 * adding a case to all four switches; any switch that is missed hands the new code its fallback.
 * The methods keep no state and can be called in any order.
 */
package com.rallaro.check.utils;

import android.graphics.Color;

import com.rallaro.check.R;

public class CostType {

    /**
     * Any code without a case, such as 0 or 12, leaves typeName empty, so a caller that shows it
     * gets a blank label.
     */
    public static String getNameByType(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "吃饭";
                break;
            case 2:
                typeName = "饮料";
                break;
            case 3:
                typeName = "交通";
                break;
            case 4:
                typeName = "住宿";
                break;
            case 5:
                typeName = "门票";
                break;
            case 6:
                typeName = "纪念品";
                break;
            case 7:
                typeName = "购物";
                break;
            case 8:
                typeName = "娱乐";
                break;
            case 9:
                typeName = "工艺";
                break;
            case 10:
                typeName = "保险";
                break;
            case 11:
                typeName = "其他";
                break;
        }
        return typeName;
    }

    /**
     * Returns the highlighted (_click) icon. Unlisted codes keep the starting check_other_normal,
     * while code 11 returns check_other_click, so an unknown code and code 11 show different icons
     * here.
     */
    public static int getIconByType(int type) {
        int resId = R.drawable.check_other_normal;
        switch (type) {
            case 1:
                resId = R.drawable.check_eating_click;
                break;
            case 2:
                resId = R.drawable.check_drink_click;
                break;
            case 3:
                resId = R.drawable.check_traffic_click;
                break;
            case 4:
                resId = R.drawable.check_hotel_click;
                break;
            case 5:
                resId = R.drawable.check_tickets_click;
                break;
            case 6:
                resId = R.drawable.check_souvenir_click;
                break;
            case 7:
                resId = R.drawable.check_shopping_click;
                break;
            case 8:
                resId = R.drawable.check_entertain_click;
                break;
            case 9:
                resId = R.drawable.check_commonweal_click;
                break;
            case 10:
                resId = R.drawable.check_insurance_click;
                break;
            case 11:
                resId = R.drawable.check_other_click;
                break;
        }
        return resId;
    }

    /**
     * Returns the unselected icon. Code 11 and every unlisted code both end on check_other_normal,
     * so this icon alone cannot tell them apart.
     */
    public static int getIconNormalByType(int type) {
        int resId = R.drawable.check_other_normal;
        switch (type) {
            case 1:
                resId = R.drawable.check_eating_normal;
                break;
            case 2:
                resId = R.drawable.check_drink_normal;
                break;
            case 3:
                resId = R.drawable.check_traffic_normal;
                break;
            case 4:
                resId = R.drawable.check_hotel_normal;
                break;
            case 5:
                resId = R.drawable.check_tickets_normal;
                break;
            case 6:
                resId = R.drawable.check_souvenir_normal;
                break;
            case 7:
                resId = R.drawable.check_shopping_normal;
                break;
            case 8:
                resId = R.drawable.check_entertain_normal;
                break;
            case 9:
                resId = R.drawable.check_commonweal_normal;
                break;
            case 10:
                resId = R.drawable.check_insurance_nomral;
                break;
            case 11:
                resId = R.drawable.check_other_normal;
                break;
        }
        return resId;
    }

    /**
     * Color.rgb packs an opaque ARGB int with alpha 0xFF; for code 1, rgb(10, 199, 179) yields
     * 0xFF0AC7B3.
     */
    public static int getBackgroundColorByType(int type) {
        // Unlisted codes return 0, which as an ARGB int has alpha 0. That is fully transparent,
        // not black.
        int color = 0;
        switch (type) {
            case 1:
                color = Color.rgb(10, 199, 179);
                break;
            case 2:
                color = Color.rgb(53, 170, 225);
                break;
            case 3:
                color = Color.rgb(23, 209, 75);
                break;
            case 4:
                color = Color.rgb(255, 107, 107);
                break;
            case 5:
                color = Color.rgb(168, 102, 238);
                break;
            case 6:
                color = Color.rgb(238, 143, 102);
                break;
            case 7:
                color = Color.rgb(102, 161, 238);
                break;
            case 8:
                color = Color.rgb(102, 215, 238);
                break;
            case 9:
                color = Color.rgb(249, 94, 240);
                break;
            case 10:
                color = Color.rgb(113, 102, 238);
                break;
            case 11:
                color = Color.rgb(198, 125, 83);
                break;
        }
        return color;
    }

}
