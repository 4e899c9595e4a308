/*
 * Callback reporting a map click as a location string plus latitude and longitude strings.
 */
package com.rallaro.rallaro.inter;

public interface OnMapLocationClick {
    void clickMap(String location, String lat, String lng);
}
