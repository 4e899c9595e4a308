/*
 * Holds one bill as read-only fields: a type code, the float group cost and its currency, the
 * stime and remark strings, uname and the list of Propration shares. With no setters or
 * constructor, these fields can be filled only by reflection-based reading. getShares hands out
 * the stored list itself.
 */
package com.rallaro.check.domain;

import com.rallaro.check.model.Propration;

import java.io.Serializable;
import java.util.List;

/**
 * One bill: what it was, who paid it and each partner's share of it.
 */
public class Details implements Serializable {
    private int type;
    private float groupcost;
    private String currency;
    private String stime;
    private String remark;
    private String uname;
    private List<Propration> shares;

    public int getType() {
        return type;
    }

    public float getGroupcost() {
        return groupcost;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStime() {
        return stime;
    }

    public String getRemark() {
        return remark;
    }

    public String getUname() {
        return uname;
    }

    public List<Propration> getShares() {
        return shares;
    }
}
