/*
 * Plain holder for one entry's image, name, title, link and integer location, read and written
 * through getters and setters. The fields are package-private with no initializers, so the strings
 * start as null and location starts as 0.
 */
package com.rallaro.rallaro.model;

public class Huodong {
    String hdimg;
    String hdname;
    String hdtitle;
    String hdurl;
    int location;

    public String getHdname() {
        return hdname;
    }

    public void setHdname(String hdname) {
        this.hdname = hdname;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getHdtitle() {
        return hdtitle;
    }

    public void setHdtitle(String hdtitle) {
        this.hdtitle = hdtitle;
    }

    public String getHdurl() {
        return hdurl;
    }

    public void setHdurl(String hdurl) {
        this.hdurl = hdurl;
    }

    public String getHdimg() {
        return hdimg;
    }

    public void setHdimg(String hdimg) {
        this.hdimg = hdimg;
    }

    @Override
    public String toString() {
        // Prints name and location first, which differs from the declaration order, and prints
        // null for any unset string.
        return "Huodong{" +
                "hdname='" + hdname + '\'' +
                ", location=" + location +
                ", hdtitle='" + hdtitle + '\'' +
                ", hdimg='" + hdimg + '\'' +
                ", hdurl='" + hdurl + '\'' +
                '}';
    }
}
