// Stand-in for com.yolanda.nohttp.rest.Request (the older NoHttp library, which no registry serves
// here): a URL, a method and form fields. The cache mode and key are accepted and not kept: every
// request asks the network. Own code.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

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

    /** The fields as an application/x-www-form-urlencoded body, in the order they were added. */
    public String formBody() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] param : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Turns the response body into the result type. */
    public abstract T parseResponse(String body) throws Exception;
}
