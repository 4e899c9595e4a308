/*
 * Result type with a list of configuration entries: name, title, type, value, url, status, time
 * and id.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;
import java.util.List;

public class GlobaleConfigBean extends BaseResult {


    public List<GData> data;

    /**
     * As a non-static inner class, each entry needs an enclosing GlobaleConfigBean instance to be
     * created.
     */
    public class GData implements Serializable {

        public String name;
        public String title;
        public int config_type;
        public String config_value;
        public String url;
        public int status;
        public String ctime;
        public int id;
    }

}
