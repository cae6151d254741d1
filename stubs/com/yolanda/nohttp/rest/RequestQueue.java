// Stand-in for com.yolanda.nohttp.rest.RequestQueue (the older NoHttp library, which no registry
// serves here). Own code: add sends the request's form POST through OkHttp on a background
// thread, with NoHttp's configured timeouts, and calls the listener back on the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yolanda.nohttp.NoHttp;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RequestQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "nohttp-queue");
        thread.setDaemon(true);
        return thread;
    });
    private final OkHttpClient client;

    /** Takes NoHttp's configured timeouts, so NoHttp.initialize comes first. */
    public RequestQueue() {
        NoHttp.Config config = NoHttp.getConfig();
        client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        mainHandler.post(() -> listener.onStart(what));
        executor.execute(() -> {
            final Response<T> response = perform(request);
            mainHandler.post(() -> {
                if (response.isSucceed()) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    private <T> Response<T> perform(Request<T> request) {
        okhttp3.Request call = new okhttp3.Request.Builder().url(request.url())
                .method(request.getRequestMethod().name(), request.formBody()).build();
        try (okhttp3.Response answer = client.newCall(call).execute()) {
            if (!answer.isSuccessful()) {
                throw new IOException("HTTP " + answer.code());
            }
            return new Response<>(request.parseResponse(answer.body().string()), true);
        } catch (Exception e) {
            Log.w("NoHttp", request.url() + ": " + e);
            return new Response<>(null, false);
        }
    }
}
