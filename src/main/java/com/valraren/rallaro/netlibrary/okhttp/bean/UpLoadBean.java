/*
 * Holds a single file path string.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class UpLoadBean {

    /**
     * file : Images/album/000C.jpg
     */

    public String file;


}
