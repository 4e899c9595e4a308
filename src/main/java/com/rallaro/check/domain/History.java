/*
 * Gson target for a reply carrying a groupcashid, a success flag and a list of AccountHistory
 * entries read from the history_cash key. The fields are package-private, with getters and setters
 * alongside. Missing keys leave the ints at 0 and the list null.
 */
package com.rallaro.check.domain;

import com.rallaro.check.model.AccountHistory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class History {

    @SerializedName("groupcashid")
    int groupcashid;

    public List<AccountHistory> getHistories() {
        return histories;
    }

    public void setHistories(List<AccountHistory> histories) {
        this.histories = histories;
    }

    @SerializedName("history_cash")
    List<AccountHistory> histories;

    public int getGroupcashid() {
        return groupcashid;
    }

    public void setGroupcashid(int groupcashid) {
        this.groupcashid = groupcashid;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    @SerializedName("success")
    int success;
}
