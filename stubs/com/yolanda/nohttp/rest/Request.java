// Stand-in for com.yolanda.nohttp.rest.Request (the older NoHttp library, which no registry serves
// here): a URL, a method and form fields. The cache mode and key are accepted and not kept: every
// request asks the network. Own code.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<String[]> params = new ArrayList<>();

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Adds a form field; a null value is sent as "". */
    public Request<T> add(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    public Request<T> setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public Request<T> setCacheKey(String cacheKey) {
        return this;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** The fields as a form body (OkHttp encodes them), in the order they were added. */
    public FormBody formBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] param : params) {
            builder.add(param[0], param[1]);
        }
        return builder.build();
    }

    /** Turns the response body into the result type. */
    public abstract T parseResponse(String body) throws Exception;
}
