package com.ralvozo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the training server. HTTPS on port 443 answers every API host name (the path picks
 * the route, the host does not matter); the notification hub listens on its own address (see Hub).
 * The names reach it through the JVM's hosts file (stubs/hosts); its key is the PKCS12 file that
 * the build makes with keytool, which the test JVM also takes as its trust store.
 * <p>
 * Data lives in memory, loaded from stubs/server/data.json (see Store). Each area of the API is a
 * class whose register() adds its routes with {@link #route}.
 * <p>
 * System properties: stub.data, stub.host / stub.port, stub.hub.host / stub.hub.port, and the
 * key store javax.net.ssl.trustStore / javax.net.ssl.trustStorePassword.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpsServer http;
    private static ExecutorService executor;
    private static Hub hub;
    private static Store store;
    /** Names the thread that lives while this copy of the class holds the ports */
    private static final String HOLDER = "stub-server-holder";
    private static Thread holder;

    private StubServer() {
    }

    /**
     * Starts the server and the hub; does nothing when they already run. Each Robolectric sandbox
     * loads its own copy of this class: a copy that holds the ports in another sandbox is stopped
     * first (through its holder thread), and this one starts afresh from the data file.
     */
    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        for (Thread other : Thread.getAllStackTraces().keySet()) {
            if (HOLDER.equals(other.getName())) {
                other.interrupt();
                try {
                    other.join(10000);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        store = new Store(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")));
        ROUTES.clear();
        Users.register();
        Versions.register();
        Sms.register();
        Uploads.register();
        Register.register();
        Home.register();
        MyOrders.register();
        LearningRecords.register();
        Books.register();
        Invoices.register();
        StudyCenter.register();
        TrainCourses.register();
        TrainOrders.register();
        SSLContext ssl = sslContext();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stub.host", "127.0.0.1")),
                Integer.getInteger("stub.port", 443)), 50);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.setExecutor(executor);
        http.createContext("/", StubServer::handle);
        http.start();
        hub = new Hub();
        hub.start(ssl, InetAddress.getByName(System.getProperty("stub.hub.host", "127.0.0.2")),
                Integer.getInteger("stub.hub.port", 443));
        holder = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                stop();
            }
        }, HOLDER);
        holder.setDaemon(true);
        holder.start();
    }

    public static synchronized void stop() {
        if (http == null) {
            return;
        }
        try {
            hub.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
        http.stop(0);
        executor.shutdownNow();
        http = null;
        hub = null;
        if (holder != Thread.currentThread()) {
            holder.interrupt();
        }
    }

    /** Reloads the data file: drops what requests and tests changed since. */
    public static synchronized void reset() throws IOException {
        store.load();
    }

    /** The data the routes read and write; tests may add rows before a request. */
    public static Store store() {
        return store;
    }

    /**
     * Sends the hub message "ReceiveMessage" with this text to every connection of the uid.
     *
     * @return how many connections it reached
     */
    public static int pushMessage(String uid, String text) {
        Hub h = hub;
        return h == null ? 0 : h.push(uid, text);
    }

    /** Adds a route; a path ending in "/" serves every path below it. Paths match ignoring case. */
    static void route(String path, Route route) {
        ROUTES.put(path.toLowerCase(Locale.ROOT), route);
    }

    /** The server's key as a TLS context; tests that serve replies of their own use it too. */
    public static SSLContext sslContext() throws IOException {
        String file = System.getProperty("javax.net.ssl.trustStore", "target/stub-keystore.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(file))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, password);
            // The first provider's: under Robolectric that is Conscrypt, and SunJSSE's TLS classes
            // then fail to initialise
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stub key store " + file, e);
        }
    }

    private static Route find(String path) {
        String key = path.toLowerCase(Locale.ROOT);
        Route route = ROUTES.get(key);
        for (int slash = key.lastIndexOf('/'); route == null && slash >= 0; slash = key.lastIndexOf('/', slash - 1)) {
            route = ROUTES.get(key.substring(0, slash + 1));
        }
        return route;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Route route = find(request.path);
            Reply reply;
            if (route == null) {
                reply = Reply.notFound();
            } else {
                synchronized (store) {
                    reply = route.handle(request);
                }
            }
            send(exchange, request, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, null, Reply.text(500, e.toString()));
        } finally {
            exchange.close();
        }
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private static void send(HttpExchange exchange, Request request, Reply reply) throws IOException {
        byte[] body = reply.body;
        int status = reply.status;
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.file) {
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range);
            int from = m != null && m.matches() ? Integer.parseInt(m.group(1)) : 0;
            if (from > 0 && from < body.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                body = Arrays.copyOfRange(body, from, body.length);
                status = 206;
            }
        }
        System.out.println("[stub] " + (request == null ? "" : request.method + " " + request.host + request.path + " -> ") + status);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One API path. Runs holding the store's lock. */
    interface Route {
        Reply handle(Request request) throws IOException;
    }

    /** A request: its path and its parameters from the query, a form body or a JSON object body. */
    static final class Request {
        final String method;
        final String host;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        /** The JSON body, empty when the body is no JSON object */
        final JsonObject json;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            path = exchange.getRequestURI().getPath();
            form(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JsonObject parsed = new JsonObject();
            if (type.contains("application/x-www-form-urlencoded")) {
                form(body);
            } else if (body.trim().startsWith("{")) {
                parsed = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
            json = parsed;
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            return params.get(name);
        }
    }

    /** What a route answers. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        /** A file: served with byte ranges */
        final boolean file;

        Reply(int status, String type, byte[] body, boolean file) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.file = file;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8), false);
        }

        /** The reply most paths give: {"StatusCode": code, "Info": info, "Data": data}. */
        static Reply result(int statusCode, String info, Object data) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("StatusCode", statusCode);
            map.put("Info", info);
            map.put("Data", data);
            return json(map);
        }

        static Reply file(byte[] bytes, String type) {
            return new Reply(200, type, bytes, true);
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), false);
        }

        static Reply notFound() {
            return text(404, "Not Found");
        }
    }
}
