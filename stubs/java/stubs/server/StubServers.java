package stubs.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers: one HTTP server on 127.0.0.1 that the stand-ins of stubs/ register
 * their paths on. start() sets the system property "works.server" to its address, the one setting that
 * points the app's server URLs at this machine.
 */
public final class StubServers {
    public static final String SERVER_PROPERTY = "works.server";
    private static final Map<String, HttpHandler> ROUTES = new LinkedHashMap<>();
    private static HttpServer server;

    private StubServers() {
    }

    /** Registers a handler for a path prefix; takes effect for servers started afterwards too. */
    public static synchronized void route(String pathPrefix, HttpHandler handler) {
        ROUTES.put(pathPrefix, handler);
        if (server != null) {
            server.createContext(pathPrefix, handler);
        }
    }

    /** Starts the server once and returns its base URL, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() {
        if (server == null) {
            stubs.drive.DriveServer.install();
            stubs.login.LoginServerStub.register();
            OcrServer.register();
            NoticeServer.register();
            MailViewerServer.register();
            CollectorStub.install();
            stubs.keystore.StubAndroidKeyStore.install();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            ROUTES.forEach(server::createContext);
            // Requests are answered side by side (the drive stand-in's import reads a link that may be its own)
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SERVER_PROPERTY, url);
        return url;
    }
}
