/*
 * Fixed string keys collected in an interface; its fields are implicitly public static final, so
 * any class can use them as Constant.GROUP_ID without implementing it.
 */
package com.rallaro.check.interf;

public interface Constant {
    String GROUP_NUMBER = "group_number";
    String GROUP_ID = "group_id";
    String GROUP_CASH_ID = "group_cash_id";
    String GROUP_CASH_NAME = "group_cash_name";
    String List_MEMBERS = "list_members";
    String GROUP_CASH_LIST_ID = "group_cash_list_id";
    String GROUP_INFO = "groupinfo";
    String GROUP_COUNT = "group_count";
    String IS_UPDATE = "isupdate";

}
