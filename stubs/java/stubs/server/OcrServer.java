package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the OCR (contacts) server's POST contact/v2/name-cards/parse: a plain stand-in, since reading
 * a card would outgrow every caller. It checks the request as the server would (POST, a "reason" query, a
 * multipart part "image" with data) and answers the OCRResponse shape with empty fields, or a 400 with the
 * OCRError shape when the request lacks the image or the reason.
 */
public final class OcrServer {
    public static final String PATH = "/contact/v2/name-cards/parse";

    private OcrServer() {
    }

    public static void register() {
        StubServers.route(PATH, OcrServer::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String query = exchange.getRequestURI().getRawQuery();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, error(405, "METHOD_NOT_ALLOWED", "method", exchange.getRequestMethod()));
        } else if (query == null || !query.matches("(.*&)?reason=[^&]+(&.*)?")) {
            send(exchange, 400, error(400, "INVALID_PARAMETER", "reason", ""));
        } else if (imageSize(body, contentType) <= 0) {
            send(exchange, 400, error(400, "INVALID_PARAMETER", "image", ""));
        } else {
            send(exchange, 200, "{\"name\":{\"firstName\":\"\",\"lastName\":\"\",\"phoneticFirstName\":\"\","
                    + "\"phoneticLastName\":\"\"},\"organizations\":[],\"telephones\":[],\"webSites\":[],"
                    + "\"emails\":[],\"locations\":[]}");
        }
    }

    /** Bytes in the multipart part named "image", or -1 if there is none. */
    private static int imageSize(byte[] body, String contentType) {
        if (contentType == null || !contentType.startsWith("multipart/") || !contentType.contains("boundary=")) {
            return -1;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0 && part.substring(0, headerEnd).contains("name=\"image\"")) {
                return part.length() - headerEnd - 4 - 2;
            }
        }
        return -1;
    }

    private static String error(int code, String type, String field, String value) {
        return "{\"code\":" + code + ",\"errorType\":\"" + type + "\",\"errorField\":\"" + field
                + "\",\"errorValue\":\"" + value + "\",\"message\":\"" + field + " is required\","
                + "\"subMessage\":\"\",\"planError\":false}";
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
