/*
 * Builds bindable view models for user search results: transform copies one SearchUser into
 * observable fields, prefixes a host onto avatar paths that are not absolute http(s) URLs, maps
 * the numeric level string to a tint colour and flags whether the user is the signed-in one. The
 * list overload applies the same conversion to each element in order and returns an empty list for
 * null input.
 */
package com.rallaro.rallaro.chat.vms;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.text.TextUtils;

import com.rallaro.rallaro.chat.beans.SearchUser;

import java.util.ArrayList;
import java.util.List;

public class SearchResultVM {

  public ObservableBoolean isSayHello;
  public ObservableField<SearchUser> user;
  public ObservableInt tintColor;
  public ObservableBoolean isSelf;

  public SearchResultVM(){
    isSayHello = new ObservableBoolean();
    this.user = new ObservableField<>();
    tintColor = new ObservableInt();
    isSelf = new ObservableBoolean();
  }

  /**
   * Changes the passed SearchUser's avatar in place, so a second call on the same bean sees an
   * http(s) URL and leaves it alone; for example a relative "/a.png" gets the host prefix once.
   */
  public static SearchResultVM transform(SearchUser user, String selfId) {

    SearchResultVM vm = new SearchResultVM();
    vm.user.set(user);

    // Only the exact value 1 counts as having said hello; 0, 2 or any other value clears the flag.
    if (user.getIs_sayhello() == 1)  vm.isSayHello.set(true);
    else vm.isSayHello.set(false);

    if (!isAppended(user.getAvatar())) {
      user.setAvatar("http://avatars.example" + user.getAvatar());
    }


    // A level string that does not parse, such as "", "3a" or null, throws NumberFormatException,
    // leaving level at 0 and so the level-0 colour.
    int level = 0;
    try {
      level = Integer.valueOf(user.getGlevel());
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

    vm.tintColor.set(getTintColor(level));
    // A null selfId just gives false, but a null user id throws NullPointerException here.
    vm.isSelf.set(user.getId().equals(selfId));
    return vm;
  }

  public static List<SearchResultVM> transform(List<SearchUser> users, String selfId) {
    List<SearchResultVM> vms = new ArrayList<>();

    if (users != null) {

      for (SearchUser user : users) {
        vms.add(SearchResultVM.transform(user, selfId));
      }
    }

    return vms;
  }

  private static boolean isAppended(String url) {
    return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
  }

  /**
   * Levels 0 to 14 each map to their own parsed colour; negative levels and anything above 14 fall
   * to the default, the same colour as level 0.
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
