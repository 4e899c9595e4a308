/*
 * Read-only figures for one member: userId and uname, plus pay, cost and balance as floats.
 * getBalance returns the stored figure and nothing here recomputes it, so pay 30 and cost 20 show
 * balance 10 only if 10 was stored.
 */
package com.rallaro.check.model;

import java.io.Serializable;

/**
 * A member's part of the bills: what the member paid, the member's shares of them, and the balance
 * (paid less shares; below zero the member owes).
 */
public class Propration implements Serializable {
    private String userId;
    private String uname;
    private float pay;
    private float cost;
    private float balance;

    public String getUserId() {
        return userId;
    }

    public String getUname() {
        return uname;
    }

    public float getPay() {
        return pay;
    }

    public float getCost() {
        return cost;
    }

    public float getBalance() {
        return balance;
    }
}
