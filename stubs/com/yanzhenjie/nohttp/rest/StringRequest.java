// Stand-in for com.yanzhenjie.nohttp.rest.StringRequest (the NoHttp library, which no registry
// serves here): a request whose result is the response body as text. Own code.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(String body) {
        return body;
    }
}
