// Stand-in for com.yolanda.nohttp.rest.Response (the older NoHttp library, which no registry
// serves here): the outcome handed to the listener. Own code.
package com.yolanda.nohttp.rest;

public class Response<T> {
    private final T result;
    private final boolean succeed;

    Response(T result, boolean succeed) {
        this.result = result;
        this.succeed = succeed;
    }

    /** The parsed body; null after a failure. */
    public T get() {
        return result;
    }

    /** True for an HTTP 2xx answer whose body parsed. */
    public boolean isSucceed() {
        return succeed;
    }
}
