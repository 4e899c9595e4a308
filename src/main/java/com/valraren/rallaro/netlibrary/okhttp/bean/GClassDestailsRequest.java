/*
 * Request carrying two paging ints, page and perpage.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class GClassDestailsRequest {

    public int page;
    public int perpage;

}
