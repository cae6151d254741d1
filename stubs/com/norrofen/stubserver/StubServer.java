/*
 * Stand-in for the app maker's server, which can't be had here: the character, radical and
 * tracing lookups, the sample, cover, page and app images, feedback, install counts, more apps, and
 * DataManager's install log and register code check. It serves data.json (kept beside this file)
 * on http://127.0.0.1:8739/, the host the URL string resources point at. Images are the
 * placeholders sample.jpg, cover.jpg, page.jpg and app.jpg, also kept beside this file.
 * Run it with main(); tests call start() and stop().
 */
package com.norrofen.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8739;

    private static HttpServer server;
    private static final JsonObject data = loadData();
    private static final List<Received> received = Collections.synchronizedList(new ArrayList<>());

    /** One request the server kept: its path, form or JSON fields, and headers (names lower case). */
    public static final class Received {
        public final String path;
        public final Map<String, String> fields;
        public final Map<String, String> headers;

        Received(String path, Map<String, String> fields, Map<String, String> headers) {
            this.path = path;
            this.fields = fields;
            this.headers = headers;
        }
    }

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Server stand-in listening on http://" + HOST + ":" + PORT + "/");
    }

    /**
     * Starts the server once; later calls return the running one. The running server is also kept
     * in the system properties, as one JVM may load this class more than once (plain tests, then
     * each Robolectric sandbox): the newest start stops the one another class loader left running.
     */
    public static synchronized HttpServer start() throws IOException {
        Object running = System.getProperties().get(StubServer.class.getName());
        if (server != null && running != server) {
            server = null;
        }
        if (server == null) {
            if (running instanceof HttpServer) {
                ((HttpServer) running).stop(0);
            }
            HttpServer s = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", StubServer::handle);
            s.start();
            server = s;
            System.getProperties().put(StubServer.class.getName(), s);
        }
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(StubServer.class.getName(), server);
            server = null;
        }
    }

    /** The POSTs kept for a path (e.g. "/send_feedback"), oldest first. */
    public static List<Received> received(String path) {
        List<Received> result = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.path.equals(path)) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    private static JsonObject loadData() {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> fields = fields(exchange, body);
            if (exchange.getRequestMethod().equals("POST")) {
                Map<String, String> headers = new LinkedHashMap<>();
                exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
                received.add(new Received(path, fields, headers));
            }
            switch (path) {
                case "/fetch_image":
                    sendJson(exchange, samples(fields.get("hanzi")));
                    return;
                case "/get_hanzi_by_bushou":
                    sendJson(exchange, hanziByBushou(fields.get("bushou")));
                    return;
                case "/get_hanzi_in_beitie":
                    JsonArray chars = hanziInBeitie(fields.get("beitie"), fields.get("shujia"));
                    send(exchange, 200, "application/json; charset=utf-8", chars.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                case "/send_feedback":
                case "/insert_install_count":
                    send(exchange, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
                    return;
                case "/moreapps":
                    send(exchange, 200, "application/json; charset=utf-8", data.getAsJsonArray("apps").toString().getBytes(StandardCharsets.UTF_8));
                    return;
                case "/api/install":
                    sendJson(exchange, httpResponse(0, "ok", true));
                    return;
                case "/api/register":
                    // A licence check that always refuses.
                    sendJson(exchange, httpResponse(1, "注册码无效", false));
                    return;
                default:
                    String image = image(path);
                    if (image == null) {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        try (InputStream in = StubServer.class.getResourceAsStream(image)) {
                            send(exchange, 200, "image/jpeg", readAll(in));
                        }
                    }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Every sample of a character, one per occurrence in the works. */
    private static JsonArray samples(String hanzi) {
        JsonArray result = new JsonArray();
        for (JsonElement w : data.getAsJsonArray("works")) {
            JsonObject work = w.getAsJsonObject();
            for (JsonElement c : work.getAsJsonArray("chars")) {
                JsonObject ch = c.getAsJsonObject();
                if (ch.get("hanzi").getAsString().equals(hanzi)) {
                    JsonObject sample = new JsonObject();
                    sample.addProperty("wid", ch.get("wid").getAsString());
                    sample.addProperty("hanzi", hanzi);
                    sample.addProperty("shujia", work.get("shujia").getAsString());
                    sample.addProperty("chaodai", work.get("chaodai").getAsString());
                    sample.addProperty("beitie", work.get("beitie").getAsString());
                    result.add(sample);
                }
            }
        }
        return result;
    }

    private static JsonArray hanziByBushou(String bushou) {
        JsonArray result = new JsonArray();
        for (JsonElement r : data.getAsJsonArray("radicals")) {
            JsonObject radical = r.getAsJsonObject();
            if (radical.get("bushou").getAsString().equals(bushou)) {
                JsonObject hanzi = new JsonObject();
                hanzi.addProperty("hanzi", radical.get("hanzi").getAsString());
                result.add(hanzi);
            }
        }
        return result;
    }

    /** The characters of one work in order; an empty array for a work the data doesn't hold. */
    private static JsonArray hanziInBeitie(String beitie, String shujia) {
        JsonObject work = work("beitie", beitie);
        JsonArray result = new JsonArray();
        if (work != null && work.get("shujia").getAsString().equals(shujia)) {
            for (JsonElement c : work.getAsJsonArray("chars")) {
                JsonObject ch = c.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("wid", ch.get("wid").getAsString());
                item.addProperty("hanzi", ch.get("hanzi").getAsString());
                result.add(item);
            }
        }
        return result;
    }

    private static JsonObject work(String key, String value) {
        for (JsonElement w : data.getAsJsonArray("works")) {
            if (w.getAsJsonObject().get(key).getAsString().equals(value)) {
                return w.getAsJsonObject();
            }
        }
        return null;
    }

    private static final Pattern SAMPLE = Pattern.compile("/images/(\\w+)\\.jpg");
    private static final Pattern COVER = Pattern.compile("/covers/(\\w+)\\.jpg");
    private static final Pattern PAGE = Pattern.compile("/pages/(\\w+)/(\\d+)\\.jpg");

    /** The placeholder for an image path the data holds, or null. */
    private static String image(String path) {
        Matcher m = SAMPLE.matcher(path);
        if (m.matches()) {
            for (JsonElement w : data.getAsJsonArray("works")) {
                for (JsonElement c : w.getAsJsonObject().getAsJsonArray("chars")) {
                    if (c.getAsJsonObject().get("wid").getAsString().equals(m.group(1))) {
                        return "sample.jpg";
                    }
                }
            }
            return null;
        }
        m = COVER.matcher(path);
        if (m.matches()) {
            return work("bid", m.group(1)) == null ? null : "cover.jpg";
        }
        m = PAGE.matcher(path);
        if (m.matches()) {
            JsonObject work = work("bid", m.group(1));
            int page = Integer.parseInt(m.group(2));
            return work != null && page >= 1 && page <= work.get("pages").getAsInt() ? "page.jpg" : null;
        }
        for (JsonElement a : data.getAsJsonArray("apps")) {
            if (a.getAsJsonObject().get("iconUrl").getAsString().endsWith(":" + PORT + path)) {
                return "app.jpg";
            }
        }
        return null;
    }

    private static JsonObject httpResponse(int code, String message, boolean value) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        response.addProperty("data", value);
        return response;
    }

    /** Form fields of the query and of a form body, or the top-level fields of a JSON body. */
    private static Map<String, String> fields(HttpExchange exchange, String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            JsonObject json = new Gson().fromJson(body, JsonObject.class);
            if (json != null) {
                json.entrySet().forEach(e -> fields.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            }
        } else {
            parseForm(body, fields);
        }
        return fields;
    }

    private static void parseForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A JSON array with entries, or an empty body when there are none (what the callers test for). */
    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        boolean empty = json.isJsonArray() && json.getAsJsonArray().size() == 0;
        send(exchange, 200, "application/json; charset=utf-8",
                empty ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
