// Stand-in for com.yanzhenjie.nohttp.rest.SimpleResponseListener (the NoHttp library, which no
// registry serves here): the callbacks the app overrides, each run on the main thread. Own code.
package com.yanzhenjie.nohttp.rest;

public class SimpleResponseListener<T> {

    /** An HTTP 2xx answer whose body parsed. */
    public void onSucceed(int what, Response<T> response) {
    }

    /** No answer, a non-2xx status or a body that did not parse. */
    public void onFailed(int what, Response<T> response) {
    }
}
