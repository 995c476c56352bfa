package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the notice server's GET {service}/api/{before|after}/getnotices: it keeps the notices
 * published to it (none at first) and answers each app with those published for its app name, in the
 * NoticesResponse shape. A request without service, app or appVer gets code 400.
 */
public final class NoticeServer {
    public static final String SERVICE = "ndrive";
    private static final List<JsonObject> NOTICES = new ArrayList<>();
    /** The Cookie header of the last request (the signed-in app's session), null when it sent none. */
    public static volatile String lastCookie;

    private NoticeServer() {
    }

    public static void register() {
        StubServers.route("/" + SERVICE + "/api/", NoticeServer::handle);
    }

    /** Publishes a notice (the NoticeData fields) for the app of that name. */
    public static synchronized void publish(String app, JsonObject notice) {
        notice.addProperty("app", app);
        NOTICES.add(notice);
    }

    public static synchronized void clear() {
        NOTICES.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject out = new JsonObject();
        JsonArray notices = new JsonArray();
        if (!path.endsWith("/before/getnotices") && !path.endsWith("/after/getnotices")) {
            send(exchange, 404, "{}");
            return;
        }
        if (!SERVICE.equals(query.get("service")) || query.get("app") == null || query.get("appVer") == null) {
            out.addProperty("code", 400);
            out.addProperty("message", "service, app and appVer are required");
        } else {
            synchronized (NoticeServer.class) {
                for (JsonObject n : NOTICES) {
                    if (query.get("app").equals(n.get("app").getAsString())) {
                        notices.add(n);
                    }
                }
            }
            out.addProperty("code", 200);
            out.addProperty("message", "OK");
        }
        JsonObject data = new JsonObject();
        data.add("notices", notices);
        out.add("data", data);
        send(exchange, 200, out.toString());
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
