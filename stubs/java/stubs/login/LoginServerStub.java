package stubs.login;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import stubs.server.StubServers;

/**
 * Stand-in for the sign-in service (not rebuilt): one test account, the password page, and the auth
 * API calls that the login library makes (domain verify, the login-info screen's linked logins, two-step
 * status and password-change info, token extension, logout), and the logout page. A right password
 * starts a session, sets the NEO_SES and WORKS_RE_LOC cookies that the app reads and sends the browser
 * on to /login/mSuccess with the account's numbers, the page the login screens wait for; extension and
 * logout answer by that session. SSO_ID is a domain that signs in through the browser (SSO).
 * Registered on StubServers under /login and /logout (pages) and /authapi (API). A WebView does not run
 * under Robolectric: submitPasswordPage and openPage play its part on the page that the app loaded.
 */
public final class LoginServerStub {
    public static final String TEST_ID = "user@example.com";
    public static final String TEST_PASSWORD = "password1";
    public static final long TEST_USER_ID_NO = 1001L;
    public static final int TEST_DOMAIN_ID = 10;
    public static final String SSO_ID = "user@sso.example.com";

    private static final Set<String> SESSIONS = ConcurrentHashMap.newKeySet();
    private static final Set<String> SNS_TOKENS = ConcurrentHashMap.newKeySet();

    private LoginServerStub() {
    }

    public static void register() {
        StubServers.route("/login", LoginServerStub::page);
        StubServers.route("/authapi", LoginServerStub::api);
        StubServers.route("/logout", LoginServerStub::logoutPage);
    }

    /** An access token of the social-login provider's test user, linked to the test account. */
    public static String issueSnsToken() {
        String token = UUID.randomUUID().toString();
        SNS_TOKENS.add(token);
        return token;
    }

    /**
     * Password page: GET shows the form, POST checks the password and signs in. The social-login page
     * (/login/mobile/snslogin/...) signs in the account linked to the provider's token in its header.
     */
    private static void page(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/login/mobile/snslogin/")) {
            String token = ex.getRequestHeaders().getFirst("X-WORKS-Sns-AccessToken");
            if (token != null && SNS_TOKENS.contains(token)) {
                signIn(ex);
            } else {
                send(ex, 200, "text/html", "<html><body>This account is not linked</body></html>");
            }
            return;
        }
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = form(read(ex.getRequestBody()));
            if (TEST_ID.equals(form.get("id")) && TEST_PASSWORD.equals(form.get("password"))) {
                signIn(ex);
            } else {
                send(ex, 200, "text/html", "<html><body>Wrong id or password</body></html>");
            }
            return;
        }
        send(ex, 200, "text/html", "<html><body><form method='post'>"
                + "<input name='id'/><input name='password' type='password'/>"
                + "<button type='submit'>Log in</button></form></body></html>");
    }

    /** Starts a session with its cookies and sends the browser on to the page the app waits for. */
    private static void signIn(HttpExchange ex) throws IOException {
        String session = UUID.randomUUID().toString();
        SESSIONS.add(session);
        ex.getResponseHeaders().add("Set-Cookie", "NEO_SES=" + session + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "WORKS_RE_LOC=kr1; Path=/");
        ex.getResponseHeaders().add("Location", "/login/mSuccess?userIdNo=" + TEST_USER_ID_NO
                + "&domainId=" + TEST_DOMAIN_ID + "&email=" + TEST_ID);
        send(ex, 302, "text/html", "<html><body>Signed in</body></html>");
    }

    /**
     * Logout page (/logout/mLogout): ends the session of the browser's cookie, expires the cookie and
     * sends the browser on to /logout/mSuccess, the page the login library's logout waits for.
     */
    private static void logoutPage(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/logout/mLogout")) {
            String session = cookie(ex, "NEO_SES");
            if (session != null) {
                SESSIONS.remove(session);
            }
            ex.getResponseHeaders().add("Set-Cookie", "NEO_SES=; Max-Age=0; Path=/");
            ex.getResponseHeaders().add("Location", "/logout/mSuccess");
            send(ex, 302, "text/html", "<html><body>Logged out</body></html>");
        } else {
            send(ex, 200, "text/html", "<html><body>Logged out</body></html>");
        }
    }

    private static void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/authapi".length());
        String session = cookie(ex, "NEO_SES");
        boolean live = session != null && SESSIONS.contains(session);
        if (path.startsWith("/v2/domains/") && path.endsWith("/verify")) {
            String param = URLDecoder.decode(path.substring("/v2/domains/".length(), path.length() - "/verify".length()),
                    StandardCharsets.UTF_8);
            boolean sso = SSO_ID.equalsIgnoreCase(param);
            boolean known = TEST_ID.equalsIgnoreCase(param) || sso;
            send(ex, 200, "application/json", "{\"code\":\"" + (known ? "00" : "01") + "\",\"description\":\"\","
                    + "\"isValid\":" + known + ",\"userId\":" + (known ? "\"" + param + "\"" : "null")
                    + ",\"isMailDomain\":" + param.contains("@") + ",\"isSsoDomain\":" + sso
                    + ",\"isUsingExternalBrowser\":" + sso + "}");
        } else if (path.startsWith("/api/logintype/userinfo/")) {
            send(ex, 200, "application/json", "{\"code\":\"00\",\"message\":\"\",\"data\":[\"userid\"]}");
        } else if (path.startsWith("/api/auth/v1/2step-login/status/users/")) {
            send(ex, 200, "application/json", "{\"userTwoStepLoginYn\":\"N\",\"domainTwoStepLoginYn\":\"N\",\"userIdNo\":"
                    + path.substring(path.lastIndexOf('/') + 1) + "}");
        } else if (path.matches("/v1/domains/\\d+/users/\\d+/login-info")) {
            send(ex, 200, "application/json", "{\"availableToChangePassword\":true,\"availableLoginTypes\":[\"userid\"]}");
        } else if (path.equals("/api/token/expiretime/refresh")) {
            send(ex, 200, "application/json", live
                    ? "{\"returnCode\":\"00\",\"returnMessage\":\"\",\"remainTime\":\"3600\"}"
                    : "{\"returnCode\":\"20\",\"returnMessage\":\"invalid token\",\"remainTime\":\"0\"}");
        } else if (path.equals("/logout/api/mobile")) {
            if (live) {
                SESSIONS.remove(session);
            }
            send(ex, 200, "application/json", live
                    ? "{\"returnCode\":\"00\",\"returnMessage\":\"\"}"
                    : "{\"returnCode\":\"10\",\"returnMessage\":\"no session\"}");
        } else {
            send(ex, 404, "application/json", "{\"code\":\"404\",\"message\":\"not found\"}");
        }
    }

    /**
     * Does what the password page does in a browser: posts the id and password from the page that the
     * WebView loaded last, and goes on as the browser would (see follow).
     */
    public static void submitPasswordPage(android.webkit.WebView webView, String id, String password) throws IOException {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(webView.getUrl()).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(("id=" + java.net.URLEncoder.encode(id, StandardCharsets.UTF_8) + "&password="
                + java.net.URLEncoder.encode(password, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        follow(webView, post);
    }

    /**
     * Opens the page that the WebView loaded last, with the headers the app sent and the cookies the
     * WebView keeps for it, as a browser would (the logout page, in a WebView that no screen shows).
     */
    public static void openPage(android.webkit.WebView webView, Map<String, String> headers) throws IOException {
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(webView.getUrl()).openConnection();
        get.setInstanceFollowRedirects(false);
        String cookies = android.webkit.CookieManager.getInstance().getCookie(webView.getUrl());
        if (cookies != null) {
            get.setRequestProperty("Cookie", cookies);
        }
        headers.forEach(get::setRequestProperty);
        follow(webView, get);
    }

    /**
     * Keeps the cookies that the answer sets in the WebView's CookieManager, and opens the page it is
     * sent on to, telling the WebView's client that the page started and finished.
     */
    private static void follow(android.webkit.WebView webView, java.net.HttpURLConnection request) throws IOException {
        java.net.URL page = request.getURL();
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        request.getHeaderFields().forEach((name, values) -> {
            if ("Set-Cookie".equalsIgnoreCase(name)) {
                values.forEach(setCookie -> cookies.setCookie(page.toString(), setCookie));
            }
        });
        String location = request.getHeaderField("Location");
        request.getInputStream().close();
        if (location != null) {
            String next = new java.net.URL(page, location).toString();
            webView.loadUrl(next);
            webView.getWebViewClient().onPageStarted(webView, next, null);
            webView.getWebViewClient().onPageFinished(webView, next);
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
