/*
 * The same id and cashname pair as AccountHistory, but Serializable, so it can be written inside a
 * serialized object graph.
 */
package com.rallaro.check.model;

import java.io.Serializable;

/**
 * The cash record (ledger) a group overview shows.
 */
public class GroupCash implements Serializable {
    private int id;
    private String cashname;

    public int getId() {
        return id;
    }

    public String getCashname() {
        return cashname;
    }
}
