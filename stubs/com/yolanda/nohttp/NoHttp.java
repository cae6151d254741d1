// Stand-in for com.yolanda.nohttp.NoHttp (the older NoHttp library, which no registry serves
// here): initialize(context, Config), createJsonArrayRequest and newRequestQueue. Own code; the
// queue sends real form POSTs through OkHttp (see rest/RequestQueue).
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.rest.JsonArrayRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import org.json.JSONArray;

public final class NoHttp {
    private static Context context;
    private static Config config;

    private NoHttp() {
    }

    public static void initialize(Context context, Config config) {
        NoHttp.context = context.getApplicationContext();
        NoHttp.config = config;
    }

    /** The configuration given to initialize; requests fail fast without it. */
    public static Config getConfig() {
        if (context == null) {
            throw new IllegalStateException("NoHttp.initialize(context, config) has not been called");
        }
        return config;
    }

    public static Request<JSONArray> createJsonArrayRequest(String url, RequestMethod method) {
        return new JsonArrayRequest(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    /**
     * Timeouts in milliseconds (10 s each unless set). The cache store is accepted and not kept:
     * nothing is cached.
     */
    public static class Config {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;

        public Config setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Config setReadTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Config setCacheStore(DBCacheStore cacheStore) {
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }
    }
}
