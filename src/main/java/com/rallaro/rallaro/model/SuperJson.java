package com.rallaro.rallaro.model;

import java.io.Serializable;

/**
 * Base of the JSON answers of the weather model (CityInfoResp); it adds no fields.
 */
public class SuperJson implements Serializable {
}
