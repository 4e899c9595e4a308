/*
 * Wraps a UserModel in observable fields for a contact list: the avatar gets a host prefix unless
 * it is already an absolute http(s) URL, the name's first character becomes firstChar, the level
 * string picks a tint colour and is_shield equal to 1 sets isBlock. The list overload converts
 * each model in order.
 */
package com.rallaro.rallaro.chat.vms;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.text.TextUtils;

import com.rallaro.rallaro.chat.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class UserVM {

  public ObservableField<UserModel> user;

  public ObservableBoolean selected;

  public ObservableField<String> firstChar;

  public ObservableInt tintColor;

  public ObservableBoolean isBlock;

  public UserVM(){
    this.user = new ObservableField<>();
    selected = new ObservableBoolean();
    firstChar = new ObservableField<>();
    tintColor = new ObservableInt();
    isBlock = new ObservableBoolean();
  }

  public static UserVM transform(UserModel m) {

    UserVM vm = new UserVM();

    // Runs before the model is stored and mutates the caller's model, so the prefix is added only
    // once per model object.
    if (!isAppended(m.getAvatar())) {
      m.setAvatar("http://avatars.example" + m.getAvatar());
    }

    vm.user.set(m);

    // firstChar stays null for a null or empty name; "Alice" gives "A". substring takes one UTF-16
    // unit, so a name starting with a surrogate pair yields only half of it.
    if (!TextUtils.isEmpty(m.getUname())) {
      vm.firstChar.set(m.getUname().substring(0, 1));
    }

    // Unparsable or null level strings leave level at 0, so the default colour is used.
    int level = 0;
    try {
      level = Integer.valueOf(m.getGlevel());
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

    vm.tintColor.set(getTintColor(level));

    // Any is_shield value other than 1 means not blocked.
    vm.isBlock.set(m.getIs_shield() == 1);

    return vm;
  }

  public static List<UserVM> transform(List<UserModel> ms) {

    List<UserVM> vms = new ArrayList<>();

    // Unlike the search-result overload there is no null check, so a null list throws
    // NullPointerException.
    for (UserModel m : ms) {
      vms.add(UserVM.transform(m));
    }

    return vms;
  }

  private static boolean isAppended(String url) {
    return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
  }

  /**
   * Levels 0 to 14 have distinct colours; any other level gets the level-0 colour.
   */
  private static int getTintColor(int level) {
    int color;
    switch (level) {
      case 0:
        color = Color.parseColor("#ffffa0");
        break;
      case 1:
        color = Color.parseColor("#c0b2e5");
        break;
      case 2:
        color = Color.parseColor("#b1b5f6");
        break;
      case 3:
        color = Color.parseColor("#98affc");
        break;
      case 4:
        color = Color.parseColor("#98befc");
        break;
      case 5:
        color = Color.parseColor("#a0daff");
        break;
      case 6:
        color = Color.parseColor("#94eafa");
        break;
      case 7:
        color = Color.parseColor("#88f5e2");
        break;
      case 8:
        color = Color.parseColor("#a4f2be");
        break;
      case 9:
        color = Color.parseColor("#bbf0a7");
        break;
      case 10:
        color = Color.parseColor("#d2e984");
        break;
      case 11:
        color = Color.parseColor("#ffd87a");
        break;
      case 12:
        color = Color.parseColor("#ffbb78");
        break;
      case 13:
        color = Color.parseColor("#ff9878");
        break;
      case 14:
        color = Color.parseColor("#fe9696");
        break;
      default:
        color = Color.parseColor("#ffffa0");
    }

    return color;
  }
}
