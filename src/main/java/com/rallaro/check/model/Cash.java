/*
 * Data holder for a group cash id, a group cash list id and a success flag, with getters, setters
 * and a toString that prints all three. It has no annotations, so Gson maps it by field name.
 * Create holds one through its cash field.
 */
package com.rallaro.check.model;

public class Cash {
    int groupcashlistID;
    int success;

    public int getGroupcashlistID() {
        return groupcashlistID;
    }

    public void setGroupcashlistID(int groupcashlistID) {
        this.groupcashlistID = groupcashlistID;
    }

    public int getGroupcashID() {
        return groupcashID;
    }

    public void setGroupcashID(int groupcashID) {
        this.groupcashID = groupcashID;
    }

    /**
     * Declared after its accessors; field order does not change Gson mapping, which goes by name.
     */
    int groupcashID;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "Cash{" +
                "groupcashID=" + groupcashID +
                ", groupcashlistID=" + groupcashlistID +
                ", success=" + success +
                '}';
    }
}
