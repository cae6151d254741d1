// Stand-in for com.yolanda.nohttp.cache.DBCacheStore (the older NoHttp library, which no registry
// serves here). Own code. The app asks every request for CacheMode.NONE_CACHE_REQUEST_NETWORK, so
// no response is ever read from or written to a cache: the store keeps nothing, and setEnable
// is accepted and ignored.
package com.yolanda.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
