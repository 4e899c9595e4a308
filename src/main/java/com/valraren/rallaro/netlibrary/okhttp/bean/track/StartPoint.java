/*
 * Serializable holder for where a track segment began: creation time, coordinates, place names and
 * elevation as Strings, plus ints for number, track type and route colour, and a map style string.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;

public class StartPoint implements Serializable {

    public String createTime;
    public String place_name ;
    public String longitude;
    public String latitude;
    public String country_name ;
    public String continent ;
    public String province_name ;
    public String city_name ;
    public String area_name ;
    public String street_name ;
    public String elevation;

    public int number;

    public int track_type;
    public int route_colour;
    public String map_style ;
}
