/*
 * Gson-mapped container for one group's data, as a single GroupCash, lists of Propration,
 * GroupCashList, Members and ListInfo objects, and two float totals. Each field's @SerializedName
 * ties it to a JSON key that differs from the Java name, such as group_cash for cash and
 * alluserinfo for membersList. The class only stores and returns these values; no total is
 * computed from the lists here. It implements Serializable, so Java serialization writes every
 * referenced object too.
 */
package com.rallaro.check.domain;

import com.rallaro.check.model.GroupCash;
import com.rallaro.check.model.GroupCashList;
import com.rallaro.check.model.ListInfo;
import com.rallaro.check.model.Members;
import com.rallaro.check.model.Propration;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * When a Group is serialized, every non-null object in its fields must be Serializable as well, or
 * writing fails with NotSerializableException.
 */
public class Group implements Serializable{
    @SerializedName("group_cash")
    private GroupCash cash;

    public List<Propration> getProprations() {
        return proprations;
    }

    public void setProprations(List<Propration> proprations) {
        this.proprations = proprations;
    }

    @SerializedName("propration")
    List<Propration> proprations;

    public float getAve_cost() {
        return ave_cost;
    }

    public void setAve_cost(float ave_cost) {
        this.ave_cost = ave_cost;
    }

    /**
     * Read from the JSON key as given; nothing here derives it from all_cost or the member count.
     */
    @SerializedName("ave_cost")
    float ave_cost;


    public float getAll_cost() {
        return all_cost;
    }

    public void setAll_cost(float all_cost) {
        this.all_cost = all_cost;
    }

    @SerializedName("all_cost")
    float all_cost;

    @SerializedName("group_cash_list")
    List<GroupCashList> cashLists;

    public GroupCash getCash() {
        return cash;
    }

    public void setCash(GroupCash cash) {
        this.cash = cash;
    }

    public List<GroupCashList> getCashLists() {
        return cashLists;
    }

    public void setCashLists(List<GroupCashList> cashLists) {
        this.cashLists = cashLists;
    }

    public List<Members> getMembersList() {
        return membersList;
    }

    public void setMembersList(List<Members> membersList) {
        this.membersList = membersList;
    }

    @SerializedName("alluserinfo")
    List<Members> membersList;

    /**
     * Prints cash, cashLists, membersList, all_cost and listInfos, leaving out proprations and
     * ave_cost.
     */
    @Override
    public String toString() {
        return "Group{" +
                "cash=" + cash +
                ", cashLists=" + cashLists +
                ", membersList=" + membersList +
                ", all_cost=" + all_cost +
                ", listInfos=" + listInfos +
                '}';
    }

    public List<ListInfo> getListInfos() {
        return listInfos;
    }

    public void setListInfos(List<ListInfo> listInfos) {
        this.listInfos = listInfos;
    }

    @SerializedName("listinfo")
    List<ListInfo> listInfos;
}
