// Stand-in for Google Drive's server (not to be had here): a loopback HTTP server doing the Drive v3 calls BackupUtil makes.
package drivestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Keeps the files it is given in memory, in the space "drive", or "appDataFolder" when the
 * metadata's parents name it. Serves, under the root URL:
 * GET drive/v3/files (files.list: q of name = '…' / trashed = … clauses joined by "and", spaces,
 * orderBy createdTime [desc]; fields is ignored and every field sent), GET drive/v3/files/{id}
 * with alt=media (the content), DELETE drive/v3/files/{id}, and POST upload/drive/v3/files with
 * uploadType=resumable (then PUT to the returned Location, in one or more chunks).
 *
 * Start: java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
 * drivestub.LocalDriveServer [port] (no port: a free one). It prints its root URL, which the app's
 * Drive client takes from the system property drive.root_url. Tests use start(port), getRootUrl()
 * and stop().
 */
public class LocalDriveServer {
    private static final Pattern CLAUSE =
            Pattern.compile("\\s*(\\w+)\\s*=\\s*('(?:[^'\\\\]|\\\\.)*'|true|false)\\s*(?:and\\s|$)");
    private static final DateTimeFormatter RFC3339 =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private static class StoredFile {
        String id;
        String name;
        String mimeType;
        String space;
        long createdTime;
        byte[] content;
    }

    private static class Upload {
        JsonObject metadata;
        String mimeType;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
    }

    private final List<StoredFile> files = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private int lastId = 0;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        LocalDriveServer server = new LocalDriveServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getRootUrl());
    }

    public void start(int port) throws IOException {
        // Listens over plain HTTP on the loopback address only, whereas Drive itself is served
        // over HTTPS.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/drive/v3/files", this::handleFiles);
        server.createContext("/upload/drive/v3/files", this::handleUpload);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * No request's Authorization header is read, so any token or none is accepted; Drive answers
     * 401 without a valid one.
     */
    private void handleFiles(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            String id = exchange.getRequestURI().getPath().substring("/drive/v3/files".length()).replaceFirst("^/", "");
            String method = exchange.getRequestMethod();
            if (id.isEmpty() && method.equals("GET")) {
                list(exchange, params);
                return;
            }
            StoredFile file = null;
            for (StoredFile f : files) {
                if (f.id.equals(id)) file = f;
            }
            boolean media = method.equals("GET") && "media".equals(params.get("alt"));
            if (id.isEmpty() || !(media || method.equals("DELETE"))) {
                sendError(exchange, 405, "Method not allowed.");
            } else if (file == null) {
                sendError(exchange, 404, "File not found: " + id + ".");
            } else if (method.equals("DELETE")) {
                files.remove(file);
                send(exchange, 204, null, new byte[0]);
            } else {
                send(exchange, 200, file.mimeType, file.content);
            }
        } catch (IllegalArgumentException e) {
            sendError(exchange, 400, e.getMessage());
        }
    }

    /**
     * pageSize and pageToken are ignored, and every match comes back in one response with no
     * nextPageToken, whereas Drive splits long results into pages.
     */
    private void list(HttpExchange exchange, Map<String, String> params) throws IOException {
        List<String> spaces = Arrays.asList(params.getOrDefault("spaces", "drive").split(","));
        List<Predicate<StoredFile>> conditions = query(params.get("q"));
        List<StoredFile> result = new ArrayList<>();
        for (StoredFile file : files) {
            if (spaces.contains(file.space) && conditions.stream().allMatch(c -> c.test(file))) result.add(file);
        }

        String orderBy = params.get("orderBy");
        if (orderBy != null) {
            String[] keys = orderBy.trim().split("\\s+");
            // Only createdTime, with an optional asc or desc, is accepted; Drive also takes other
            // keys and comma-separated lists, which give 400 here.
            if (!keys[0].equals("createdTime") || keys.length > 2 || keys.length == 2 && !keys[1].matches("asc|desc")) {
                throw new IllegalArgumentException("Invalid Value: orderBy " + orderBy);
            }
            // The stable sort keeps creation order among equal times, so desc puts the newest first.
            result.sort(Comparator.comparingLong(f -> f.createdTime));
            if (keys.length == 2 && keys[1].equals("desc")) Collections.reverse(result);
        }

        JsonArray array = new JsonArray();
        for (StoredFile file : result) array.add(toJson(file));
        JsonObject json = new JsonObject();
        json.addProperty("kind", "drive#fileList");
        json.addProperty("incompleteSearch", false);
        json.add("files", array);
        sendJson(exchange, 200, json);
    }

    /**
     * Only name = '…' and trashed = … clauses joined by "and" are understood; other Drive query
     * terms, such as contains, or, not and "in parents", give 400 here.
     */
    private static List<Predicate<StoredFile>> query(String q) {
        List<Predicate<StoredFile>> conditions = new ArrayList<>();
        if (q == null || q.trim().isEmpty()) return conditions;

        Matcher m = CLAUSE.matcher(q);
        int end = 0;
        while (end < q.length()) {
            if (!m.find(end) || m.start() != end) throw new IllegalArgumentException("Invalid Value: q " + q);
            end = m.end();
            String field = m.group(1);
            String value = m.group(2);
            if (field.equals("name") && value.startsWith("'")) {
                String name = value.substring(1, value.length() - 1).replaceAll("\\\\(.)", "$1");
                conditions.add(f -> f.name.equals(name));
            } else if (field.equals("trashed") && !value.startsWith("'")) {
                // Deleted files are gone at once; nothing is ever in the trash.
                boolean trashed = Boolean.parseBoolean(value);
                conditions.add(f -> !trashed);
            } else {
                throw new IllegalArgumentException("Invalid Value: q " + q);
            }
        }
        return conditions;
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            byte[] body = body(exchange);
            String uploadType = params.get("uploadType");
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && "resumable".equals(uploadType)) {
                Upload upload = new Upload();
                String text = new String(body, StandardCharsets.UTF_8);
                upload.metadata = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                upload.mimeType = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
                String uploadId = String.valueOf(++lastId);
                uploads.put(uploadId, upload);
                exchange.getResponseHeaders().set("Location", "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
                send(exchange, 200, null, new byte[0]);
            } else if (method.equals("PUT") && "resumable".equals(uploadType) && uploads.containsKey(params.get("upload_id"))) {
                Upload upload = uploads.get(params.get("upload_id"));
                upload.received.write(body);
                // Content-Range: "bytes first-last/total", "bytes */total", or total "*" while unknown.
                String range = exchange.getRequestHeaders().getFirst("Content-Range");
                String total = range == null ? String.valueOf(upload.received.size()) : range.substring(range.indexOf('/') + 1);
                if (!total.equals("*") && Long.parseLong(total) == upload.received.size()) {
                    uploads.remove(params.get("upload_id"));
                    sendJson(exchange, 200, toJson(create(upload.metadata, upload.mimeType, upload.received.toByteArray())));
                } else {
                    if (upload.received.size() > 0) {
                        exchange.getResponseHeaders().set("Range", "bytes=0-" + (upload.received.size() - 1));
                    }
                    send(exchange, 308, null, new byte[0]);
                }
            } else {
                sendError(exchange, 400, "Unsupported upload request.");
            }
        } catch (RuntimeException e) {
            sendError(exchange, 400, String.valueOf(e.getMessage()));
        }
    }

    private StoredFile create(JsonObject metadata, String mimeType, byte[] content) {
        StoredFile file = new StoredFile();
        // Ids come from the same counter as upload ids, so the first upload session gets 1 and its
        // file gets 2; Drive ids are opaque strings.
        file.id = String.valueOf(++lastId);
        file.name = metadata.has("name") ? metadata.get("name").getAsString() : "Untitled";
        file.mimeType = metadata.has("mimeType") ? metadata.get("mimeType").getAsString()
                : mimeType != null ? mimeType : "application/octet-stream";
        file.space = "drive";
        if (metadata.has("parents")) {
            for (JsonElement parent : metadata.getAsJsonArray("parents")) {
                if (parent.getAsString().equals("appDataFolder")) file.space = "appDataFolder";
            }
        }
        file.createdTime = System.currentTimeMillis();
        file.content = content;
        files.add(file);
        return file;
    }

    private static JsonObject toJson(StoredFile file) {
        JsonObject json = new JsonObject();
        json.addProperty("kind", "drive#file");
        json.addProperty("id", file.id);
        json.addProperty("name", file.name);
        json.addProperty("mimeType", file.mimeType);
        JsonArray spaces = new JsonArray();
        spaces.add(file.space);
        json.add("spaces", spaces);
        json.addProperty("createdTime", RFC3339.format(Instant.ofEpochMilli(file.createdTime)));
        // modifiedTime is always the creation time, since a stored file is never changed after its
        // upload.
        json.addProperty("modifiedTime", RFC3339.format(Instant.ofEpochMilli(file.createdTime)));
        json.addProperty("size", String.valueOf(file.content.length));
        return json;
    }

    private static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject json = new JsonObject();
        json.add("error", error);
        sendJson(exchange, code, json);
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject json) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] content) throws IOException {
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        // A length of -1 means no body; 0 would mean a chunked one.
        exchange.sendResponseHeaders(code, content.length == 0 ? -1 : content.length);
        exchange.getResponseBody().write(content);
        exchange.close();
    }
}
