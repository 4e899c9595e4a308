package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;
import java.util.List;

/**
 * Request to initialise a local track with a name, a time range and pictures.
 */
public class InitLocalTrackRequest implements Serializable{
   public String name;
   public String startTime;
   public String endTime;
   /**
    * data holds UploadPicBean items.
    */
   public List<UploadPicBean> data ;
}
