/*
 * Serializable album entry with a name, a count as text, an int bitmap value, a list of PhotoData,
 * a pic string and an int or.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoAlbumData implements Serializable {


    private static final long serialVersionUID = 1L;

    public String name;

    public String count;

    public int bitmap;

    /**
     * Starts as an empty list, so callers can add photos without a null check.
     */
    public ArrayList<PhotoData> bitList = new ArrayList<>();

    public String pic;

    public int or;

    public PhotoAlbumData() {
        super();
    }

    public PhotoAlbumData(String name, String count, int bitmap) {
        super();
        this.name = name;
        this.count = count;
        this.bitmap = bitmap;
    }


}
