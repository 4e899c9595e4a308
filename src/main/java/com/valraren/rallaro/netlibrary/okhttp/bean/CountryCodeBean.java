/*
 * Serializable list of country code entries, each with a name, value, code, two ints and a choice
 * flag.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;
import java.util.List;

public class CountryCodeBean implements Serializable {
    public List<Code> code_list;

    public class Code implements Serializable{
        public int md;
        public int number;
        public String name, value;
        public String code;
        /**
         * Starts false, so a newly built entry counts as not chosen until something sets it.
         */
        public boolean is_choose=false;
    }
}
