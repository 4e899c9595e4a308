/*
 * Holds two city lists, nearby and popular, each starting empty and returned directly rather than
 * copied.
 */
package com.rallaro.rallaro.model;

import java.util.ArrayList;
import java.util.List;

/** The cities near a city and the most wanted ones (r=city/near-hot). */
public class NearHotCity {
    private List<City> near = new ArrayList<>();
    private List<City> hot = new ArrayList<>();

    public List<City> getNear() { return near; }

    public List<City> getHot() { return hot; }
}
