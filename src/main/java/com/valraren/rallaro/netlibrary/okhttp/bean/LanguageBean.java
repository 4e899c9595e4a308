/*
 * Language option with an id, a name string, a size string and a chosen flag that defaults to
 * false.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class LanguageBean{

    public int id;
    public String lanugage;
    public String size;
    public boolean isChoose=false;
}
