/*
 * Bus message carrying the full list of dates chosen when the user confirms.
 */
package com.rallaro.core.calendar;

import java.util.Date;
import java.util.List;

public class DateSelectedEvent {
    public List<Date> mDates;

    public DateSelectedEvent(List<Date> dates) {
        mDates = dates;
    }
}
