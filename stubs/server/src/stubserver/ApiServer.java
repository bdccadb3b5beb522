/*
 * Stand-in for the app's API server, the one host that core/api/IRetrofitService talks to (base
 * URLs in core/api/RetrofitManager). Written from the app's callers; it keeps its state in memory,
 * seeded from stubs/server/data.json, and serves the placeholder images in stubs/server/img and the
 * placeholder clips in stubs/server/video.
 * Every path also answers under /api/, so BASE_URL = http://127.0.0.1:PORT/api/ and
 * BASE_URL_CMT = http://127.0.0.1:PORT/ both work. The endpoints themselves are in Backend.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private final HttpServer http;
    private final Backend backend;
    private final Path imgDir, videoDir;
    private final List<String> requests = new ArrayList<>();

    private ApiServer(HttpServer http, Backend backend, Path dataFile) {
        this.http = http;
        this.backend = backend;
        this.imgDir = dataFile.toAbsolutePath().getParent().resolve("img").normalize();
        this.videoDir = dataFile.toAbsolutePath().getParent().resolve("video").normalize();
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one), reading data.json named by the system property stubserver.data. */
    public static ApiServer start(int port) {
        try {
            Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json"));
            Backend backend = new Backend(Files.readString(data));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http, backend, data);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts on 127.0.0.1 at the port given (default 8080) and keeps running until killed. */
    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on http://127.0.0.1:" + server.port() + "/ (BASE_URL http://127.0.0.1:" + server.port() + "/api/)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // What the server holds or received, for tests.

    /** The last OTP sent to this phone and not used yet, or null. */
    public String lastOtp(String phone) {
        synchronized (backend) { String[] otp = backend.otps.get(phone); return otp == null ? null : otp[1]; }
    }

    /** Device token to user id ("" when none), as registered. */
    public Map<String, String> deviceTokens() {
        synchronized (backend) { return new LinkedHashMap<>(backend.deviceTokens); }
    }

    /** The account with this phone, deleted ones included ("Deleted": true), or null. */
    public JsonObject account(String phone) {
        synchronized (backend) { return backend.accountByPhone(phone, true); }
    }

    /** User id to the six survey fields as sent: anwser1, other1, anwser2, other2, anwser3, other3. */
    public Map<String, List<String>> surveyAnswers() {
        synchronized (backend) { return new HashMap<>(backend.surveyAnswers); }
    }

    /** Each accepted UpdateComment: CommentId, Point, Note. */
    public List<JsonObject> commentUpdates() {
        synchronized (backend) { return new ArrayList<>(backend.commentUpdates); }
    }

    /** The live state seeded from data.json (accounts, products, version record, ...); change it only between requests. */
    public JsonObject data() {
        return backend.db;
    }

    /** Each API call received, in order: its route (lower case, without /api) and its sorted parameters. */
    public List<String> requests() {
        synchronized (backend) { return new ArrayList<>(requests); }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/video/")) {
                Path dir = path.startsWith("/img/") ? imgDir : videoDir;
                Path file = dir.resolve(path.substring(path.indexOf('/', 1) + 1)).normalize();
                if (file.startsWith(dir) && Files.isRegularFile(file)) {
                    send(ex, 200, dir == imgDir ? "image/png" : "video/mp4", Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            String route = path.toLowerCase().replaceFirst("^/api/", "/");
            String base = "http://127.0.0.1:" + port();
            synchronized (backend) {
                requests.add(route + " " + new java.util.TreeMap<>(p));
                if (route.equals("/services/printinvoice.html")) {
                    String page = backend.invoicePage(p.get("cid"), p.get("inv"), p.get("key"));
                    send(ex, page == null ? 403 : 200, "text/html; charset=utf-8",
                            (page == null ? "<p>Không tìm thấy hóa đơn</p>" : page).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject reply = backend.call(route + ":" + String.valueOf(p.get("type")).toLowerCase(), p);
                String json = reply == null ? "{\"Status\":0,\"Message\":\"Không có API này\"}"
                        : backend.gson.toJson(reply).replace("\"/img/", "\"" + base + "/img/").replace("\"/video/", "\"" + base + "/video/");
                send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
