/*
 * Named list type of CityInfo entries; ArrayList already supplies serialization.
 */
package com.rallaro.rallaro.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Weathers extends ArrayList<CityInfo> implements Serializable {

}
