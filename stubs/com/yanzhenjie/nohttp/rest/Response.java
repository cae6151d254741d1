// Stand-in for com.yanzhenjie.nohttp.rest.Response (the NoHttp library, which no registry serves
// here): the outcome handed to the listener. Own code.
package com.yanzhenjie.nohttp.rest;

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

    public boolean isSucceed() {
        return succeed;
    }
}
