/*
 * Serializable named item with a selection flag; the one-argument constructor leaves isSelect at
 * false.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class ListSelectBean implements Serializable {
    public String name;

    public boolean isSelect = false;

    public ListSelectBean(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }

    public ListSelectBean(String name) {
        this.name = name;
    }
}
