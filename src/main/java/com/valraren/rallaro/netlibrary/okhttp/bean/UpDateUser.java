/*
 * Serializable holder of one isUpdate flag, which its constructor sets.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class UpDateUser implements Serializable {
    public UpDateUser(boolean b) {
        isUpdate=b;

    }

    public boolean isUpdate;

}
