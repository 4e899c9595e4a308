/*
 * Result type whose data holds two string lists, keyed en and zh.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.List;

public class BadgeShareBean extends BaseResult {
    public GData data;

    public class GData {
        public List<String> en;
        public List<String> zh;
    }
}
