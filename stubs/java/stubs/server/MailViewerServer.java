package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import stubs.drive.DriveServer;

/**
 * Stand-in for the mail server's e-mail file viewer, GET /emlviewer?sourceFileUrl=...&sourceId=...:
 * a plain page with the mail file's text. The source is read from the drive stand-in's store when the
 * URL is one of its file contents (.../files/{id}/content); any other source gets 404.
 */
public final class MailViewerServer {
    private MailViewerServer() {
    }

    public static void register() {
        StubServers.route("/emlviewer", MailViewerServer::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String source = null;
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("sourceFileUrl=")) {
                source = URLDecoder.decode(pair.substring("sourceFileUrl=".length()), StandardCharsets.UTF_8);
            }
        }
        byte[] content = source == null ? null : contentOf(source);
        int status = content == null ? 404 : 200;
        String text = content == null ? "Not found" : new String(content, StandardCharsets.UTF_8);
        byte[] page = ("<html><body><pre>" + escape(text) + "</pre></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    /** The content of a drive stand-in file URL (/rl/{rl}/v1/files/{id}/content), or null. */
    private static byte[] contentOf(String url) {
        String[] path = URI.create(url).getPath().split("/");
        if (path.length < 3 || !"content".equals(path[path.length - 1])) return null;
        DriveServer.Node node = DriveServer.store().files.get(path[path.length - 2]);
        return node == null || node.trashed ? null : node.content;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
