/*
 * Bundle of private fields with no methods, so they can only be read or written through
 * reflection.
 */
package com.rallaro.check.domain;

public class ReviseCheckConfig {
    private int groupId;
    private int[] grouplistId;
    private int type;
    private float groupcost;
    private String currency;
    private String stimestamp;
    private int number;
    private String stime;
    private String remark;
    private String clientKey;
}
