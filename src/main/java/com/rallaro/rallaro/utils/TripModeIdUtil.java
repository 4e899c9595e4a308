/*
 * Maps trip mode names to numeric ids, and those ids as strings to drawable resources.
 * getTripModeId turns a mode name into 1 through 26; String.valueOf of that id is the key the
 * three lookup methods switch on, returning a normal icon, a pressed icon or a circular
 * background. Every method starts from 0 and keeps it when no case matches, and a null argument
 * makes the String switch throw NullPointerException.
 */
package com.rallaro.rallaro.utils;

import com.rallaro.rallaro.R;

/**
 * 交通方式工具类
 */
public class TripModeIdUtil {
    /**
     * 根据传入的String交通方式返回int型的交通方式
     *
     * @param tripMode 传入的交通方式名字
     * @return 返回int型的交通方式
     */
    public static int getTripModeId(String tripMode) {
        // No case assigns 0, so 0 marks a name that is not listed, including an empty string.
        int modeid = 0;
        // Matching uses String.equals, so a name with surrounding spaces or any other variation
        // returns 0.
        switch (tripMode) {
            // The ids run from 1 to 26 in case order; their string forms are exactly the case
            // labels used by getTRIP_MODE_ICONS, getTRIP_MODE_ICONS_CLICK and
            // getBackgroundDrawable.
            case "拼车":
                modeid = 1;
                break;
            case "自驾":
                modeid = 2;
                break;
            case "搭车":
                modeid = 3;
                break;
            case "骑行":
                modeid = 4;
                break;
            case "徒步":
                modeid = 5;
                break;
            case "大巴":
                modeid = 6;
                break;
            case "火车":
                modeid = 7;
                break;
            case "飞机":
                modeid = 8;
                break;
            case "摩托车":
                modeid = 9;
                break;
            case "邮轮":
                modeid = 10;
                break;
            case "跑步":
                modeid = 11;
                break;
            case "拼饭":
                modeid = 12;
                break;
            case "拼住":
                modeid = 13;
                break;
            case "滑雪":
                modeid = 14;
                break;
            case "潜水":
                modeid = 15;
                break;
            case "登山":
                modeid = 16;
                break;
            case "购物":
                modeid = 17;
                break;
            case "热气球":
                modeid = 18;
                break;
            case "滑板":
                modeid = 19;
                break;
            case "滑翔伞":
                modeid = 20;
                break;
            case "自然":
                modeid = 21;
                break;
            case "比赛":
                modeid = 22;
                break;
            case "电影":
                modeid = 23;
                break;
            case "画画":
                modeid = 24;
                break;
            case "拼游":
                modeid = 25;
                break;
            // 26 is the highest id here and the highest case label in each lookup; a new mode
            // needs a new id here and a matching case in all three lookups, or its icons resolve
            // to 0.
            case "演出":
                modeid = 26;
                break;
        }
        // The id is returned as an int; callers must pass String.valueOf(modeid) to the lookups,
        // so getTripModeId("搭车") gives 3 and "3" selects the third icon.
        return modeid;
    }

    /**
     * 通过交通方式获取图标
     *
     * @param tripMode_id
     * @return
     */
    public static int getTRIP_MODE_ICONS(String tripMode_id) {
        // Takes the id as a String, so "1" gives chu_1_normal while " 1" or "01" match nothing and
        // return 0.
        int icon = 0;
        switch (tripMode_id) {
            case "1":
                // Each drawable name embeds the same number as its case label, so id n always maps
                // to chu_n_normal.
                icon = R.drawable.chu_1_normal;
                break;
            case "2":
                icon = R.drawable.chu_2_normal;
                break;
            case "3":
                icon = R.drawable.chu_3_normal;
                break;
            case "4":
                icon = R.drawable.chu_4_normal;
                break;
            case "5":
                icon = R.drawable.chu_5_normal;
                break;
            case "6":
                icon = R.drawable.chu_6_normal;
                break;
            case "7":
                icon = R.drawable.chu_7_normal;
                break;
            case "8":
                icon = R.drawable.chu_8_normal;
                break;
            case "9":
                icon = R.drawable.chu_9_normal;
                break;
            case "10":
                icon = R.drawable.chu_10_normal;
                break;
            case "11":
                icon = R.drawable.chu_11_normal;
                break;
            case "12":
                icon = R.drawable.chu_12_normal;
                break;
            case "13":
                icon = R.drawable.chu_13_normal;
                break;
            case "14":
                icon = R.drawable.chu_14_normal;
                break;
            case "15":
                icon = R.drawable.chu_15_normal;
                break;
            case "16":
                icon = R.drawable.chu_16_normal;
                break;
            case "17":
                icon = R.drawable.chu_17_normal;
                break;
            case "18":
                icon = R.drawable.chu_18_normal;
                break;
            case "19":
                icon = R.drawable.chu_19_normal;
                break;
            case "20":
                icon = R.drawable.chu_20_normal;
                break;

            // Ids 21 to 26 follow the same numbering as the first twenty.
            case "21":
                icon = R.drawable.chu_21_normal;
                break;
            case "22":
                icon = R.drawable.chu_22_normal;
                break;
            case "23":
                icon = R.drawable.chu_23_normal;
                break;
            case "24":
                icon = R.drawable.chu_24_normal;
                break;
            case "25":
                icon = R.drawable.chu_25_normal;
                break;
            case "26":
                icon = R.drawable.chu_26_normal;
                break;
        }
        // Ids outside 1 to 26 return 0 rather than a drawable.
        return icon;
    }

    /**
     * 通过交通方式获取图标
     *
     * @param tripMode_id
     * @return
     */
    public static int getTRIP_MODE_ICONS_CLICK(String tripMode_id) {
        // Same key set as getTRIP_MODE_ICONS but returns the chu_n_click variants, so the two
        // methods give the matching pair of drawables for one id.
        int icon = 0;
        switch (tripMode_id) {
            // For example "3", the id of 搭车, gives chu_3_click here and chu_3_normal in
            // getTRIP_MODE_ICONS.
            case "1":
                icon = R.drawable.chu_1_click;
                break;
            case "2":
                icon = R.drawable.chu_2_click;
                break;
            case "3":
                icon = R.drawable.chu_3_click;
                break;
            case "4":
                icon = R.drawable.chu_4_click;
                break;
            case "5":
                icon = R.drawable.chu_5_click;
                break;
            case "6":
                icon = R.drawable.chu_6_click;
                break;
            case "7":
                icon = R.drawable.chu_7_click;
                break;
            case "8":
                icon = R.drawable.chu_8_click;
                break;
            case "9":
                icon = R.drawable.chu_9_click;
                break;
            case "10":
                icon = R.drawable.chu_10_click;
                break;
            case "11":
                icon = R.drawable.chu_11_click;
                break;
            case "12":
                icon = R.drawable.chu_12_click;
                break;
            case "13":
                icon = R.drawable.chu_13_click;
                break;
            case "14":
                icon = R.drawable.chu_14_click;
                break;
            case "15":
                icon = R.drawable.chu_15_click;
                break;
            case "16":
                icon = R.drawable.chu_16_click;
                break;
            case "17":
                icon = R.drawable.chu_17_click;
                break;
            case "18":
                icon = R.drawable.chu_18_click;
                break;
            case "19":
                icon = R.drawable.chu_19_click;
                break;
            case "20":
                icon = R.drawable.chu_20_click;
                break;

            // Ids 21 to 26 again map to the click drawable with the same number.
            case "21":
                icon = R.drawable.chu_21_click;
                break;
            case "22":
                icon = R.drawable.chu_22_click;
                break;
            case "23":
                icon = R.drawable.chu_23_click;
                break;
            case "24":
                icon = R.drawable.chu_24_click;
                break;
            case "25":
                icon = R.drawable.chu_25_click;
                break;
            case "26":
                icon = R.drawable.chu_26_click;
                break;
        }
        // Ids outside 1 to 26 return 0, as in getTRIP_MODE_ICONS.
        return icon;
    }

    /**
     * 通过交通方式返回对应的背景图
     *
     * @param tripModeId 交通方式ID
     * @return 交通工具背景图
     */
    public static int getBackgroundDrawable(String tripModeId) {
        // Returns bg_circle_n for id n, with the same string keys as the two icon methods; unknown
        // ids give 0.
        int icon = 0;
        switch (tripModeId) {
            // For example getTripModeId("拼车") is 1, and "1" selects bg_circle_1.
            case "1":
                icon = R.drawable.bg_circle_1;
                break;
            case "2":
                icon = R.drawable.bg_circle_2;
                break;
            case "3":
                icon = R.drawable.bg_circle_3;
                break;
            case "4":
                icon = R.drawable.bg_circle_4;
                break;
            case "5":
                icon = R.drawable.bg_circle_5;
                break;
            case "6":
                icon = R.drawable.bg_circle_6;
                break;
            case "7":
                icon = R.drawable.bg_circle_7;
                break;
            case "8":
                icon = R.drawable.bg_circle_8;
                break;
            case "9":
                icon = R.drawable.bg_circle_9;
                break;
            case "10":
                icon = R.drawable.bg_circle_10;
                break;
            case "11":
                icon = R.drawable.bg_circle_11;
                break;
            case "12":
                icon = R.drawable.bg_circle_12;
                break;
            case "13":
                icon = R.drawable.bg_circle_13;
                break;
            case "14":
                icon = R.drawable.bg_circle_14;
                break;
            case "15":
                icon = R.drawable.bg_circle_15;
                break;
            case "16":
                icon = R.drawable.bg_circle_16;
                break;
            case "17":
                icon = R.drawable.bg_circle_17;
                break;
            case "18":
                icon = R.drawable.bg_circle_18;
                break;
            case "19":
                icon = R.drawable.bg_circle_19;
                break;
            case "20":
                icon = R.drawable.bg_circle_20;
                break;
            case "21":
                icon = R.drawable.bg_circle_21;
                break;
            case "22":
                icon = R.drawable.bg_circle_22;
                break;
            case "23":
                icon = R.drawable.bg_circle_23;
                break;
            case "24":
                icon = R.drawable.bg_circle_24;
                break;
            case "25":
                icon = R.drawable.bg_circle_25;
                break;
            case "26":
                icon = R.drawable.bg_circle_26;
                break;
        }
        // 0 comes back for any id outside 1 to 26.
        return icon;
    }

}
