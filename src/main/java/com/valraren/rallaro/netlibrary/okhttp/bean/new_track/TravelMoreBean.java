/*
 * Serializable response type whose data is a list of Trip records.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TravelMoreBean extends BaseResult  implements Serializable{


    public List<Trip> data;


}
