package com.norrofen.stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

public class StubServerTest {
    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    private static HttpURLConnection post(String path, String hanzi) throws Exception {
        StubServer.start();
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8739" + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.getOutputStream().write(("hanzi=" + URLEncoder.encode(hanzi, StandardCharsets.UTF_8)
                + "&searchType=" + URLEncoder.encode("拼音", StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        return conn;
    }

    @Test
    public void fetchImageAnswersEverySampleOfTheCharacter() throws Exception {
        HttpURLConnection conn = post("/fetch_image", "书");
        assertEquals(200, conn.getResponseCode());
        JsonArray samples = JsonParser.parseString(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        Set<String> samplesSeen = new TreeSet<>();
        for (JsonElement s : samples) {
            samplesSeen.add(s.getAsJsonObject().get("wid").getAsString() + " " + s.getAsJsonObject().get("shujia").getAsString()
                    + " " + s.getAsJsonObject().get("beitie").getAsString() + " " + s.getAsJsonObject().get("chaodai").getAsString());
        }
        assertEquals(Set.of("10105 王羲之 十七帖 东晋", "10116 王羲之 十七帖 东晋", "20106 孙过庭 书谱 唐", "30102 米芾 论草书帖 宋"), samplesSeen);
        HttpURLConnection image = (HttpURLConnection) new URL("http://127.0.0.1:8739/images/20106.jpg").openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/jpeg", image.getContentType());
        // a character the data holds no sample of: an empty body, and no image for an unknown wid
        HttpURLConnection none = post("/fetch_image", "龙");
        assertEquals(200, none.getResponseCode());
        assertEquals(0, none.getInputStream().readAllBytes().length);
        assertEquals(404, ((HttpURLConnection) new URL("http://127.0.0.1:8739/images/99999.jpg").openConnection()).getResponseCode());
    }
}
