/*
 * Result type that carries one record of id, link, image link, title and time in data.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class AdBean extends BaseResult {

    public GData data;

    public class GData {
        public int id;
        public String url;
        public String img_url;
        public String title;
        public String ctime;
    }

}
