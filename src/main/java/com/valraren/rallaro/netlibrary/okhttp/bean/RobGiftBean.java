/*
 * Result type carrying one gift record: id, name and en_name, image url, message, virtual flag,
 * user name and user id.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class RobGiftBean extends BaseResult {

    public GData data;

    public class GData implements Serializable {
        public int id;
        public String name;
        public String en_name;
        public String img_url;
        public String msg;
        public int is_virtual;
        public String uname;
        public String userid;
    }
}
