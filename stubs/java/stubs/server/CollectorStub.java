package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Stand-in for the log collector and the analytics collector (plain): accepts what is posted on its
 * path, gzip, deflate or plain, keeps each body in posts and answers 200 with an empty JSON object.
 */
public final class CollectorStub {
    public static final String LOG_PATH = "/nelo/collect";
    public static final String ANALYTICS_PATH = "/nlog/sdk/v1";

    public static final CollectorStub LOGS = new CollectorStub();
    public static final CollectorStub ANALYTICS = new CollectorStub();

    public final List<String> posts = new CopyOnWriteArrayList<>();

    private CollectorStub() {
    }

    /** Registers both collectors on StubServers. */
    public static void install() {
        StubServers.route(LOG_PATH, LOGS::handle);
        StubServers.route(ANALYTICS_PATH, ANALYTICS::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding != null && encoding.contains("gzip") && raw.length > 0) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                raw = in.readAllBytes();
            }
        } else if (encoding != null && encoding.contains("deflate") && raw.length > 0) {
            try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(raw))) {
                raw = in.readAllBytes();
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        posts.add(raw.length > 0 || query == null ? new String(raw, StandardCharsets.UTF_8) : query);
        byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
