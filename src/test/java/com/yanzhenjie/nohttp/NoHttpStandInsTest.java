package com.yanzhenjie.nohttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.rest.AsyncRequestExecutor;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.rest.OnResponseListener;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Both NoHttp stand-ins send a real form POST and answer on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoHttpStandInsTest {
    private HttpServer server;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    private final List<String> calls = new ArrayList<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            byte[] reply = "[{\"hanzi\":\"草\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(missing ? 404 : 200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        NoHttp.initialize(app);
        com.yolanda.nohttp.NoHttp.initialize(app, new com.yolanda.nohttp.NoHttp.Config()
                .setConnectTimeout(5000).setReadTimeout(5000)
                .setCacheStore(new DBCacheStore(app).setEnable(true)));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void stringRequestPostsTheFormAndCallsBack() throws Exception {
        StringRequest request = new StringRequest(base + "/install", RequestMethod.POST);
        request.add("appName", "草书 字典").add("flavor", "a&b");
        AsyncRequestExecutor.INSTANCE.execute(7, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                calls.add("ok " + what + " " + response.get());
            }
        });
        AsyncRequestExecutor.INSTANCE.execute(8, new StringRequest(base + "/missing", RequestMethod.POST),
                new SimpleResponseListener<String>() {
                    @Override
                    public void onFailed(int what, Response<String> response) {
                        calls.add("failed " + what + " " + response.isSucceed());
                    }
                });
        awaitCalls(2);
        assertTrue(bodies.contains("POST appName=%E8%8D%89%E4%B9%A6+%E5%AD%97%E5%85%B8&flavor=a%26b"));
        assertTrue(calls.contains("ok 7 [{\"hanzi\":\"草\"}]"));
        assertTrue(calls.contains("failed 8 false"));
    }

    @Test
    public void jsonArrayRequestGoesThroughTheQueue() throws Exception {
        com.yolanda.nohttp.rest.Request<JSONArray> request = com.yolanda.nohttp.NoHttp.createJsonArrayRequest(
                base + "/hanzi", com.yolanda.nohttp.RequestMethod.POST);
        request.add("bushou", "艹");
        com.yolanda.nohttp.NoHttp.newRequestQueue().add(1, request, new OnResponseListener<JSONArray>() {
            @Override
            public void onStart(int what) {
                calls.add("start");
            }

            @Override
            public void onSucceed(int what, com.yolanda.nohttp.rest.Response<JSONArray> response) {
                assertTrue(response.isSucceed());
                calls.add("ok " + response.get().optJSONObject(0).optString("hanzi"));
            }

            @Override
            public void onFailed(int what, com.yolanda.nohttp.rest.Response<JSONArray> response) {
                calls.add("failed");
            }

            @Override
            public void onFinish(int what) {
                calls.add("finish");
            }
        });
        awaitCalls(3);
        assertEquals("[start, ok 草, finish]", calls.toString());
        assertEquals("[POST bushou=%E8%89%B9]", bodies.toString());
        assertFalse(calls.contains("failed"));
    }

    /** Runs the main looper until the listeners have been called the given number of times. */
    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
