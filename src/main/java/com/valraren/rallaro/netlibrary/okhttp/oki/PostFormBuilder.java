/*
 * Fluent builder for a form POST. Each setter records its value on an inherited field and returns
 * this. build passes url, tag, params, headers and the file list to a PostFormRequest and returns
 * the RequestCall it builds.
 */
package com.valraren.rallaro.netlibrary.okhttp.oki;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends OkHttpRequestBuilder {
    private List<FileInput> files = new ArrayList<FileInput>();

    public PostFormBuilder() {
    }

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files).build();
    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            // IdentityHashMap compares keys by reference, so two distinct String objects with
            // equal text are kept as separate headers.
            headers = new IdentityHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    public static class FileInput {
        public String key;
        public String filename;
        public File file;
    }
}
