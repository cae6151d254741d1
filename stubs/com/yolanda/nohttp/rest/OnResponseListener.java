// Stand-in for com.yolanda.nohttp.rest.OnResponseListener (the older NoHttp library, which no
// registry serves here). Own code. Every callback runs on the main thread: onStart, then
// onSucceed or onFailed, then onFinish.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    /** An HTTP 2xx answer whose body parsed; response.get() holds the result. */
    void onSucceed(int what, Response<T> response);

    /** No answer, a non-2xx status or a body that did not parse. */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
