/*
 * Builds a GET request: build appends the params to the url, routes the result through
 * OkHttpUtils.route, copies the headers and wraps the request in a RequestCall.
 */
package com.valraren.rallaro.netlibrary.okhttp.oki;

import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * Builds a GET. Params, when given, are appended to the url as they are, without encoding.
 */
public class GetBuilder extends OkHttpRequestBuilder {

    @Override
    public RequestCall build() {
        StringBuilder target = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // '?' starts a query and '&' extends one already there: "a?x=1" with y=2 becomes
            // "a?x=1&y=2".
            target.append(url.contains("?") ? '&' : '?');
            boolean first = true;
            // Pairs follow the map's iteration order.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!first) {
                    target.append('&');
                }
                target.append(e.getKey()).append('=').append(e.getValue());
                first = false;
            }
        }
        Request.Builder builder = new Request.Builder().url(OkHttpUtils.route(target.toString())).tag(tag);
        RequestCall.addHeaders(builder, headers);
        return new RequestCall(builder.build());
    }

    @Override
    public GetBuilder url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        super.params(params);
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val) {
        super.addHeader(key, val);
        return this;
    }
}
