package com.meltavex.mobile.rmsdk;

import static org.junit.Assert.assertTrue;

import com.solsatra.android.ANMP.GloftEPHM.Harness;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Renren's REST server on loopback: answers restserver.do by its method (other paths by path) with
 * the reply set for it, and keeps each request's decoded query and body.
 */
public final class RenrenServer {
    public final Map<String, byte[]> replies = new ConcurrentHashMap<String, byte[]>();
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public RenrenServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
            String key = exchange.getRequestURI().getPath().equals("/restserver.do")
                    ? query.replaceAll(".*method=([^&]*).*", "$1") : exchange.getRequestURI().getPath();
            requests.add(query + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = replies.getOrDefault(key, "{\"error_code\":3,\"error_msg\":\"no reply\"}".getBytes());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("renren.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    public void reply(String key, String body) {
        replies.put(key, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The requests whose query holds part. */
    public int count(String part) {
        return (int) requests.stream().filter(request -> request.contains(part)).count();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the UI thread until condition holds, for 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(Harness.waitFor(condition));
    }
}
