/*
 * Turns a url, tag, params and headers into a form-encoded POST: build encodes each param, routes
 * the url through OkHttpUtils.route and wraps the request in a RequestCall.
 */
package com.valraren.rallaro.netlibrary.okhttp.oki;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Map;

/**
 * A form POST: every param is sent url-encoded; a null value is sent as an empty one.
 */
public class PostFormRequest {
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                           List<PostFormBuilder.FileInput> files) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    public RequestCall build() {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params == null || params.isEmpty()) {
            // With no params one fixed field is sent, so the form always has at least one part.
            form.add("1", "1");
        } else {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // The url is routed at build time, so a server set later still applies to requests built
        // after it.
        Request.Builder builder = new Request.Builder().url(OkHttpUtils.route(url)).tag(tag).post(form.build());
        RequestCall.addHeaders(builder, headers);
        return new RequestCall(builder.build());
    }
}
