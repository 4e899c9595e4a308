/*
 * Result type listing gift records; each GData nests a Goods description and two User records,
 * user and fromuser.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.List;

public class RobGiftListBean extends BaseResult {

    public List<GData> data;

    public class GData {

        public int status;
        public int get_user_id;
        public int user_id;
        public String ctime;
        public int gift_id;
        public String gift_name;
        public String gettime;
        public int id;
        public Goods goods;
        public User user;
        /**
         * user and fromuser share the User type, which holds only id, avatar and name.
         */
        public User fromuser;
        /**
         * isSelect is a plain boolean that defaults to false.
         */
        public boolean isSelect;
        public int type;

    }

    /**
     * Goods holds share urls, descriptions and names in en and zh forms, an image url, event id,
     * goods_num, time and id.
     */
    public class Goods {
        public String share_url;
        public int is_virtual;
        public String en_description;
        public String zh_description;
        public String name;
        public String en_name;
        public String img_url;
        public int event_id;
        public int goods_num;
        public String ctime;
        public int id;
        public String en_share_url;
    }

    public class User {
        public int id;
        public String avatar;
        public String uname;

    }
}
