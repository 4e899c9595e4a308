/*
 * Serializable calendar cell holding year, month, day and weekday text, with flags for selection,
 * own month, today and disabled.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class DateEntity implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable while the class changes in
     * compatible ways.
     */
    private static final long serialVersionUID = -6053739977785155088L;
    public int year;

    public int month;

    public int day;

    public String weekDay;

    public boolean isSelectDate;

    /**
     * 是否是当前月的日期
     */
    public boolean isSelfMonthDate;

    /**
     * 是否是当前日
     */
    public boolean isNowDate;

    /**
     * DisableDate
     */
    public boolean isDisableDate;

}
