/*
 * Holds the matching cities and the matching sights in two separate lists.
 */
package com.rallaro.rallaro.model;

import java.util.ArrayList;
import java.util.List;

/** What r=service/jingdian finds for a typed name: cities and sights. */
public class CityName {
    /**
     * Both lists start empty and are returned as they are, not copied.
     */
    private List<City> city = new ArrayList<>();
    private List<Jingdian> jingdian = new ArrayList<>();

    public List<City> getCity() { return city; }

    public List<Jingdian> getJingdian() { return jingdian; }
}
