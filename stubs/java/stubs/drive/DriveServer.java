/*
 * Every registered prefix goes through handle(), which holds the STORE lock while route() picks a
 * handler by method and path. It writes a byte array as octet-stream, null as an empty body and
 * anything else as Gson JSON. A thrown Failure becomes its status with a code and description
 * object. route() strips the alias prefixes and an rl/{rl} pair, so both address forms reach one
 * handler, and hands file paths on to fileAction() and revisionAction(). All handlers share the
 * one Store, whose nodes form trees by parentId; trashing sets a flag and leaves the node in
 * place.
 */
package stubs.drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import stubs.server.StubServers;

/**
 * Stand-in for the drive API server (drive/api and com/rennedex/works/drive/mdm/api endpoints), with the
 * alias gateway paths (drive, servicenoti, docviewer, authapi), the auth MDM check and the statistics
 * receiver. It keeps one in-memory store: the user and quota, folders and files with content and
 * versions, trash, quick access, links, members and notifications, and answers in the JSON the app's
 * models read. install() registers it on StubServers; DriveServer.store() seeds and inspects it.
 */
public final class DriveServer {
    public static final int RL = 1;
    public static final String ROOT = "root";
    private static final Gson GSON = new Gson();
    /** Times as the app's DRIVE_DATE_TIME_FORMAT parses them, e.g. 2026-12-16T12:25:00+0000. */
    private static final java.time.format.DateTimeFormatter TIME =
        java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(java.time.ZoneOffset.UTC);
    private static final Store STORE = new Store();
    private static boolean installed;

    private DriveServer() {
    }

    private static String now() {
        return TIME.format(Instant.now());
    }

    public static synchronized Store store() {
        return STORE;
    }

    /** Registers the drive paths on the stand-in server (direct and through the alias gateway). */
    public static synchronized void install() {
        if (installed) return;
        installed = true;
        for (String prefix : new String[] {"/rl/", "/v1/", "/v2/", "/drive/", "/servicenoti/", "/docviewer/", "/link/",
            "/authapi/mdm/", "/authapi/api/mdm/", "/api/", "/audit/", "/upload/"}) {
            StubServers.route(prefix, DriveServer::handle);
        }
    }

    /** One file or folder of the store. */
    public static final class Node {
        public final String id;
        public String parentId;
        public String name;
        public final boolean folder;
        public byte[] content;
        public final Set<String> statuses = new LinkedHashSet<>();
        public boolean trashed;
        public String modifiedTime = now();
        public final String createdTime = modifiedTime;
        public final List<byte[]> revisions = new ArrayList<>();
        /** The time each earlier version was made (a version added with none was made as the file was). */
        public final Map<byte[], String> revisionTimes = new HashMap<>();
        public final List<JsonObject> members = new ArrayList<>();
        public JsonObject link;
        public final List<JsonObject> linkHistory = new ArrayList<>();
        /** The addresses a link was sent to (POST link/send-mail). */
        public final List<String> linkMails = new ArrayList<>();
        /** The file's activity log, newest first (see activity()). */
        public final List<JsonObject> activities = new ArrayList<>();

        Node(String id, String parentId, String name, boolean folder, byte[] content) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
            this.folder = folder;
            this.content = content;
        }
    }

    /** The server's data; all methods are safe to call from tests and the start. */
    public static final class Store {
        private final AtomicLong ids = new AtomicLong(100);
        public final Map<String, Node> files = new LinkedHashMap<>();
        /** quickAccessId to [fileId, pinned] or [fileId, pinned, lastAccessedTime] */
        public final Map<String, Object[]> quickAccess = new LinkedHashMap<>();
        public final List<JsonObject> notifications = new ArrayList<>();
        /** syvaToId to share drive; each has a root folder in files */
        public final Map<String, JsonObject> shareDrives = new LinkedHashMap<>();
        /** deviceToken to the notification switch (1 on, 0 off) */
        public final Map<String, Integer> pushOn = new HashMap<>();
        public final List<JsonObject> devices = new ArrayList<>();
        public final JsonObject user = new JsonObject();
        /** The co-editing (solreza) drives, as the drive-list endpoint answers them. */
        public final JsonArray solrezaDrives = new JsonArray();
        /** The organisation's directory: users, groups and units that members are searched from. */
        public final JsonArray directoryUnits = new JsonArray();
        public long quotaTotal = 30L * 1024 * 1024 * 1024;
        /** When set, every call is refused with IP_ADDRESS_RESTRICTED and this description. */
        public String ipRestriction;
        /** The Cookie header of the last call (the session the app sent), null when it sent none. */
        public String lastCookie;
        public long lastReadNotificationNo;
        /** Third-party MDM codes that the domain accepts; another non-empty code is refused with 20. */
        public final Set<String> mdmThirdPartyCodes = new LinkedHashSet<>();
        /** MDM codes whose policy restricts sign-in to the company's own domains. */
        public final Set<String> mdmRestrictOtherDomainCodes = new LinkedHashSet<>();
        /** The document viewer server: its version by resource location, v1 extensions, v2 formats (fileType, canEdit), templates (id, url, size). */
        public final JsonObject viewerVersion = new JsonObject();
        public final JsonArray documentFormatsV1 = new JsonArray();
        public final JsonArray documentFormatsV2 = new JsonArray();
        public final JsonArray documentTemplates = new JsonArray();

        Store() {
            reset();
        }

        public synchronized void reset() {
            files.clear();
            quickAccess.clear();
            shareDrives.clear();
            while (solrezaDrives.size() > 0) solrezaDrives.remove(0);
            while (directoryUnits.size() > 0) directoryUnits.remove(0);
            pushOn.clear();
            devices.clear();
            notifications.clear();
            ipRestriction = null;
            lastCookie = null;
            lastReadNotificationNo = 0;
            mdmThirdPartyCodes.clear();
            mdmRestrictOtherDomainCodes.clear();
            for (String key : new ArrayList<>(viewerVersion.keySet())) viewerVersion.remove(key);
            viewerVersion.addProperty(String.valueOf(RL), "v2");
            while (documentFormatsV1.size() > 0) documentFormatsV1.remove(0);
            while (documentFormatsV2.size() > 0) documentFormatsV2.remove(0);
            while (documentTemplates.size() > 0) documentTemplates.remove(0);
            for (String type : new String[] {"DOC", "XLS", "PPT", "PDF", "HWP"}) documentFormatsV1.add(type);
            for (String type : new String[] {"DOCX", "XLSX", "PPTX", "PDF"}) {
                JsonObject format = new JsonObject();
                format.addProperty("fileType", type);
                format.addProperty("canEdit", !type.equals("PDF"));
                documentFormatsV2.add(format);
                if (type.equals("PDF")) continue;
                JsonObject template = new JsonObject();
                template.addProperty("id", type);
                template.addProperty("url", "templates/blank." + type.toLowerCase());
                template.addProperty("size", 0);
                documentTemplates.add(template);
            }
            files.put(ROOT, new Node(ROOT, null, "My Drive", true, null));
            for (String key : new ArrayList<>(user.keySet())) user.remove(key);
            user.addProperty("userId", "1001");
            user.addProperty("userName", "Test User");
            user.addProperty("userEmail", "user@example.com");
            user.addProperty("tenantId", 1);
            user.addProperty("domainId", 10);
            user.addProperty("resourceLocation", RL);
            user.addProperty("locale", "en_US");
            user.addProperty("useRevision", true);
            JsonArray rls = new JsonArray();
            rls.add(RL);
            user.add("accessibleResourceLocations", rls);
            JsonObject domainSetting = new JsonObject();
            // the domain keeps earlier versions of a file for 30 days
            domainSetting.addProperty("revisionKeepPeriod", 30);
            domainSetting.addProperty("useDrive", true);
            user.add("domainSetting", domainSetting);
            JsonObject detail = new JsonObject();
            detail.addProperty("company", "Example Co");
            detail.addProperty("department", "Engineering");
            detail.addProperty("i18nName", "Test User");
            user.add("userDetail", detail);
            JsonObject drive = new JsonObject();
            drive.addProperty("isReadOnly", false);
            drive.addProperty("useRevision", true);
            drive.addProperty("isDriveAdministrator", false);
            user.add("drive", drive);
            // ResourceUser.serviceFunction: the services and the function codes (code_value) the app gates on
            JsonObject functions = new JsonObject();
            functions.add("onServices", GSON.toJsonTree(List.of("drive")));
            functions.add("onServiceDetails", GSON.toJsonTree(List.of("one_drive")));
            functions.add("onFunctionCodes", new JsonArray());
            functions.add("functionValues", new JsonArray());
            functions.addProperty("usePrivateFolder", true);
            functions.addProperty("useExternalGroupFileTransfer", false);
            functions.addProperty("useMobileDownload", true);
            functions.addProperty("useMobileUpload", true);
            user.add("serviceFunction", functions);
        }

        public synchronized Node addFolder(String parentId, String name) {
            Node node = add(parentId, name, true, null);
            activity(node, "CREATE", null);
            return node;
        }

        public synchronized Node addFile(String parentId, String name, byte[] content) {
            Node node = add(parentId, name, false, content);
            activity(node, "UPLOAD", null);
            return node;
        }

        public synchronized JsonObject addNotification(String text) {
            return addNotification(text, 1);
        }

        /** A notification of a service: 1 the admin notices, 7 the drive. */
        public synchronized JsonObject addNotification(String text, int serviceType) {
            JsonObject n = new JsonObject();
            long no = ids.incrementAndGet();
            n.addProperty("messageNo", no);
            n.addProperty("createTime", System.currentTimeMillis());
            n.addProperty("updateTime", System.currentTimeMillis());
            n.addProperty("serviceType", serviceType);
            n.addProperty("flexVersion", 0);
            n.addProperty("content", text);
            notifications.add(0, n);
            return n;
        }

        Node add(String parentId, String name, boolean folder, byte[] content) {
            Node node = new Node("f" + ids.incrementAndGet(), parentId, name, folder, content);
            files.put(node.id, node);
            return node;
        }

        List<Node> children(String parentId) {
            List<Node> out = new ArrayList<>();
            for (Node n : files.values()) if (!n.trashed && parentId.equals(n.parentId)) out.add(n);
            out.sort(Comparator.comparing((Node n) -> !n.folder).thenComparing(n -> n.name.toLowerCase()));
            return out;
        }

        List<Node> descendants(Node node) {
            List<Node> out = new ArrayList<>();
            out.add(node);
            for (int i = 0; i < out.size(); i++) {
                for (Node n : files.values()) if (out.get(i).id.equals(n.parentId)) out.add(n);
            }
            return out;
        }

        boolean nameTaken(String parentId, String name, String exceptId) {
            for (Node n : children(parentId)) if (n.name.equals(name) && !n.id.equals(exceptId)) return true;
            return false;
        }

        String freeName(String parentId, String name) {
            if (!nameTaken(parentId, name, null)) return name;
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            for (int i = 1; ; i++) {
                String candidate = base + " (" + i + ")" + ext;
                if (!nameTaken(parentId, candidate, null)) return candidate;
            }
        }

        long used(boolean trashed) {
            long sum = 0;
            for (Node n : files.values()) if (n.content != null && n.trashed == trashed) sum += n.content.length;
            return sum;
        }
    }

    /** An error answer: HTTP status and the server's error code. */
    static final class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            synchronized (STORE) {
                answer = route(ex);
            }
        } catch (Failure f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", f.code);
            error.addProperty("description", f.getMessage());
            answer = error;
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
            : answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        if (!ex.getResponseHeaders().containsKey("Content-Type")) ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object route(HttpExchange ex) throws IOException {
        Store s = STORE;
        s.lastCookie = ex.getRequestHeaders().getFirst("Cookie");
        if (s.ipRestriction != null) throw new Failure(403, "IP_ADDRESS_RESTRICTED", s.ipRestriction);
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/(drive|servicenoti|docviewer)/", "/");
        if (path.startsWith("/authapi/api/")) path = path.substring("/authapi".length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String bodyText = new String(raw, StandardCharsets.UTF_8);
        JsonObject body = bodyText.startsWith("{") ? JsonParser.parseString(bodyText).getAsJsonObject() : new JsonObject();
        String[] p = path.substring(1).split("/");
        // rl/{rl}/v1/... and v1/... share their handlers after the resource location
        int at = p[0].equals("rl") ? 2 : 0;
        String key = method + " " + String.join("/", java.util.Arrays.copyOfRange(p, at, p.length));

        if (method.equals("GET") && p.length == 2 && p[0].equals("link")) {
            // A visitor opens a file's link (its linkUrl): the access goes into the link's history.
            Node n = s.files.get(p[1]);
            if (n == null || n.link == null) throw new Failure(404, "NOT_FOUND", "no link");
            n.linkHistory.add(0, historyEntry(n, "ACCESS", ex.getRemoteAddress().getAddress().getHostAddress()));
            return n.content == null ? new byte[0] : n.content;
        }
        if (key.equals("GET officeview")) {
            // The document viewer's page ({rl}/officeview?docId=doc-{id}&sourceFileUrl=...): a plain page with
            // the document's name when the source address is that file's content address.
            Node n = s.files.get(q.getOrDefault("docId", "").replaceFirst("^doc-", ""));
            String source = q.getOrDefault("sourceFileUrl", "").split("\\?")[0];
            if (n == null || n.trashed || !source.endsWith("/files/" + n.id + "/content")) throw new Failure(404, "NOT_FOUND", "no document");
            // The viewer reads its source: an access unless the source says addQuickAccess=false.
            if (!q.getOrDefault("sourceFileUrl", "").contains("addQuickAccess=false")) access(n);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            return ("<html><body><h1>" + n.name.replace("&", "&amp;").replace("<", "&lt;") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (key.equals("GET v1/users/me")) return s.user;
        if (key.equals("PUT v1/users/me")) {
            // An object sent (the "drive" settings) changes only the fields it carries.
            for (String k : body.keySet()) {
                if (body.get(k).isJsonObject() && s.user.has(k) && s.user.get(k).isJsonObject()) {
                    for (String f : body.getAsJsonObject(k).keySet()) s.user.getAsJsonObject(k).add(f, body.getAsJsonObject(k).get(f));
                } else s.user.add(k, body.get(k));
            }
            return s.user;
        }
        if (key.equals("GET v1/users/me/quota")) {
            JsonObject quota = new JsonObject();
            long used = s.used(false), trash = s.used(true);
            quota.addProperty("total", s.quotaTotal);
            quota.addProperty("used", used + trash);
            quota.addProperty("unused", s.quotaTotal - used - trash);
            quota.addProperty("trash", trash);
            quota.addProperty("file", used);
            // Earlier versions take no quota here: revision is always 0, and used counts only
            // current contents.
            quota.addProperty("revision", 0);
            return quota;
        }
        if (key.equals("GET v1/files") && q.containsKey("fileIds")) {
            List<Node> out = new ArrayList<>();
            for (String id : q.get("fileIds").split(",")) if (s.files.containsKey(id)) out.add(s.files.get(id));
            return page(out, q, "files");
        }
        if (key.equals("GET v1/files")) {
            String parent = q.getOrDefault("parentFileId", "");
            String collection = q.getOrDefault("collectionType", "");
            if (!parent.isEmpty()) return page(ordered(s.children(file(parent).id), q.get("orderBy")), q, "files");
            if (q.containsKey("syvaToId")) return page(ordered(s.children(shareDrive(q.get("syvaToId")).get("rootFileId").getAsString()), q.get("orderBy")), q, "files");
            // Any other collectionType, or none, lists every untrashed node except the root,
            // whatever type was asked.
            Predicate<Node> keep = collection.equalsIgnoreCase("PROTECTED") ? n -> n.statuses.contains("PROTECTED")
                : collection.equalsIgnoreCase("LINK") ? n -> n.link != null : n -> !n.id.equals(ROOT);
            return page(filter(keep), q, "files");
        }
        if (key.equals("GET v1/files/search")) {
            String keyword = q.getOrDefault("keyword", "").toLowerCase();
            String type = q.getOrDefault("fileType", "ALL");
            // type=content searches the files' text, any other type their names
            boolean inContent = "content".equals(q.get("type"));
            return page(filter(n -> !n.id.equals(ROOT) && (inContent ? n.content != null
                    && new String(n.content, java.nio.charset.StandardCharsets.UTF_8).toLowerCase().contains(keyword)
                    : n.name.toLowerCase().contains(keyword))
                    && (type.equals("ALL") || type.equals(n.folder ? "FOLDER" : fileType(n.name)))), q, "files");
        }
        // A share or co-editing drive's trash (v1/{share-drives|solreza-drives}/{id}/trash-files...) is that of its tree.
        boolean driveTrash = p.length >= at + 4 && (p[at + 1].equals("share-drives") || p[at + 1].equals("solreza-drives")) && p[at + 3].equals("trash-files");
        String trashTop = !driveTrash ? ROOT : p[at + 1].equals("share-drives") ? shareDrive(p[at + 2]).get("rootFileId").getAsString() : solrezaRoot(p[at + 2]);
        if (key.equals("GET v1/users/me/trash-files") || key.equals("GET v1/trash-files") || driveTrash && p.length == at + 4 && method.equals("GET")) {
            // My trash holds the trashed tops of the user's own tree; a drive's trash those of its tree.
            String top = trashTop;
            JsonArray items = new JsonArray();
            for (Node n : ordered(new ArrayList<>(s.files.values()), q.get("orderBy"))) {
                if (n.trashed && topOf(n).equals(top) && (n.parentId == null || !s.files.containsKey(n.parentId) || !s.files.get(n.parentId).trashed)) {
                    JsonObject t = fileJson(n);
                    t.addProperty("trashFileId", n.id);
                    // The deletion time is the node's modifiedTime, and the deleter is always the
                    // store's user.
                    t.addProperty("deletedTime", n.modifiedTime);
                    t.add("deleteUser", s.user.get("userName"));
                    t.add("deleteUserId", s.user.get("userId"));
                    t.addProperty("originalPath", "/" + pathOf(s.files.get(n.parentId)));
                    if (p[at + 1].equals("solreza-drives")) {
                        t.addProperty("driveType", "SOLREZA_DRIVE");
                        t.addProperty("solrezaDriveId", p[at + 2]);
                    }
                    items.add(t);
                }
            }
            JsonObject out = new JsonObject();
            out.add("trashFiles", items);
            out.add("responseMetaData", new JsonObject());
            return out;
        }
        if (key.equals("DELETE v1/users/me/trash-files") || driveTrash && p.length == at + 4 && method.equals("DELETE")) {
            s.files.values().removeIf(n -> n.trashed && topOf(n).equals(trashTop));
            return null;
        }
        if ((p.length == 6 && key.startsWith("POST v1/users/me/trash-files/") || driveTrash && p.length == at + 6 && method.equals("POST")) && key.endsWith("/restore")) {
            Node n = s.files.get(p[p.length - 2]);
            if (n == null || !n.trashed || !topOf(n).equals(trashTop)) throw new Failure(404, "NOT_FOUND", "no such trash file");
            if (!s.files.containsKey(n.parentId) || s.files.get(n.parentId).trashed) n.parentId = trashTop;
            n.name = s.freeName(n.parentId, n.name);
            for (Node d : s.descendants(n)) d.trashed = false;
            activity(n, "TRASH_RESTORE", null);
            return fileJson(n);
        }
        if (p.length == 5 && key.startsWith("DELETE v1/users/me/trash-files/") || driveTrash && p.length == at + 5 && method.equals("DELETE")) {
            Node n = s.files.get(p[p.length - 1]);
            if (n == null || !n.trashed || !topOf(n).equals(trashTop)) throw new Failure(404, "NOT_FOUND", "no such trash file");
            for (Node d : s.descendants(n)) s.files.remove(d.id);
            return null;
        }
        if (key.equals("GET v1/quick-access") || key.equals("GET v1/quick-access/pinnable")) {
            JsonArray items = new JsonArray();
            for (Map.Entry<String, Object[]> e : s.quickAccess.entrySet()) {
                Node n = s.files.get((String) e.getValue()[0]);
                if (n == null || n.trashed) continue;
                if (q.containsKey("quickAccessIds") && !List.of(q.get("quickAccessIds").split(",")).contains(e.getKey())) continue;
                if (q.containsKey("fileId") && !q.get("fileId").equals(n.id)) continue;
                if (q.containsKey("fileType") && n.folder != q.get("fileType").equals("FOLDER")) continue;
                if (q.containsKey("pinned") && Boolean.parseBoolean(q.get("pinned")) != Boolean.TRUE.equals(e.getValue()[1])) continue;
                if (q.containsKey("count") && items.size() >= Integer.parseInt(q.get("count"))) break;
                JsonObject qa = new JsonObject();
                qa.addProperty("quickAccessId", e.getKey());
                qa.addProperty("resourceLocation", RL);
                qa.addProperty("pinned", (Boolean) e.getValue()[1]);
                qa.addProperty("lastAccessedTime", e.getValue().length > 2 ? (String) e.getValue()[2] : n.modifiedTime);
                qa.add("file", fileJson(n));
                items.add(qa);
            }
            JsonObject out = new JsonObject();
            out.add("quickAccesses", items);
            out.add("responseMetaData", new JsonObject());
            return out;
        }
        if (p.length == 3 && key.startsWith("DELETE v1/quick-access/")) {
            if (s.quickAccess.remove(p[2]) == null) throw new Failure(404, "NOT_FOUND", "no such quick access");
            return null;
        }
        if (p.length == 4 && key.startsWith("POST v1/quick-access/") && key.endsWith("/pin")) {
            Object[] qa = s.quickAccess.get(p[2]);
            if (qa == null) throw new Failure(404, "NOT_FOUND", "no such quick access");
            qa[1] = !Boolean.TRUE.equals(qa[1]);
            return null;
        }
        if (key.equals("GET v1/service-setting")) {
            JsonObject out = new JsonObject();
            out.add("viewerVersion", s.viewerVersion.deepCopy());
            return out;
        }
        if (key.equals("GET v1/domain-setting")) return s.user.get("domainSetting");
        if (key.equals("GET v1/drives")) {
            // The user's drives of the asked types (driveTypes repeats): My Drive, then the active share drives.
            List<String> types = java.util.Arrays.asList(q.getOrDefault("driveTypes", "").split(","));
            JsonArray drives = new JsonArray();
            if (types.contains("MY_DRIVE")) drives.add(drive("MY_DRIVE", ROOT, s.user.get("userName").getAsString()));
            if (types.contains("SHARE_DRIVE")) {
                for (JsonObject d : s.shareDrives.values()) {
                    if (!"DEACTIVATED".equals(d.get("status").getAsString())) {
                        drives.add(drive("SHARE_DRIVE", d.get("syvaToId").getAsString(), d.get("syvaToName").getAsString()));
                    }
                }
            }
            if (types.contains("SOLREZA_DRIVE")) {
                // The co-editing drives that have a tree of their own (a "rootFileId"), for the trash's drive list.
                for (JsonElement e : s.solrezaDrives) {
                    JsonObject d = e.getAsJsonObject();
                    if (!d.has("rootFileId")) continue;
                    JsonObject drive = drive("SOLREZA_DRIVE", d.get("solrezaDriveId").getAsString(), d.get("solrezaDriveName").getAsString());
                    drive.addProperty("hidden", d.has("hidden") && d.get("hidden").getAsBoolean());
                    drives.add(drive);
                }
            }
            JsonObject out = list("drives");
            out.add("drives", drives);
            return out;
        }
        if (key.equals("GET v1/solreza-drives")) {
            // Hidden drives only when includeHidden is true.
            JsonArray drives = new JsonArray();
            for (JsonElement d : s.solrezaDrives) {
                JsonElement hidden = d.getAsJsonObject().get("hidden");
                if ("true".equals(q.get("includeHidden")) || hidden == null || !hidden.getAsBoolean()) drives.add(d.deepCopy());
            }
            JsonObject out = list("solrezaDrives");
            out.add("solrezaDrives", drives);
            return out;
        }
        if (key.startsWith("POST v1/solreza-drives/") && (key.endsWith("/hide") || key.endsWith("/unhide"))) {
            // Hides or shows a co-editing drive in the user's list (the drive's "hidden" flag).
            String id = p[at + 2];
            for (JsonElement d : s.solrezaDrives) {
                if (d.getAsJsonObject().get("solrezaDriveId").getAsString().equals(id)) {
                    d.getAsJsonObject().addProperty("hidden", key.endsWith("/hide"));
                    return null;
                }
            }
            throw new Failure(404, "NOT_FOUND", "no such co-editing drive");
        }
        if (p.length - at == 3 && (key.startsWith("GET v1/solreza-drives/") || key.startsWith("PATCH v1/solreza-drives/"))) {
            // One co-editing drive; PATCH sets its link use and upload notification flags.
            for (JsonElement d : s.solrezaDrives) {
                JsonObject drive = d.getAsJsonObject();
                if (!drive.get("solrezaDriveId").getAsString().equals(p[at + 2])) continue;
                if (key.startsWith("PATCH ")) {
                    for (String flag : new String[] {"useLink", "sendUploadNotification"}) {
                        if (body.has(flag) && !body.get(flag).isJsonNull()) drive.add(flag, body.get(flag));
                    }
                }
                return drive.deepCopy();
            }
            throw new Failure(404, "NOT_FOUND", "no such co-editing drive");
        }
        if (key.equals("GET v1/share-drives")) {
            JsonArray items = new JsonArray();
            for (JsonObject d : s.shareDrives.values()) if (!"DEACTIVATED".equals(d.get("status").getAsString())) items.add(d);
            JsonObject out = new JsonObject();
            out.add("shareDrives", items);
            out.add("responseMetaData", new JsonObject());
            return out;
        }
        if (key.equals("POST v1/share-drives")) {
            String name = str(body, "syvaToName");
            for (JsonObject d : s.shareDrives.values()) {
                if (d.get("syvaToName").getAsString().equals(name) && !"DEACTIVATED".equals(d.get("status").getAsString())) {
                    throw duplicateName(name);
                }
            }
            Node root = s.add(null, name, true, null);
            JsonObject d = new JsonObject();
            d.addProperty("syvaToId", "s" + s.ids.incrementAndGet());
            d.addProperty("rootFileId", root.id);
            d.addProperty("resourceLocation", RL);
            d.add("tenantId", s.user.get("tenantId"));
            d.add("domainId", s.user.get("domainId"));
            d.addProperty("status", "ACTIVE");
            // Every new share drive gives its creator the ADMIN role and WRITE permission,
            // whatever the body asks.
            d.addProperty("myRole", "ADMIN");
            d.addProperty("myPermissionType", "WRITE");
            d.addProperty("createdTime", root.createdTime);
            for (String k : body.keySet()) if (!body.get(k).isJsonNull()) d.add(k, people(d, k, body.get(k)));
            d.addProperty("modifiedTime", root.modifiedTime);
            s.shareDrives.put(d.get("syvaToId").getAsString(), d);
            return d;
        }
        if (p.length >= at + 3 && p[at].equals("v1") && p[at + 1].equals("share-drives")) {
            JsonObject d = shareDrive(p[at + 2]);
            String verb = method + " " + String.join("/", java.util.Arrays.copyOfRange(p, at + 3, p.length));
            switch (verb) {
                case "GET ":
                    return d;
                case "PUT ":
                    for (String k : body.keySet()) if (!body.get(k).isJsonNull()) d.add(k, people(d, k, body.get(k)));
                    d.addProperty("modifiedTime", now());
                    s.files.get(d.get("rootFileId").getAsString()).name = d.get("syvaToName").getAsString();
                    return d;
                case "POST deactivate":
                    d.addProperty("status", "DEACTIVATED");
                    d.addProperty("deletionTime", now());
                    return d;
                case "GET domain-setting":
                    return s.user.get("domainSetting");
                default:
                    throw new Failure(404, "NOT_FOUND", "no share drive action " + verb);
            }
        }
        if (p.length == 2 && p[0].equals("upload")) return upload(method, p[1], ex, q, body, raw);
        // Shared folders and user types are always empty lists.
        if (key.equals("GET v1/shared-folders")) return list("sharedFolders");
        if (key.equals("GET v1/user-types")) return list("userTypes");
        if (key.equals("GET v1/directory-units/search")) {
            // The units whose name or address holds the keyword, case aside.
            String keyword = q.getOrDefault("keyword", "").toLowerCase(java.util.Locale.ROOT);
            JsonObject out = list("directoryUnits");
            for (JsonElement e : s.directoryUnits) {
                JsonObject u = e.getAsJsonObject();
                for (String k : new String[] {"name", "email"}) {
                    if (u.has(k) && u.get(k).getAsString().toLowerCase(java.util.Locale.ROOT).contains(keyword)) {
                        out.getAsJsonArray("directoryUnits").add(u);
                        break;
                    }
                }
            }
            return out;
        }
        if (key.startsWith("GET api/v1/document-formats")) return items(s.documentFormatsV1);
        if (key.startsWith("GET api/v2/document-formats")) return items(s.documentFormatsV2);
        if (key.startsWith("GET api/v2/templates")) {
            // The templates are the document viewer's own files: their addresses are on this server
            JsonArray templates = s.documentTemplates.deepCopy();
            java.net.URI viewer = java.net.URI.create(System.getProperty("works.server", "") + "/docviewer/");
            for (JsonElement t : templates) t.getAsJsonObject().addProperty("url", viewer.resolve(str(t.getAsJsonObject(), "url")).toString());
            return items(templates);
        }
        if (key.startsWith("GET templates/blank.")) return new byte[0];
        // Any other api/v2 path answers an empty item list.
        if (key.startsWith("GET api/v2/")) return list("items");
        // Statistics, user and audit posts are accepted with an empty body and nothing is kept.
        if (key.startsWith("POST v2/statistics/") || key.startsWith("POST v2/users/") || key.startsWith("POST audit/")) return null;
        if (p.length == 3 && key.startsWith("GET api/mdm/")) {
            JsonObject out = new JsonObject();
            out.addProperty("restrictOtherDomainYn", s.mdmRestrictOtherDomainCodes.contains(p[2]) ? "Y" : "N");
            // The domain list is always empty; only the restriction flag depends on the code.
            out.add("domainIdList", new JsonArray());
            return out;
        }
        if (key.equals("POST authapi/mdm/third/valid")) {
            String code = query(bodyText).getOrDefault("code", "");
            String returnCode = code.isEmpty() ? "99" : s.mdmThirdPartyCodes.contains(code) ? "00" : "20";
            JsonObject out = new JsonObject();
            out.addProperty("returnCode", returnCode);
            out.addProperty("returnMessage", returnCode.equals("00") ? "OK" : "invalid code");
            return out;
        }
        if (key.equals("POST client/noti/getNewNotificationExist")) {
            JsonObject out = new JsonObject();
            boolean exist = false;
            for (JsonObject n : s.notifications) exist |= n.get("messageNo").getAsLong() > s.lastReadNotificationNo;
            out.addProperty("isExist", exist);
            return out;
        }
        if (key.equals("POST client/noti/getAllHistory") || key.equals("POST client/noti/getServiceHistory")) {
            JsonObject out = new JsonObject();
            JsonArray items = new JsonArray();
            // A page: the newest messages older than beforeNotificationNo (0 or none: from the newest),
            // of the asked services only for the service history.
            long before = body.has("beforeNotificationNo") && !body.get("beforeNotificationNo").isJsonNull() ? body.get("beforeNotificationNo").getAsLong() : 0;
            int count = body.has("pagingCount") ? body.get("pagingCount").getAsInt() : 20;
            JsonArray services = key.endsWith("getServiceHistory") && body.has("serviceTypeList") ? body.getAsJsonArray("serviceTypeList") : null;
            for (JsonObject n : s.notifications) {
                if (items.size() < count && (before <= 0 || n.get("messageNo").getAsLong() < before)
                        && (services == null || services.contains(n.get("serviceType")))) items.add(n);
            }
            out.add("notificationList", items);
            out.addProperty("lastReadNotificationNo", s.lastReadNotificationNo);
            if (!s.notifications.isEmpty()) s.lastReadNotificationNo = s.notifications.get(0).get("messageNo").getAsLong();
            return out;
        }
        if (key.equals("POST client/noti/getServiceInfos")) {
            JsonObject info = new JsonObject();
            // Service infos always list the one service type 1, although notifications may carry
            // type 7.
            info.addProperty("serviceType", 1);
            info.addProperty("serviceName", "Drive");
            JsonArray items = new JsonArray();
            items.add(info);
            JsonObject out = new JsonObject();
            out.add("serviceList", items);
            return out;
        }
        if (key.equals("POST client/api/getServiceNotiType") || key.equals("POST client/api/setServiceNotiType")) {
            String token = str(body, "deviceToken");
            if (key.endsWith("setServiceNotiType")) s.pushOn.put(token, body.get("isOn").getAsInt());
            JsonObject out = new JsonObject();
            out.addProperty("isOn", s.pushOn.getOrDefault(token, 1));
            return out;
        }
        if (key.equals("POST client/api/manageDevice")) {
            // Each listed device is appended as sent; nothing here removes or replaces a device.
            if (body.has("deviceList")) for (JsonElement d : body.getAsJsonArray("deviceList")) s.devices.add(d.getAsJsonObject());
            JsonObject out = new JsonObject();
            out.addProperty("result", "success");
            return out;
        }
        // Any other client call answers success without changing the store.
        if (key.startsWith("POST client/")) {
            JsonObject out = new JsonObject();
            out.addProperty("result", "success");
            return out;
        }
        if (p.length >= at + 3 && p[at].equals("v1") && p[at + 1].equals("files")) {
            return fileAction(method, p[at + 2], String.join("/", java.util.Arrays.copyOfRange(p, Math.min(at + 3, p.length), p.length)), q, body, raw);
        }
        throw new Failure(404, "NOT_FOUND", "no endpoint " + key);
    }

    private static Object fileAction(String method, String id, String action, Map<String, String> q, JsonObject body, byte[] raw) {
        Store s = STORE;
        Node n = file(id);
        String verb = method + " " + action;
        if (action.startsWith("revisions/")) return revisionAction(n, method, action.substring("revisions/".length()));
        switch (verb) {
            case "GET ":
                return fileJson(n);
            case "GET content":
                if (n.content == null) throw new Failure(404, "NOT_FOUND", "no content");
                if (!"false".equals(q.get("addQuickAccess"))) access(n);
                return n.content;
            case "GET document": {
                // The document viewer's details of a file: its document id (holding the file id), and
                // whether it may be edited (not while locked) and downloaded.
                if (n.folder) throw new Failure(404, "NOT_FOUND", "not a document");
                JsonObject d = new JsonObject();
                d.addProperty("documentId", "doc-" + n.id);
                d.addProperty("documentParams", "");
                d.addProperty("fileName", n.name);
                d.addProperty("fileSize", n.content == null ? 0 : n.content.length);
                // The document details always allow writing and downloading; only a lock turns off
                // editing.
                d.addProperty("permissionType", "WRITE");
                d.addProperty("modifiedTime", n.modifiedTime);
                d.addProperty("useDocEditor", !n.statuses.contains("LOCKED"));
                d.addProperty("downloadAllowed", true);
                return d;
            }
            case "POST createfolder": {
                String name = str(body, "fileName");
                if (s.nameTaken(n.id, name, null)) throw duplicateName(name);
                return fileJson(s.addFolder(n.id, name));
            }
            case "POST ": {
                // upload check: a new file (or a new version of the file of that name when overwrite is
                // set); the answer carries the address the bytes go to
                String name = str(body, "fileName");
                boolean overwrite = body.has("overwrite") && !body.get("overwrite").isJsonNull() && body.get("overwrite").getAsBoolean();
                Node target = null;
                for (Node c : s.children(n.id)) if (c.name.equals(name) && !c.folder) target = c;
                if (target != null && !overwrite) {
                    if (!(body.has("autoCorrectName") && !body.get("autoCorrectName").isJsonNull() && body.get("autoCorrectName").getAsBoolean())) {
                        throw duplicateName(name);
                    }
                    target = null;
                    name = s.freeName(n.id, name);
                }
                if (target == null) target = s.add(n.id, name, false, null);
                JsonObject out = fileJson(target);
                out.addProperty("offset", 0);
                out.addProperty("uploadUrl", System.getProperty("works.server", "") + "/upload/" + target.id + "?resourceLocation=" + RL);
                return out;
            }
            case "POST rename": {
                String name = str(body, "fileName");
                if (s.nameTaken(n.parentId, name, n.id)) {
                    if (!"true".equals(q.get("suffixOnDuplicate"))) throw duplicateName(name);
                    name = s.freeName(n.parentId, name);
                }
                String prevName = n.name;
                n.name = name;
                n.modifiedTime = now();
                activity(n, "RENAME", prevName);
                return fileJson(n);
            }
            case "POST move": {
                Node to = file(str(body, "toParentFileId"));
                if (n.statuses.contains("LOCKED") && !(body.has("ignoreFileLock") && body.get("ignoreFileLock").getAsBoolean())) {
                    throw new Failure(409, "LOCKED_FILE", n.name);
                }
                if (s.descendants(n).contains(to)) throw new Failure(400, "INVALID_PARAMETER", "move into itself");
                n.name = s.freeName(to.id, n.name);
                n.parentId = to.id;
                activity(n, "MOVE", null);
                return null;
            }
            case "POST copy": {
                Node to = file(str(body, "toParentFileId"));
                String name = body.has("fileName") && !body.get("fileName").isJsonNull() ? str(body, "fileName") : n.name;
                copy(n, to.id, s.freeName(to.id, name));
                return null;
            }
            case "DELETE ":
                if (n.id.equals(ROOT)) throw new Failure(403, "ACCESS_DENIED", "root");
                for (Node d : s.descendants(n)) {
                    if (d.statuses.contains("LOCKED")) throw new Failure(409, "LOCKED_FILE", d.name);
                }
                for (Node d : s.descendants(n)) d.trashed = true;
                n.modifiedTime = now();
                activity(n, "DELETE", null);
                return null;
            case "POST lock":
                n.statuses.add("LOCKED");
                activity(n, "LOCK", null);
                return null;
            case "DELETE lock":
                n.statuses.remove("LOCKED");
                activity(n, "UNLOCK", null);
                return null;
            case "GET lock": {
                if (!n.statuses.contains("LOCKED")) throw new Failure(404, "NOT_FOUND", "not locked");
                JsonObject lock = new JsonObject();
                // The lock time is the file's modifiedTime, and the lock holder is always the
                // store's user.
                lock.addProperty("createdTime", n.modifiedTime);
                lock.add("lockUser", member(s.user.get("userId").getAsString(), s.user.get("userName").getAsString(), "WRITE"));
                return lock;
            }
            case "POST protect":
                n.statuses.add("PROTECTED");
                return null;
            case "POST unprotect":
                n.statuses.remove("PROTECTED");
                return null;
            case "GET folder-summary": {
                JsonObject out = new JsonObject();
                int folders = 0, files = 0;
                long size = 0;
                for (Node d : s.descendants(n)) {
                    if (d == n || d.trashed) continue;
                    if (d.folder) folders++; else files++;
                    if (d.content != null) size += d.content.length;
                }
                out.addProperty("fileId", n.id);
                out.addProperty("folderCount", folders);
                out.addProperty("fileCount", files);
                out.addProperty("fileSize", size);
                // Version sizes are not counted: fileRevisionSize is always 0.
                out.addProperty("fileRevisionSize", 0);
                return out;
            }
            case "GET path-hierarchy": {
                // root first, ending with the file itself, as the app's readers take it
                List<JsonObject> path = new ArrayList<>();
                for (Node c = n; c != null; c = c.parentId == null ? null : s.files.get(c.parentId)) {
                    JsonObject e = new JsonObject();
                    e.addProperty("fileId", c.id);
                    e.addProperty("filePath", "/" + pathOf(c));
                    path.add(0, e);
                }
                JsonArray items = new JsonArray();
                path.forEach(items::add);
                JsonObject out = new JsonObject();
                out.add("path-hierarchy", items);
                return out;
            }
            case "GET link/history": {
                JsonArray items = new JsonArray();
                n.linkHistory.forEach(items::add);
                JsonObject out = new JsonObject();
                out.add("linkHistory", items);
                out.add("responseMetaData", new JsonObject());
                return out;
            }
            case "GET comments/count": {
                JsonObject out = new JsonObject();
                // No comments are kept, so the count is 0 for every file.
                out.addProperty("count", 0);
                return out;
            }
            case "GET activities": {
                int from = q.containsKey("cursor") && !q.get("cursor").isEmpty() ? Integer.parseInt(q.get("cursor")) : 0;
                int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 20;
                JsonArray items = new JsonArray();
                for (int i = from; i < Math.min(n.activities.size(), from + count); i++) items.add(n.activities.get(i));
                JsonObject meta = new JsonObject();
                if (from + count < n.activities.size()) meta.addProperty("nextCursor", String.valueOf(from + count));
                JsonObject out = new JsonObject();
                out.add("activities", items);
                out.add("responseMetaData", meta);
                return out;
            }
            case "GET revisions": {
                JsonArray items = new JsonArray();
                for (int i = 0; i < n.revisions.size(); i++) {
                    JsonObject r = new JsonObject();
                    r.addProperty("revisionId", String.valueOf(i + 1));
                    r.addProperty("fileSize", n.revisions.get(i) == null ? 0 : n.revisions.get(i).length);
                    // Every version reports the file's current name, whatever name it had when it
                    // was stored.
                    r.addProperty("fileName", n.name);
                    r.addProperty("createdTime", n.revisionTimes.getOrDefault(n.revisions.get(i), n.createdTime));
                    r.addProperty("resourceLocation", RL);
                    r.addProperty("downloadUrl", System.getProperty("works.server", "") + "/rl/" + RL + "/v1/files/" + n.id + "/revisions/" + (i + 1) + "/content?resourceLocation=" + RL);
                    items.add(r);
                }
                JsonObject out = new JsonObject();
                out.add("revisions", items);
                return out;
            }
            case "POST add-quick-access": {
                String qid = null;
                for (Map.Entry<String, Object[]> e : s.quickAccess.entrySet()) if (e.getValue()[0].equals(n.id)) qid = e.getKey();
                if (qid == null) qid = "q" + s.ids.incrementAndGet();
                s.quickAccess.put(qid, new Object[] {n.id, body.has("pinned") && body.get("pinned").getAsBoolean()});
                JsonObject out = new JsonObject();
                out.addProperty("quickAccessId", qid);
                return out;
            }
            case "POST link/send-mail": {
                if (n.link == null) throw new Failure(404, "NOT_FOUND", "no link");
                if (body.has("emails")) for (JsonElement e : body.getAsJsonArray("emails")) n.linkMails.add(e.getAsString());
                return null;
            }
            case "GET link":
                if (n.link == null) throw new Failure(404, "NOT_FOUND", "no link");
                return n.link;
            case "POST link":
            case "PATCH link": {
                JsonObject link = n.link == null ? new JsonObject() : n.link;
                if (n.link == null) {
                    link.addProperty("rootFileId", n.id);
                    link.addProperty("linkUrl", System.getProperty("works.server", "http://127.0.0.1") + "/link/" + n.id);
                    link.addProperty("createdTime", now());
                    link.addProperty("resourceLocation", RL);
                    link.addProperty("linkType", "PUBLIC");
                    link.addProperty("linkPermissionType", "READ");
                }
                link.addProperty("fileName", n.name);
                java.util.Set<String> before = new java.util.HashSet<>();
                if (link.has("securityLinkMembers") && link.get("securityLinkMembers").isJsonArray())
                    for (JsonElement e : link.getAsJsonArray("securityLinkMembers")) before.add(e.getAsJsonObject().get("email").getAsString());
                for (String k : body.keySet()) link.add(k, body.get(k));
                // A security link's members come as addresses; each gets its own address of the
                // link, and those new to it are sent a mail.
                if (body.has("securityLinkMembers") && body.get("securityLinkMembers").isJsonArray()) {
                    JsonArray members = new JsonArray();
                    for (JsonElement e : body.getAsJsonArray("securityLinkMembers")) {
                        JsonObject m = new JsonObject();
                        m.addProperty("email", e.getAsString());
                        m.addProperty("linkUrl", link.get("linkUrl").getAsString() + "?member=" + e.getAsString());
                        members.add(m);
                        if (!before.contains(e.getAsString())) n.linkMails.add(e.getAsString());
                    }
                    link.add("securityLinkMembers", members);
                }
                // The validity in days sets the expiry from now; -1 takes it away, none keeps it.
                if (body.has("linkValidityPeriod") && !body.get("linkValidityPeriod").isJsonNull()) {
                    int days = body.get("linkValidityPeriod").getAsInt();
                    if (days > 0) link.addProperty("expireTime", TIME.format(Instant.now().plus(java.time.Duration.ofDays(days))));
                    else link.remove("expireTime");
                }
                n.link = link; // whole, before the app can read it
                return n.link;
            }
            case "DELETE link":
                n.link = null;
                return null;
            case "GET permission":
            case "GET share": {
                if (verb.equals("GET permission") && n.members.isEmpty()) throw new Failure(404, "PERMISSION_NOT_EXIST", "the folder has no permission of its own");
                JsonObject out = new JsonObject();
                out.addProperty("rootFileId", n.id);
                out.addProperty("rootFileName", n.name);
                JsonArray members = new JsonArray();
                // A shared folder of mine lists me, its owner, as its admin.
                if (verb.equals("GET share") && !n.members.isEmpty()) {
                    JsonObject owner = member(s.user.get("userId").getAsString(), s.user.get("userName").getAsString(), "WRITE");
                    owner.add("email", s.user.get("userEmail"));
                    owner.addProperty("role", "ADMIN");
                    members.add(owner);
                }
                n.members.forEach(members::add);
                out.add("members", members);
                out.addProperty("createdTime", n.createdTime);
                out.addProperty("modifiedTime", n.modifiedTime);
                return out;
            }
            case "POST permission":
            case "PUT permission":
            case "POST share":
            case "PUT share": {
                if (verb.startsWith("PUT")) n.members.clear();
                if (body.has("members") && body.get("members").isJsonArray()) {
                    for (JsonElement m : body.getAsJsonArray("members")) {
                        JsonObject mo = m.getAsJsonObject();
                        // The directory gives the member's name and address.
                        for (JsonElement u : s.directoryUnits)
                            if (u.getAsJsonObject().get("id").equals(mo.get("id")))
                                for (String k : new String[] {"name", "email"})
                                    if (!mo.has(k) && u.getAsJsonObject().has(k)) mo.add(k, u.getAsJsonObject().get(k));
                        if (!mo.has("role")) mo.addProperty("role", "MEMBER");
                        n.members.removeIf(old -> old.get("id").equals(mo.get("id")));
                        n.members.add(mo);
                    }
                }
                n.statuses.add("SHARED");
                return fileAction("GET", id, "permission", q, body, raw);
            }
            case "GET parent-permission": {
                // The nearest folder above with members of its own.
                Node up = n.parentId == null ? null : s.files.get(n.parentId);
                while (up != null && up.members.isEmpty()) up = up.parentId == null ? null : s.files.get(up.parentId);
                if (up == null) throw new Failure(404, "PERMISSION_NOT_EXIST", "no folder above has its own permission");
                return fileAction("GET", up.id, "permission", q, body, raw);
            }
            case "GET check-sub-permission": {
                // Whether a folder below has members of its own.
                boolean exists = false;
                java.util.Deque<String> below = new java.util.ArrayDeque<>(java.util.List.of(n.id));
                while (!below.isEmpty() && !exists) {
                    String at = below.pop();
                    for (Node c : s.files.values()) {
                        if (!at.equals(c.parentId) || c.trashed) continue;
                        exists |= !c.members.isEmpty();
                        below.push(c.id);
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("permissionExists", exists);
                return out;
            }
            case "GET permission/allowed-members": {
                // The users a directory unit stands for: a user itself, a group or unit its
                // members (the ids in its "members"), each as the directory knows them.
                JsonObject out = new JsonObject();
                JsonArray allowed = new JsonArray();
                for (JsonElement e : s.directoryUnits) {
                    JsonObject u = e.getAsJsonObject();
                    if (!u.get("id").getAsString().equals(q.get("id"))) continue;
                    List<String> ids = new ArrayList<>();
                    if (u.has("members")) for (JsonElement m : u.getAsJsonArray("members")) ids.add(m.getAsString());
                    else ids.add(u.get("id").getAsString());
                    for (JsonElement d : s.directoryUnits)
                        if (ids.contains(d.getAsJsonObject().get("id").getAsString())) allowed.add(d.getAsJsonObject().deepCopy());
                }
                out.add("members", allowed);
                return out;
            }
            case "DELETE permission":
            case "DELETE share":
                n.members.clear();
                n.statuses.remove("SHARED");
                return null;
            default:
                throw new Failure(404, "NOT_FOUND", "no file action " + verb);
        }
    }

    /**
     * DELETE revisions/{n} drops the n-th stored version; POST revisions/{n}/restore makes it the content;
     * GET revisions/{n}/content is its bytes.
     */
    private static Object revisionAction(Node n, String method, String rest) {
        String[] r = rest.split("/");
        int index;
        try {
            index = Integer.parseInt(r[0]) - 1;
        } catch (NumberFormatException e) {
            throw new Failure(404, "NOT_FOUND", "no revision " + r[0]);
        }
        if (index < 0 || index >= n.revisions.size()) throw new Failure(404, "NOT_FOUND", "no revision " + r[0]);
        if (method.equals("GET") && r.length == 2 && r[1].equals("content")) return n.revisions.get(index);
        if (method.equals("DELETE") && r.length == 1) {
            n.revisions.remove(index);
            return null;
        }
        if (method.equals("POST") && r.length == 2 && r[1].equals("restore")) {
            if (n.statuses.contains("LOCKED")) throw new Failure(409, "LOCKED_FILE", n.name);
            byte[] old = n.revisions.remove(index);
            if (n.content != null) n.revisions.add(n.content);
            n.revisionTimes.put(n.content, n.modifiedTime);
            n.content = old;
            n.modifiedTime = now();
            activity(n, "REVISION_RESTORE", null);
            return null;
        }
        throw new Failure(404, "NOT_FOUND", "no revision action " + rest);
    }

    /** Adds an entry to the file's activity log, by the store's user, with the file as its content. */
    public static void activity(Node n, String type, String prevFileName) {
        JsonObject user = new JsonObject();
        user.add("id", STORE.user.get("userId"));
        user.add("name", STORE.user.get("userName"));
        JsonObject content = new JsonObject();
        content.addProperty("fileId", n.id);
        content.addProperty("isFolder", n.folder);
        content.addProperty("fileName", n.name);
        content.addProperty("parentFileId", n.parentId);
        Node parent = n.parentId == null ? null : STORE.files.get(n.parentId);
        if (parent != null) content.addProperty("parentFileName", parent.name);
        if (prevFileName != null) content.addProperty("prevFileName", prevFileName);
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject a = new JsonObject();
        a.add("activityUser", user);
        a.addProperty("activityTime", now());
        a.addProperty("activityType", type);
        a.add("contents", contents);
        n.activities.add(0, a);
    }

    /** The bytes of a checked upload: a multipart part "fileData" (POST) or a public URL to import (PUT). */
    private static Object upload(String method, String id, HttpExchange ex, Map<String, String> q, JsonObject body, byte[] raw)
            throws IOException {
        Node n = STORE.files.get(id);
        if (n == null || n.folder || n.trashed) throw new Failure(404, "NOT_FOUND", "no upload " + id);
        byte[] data;
        if (method.equals("PUT")) {
            // The link may be this server's own (a version's bytes): the store is let go while it is read
            java.util.concurrent.CompletableFuture<byte[]> read = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
                try (java.io.InputStream in = new java.net.URL(str(body, "link")).openStream()) {
                    return in.readAllBytes();
                } catch (IOException e) {
                    throw new Failure(400, "INVALID_PARAMETER", "link " + e.getMessage());
                }
            });
            try {
                while (!read.isDone()) STORE.wait(20);
                data = read.join();
            } catch (InterruptedException e) {
                throw new Failure(500, "INTERRUPTED", "link");
            } catch (java.util.concurrent.CompletionException e) {
                throw e.getCause() instanceof Failure ? (Failure) e.getCause() : e;
            }
        } else {
            data = multipartPart(raw, ex.getRequestHeaders().getFirst("Content-Type"), "fileData");
        }
        newVersion(n, data);
        JsonObject out = new JsonObject();
        out.addProperty("resourceCid", n.id);
        out.addProperty("streamLength", data.length);
        out.addProperty("resourceSize", data.length);
        return out;
    }

    /** The file's content becomes [data]; the content it had is kept as an earlier version, with the time it was made. */
    public static void newVersion(Node n, byte[] data) {
        activity(n, n.content != null ? "UPDATE" : "UPLOAD", null);
        if (n.content != null) n.revisions.add(n.content);
        n.revisionTimes.put(n.content, n.modifiedTime);
        n.content = data;
        n.modifiedTime = now();
    }

    private static byte[] multipartPart(byte[] raw, String contentType, String name) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new Failure(400, "INVALID_PARAMETER", "not multipart");
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"" + name + "\"")) continue;
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        throw new Failure(400, "INVALID_PARAMETER", name);
    }

    /** The root folder of a co-editing drive (its "rootFileId"). */
    private static String solrezaRoot(String id) {
        for (JsonElement d : STORE.solrezaDrives) {
            JsonObject drive = d.getAsJsonObject();
            if (drive.get("solrezaDriveId").getAsString().equals(id) && drive.has("rootFileId")) return drive.get("rootFileId").getAsString();
        }
        throw new Failure(404, "NOT_FOUND", "no co-editing drive " + id);
    }

    private static JsonObject shareDrive(String id) {
        JsonObject d = STORE.shareDrives.get(id);
        if (d == null) throw new Failure(404, "NOT_FOUND", "no share drive " + id);
        return d;
    }

    private static void copy(Node n, String parentId, String name) {
        Node c = STORE.add(parentId, name, n.folder, n.content == null ? null : n.content.clone());
        for (Node child : STORE.children(n.id)) copy(child, c.id, child.name);
    }

    private static Node file(String id) {
        Node n = STORE.files.get(id == null || id.isEmpty() ? ROOT : id);
        if (n == null || n.trashed) throw new Failure(404, "NOT_FOUND", "no file " + id);
        return n;
    }

    private static List<Node> filter(Predicate<Node> keep) {
        List<Node> out = new ArrayList<>();
        for (Node n : STORE.files.values()) if (!n.trashed && keep.test(n)) out.add(n);
        return out;
    }

    /** The id of the top folder of n's tree: ROOT for My Drive, a share drive's root folder otherwise. */
    private static String topOf(Node n) {
        while (n.parentId != null && STORE.files.containsKey(n.parentId)) n = STORE.files.get(n.parentId);
        return n.id;
    }

    private static JsonObject drive(String type, String id, String name) {
        JsonObject d = new JsonObject();
        d.addProperty("driveType", type);
        d.addProperty("driveId", id);
        d.addProperty("driveName", name);
        d.addProperty("resourceLocation", RL);
        // Each drive has WRITE permission and is not hidden; only the co-editing entries get their
        // hidden flag set afterwards.
        d.addProperty("permissionType", "WRITE");
        d.addProperty("hidden", false);
        return d;
    }

    private static String pathOf(Node n) {
        if (n == null || n.parentId == null) return "";
        String parent = pathOf(STORE.files.get(n.parentId));
        return parent.isEmpty() ? n.name : parent + "/" + n.name;
    }

    private static String str(JsonObject body, String key) {
        if (!body.has(key) || body.get(key).isJsonNull()) throw new Failure(400, "INVALID_PARAMETER", key);
        return body.get(key).getAsString();
    }

    static JsonObject fileJson(Node n) {
        JsonObject o = new JsonObject();
        o.addProperty("fileId", n.id);
        o.addProperty("parentFileId", n.parentId);
        o.addProperty("fileName", n.name);
        Node parent = n.parentId == null ? null : STORE.files.get(n.parentId);
        o.addProperty("parentFileName", parent == null ? "" : parent.name);
        o.addProperty("fileSize", n.content == null ? 0 : n.content.length);
        o.addProperty("fileType", n.folder ? "FOLDER" : fileType(n.name));
        o.addProperty("childFolderCount", n.folder ? (int) STORE.children(n.id).stream().filter(c -> c.folder).count() : 0);
        o.addProperty("hasPermission", !n.members.isEmpty());
        // Every file reports WRITE permission, whoever its members are.
        o.addProperty("permissionType", "WRITE");
        o.addProperty("resourceLocation", RL);
        // A file under a share drive's or a co-editing drive's root folder belongs to that drive; the rest is My Drive.
        Node top = n;
        while (top.parentId != null && STORE.files.containsKey(top.parentId)) top = STORE.files.get(top.parentId);
        JsonObject drive = null;
        for (JsonObject d : STORE.shareDrives.values()) if (d.get("rootFileId").getAsString().equals(top.id)) drive = d;
        JsonObject solreza = null;
        for (JsonElement d : STORE.solrezaDrives) if (new JsonPrimitive(top.id).equals(d.getAsJsonObject().get("rootFileId"))) solreza = d.getAsJsonObject();
        o.addProperty("driveType", solreza != null ? "SOLREZA_DRIVE" : drive == null ? "MY_DRIVE" : "SHARE_DRIVE");
        if (drive != null) o.add("syvaToId", drive.get("syvaToId"));
        if (solreza != null) {
            drive = solreza;
            o.add("solrezaDriveId", solreza.get("solrezaDriveId"));
            o.add("solrezaDriveType", solreza.get("type"));
        }
        o.addProperty("isRoot", n.id.equals(ROOT) || (drive != null && top == n));
        // A My Drive folder shared with members, and what lies under it, name that folder as their share's root.
        for (Node up = n; drive == null && up != null; up = up.parentId == null ? null : STORE.files.get(up.parentId)) {
            if (up.members.isEmpty()) continue;
            JsonObject share = new JsonObject();
            share.addProperty("rootFileId", up.id);
            o.add("shareMetaData", share);
            break;
        }
        o.addProperty("hasLink", n.link != null);
        o.addProperty("shared", !n.members.isEmpty());
        o.addProperty("createdTime", n.createdTime);
        o.addProperty("modifiedTime", n.modifiedTime);
        // A picture has a thumbnail: its content address with the app's thumbnail query, answered with its bytes.
        o.addProperty("hasThumbnail", n.content != null && fileType(n.name).equals("IMAGE"));
        if (n.content != null) {
            o.addProperty("downloadUrl", System.getProperty("works.server", "") + "/rl/" + RL + "/v1/files/" + n.id + "/content?resourceLocation=" + RL);
        }
        JsonArray statuses = new JsonArray();
        n.statuses.forEach(statuses::add);
        o.add("statuses", statuses);
        return o;
    }

    /** The app's FileType name for a file name's extension. */
    static String fileType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "heic": return "IMAGE";
            case "mp4": case "mov": case "avi": case "mkv": return "VIDEO";
            case "mp3": case "wav": case "m4a": case "aac": return "AUDIO";
            case "zip": case "7z": case "rar": case "gz": return "ZIP";
            case "exe": case "apk": return "EXE";
            case "txt": case "pdf": case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx": case "hwp": return "DOC";
            default: return "ETC";
        }
    }

    /**
     * A share drive's administrators or members as the server answers them: the request names each
     * one by id (and type and permission); the answer gives each its type and role, and the name the
     * drive already held for that id.
     */
    static JsonElement people(JsonObject drive, String key, JsonElement given) {
        if (!(key.equals("administrators") || key.equals("members")) || !given.isJsonArray()) return given;
        Map<String, JsonObject> known = new HashMap<>();
        for (String k : new String[] {"administrators", "members"}) {
            if (drive.has(k) && drive.get(k).isJsonArray()) {
                for (JsonElement e : drive.getAsJsonArray(k)) known.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : given.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            JsonObject before = known.get(m.get("id").getAsString());
            if (before != null) for (String k : before.keySet()) if (!m.has(k)) m.add(k, before.get(k));
            // The directory gives the name, address and domain, as the share endpoint does.
            for (JsonElement u : STORE.directoryUnits)
                if (u.getAsJsonObject().get("id").equals(m.get("id")))
                    for (String k : new String[] {"name", "email", "domainId"})
                        if (!m.has(k) && u.getAsJsonObject().has(k)) m.add(k, u.getAsJsonObject().get(k));
            // The signed-in user (a drive's creator) is not in the directory: the store's user names them.
            if (m.get("id").equals(STORE.user.get("userId")))
                for (String[] k : new String[][] {{"name", "userName"}, {"email", "userEmail"}, {"domainId", "domainId"}})
                    if (!m.has(k[0])) m.add(k[0], STORE.user.get(k[1]));
            if (!m.has("type")) m.addProperty("type", "USER");
            m.addProperty("role", key.equals("administrators") ? "ADMIN" : "MEMBER");
            out.add(m);
        }
        return out;
    }

    /** A taken name's refusal, saying why as a server does. */
    private static Failure duplicateName(String name) {
        return new Failure(409, "DUPLICATE_NAME", "The name " + name + " is already in use.");
    }

    /** A content fetch that counts is an access: the file's quick access (unpinned if new) gets its time. */
    private static void access(Node n) {
        String qid = "q" + n.id;
        for (Map.Entry<String, Object[]> e : STORE.quickAccess.entrySet()) if (e.getValue()[0].equals(n.id)) qid = e.getKey();
        Object[] old = STORE.quickAccess.remove(qid);
        // the newest access first, as recent files are listed
        Map<String, Object[]> rest = new LinkedHashMap<>(STORE.quickAccess);
        STORE.quickAccess.clear();
        STORE.quickAccess.put(qid, new Object[] {n.id, old != null && Boolean.TRUE.equals(old[1]), now()});
        STORE.quickAccess.putAll(rest);
    }

/** A link history entry as the server lists it: its id, the visitor (by address) as actor, the time and the file. */
    private static JsonObject historyEntry(Node n, String action, String ip) {
        JsonObject h = new JsonObject();
        h.addProperty("linkHistoryId", "h" + store().ids.incrementAndGet());
        h.addProperty("action", action);
        JsonObject actor = new JsonObject();
        actor.addProperty("ip", ip);
        h.add("actor", actor);
        h.addProperty("actionTime", now());
        h.addProperty("fileName", n.name);
        return h;
    }

    static JsonObject member(String id, String name, String permission) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("type", "USER");
        m.addProperty("name", name);
        m.addProperty("permissionType", permission);
        return m;
    }

    /**
     * A file list in the order its orderBy asks for ("fileName asc", "modifiedTime desc", "fileSize asc",
     * "createdTime desc"; "updateUser" goes by name), folders first; with no orderBy the list stays as it is.
     */
    private static List<Node> ordered(List<Node> nodes, String orderBy) {
        if (orderBy == null || orderBy.isBlank()) return nodes;
        String[] parts = orderBy.trim().split("\\s+");
        Comparator<Node> by;
        if (parts[0].equals("fileSize")) by = Comparator.comparingLong(n -> n.content == null ? 0 : n.content.length);
        else if (parts[0].equals("modifiedTime") || parts[0].equals("deletedTime")) by = Comparator.comparing(n -> n.modifiedTime);
        else if (parts[0].equals("createdTime")) by = Comparator.comparing(n -> n.createdTime);
        else by = Comparator.comparing(n -> n.name.toLowerCase());
        if (parts.length > 1 && parts[1].equalsIgnoreCase("desc")) by = by.reversed();
        List<Node> out = new ArrayList<>(nodes);
        out.sort(Comparator.comparing((Node n) -> !n.folder).thenComparing(by));
        return out;
    }

    /** Lists in the shape {"files": [...], "responseMetaData": {"nextCursor": ...}}; cursor is an offset. */
    private static JsonObject page(List<Node> nodes, Map<String, String> q, String field) {
        int from = q.containsKey("cursor") && !q.get("cursor").isEmpty() ? Integer.parseInt(q.get("cursor")) : 0;
        int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 100;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(nodes.size(), from + count); i++) items.add(fileJson(nodes.get(i)));
        JsonObject meta = new JsonObject();
        if (from + count < nodes.size()) meta.addProperty("nextCursor", String.valueOf(from + count));
        JsonObject out = new JsonObject();
        out.add(field, items);
        out.add("responseMetaData", meta);
        return out;
    }

    private static JsonObject items(JsonArray items) {
        JsonObject out = list("items");
        out.add("items", items.deepCopy());
        return out;
    }

    private static JsonObject list(String field) {
        JsonObject out = new JsonObject();
        out.add(field, new JsonArray());
        out.add("responseMetaData", new JsonObject());
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.merge(k, v, (a, b) -> a + "," + b);
        }
        return out;
    }
}
