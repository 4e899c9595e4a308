/*
 * Mutable holder for one day of a city's forecast, with a getter and setter per field. Every
 * value, temperatures and sun times included, is kept as text and never parsed here, so arithmetic
 * and formatting are left to callers; unset fields stay null.
 */
package com.rallaro.rallaro.model;

/** A day's weather of a city (r=city/getcityinfo). */
public class Weather {
    private String date;
    private String weather;
    private String mintemp;
    private String maxtemp;
    private String sunrise;
    private String sunset;

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getWeather() { return weather; }

    public void setWeather(String weather) { this.weather = weather; }

    public String getMintemp() { return mintemp; }

    public void setMintemp(String mintemp) { this.mintemp = mintemp; }

    public String getMaxtemp() { return maxtemp; }

    public void setMaxtemp(String maxtemp) { this.maxtemp = maxtemp; }

    public String getSunrise() { return sunrise; }

    public void setSunrise(String sunrise) { this.sunrise = sunrise; }

    public String getSunset() { return sunset; }

    public void setSunset(String sunset) { this.sunset = sunset; }

}
