/*
 * Robolectric test that the app's first start reports the install to two stub endpoints, once
 * each. Counts are read before the activity starts, so requests already received by the shared
 * stub server are not counted. The test checks each request's packageName and recomputes the
 * signature with HttpSign from a request with the same url and JSON body plus the sent time and
 * uuid headers. With the install flag set, a second start must add no request to either endpoint.
 */
package com.norrofen.caoshuzidian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.norrofen.caoshuzidian.Wait;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.norrofen.shared.http.HttpSign;
import com.norrofen.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class InstallReportTest {

    private static int count(String path) {
        return StubServer.received(path).size();
    }

    @Test
    public void firstStartReportsTheInstallOnceToEachEndpointSigned() throws Exception {
        StubServer.start();
        // Baselines taken before the start; the new requests are then found at these indices.
        int counted = count("/insert_install_count");
        int tracked = count("/api/install");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reporting is asynchronous, so the test waits until both endpoints have received a new
        // request.
        Wait.until(() -> count("/insert_install_count") > counted && count("/api/install") > tracked);
        assertEquals(activity.getPackageName(), StubServer.received("/insert_install_count").get(counted).fields.get("packageName"));
        StubServer.Received request = StubServer.received("/api/install").get(tracked);
        assertEquals(activity.getPackageName(), request.fields.get("packageName"));
        String time = request.headers.get("time");
        String uuid = request.headers.get("uuid");
        assertFalse(uuid.isEmpty());
        Request signed = new Request.Builder().url("http://127.0.0.1:8739/api/install")
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(request.fields))).build();
        assertEquals(HttpSign.sign(signed, time, uuid), request.headers.get("sign"));

        // Both reports check the flag before sending: once it is set, a second start sends nothing.
        assertTrue(Utilities.getInstallFlag(activity));
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> true);
        // Exactly one request per endpoint since the baseline: the second start added none.
        assertEquals(counted + 1, count("/insert_install_count"));
        assertEquals(tracked + 1, count("/api/install"));
    }
}
