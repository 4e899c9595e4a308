/*
 * Holds one located place as a city name plus a latitude and longitude kept as strings, with a
 * getter and setter for each; every field stays null until it is set.
 */
package com.rallaro.core.user;

/** The last place the older app located the user in. */
public class Location {
    private String cityName;
    private String latitude;
    private String longitude;

    public String getCityName() { return cityName; }

    public void setCityName(String cityName) { this.cityName = cityName; }

    public String getLatitude() { return latitude; }

    public void setLatitude(String latitude) { this.latitude = latitude; }

    public String getLongitude() { return longitude; }

    public void setLongitude(String longitude) { this.longitude = longitude; }
}
