package com.norrofen.shared.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class HttpSignTest {

    // The rule: time, user id, "beagoodman", each query value and each JSON value but
    // resource_list's, sorted in descending order, joined and MD5-hashed (lowercase hex).
    @Test
    public void signIsMd5OfTheValuesInDescendingOrder() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"name\":\"zi\",\"resource_list\":\"skipped\",\"n\":\"5\"}");
        Request request = new Request.Builder()
                .url("http://127.0.0.1:8739/api/x?b=2&a=1").post(body).build();

        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("ziu1beagoodman521001".getBytes(StandardCharsets.UTF_8))));
        assertEquals(expected, HttpSign.sign(request, "100", "u1"));

        // a parameter with an empty value or without "=" adds an empty value
        request = new Request.Builder().url("http://127.0.0.1:8739/api/x?b=2&a=&c").build();
        expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("u1beagoodman2100".getBytes(StandardCharsets.UTF_8))));
        assertEquals(expected, HttpSign.sign(request, "100", "u1"));
    }
}
