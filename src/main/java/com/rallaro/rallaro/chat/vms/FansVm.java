/*
 * Turns Fan beans into bindable view models. It completes relative avatar paths with a fixed host
 * prefix and maps the fan's level string to a tint color. The list overload applies the single
 * transform to each fan in order.
 */
package com.rallaro.rallaro.chat.vms;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.text.TextUtils;

import com.rallaro.rallaro.chat.beans.Fan;

import java.util.ArrayList;
import java.util.List;

public class FansVm {
    public FansVm() {
        user = new ObservableField<>();
        tintColor = new ObservableInt();
    }

    public ObservableField<Fan> user;
    public ObservableInt tintColor;

    public static FansVm transform(Fan user) {
        FansVm fansVm = new FansVm();
        // The Fan passed in is modified in place. An avatar that is empty or lacks an http or
        // https scheme gets the prefix, e.g. "/a.png" becomes the prefix followed by "/a.png".
        if (!isAppended(user.getAvatar())) {
            user.setAvatar("http://avatars.example" + user.getAvatar());
        }
        fansVm.user.set(user);
        int level = 0;
        // A non-numeric or null level leaves level at 0, which maps to the first tint.
        try {
            level = Integer.valueOf(user.getGlevel());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        fansVm.tintColor.set(getTintColor(level));
        return fansVm;
    }

    public static List<FansVm> transform(List<Fan> fans) {
        List<FansVm> fansVMList = new ArrayList<>();
        for (Fan fan : fans) {
            fansVMList.add(transform(fan));
        }
        return fansVMList;
    }

    private static boolean isAppended(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Levels 0 through 14 each have their own color. Any other value, negative or above 14, falls
     * back to the level-0 color.
     */
    private static int getTintColor(int level) {
        switch (level) {
            case 0:
                return Color.parseColor("#ffffa0");

            case 1:
                return Color.parseColor("#c0b2e5");
            case 2:
                return Color.parseColor("#b1b5f6");
            case 3:
                return Color.parseColor("#98affc");
            case 4:
                return Color.parseColor("#98befc");
            case 5:
                return Color.parseColor("#a0daff");
            case 6:
                return Color.parseColor("#94eafa");
            case 7:
                return Color.parseColor("#88f5e2");
            case 8:
                return Color.parseColor("#a4f2be");
            case 9:
                return Color.parseColor("#bbf0a7");
            case 10:
                return Color.parseColor("#d2e984");
            case 11:
                return Color.parseColor("#ffd87a");
            case 12:
                return Color.parseColor("#ffbb78");
            case 13:
                return Color.parseColor("#ff9878");
            case 14:
                return Color.parseColor("#fe9696");

        }
        return Color.parseColor("#ffffa0");
    }
}
