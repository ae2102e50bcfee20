// Stand-in for the SDK's server (configs, launch urls, plugin list, statistics, reports, withdraw),
// an ad service that is not rebuilt (DESIGN.md decision 6): an HTTP server on 127.0.0.1 that answers
// each request with the JSON it was given at start for the longest matching path prefix ("/" matches
// every path), and keeps the request bodies it received.
package com.obraren.sceneadsdk.stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdkServerStandIn implements AutoCloseable {

    private final HttpServer server;
    private final Map<String, String> jsonByPath;
    private final List<String> requestBodies = new CopyOnWriteArrayList<>();

    private SdkServerStandIn(Map<String, String> jsonByPath) throws IOException {
        this.jsonByPath = new TreeMap<>(jsonByPath);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                requestBodies.add(new String(readAll(in), StandardCharsets.UTF_8));
            }
            String json = answerFor(exchange.getRequestURI().getPath());
            byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(json == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Starts a server answering each path prefix with its JSON, e.g. {"/": "{\"\": {...}}"}. */
    public static SdkServerStandIn start(Map<String, String> jsonByPath) throws IOException {
        return new SdkServerStandIn(jsonByPath);
    }

    /** Starts a server answering every path with one JSON. */
    public static SdkServerStandIn start(String json) throws IOException {
        return start(Map.of("/", json));
    }

    /** The host to hand to SceneAdParams.setNetHost, e.g. http://127.0.0.1:40123/ */
    public String getHost() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<String> getRequestBodies() {
        return requestBodies;
    }

    private String answerFor(String path) {
        String answer = null;
        int longest = -1;
        for (Map.Entry<String, String> entry : jsonByPath.entrySet()) {
            if (path.startsWith(entry.getKey()) && entry.getKey().length() > longest) {
                longest = entry.getKey().length();
                answer = entry.getValue();
            }
        }
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
