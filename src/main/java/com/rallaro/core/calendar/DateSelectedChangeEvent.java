/*
 * Bus message for a single calendar tap: the date and whether it was selected or unselected.
 */
package com.rallaro.core.calendar;

import java.util.Date;

public class DateSelectedChangeEvent {
    public Date date;
    public boolean selected;

    public DateSelectedChangeEvent(Date date, boolean selected) {
        this.date = date;
        this.selected = selected;
    }
}
