/*
 * Response type listing group members, each with avatar, group id, level, user id, image and a
 * latitude and longitude position.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class TeamListBean extends BaseResult {

    public List<GData> data;



    public class GData {

        public String avatar;
        public String group_id;
        public int glevel;
        /**
         * These coordinates are primitive doubles, so a missing value reads as 0.0, not null.
         */
        public double latitude;
        public double longitude;
        public String user_id;
        public String image;

    }
}
