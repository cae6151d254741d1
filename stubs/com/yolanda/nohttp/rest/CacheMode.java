// Stand-in for com.yolanda.nohttp.rest.CacheMode (the older NoHttp library, which no registry
// serves here): the one mode the app uses, which asks the network every time and caches nothing.
// Own code.
package com.yolanda.nohttp.rest;

public enum CacheMode {
    NONE_CACHE_REQUEST_NETWORK
}
