/*
 * Carries one saved city's name, parent, server timestamp, offset and sunrise and sunset times.
 * Every value is stored and returned unchanged, with no conversion between seconds, hours or clock
 * strings.
 */
package com.rallaro.rallaro.model;

/** A saved city's clock and sun times (r=city/citymanage): server time in seconds, hours from it. */
public class CityManager {
    private String city;
    private String parent;
    private long timestamp;
    /**
     * Kept as a string, so callers must parse it before doing arithmetic with timestamp.
     */
    private String timediffer;
    private String sunrise;
    private String sunset;

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getParent() { return parent; }

    public void setParent(String parent) { this.parent = parent; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public String getTimediffer() { return timediffer; }

    public void setTimediffer(String timediffer) { this.timediffer = timediffer; }

    public String getSunrise() { return sunrise; }

    public void setSunrise(String sunrise) { this.sunrise = sunrise; }

    public String getSunset() { return sunset; }

    public void setSunset(String sunset) { this.sunset = sunset; }

}
