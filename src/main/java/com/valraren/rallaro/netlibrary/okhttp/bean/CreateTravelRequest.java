/*
 * Request body for starting a track: track type and id, a coordinate pair, elevation as text, and
 * place names from country down to street.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class CreateTravelRequest {

    public String city_name;

    public String area_name;

    public int track_type;

    public int track_id;

    public double longitude;

    public String street_name;

    public String country_name;

    public String province_name;

    public String place_name;

    public double latitude;

    public String elevation;

}
