/*
 * Serves SignalR negotiate and the JSON hub protocol on one MockWebServer port. The app's hub
 * client can connect there, and push then delivers ReceiveMessage invocations to every handshaken
 * connection of one uid.
 */
package com.ralvozo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * The notification hub at /hub: SignalR's negotiate (POST /hub/negotiate) and its JSON protocol
 * over a WebSocket (GET /hub?id=token). A client names its user with the query parameter uid, as
 * the app's SignalRManager does. OkHttp's MockWebServer does the HTTP and WebSocket work: both must
 * share one port, which the JDK's HttpsServer cannot.
 */
final class Hub extends Dispatcher {

    private static final char RS = '\u001e';
    private static final String PING = "{\"type\":6}" + RS;
    /** MockWebServer logs each request at INFO; StubServer logs its own line */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        MOCK_LOG.setLevel(Level.WARNING);
    }

    private final MockWebServer server = new MockWebServer();
    /** connection token from negotiate -> uid */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** connections past the handshake -> uid */
    private final Map<WebSocket, String> connections = new ConcurrentHashMap<>();
    /**
     * Pings go out every 10 s, whereas an ASP.NET Core SignalR server's default keep-alive
     * interval is 15 s.
     */
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-hub-ping");
        t.setDaemon(true);
        return t;
    });

    void start(SSLContext ssl, InetAddress address, int port) throws IOException {
        server.useHttps(ssl.getSocketFactory(), false);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.setDispatcher(this);
        server.start(address, port);
        // The client drops a connection that hears nothing for 30 s
        pinger.scheduleAtFixedRate(() -> connections.keySet().forEach(ws -> ws.send(PING)), 10, 10, TimeUnit.SECONDS);
    }

    void stop() throws IOException {
        pinger.shutdownNow();
        for (WebSocket ws : connections.keySet()) {
            ws.close(1000, null);
        }
        connections.clear();
        server.shutdown();
    }

    /** Invokes the client method ReceiveMessage(text) on each connection of the uid. */
    int push(String uid, String text) {
        JsonObject invocation = new JsonObject();
        invocation.addProperty("type", 1);
        invocation.addProperty("target", "ReceiveMessage");
        JsonArray arguments = new JsonArray();
        arguments.add(text);
        invocation.add("arguments", arguments);
        String message = StubServer.GSON.toJson(invocation) + RS;
        int count = 0;
        for (Map.Entry<WebSocket, String> c : connections.entrySet()) {
            if (c.getValue().equals(uid) && c.getKey().send(message)) {
                count++;
            }
        }
        System.out.println("[stub] hub push to uid " + uid + " -> " + count + " connection(s)");
        return count;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        System.out.println("[stub] hub " + request.getMethod() + " " + request.getPath());
        if ("POST".equals(request.getMethod()) && url.encodedPath().equals("/hub/negotiate")) {
            String uid = url.queryParameter("uid");
            String token = UUID.randomUUID().toString();
            tokens.put(token, uid == null ? "" : uid);
            JsonObject transport = new JsonObject();
            transport.addProperty("transport", "WebSockets");
            JsonArray formats = new JsonArray();
            formats.add("Text");
            transport.add("transferFormats", formats);
            JsonArray transports = new JsonArray();
            transports.add(transport);
            JsonObject negotiate = new JsonObject();
            negotiate.addProperty("connectionId", UUID.randomUUID().toString());
            negotiate.addProperty("connectionToken", token);
            negotiate.addProperty("negotiateVersion", 1);
            negotiate.add("availableTransports", transports);
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(StubServer.GSON.toJson(negotiate));
        }
        String uid = url.queryParameter("id") == null ? null : tokens.remove(url.queryParameter("id"));
        if ("GET".equals(request.getMethod()) && url.encodedPath().equals("/hub") && uid != null
                && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new Connection(uid));
        }
        return new MockResponse().setResponseCode(404);
    }

    /** One client connection: the handshake, then pings and close messages. */
    private final class Connection extends WebSocketListener {
        private final String uid;
        private boolean handshaken;

        Connection(String uid) {
            this.uid = uid;
        }

        /** SignalR's Java client sends its records as binary frames */
        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            onMessage(ws, bytes.utf8());
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            for (String record : text.split(String.valueOf(RS))) {
                if (record.isEmpty()) {
                    continue;
                }
                JsonObject message = JsonParser.parseString(record).getAsJsonObject();
                if (!handshaken) {
                    // Only the json protocol completes the handshake here, whereas a SignalR
                    // server can also serve MessagePack.
                    if (!"json".equals(Store.text(message, "protocol"))) {
                        ws.send("{\"error\":\"Only the json protocol is served.\"}" + RS);
                        ws.close(1000, null);
                        return;
                    }
                    handshaken = true;
                    ws.send("{}" + RS);
                    connections.put(ws, uid);
                } else if (message.has("type") && message.get("type").getAsInt() == 7) {
                    ws.close(1000, null);
                }
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            connections.remove(ws);
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            connections.remove(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            connections.remove(ws);
        }
    }
}
