/*
 * Serializable wrapper around a list of DateEntity calendar cells.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;
import java.util.List;

public class DateListBean implements Serializable {
    public List<DateEntity> date;
}
