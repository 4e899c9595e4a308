package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;

/**
 * A coordinate with the city and country names for that point.
 */
public class GPos implements Serializable{
    public double lat;
    public double lon;
    public String city;
    public String country;
}
