/*
 * Stores a sight's numeric id, its name and two place names unchanged. Unlike City, it carries the
 * city by name only, with no parent id.
 */
package com.rallaro.rallaro.model;

/** A sight (jingdian) found by r=service/jingdian: its city and the city's region. */
public class Jingdian {
    private int id;
    private String name;
    private String parent;
    private String city_name;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getParent() { return parent; }

    public void setParent(String parent) { this.parent = parent; }

    public String getCity_name() { return city_name; }

    public void setCity_name(String city_name) { this.city_name = city_name; }

}
