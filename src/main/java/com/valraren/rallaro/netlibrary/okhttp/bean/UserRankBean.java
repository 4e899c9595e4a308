/*
 * Result type with a rank int, one RankData in user and a list of RankData rows.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.List;

public class UserRankBean extends BaseResult {

    public int rank;
    public RankData user;
    public List<RankData> data;


}
