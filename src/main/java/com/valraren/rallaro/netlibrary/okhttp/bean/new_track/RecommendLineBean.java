package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class RecommendLineBean extends BaseResult {
    /**
     * delete sits on the result itself, outside data.
     */
    public boolean delete;
    public GData data;

    public class GData implements Serializable {
        public int id;
        public List<String> tags;
        public String startTime;
        public String endTime;
        public String name;
        public String user_id;
        public String img_url;
        // 还是默认的
        public String ctime;
    }
}
