/*
 * Result type listing entries of get_user_id and gift_count, each nesting a User with id, avatar,
 * level and name.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.List;

public class GiftRankingBean extends BaseResult {

    public List<GData> data;

    public class GData {
        public User user;
        public int get_user_id;
        public int gift_count;
    }

    public class User {
        public int id;
        public String avatar;
        public int level;
        public String uname;
    }

}
