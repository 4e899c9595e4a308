/*
 * Result type carrying one map style record: titles and urls in two forms, image url, time,
 * category, id and a top flag.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class WorldMapStyleBean extends BaseResult {
    public GData data;

    public class GData {
        public int is_top;
        public String img_url;
        public String ctime;
        public String en_url;
        public String title;
        public String url;
        public int id;
        public int category_id;
        public String en_title;

    }
}
