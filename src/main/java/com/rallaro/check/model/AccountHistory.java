/*
 * A read-only pair of an int id and a cashname, with no setters, so only reflection can fill it.
 */
package com.rallaro.check.model;

/**
 * One cash record (ledger) of a group, as listed by the history.
 */
public class AccountHistory {
    private int id;
    private String cashname;

    public int getId() {
        return id;
    }

    public String getCashname() {
        return cashname;
    }
}
