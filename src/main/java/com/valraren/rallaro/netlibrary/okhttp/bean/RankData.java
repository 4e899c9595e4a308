/*
 * Serializable ranking row: user ids, name, avatar, level text, percent, rank and total distance,
 * plus the add and is_create ints.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class RankData implements Serializable {

    public int add;
    public String id;
    public String uname;
    public int is_create;
    public String glevel;
    public int percent;
    public String avatar;
    public String user_id;
    public int rank;
    public String total_distance;

    public RankData() {
    }

    /**
     * Sets only add; every other field keeps its default.
     */
    public RankData(int add) {
        this.add = add;
    }
}
