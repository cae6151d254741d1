// Stand-in for com.yanzhenjie.nohttp.rest.Request (the NoHttp library, which no registry serves
// here): a URL, a method and form fields added with add(key, value). Own code.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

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
