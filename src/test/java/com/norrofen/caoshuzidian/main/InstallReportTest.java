package com.norrofen.caoshuzidian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.norrofen.shared.http.HttpSign;
import com.norrofen.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class InstallReportTest {

    private static int count(String path) {
        return StubServer.received(path).size();
    }

    // as MainActivity reports the install on its first start
    private static void report(Context context) {
        new InstallationCount(context).insertInstallRecord();
        new InstallationTrack().track(context);
    }

    @Test
    public void installIsReportedOnceToEachEndpointAndSigned() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        int counted = count("/insert_install_count");
        int tracked = count("/api/install");

        report(context);
        for (int i = 0; i < 200 && (count("/insert_install_count") == counted || count("/api/install") == tracked); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(context.getPackageName(), StubServer.received("/insert_install_count").get(counted).fields.get("packageName"));
        StubServer.Received request = StubServer.received("/api/install").get(tracked);
        assertEquals(context.getPackageName(), request.fields.get("packageName"));
        String time = request.headers.get("time");
        String uuid = request.headers.get("uuid");
        assertFalse(uuid.isEmpty());
        Request signed = new Request.Builder().url("http://127.0.0.1:8739/api/install")
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(request.fields))).build();
        assertEquals(HttpSign.sign(signed, time, uuid), request.headers.get("sign"));

        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        report(context);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(counted + 1, count("/insert_install_count"));
        assertEquals(tracked + 1, count("/api/install"));
    }
}
