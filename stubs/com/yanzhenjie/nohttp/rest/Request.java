// Stand-in for com.yanzhenjie.nohttp.rest.Request (the NoHttp library, which no registry serves
// here): a URL, a method and form fields added with add(key, value). Own code.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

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
