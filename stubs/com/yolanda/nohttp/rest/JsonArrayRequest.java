// Stand-in for com.yolanda.nohttp.rest.JsonArrayRequest (the older NoHttp library, which no
// registry serves here): a request whose result is the body parsed as a JSON array. Own code.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends Request<JSONArray> {

    public JsonArrayRequest(String url, RequestMethod method) {
        super(url, method);
    }

    /** A body that is not a JSON array (an empty one included) throws, and the request fails. */
    @Override
    public JSONArray parseResponse(String body) throws JSONException {
        return new JSONArray(body);
    }
}
