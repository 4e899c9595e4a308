/*
 * Result type whose data is a list of id, title and image entries.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.ArrayList;

public class GetMoodResult extends BaseResult {
    public ArrayList<GData> data;

    public class GData {
        public int id;
        public String title;
        public String img;
    }
}
