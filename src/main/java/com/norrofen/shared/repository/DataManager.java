/*
 * Sends the app's install and register requests to the server. There is one shared instance, which
 * holds the application context, the base URL, one OkHttpClient and one Gson. Each public call
 * wraps the blocking execute in an Observable, so nothing is sent until something subscribes. A
 * non-success HTTP reply or a missing body becomes an IOException that reaches the subscriber's
 * onError, while a successful body is parsed into an HttpResponse<Boolean>. The install UUID is
 * created and stored the first time a request needs it.
 */
package com.norrofen.shared.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrofen.caoshuzidian.R;
import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.http.HttpSign;
import com.norrofen.shared.utils.StringUtil;
import com.norrofen.shared.utils.storage.StorageUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's calls to its server (register_url), each signed by HttpSign with the request time and
 * this install's UUID, sent in the headers time, uuid and sign. Run on the io scheduler and
 * answered on the main thread.
 */
public class DataManager {
    /**
     * The TypeToken keeps the generic type, so Gson parses data as a Boolean and does not fall
     * back to an erased object type.
     */
    private static final Type BOOLEAN_RESPONSE = new TypeToken<HttpResponse<Boolean>>() {
    }.getType();
    private static DataManager instance;

    private final Context context;
    private final String baseUrl;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    /**
     * Private, so the only way to create an instance is getInstance.
     */
    private DataManager(Context context) {
        this.context = context;
        this.baseUrl = context.getString(R.string.register_url);
    }

    /**
     * Synchronized so that two first calls at the same moment still create only one instance. The
     * application context is stored instead of the caller's context.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context.getApplicationContext());
        }
        return instance;
    }

    public Observable<HttpResponse<Boolean>> install(RequestBody body) {
        return post("api/install", body);
    }

    public Observable<HttpResponse<Boolean>> register(RequestBody body) {
        return post("api/register", body);
    }

    private Observable<HttpResponse<Boolean>> post(String path, RequestBody body) {
        // fromCallable delays the request until subscription, and each new subscription sends a
        // new request. An exception thrown by execute is delivered to onError on the main thread.
        return Observable.fromCallable(() -> execute(path, body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private HttpResponse<Boolean> execute(String path, RequestBody body) throws IOException {
        // The path is joined to baseUrl as-is. For example, a base ending in "/" plus
        // "api/install" gives ".../api/install", so register_url must end with a slash.
        Request request = new Request.Builder().url(baseUrl + path).post(body).build();
        String time = String.valueOf(System.currentTimeMillis());
        String uuid = getUUID();
        // The request is built once before signing because sign takes it as input. The same time
        // and uuid values go into both the headers and the signature.
        request = request.newBuilder()
                .header("time", time)
                .header("uuid", uuid)
                .header("sign", HttpSign.sign(request, time, uuid))
                .build();
        // Closing the response in try-with-resources releases the connection even when the code
        // throws.
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status stops the call here, so an error page is never handed to Gson.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " from " + request.url());
            }
            // The body can be read only once, and here it is consumed in full by string().
            return gson.fromJson(response.body().string(), BOOLEAN_RESPONSE);
        }
    }

    /**
     * A UUID is made and saved only when none is stored; StorageUtil returns "" in that case.
     * Every later call returns the saved value.
     */
    private String getUUID() {
        String uuid = StorageUtil.getUUID(context);
        if (StringUtil.isEmpty(uuid)) {
            uuid = StringUtil.UUID();
            StorageUtil.setUUID(context, uuid);
        }
        return uuid;
    }
}
