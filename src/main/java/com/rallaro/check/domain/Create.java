/*
 * Mutable data bean holding one record's values: string user and group identifiers, time strings,
 * currency, remark, invoice and image address, int and float counters, a success flag and a nested
 * Cash. Its only behaviour is plain getters and setters plus a toString for logging. Gson fills it
 * by field name through the implicit no-arg constructor; only imgURL carries @SerializedName, and
 * it names the same key. Nothing checks or links the fields, so any mix of values can be set in
 * any order.
 */
package com.rallaro.check.domain;

import com.rallaro.check.model.Cash;
import com.google.gson.annotations.SerializedName;

public class Create {

    /**
     * user_id is a String while id is an int; the underscore also appears in the accessor names
     * getUser_id and setUser_id.
     */
    private String user_id;
    private int id;
    private String currency;
    private String ctime;
    private String mtime;
    private String stime;
    private String remark;
    private String groupId;
    private String stimestamp;
    private String invoice;
    /**
     * The annotation pins the JSON key to "imgURL", so renaming the field keeps the key unchanged.
     */
    @SerializedName("imgURL")
    private String imgURL;

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    /**
     * When Gson reads JSON that lacks one of these keys, the primitive fields keep their defaults
     * (0 or 0.0f) and the String fields stay null.
     */
    private int type;
    private int success;
    /**
     * Held as a binary float, so a value such as 0.1 is not stored exactly and repeated additions
     * can drift by small fractions.
     */
    private float groupcost;
    private int number;
    private int cpeople;
    private int mpeople;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getCpeople() {
        return cpeople;
    }

    public void setCpeople(int cpeople) {
        this.cpeople = cpeople;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public int getMpeople() {
        return mpeople;
    }

    public void setMpeople(int mpeople) {
        this.mpeople = mpeople;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getStimestamp() {
        return stimestamp;
    }

    public void setStimestamp(String stimestamp) {
        this.stimestamp = stimestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getGroupcost() {
        return groupcost;
    }

    public void setGroupcost(float groupcost) {
        this.groupcost = groupcost;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Package-private and unannotated, so Gson maps it from a "cash" key by field name.
     */
    Cash cash;

    public Cash getCash() {
        return cash;
    }

    public void setCash(Cash cash) {
        this.cash = cash;
    }

    /**
     * Prints 16 of the 18 fields in an order unlike the declarations, leaving out imgURL and cash.
     * Every String field except groupId is wrapped in single quotes; a null prints as the word
     * null.
     */
    @Override
    public String toString() {
        return "Create{" +
                "user_id='" + user_id + '\'' +
                ", id=" + id +
                ", groupId=" + groupId +
                ", type=" + type +
                ", groupcost=" + groupcost +
                ", currency='" + currency + '\'' +
                ", ctime='" + ctime + '\'' +
                ", cpeople=" + cpeople +
                ", mtime='" + mtime + '\'' +
                ", mpeople=" + mpeople +
                ", stime='" + stime + '\'' +
                ", stimestamp='" + stimestamp + '\'' +
                ", number=" + number +
                ", invoice='" + invoice + '\'' +
                ", remark='" + remark + '\'' +
                ", success=" + success +
                '}';
    }
}
