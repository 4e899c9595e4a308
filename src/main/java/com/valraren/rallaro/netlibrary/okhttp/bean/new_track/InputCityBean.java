package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;
import java.util.List;

/**
 * Positions recorded on one day. day is a string.
 */
public class InputCityBean implements Serializable {
    public List<GPos> position;
    public String day;
}
