/*
 * Result type whose data is a list of the top-level GData records.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyMedalBean extends BaseResult implements Serializable {

    public ArrayList<GData> data;


}
