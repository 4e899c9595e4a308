/*
 * Holds a short and a long rescue text for a city, stored as received with no checks or defaults.
 */
package com.rallaro.rallaro.model;

/** A city's rescue notes (r=city/remark). */
public class CityRescue {
    private String brief;
    private String description;

    public String getBrief() { return brief; }

    public void setBrief(String brief) { this.brief = brief; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

}
