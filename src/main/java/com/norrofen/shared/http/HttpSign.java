/*
 * Computes a request signature from values only: the server time, the user id, a fixed literal,
 * every query parameter value and the top-level values of a JSON body are sorted in descending
 * order, joined with no separator, and hashed to a lowercase hex MD5. Keys are dropped, so only
 * the values and their sorted order affect the result.
 */
package com.norrofen.shared.http;

import com.norrofen.shared.utils.LogUtil;
import com.norrofen.shared.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public class HttpSign {
    /**
     * Top-level body keys whose values are left out of the signature.
     */
    private static final List<String> exceptionList = Collections.singletonList("resource_list");

    public static String sign(Request request, String serverTime, String userId) throws IOException {
        List<String> signList = new ArrayList<>();
        signList.add(serverTime);
        signList.add(userId);
        signList.add("beagoodman");
        String query = request.url().query();
        if (query != null) {
            String[] params = query.split("&");
            for (String p : params) {
                // "a=" and "a" have no value after the split: they add an empty one.
                String[] pair = p.split("=");
                signList.add(pair.length > 1 ? pair[1] : "");
            }
        }
        if (request.body() != null) {
            String json = requestBodyToString(request.body());
            // A body that is not a JSON object, or a value that getString rejects, ends the loop
            // early. Values already added stay in the list, and signing goes on without the rest.
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (exceptionList.contains(key)) {
                        continue;
                    }
                    signList.add(jsonObject.getString(key));
                }
            } catch (Exception e) {
                LogUtil.error("http module", e.getLocalizedMessage());
            }
        }
        // Sorting then reversing gives descending string order, for example "10", "2", "a" becomes
        // "a", "2", "10". Comparison is by char code, so "10" sorts below "2". The sort also makes
        // the result independent of the order in which JSONObject yields keys.
        Collections.sort(signList);
        Collections.reverse(signList);
        String signParams = StringUtil.join(signList, "");
        return new String(Hex.encodeHex(DigestUtils.md5(signParams)));
    }

    /**
     * Writes the body into an okio buffer and decodes the bytes as UTF-8.
     */
    private static String requestBodyToString(RequestBody requestBody) throws IOException {
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return buffer.readUtf8();
    }
}
