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
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InstallReportTest {

    private static List<StubServer.Received> awaitInstall(int count) throws InterruptedException {
        for (int i = 0; i < 200 && StubServer.received("/api/install").size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return StubServer.received("/api/install");
    }

    @Test
    public void installIsReportedOnceAndSigned() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        int sent = StubServer.received("/api/install").size();

        new InstallationTrack().track(context);
        List<StubServer.Received> received = awaitInstall(sent + 1);
        assertEquals(sent + 1, received.size());
        StubServer.Received request = received.get(sent);
        assertEquals(context.getPackageName(), request.fields.get("packageName"));
        String time = request.headers.get("time");
        String uuid = request.headers.get("uuid");
        assertFalse(uuid.isEmpty());
        Request signed = new Request.Builder().url("http://127.0.0.1:8739/api/install")
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(request.fields))).build();
        assertEquals(HttpSign.sign(signed, time, uuid), request.headers.get("sign"));

        new InstallationTrack().track(context);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent + 1, StubServer.received("/api/install").size());
    }
}
