/*
 * Serializable holder that pairs an id and a color int with a selection flag.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class ChooseMapBean implements Serializable {
    public boolean isSelect;
    public int id;
    public int color;
}
