/*
 * Response type whose data holds a weather icon and temperature, both as strings.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

public class WeatherBean extends BaseResult {

    public GData data;



    public class GData {

        public String icon;
        public String temp;

    }
}
