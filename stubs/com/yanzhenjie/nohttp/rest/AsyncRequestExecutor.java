// Stand-in for com.yanzhenjie.nohttp.rest.AsyncRequestExecutor (the NoHttp library, which no
// registry serves here). Own code: execute sends the request's form POST through OkHttp on a
// background thread and calls the listener back on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yanzhenjie.nohttp.NoHttp;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Runs each request's blocking OkHttp call on a daemon pool thread and posts onSucceed or onFailed
 * to the main looper; a non-2xx status, network error or parse exception gives a failed Response
 * holding null.
 */
public enum AsyncRequestExecutor {
    INSTANCE;

    private static final int TIMEOUT_MILLIS = 10 * 1000;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .build();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "nohttp-request");
        thread.setDaemon(true);
        return thread;
    });

    public <T> void execute(final int what, final Request<T> request, final SimpleResponseListener<T> listener) {
        NoHttp.getContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final Response<T> response = perform(request);
            mainHandler.post(() -> {
                if (response.isSucceed()) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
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
