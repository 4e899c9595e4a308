/*
 * Serializable response type listing album photos with creation time, description, id, image URL,
 * location and an integer tree value.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TripAlbumDetailsBean extends BaseResult implements Serializable {
    public List<GData> data;

    public class GData implements Serializable {
        /**
         * A selection flag on each photo entry; it defaults to false.
         */
        public boolean isSelect;
        public String ctime;
        public String descriptions;
        public String id;
        public String img_url;
        public String location;
        public int tree;
    }
}
