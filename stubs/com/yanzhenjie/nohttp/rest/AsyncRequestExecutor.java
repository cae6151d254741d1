// Stand-in for com.yanzhenjie.nohttp.rest.AsyncRequestExecutor (the NoHttp library, which no
// registry serves here). Own code: execute sends the request's form POST with HttpURLConnection on
// a background thread and calls the listener back on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yanzhenjie.nohttp.NoHttp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum AsyncRequestExecutor {
    INSTANCE;

    private static final int TIMEOUT_MILLIS = 10 * 1000;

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

    private static <T> Response<T> perform(Request<T> request) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod(request.getRequestMethod().name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            byte[] body = request.formBody().getBytes(StandardCharsets.UTF_8);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                conn.disconnect();
                throw new java.io.IOException("HTTP " + code);
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            conn.disconnect();
            return new Response<>(request.parseResponse(text), true);
        } catch (Exception e) {
            Log.w("NoHttp", request.url() + ": " + e);
            return new Response<>(null, false);
        }
    }
}
