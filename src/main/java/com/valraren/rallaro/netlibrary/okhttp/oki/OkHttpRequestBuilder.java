/*
 * Holds what a request builder collects through chained setters; each subclass's build reads these
 * fields to make its RequestCall.
 */
package com.valraren.rallaro.netlibrary.okhttp.oki;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Common part of the request builders: the url, tag, headers and params of one request.
 */
public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        // The map is kept as passed, not copied.
        this.params = params;
        return this;
    }

    public OkHttpRequestBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            // Created on the first header; an IdentityHashMap tells keys apart by reference, not
            // by equals.
            headers = new IdentityHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    public abstract RequestCall build();
}
