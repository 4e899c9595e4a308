/*
 * It is an ArrayList of UploadPicBean, so it can be passed wherever such a list is expected.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadPicRequest extends ArrayList<UploadPicBean> implements Serializable {


}
