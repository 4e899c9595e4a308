/*
 * Result type whose data is a list of PictureBean entries.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.ArrayList;

public class BackGroundBean extends BaseResult {

    public ArrayList<PictureBean> data;


}
