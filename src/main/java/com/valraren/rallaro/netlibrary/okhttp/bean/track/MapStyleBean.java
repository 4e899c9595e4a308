/*
 * Response carrying a list of map style entries with titles, URLs in two language forms and a
 * selection flag.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class MapStyleBean extends BaseResult {
    public List<GData> data ;
    /**
     * GData is a non-static inner class, so constructing one in code needs an enclosing
     * MapStyleBean instance.
     */
    public class GData{
        public int id;
        public String title;

        public int is_top;
        public String img_url;
        public String url;
        public String en_title;
        public String en_url;
        public String lang_type;
        public String ctime;
        public boolean is_choose=false;
    }

}
