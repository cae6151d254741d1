// Stand-in for com.yolanda.nohttp.rest.RequestQueue (the older NoHttp library, which no registry
// serves here). Own code: add sends the request's form POST with HttpURLConnection on a background
// thread, with NoHttp's configured timeouts, and calls the listener back on the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yolanda.nohttp.NoHttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "nohttp-queue");
        thread.setDaemon(true);
        return thread;
    });

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final NoHttp.Config config = NoHttp.getConfig();
        mainHandler.post(() -> listener.onStart(what));
        executor.execute(() -> {
            final Response<T> response = perform(request, config);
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

    private static <T> Response<T> perform(Request<T> request, NoHttp.Config config) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            conn.setRequestMethod(request.getRequestMethod().name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(request.formBody().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                conn.disconnect();
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            conn.disconnect();
            return new Response<>(request.parseResponse(new String(out.toByteArray(), StandardCharsets.UTF_8)), true);
        } catch (Exception e) {
            Log.w("NoHttp", request.url() + ": " + e);
            return new Response<>(null, false);
        }
    }
}
