/*
 * Serializable data holder for one list entry: its own l_id, the owning group_cash_id, a time
 * string and a timestamp string, a float cost, an int count, an int type and a currency string.
 * Gson maps it by field name, so the JSON keys must match the underscore names such as l_stime.
 * Group keeps a list of these as cashLists. Only getters, setters and a toString that prints all
 * eight fields exist; nothing validates or computes values.
 */
package com.rallaro.check.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field changes that id, and copies serialized before the change then fail
 * to deserialize.
 */
public class GroupCashList implements Serializable {
    private int group_cash_id;
    private int l_id;
    private String l_stime;
    /**
     * Stored as a float, so decimal amounts are approximations; for example, 0.1f is not exactly
     * 0.1.
     */
    private float groupcost;
    private int number;
    private String stimestamp;
    private int type;
    private String currency;


    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }



    public float getGroupcost() {
        return groupcost;
    }

    public void setGroupcost(float groupcost) {
        this.groupcost = groupcost;
    }

    public int getGroup_cash_id() {
        return group_cash_id;
    }

    public void setGroup_cash_id(int group_cash_id) {
        this.group_cash_id = group_cash_id;
    }

    public int getL_id() {
        return l_id;
    }

    public void setL_id(int l_id) {
        this.l_id = l_id;
    }

    public String getL_stime() {
        return l_stime;
    }

    public void setL_stime(String l_stime) {
        this.l_stime = l_stime;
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

    /**
     * Lists the fields alphabetically by name rather than in declaration order.
     */
    @Override
    public String toString() {
        return "GroupCashList{" +
                "currency='" + currency + '\'' +
                ", group_cash_id=" + group_cash_id +
                ", groupcost=" + groupcost +
                ", l_id=" + l_id +
                ", l_stime='" + l_stime + '\'' +
                ", number=" + number +
                ", stimestamp='" + stimestamp + '\'' +
                ", type=" + type +
                '}';
    }
}
