/*
 * Response type whose data splits tags into two lists, activity and location, both of TagActivity
 * entries. Each tag carries an id, type, label, image, start and end range and a select flag.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TagListBean extends BaseResult {

    public GData data;

    /**
     * GData and TagActivity are non-static inner classes, so each instance holds a reference to an
     * enclosing TagListBean.
     */
    public class GData implements Serializable{
        public List<TagActivity> activity;

        public List<TagActivity> location;

    }


    public class TagActivity implements Serializable{

        public String tag_id;
        public int type;
        public String tag;
        public String img_url;
        public int start;
        public int end;
        public boolean select;
    }
}
