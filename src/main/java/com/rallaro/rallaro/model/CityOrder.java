/*
 * Pairs a saved city's name with its sort value; nothing here sorts the entries or checks the
 * values.
 */
package com.rallaro.rallaro.model;

/** A saved city in the user's order (r=city/manageinfo). */
public class CityOrder {
    private String city_name;
    private int sort;

    public String getCity_name() { return city_name; }

    public void setCity_name(String city_name) { this.city_name = city_name; }

    public int getSort() { return sort; }

    public void setSort(int sort) { this.sort = sort; }

}
