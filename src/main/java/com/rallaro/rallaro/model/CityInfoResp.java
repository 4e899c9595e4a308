/*
 * Extends SuperJson with a CityInfo list read from the "weather" JSON key.
 */
package com.rallaro.rallaro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityInfoResp extends SuperJson {

    @SerializedName("weather")
    private List<CityInfo> weatherList;

}
