/*
 * Collects a text body and its media type next to the shared fields, and build sends them as the
 * POST body to the routed url.
 */
package com.valraren.rallaro.netlibrary.okhttp.oki;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

/**
 * Builds a POST whose body is the given text, of the given media type (plain text by default).
 */
public class PostStringBuilder extends OkHttpRequestBuilder {
    private static final MediaType PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(OkHttpUtils.route(url)).tag(tag)
                .post(RequestBody.create(mediaType == null ? PLAIN : mediaType, content == null ? "" : content));
        RequestCall.addHeaders(builder, headers);
        return new RequestCall(builder.build());
    }

    @Override
    public PostStringBuilder url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public PostStringBuilder addHeader(String key, String val) {
        super.addHeader(key, val);
        return this;
    }
}
