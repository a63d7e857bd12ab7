// Stand-in for the app's backend: one JVM serving the API and H5 pages over HTTP (com.sun.net.httpserver) on a port,
// and the chat rooms over a websocket (Java-WebSocket) on the next port, ws://<host>:<port+1>/chat/<kind>/<id>
// (kind "live" with the streamer's id, or "ball" with the match id). The app sends its login token in a "token"
// header (a "token" parameter works too). Start: `BackendServer.start(port)` (0 = free ports) or
// `java -cp <test classpath> backend.BackendServer <port>` from the project root: the state is seeded from
// stubs/server/seed.json (see Seed). SMS codes are logged and readable through smsCode(phone).
package backend;

import backend.Store.Rec;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class BackendServer {
    public final Store store = new Store();
    final Api api = new Api(store);
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    HttpServer http;
    ExecutorService pool;
    Chat chat;
    int port;

    BackendServer() {
        Seed.fill(store);
        api.broadcast = (room, frame) -> chat.broadcast(room, frame);
    }

    /** Starts both servers on localhost: HTTP on port (0 picks a free one), chat on port + 1. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        for (int tries = 0; ; tries++) {
            int p = port;
            if (p == 0) try (ServerSocket free = new ServerSocket(0)) { p = free.getLocalPort(); }
            try {
                s.open(p);
                return s;
            } catch (IOException e) {
                s.stop();
                if (port != 0 || tries > 20) throw e;
            }
        }
    }

    void open(int p) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, p), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool = Executors.newCachedThreadPool());
        chat = new Chat(new InetSocketAddress(lo, p + 1));
        chat.start();
        try {
            if (!chat.started.await(10, TimeUnit.SECONDS)) throw new IOException("chat server did not start");
        } catch (InterruptedException e) { throw new IOException(e); }
        if (chat.failure != null) throw new IOException(chat.failure);
        http.start();
        port = p;
    }

    public int port() { return port; }
    public int chatPort() { return port + 1; }
    public String baseUrl() { return "http://localhost:" + port; }
    public String chatUrl(String kind, String id) { return "ws://localhost:" + chatPort() + "/chat/" + kind + "/" + id; }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        try { if (chat != null) chat.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** The last SMS code issued to a phone (none is sent: the server only logs it). */
    public String smsCode(String phone) { synchronized (store) { return store.codes.get(phone); } }
    public Rec user(String phone) { synchronized (store) { return store.userByPhone(phone); } }
    /** Reviews a streamer application: 1 approves (the user becomes a streamer), 2 refuses. */
    public void reviewStreamer(String phone, int status) {
        synchronized (store) {
            Rec u = store.userByPhone(phone), v = (Rec) u.get("verify");
            v.put("status", status);
            if (status == 1) u.put("role", "anchor");
        }
    }

    /** Ends a match with a score (matches otherwise keep their seeded state), which settles the plans on it. */
    public void finishMatch(int matchId, int hs, int gs) {
        synchronized (store) {
            Rec m = store.matches.get(matchId).set("status", 8, "hs", hs, "gs", gs);
            m.putIfAbsent("stats", new ArrayList<Rec>());
            m.putIfAbsent("incidents", new ArrayList<Rec>());
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] API " + s.baseUrl() + "/api/v1/..., chat ws://localhost:" + s.chatPort() + "/chat/<live|ball>/<id>");
    }

    // ---- HTTP
    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "localhost:" + port : host);
            Map<String, String> q = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            if (path.startsWith("/api/")) {
                Api.H h = api.routes.get(ex.getRequestMethod() + " " + path);
                if (h == null) { reply(ex, 404, "text/plain", "no such endpoint".getBytes()); return; }
                Api.Req r = new Api.Req();
                r.base = base;
                r.p.putAll(q);
                body(ex, r);
                String token = ex.getRequestHeaders().getFirst("token");
                Rec env;
                synchronized (store) {
                    r.user = store.byToken(r.token = token != null ? token : r.p.get("token"));
                    try {
                        Object result = h.run(r);
                        env = new Rec("status", r.status, "message", r.msg, "result", result);
                    } catch (Store.Fail f) {
                        env = new Rec("status", f.status, "message", f.getMessage(), "result", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        env = new Rec("status", 500, "message", String.valueOf(e), "result", null);
                    }
                }
                reply(ex, 200, "application/json; charset=utf-8", gson.toJson(env).replace("{host}", base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/h5/")) {
                String html;
                synchronized (store) { html = api.h5(path.substring(4), q); }
                if (html == null) reply(ex, 404, "text/plain", "not found".getBytes());
                else reply(ex, 200, "text/html; charset=utf-8", html.replace("{host}", base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                int rgb = 0x404040 | path.hashCode() & 0xBFBFBF;
                for (int k = 0; k < 96 * 96; k++) img.setRGB(k % 96, k / 96, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                reply(ex, 200, "image/png", out.toByteArray());
            } else {
                byte[] f;
                synchronized (store) { f = path.startsWith("/files/") ? store.files.get(path.substring(7)) : null; }
                if (f == null) reply(ex, 404, "text/plain", "not found".getBytes());
                else reply(ex, 200, "application/octet-stream", f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** Reads a form, JSON object or multipart body into the request's parameters (and files). */
    static void body(HttpExchange ex, Api.Req r) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        byte[] b = buf.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (b.length == 0) return;
        if (type.startsWith("multipart/")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!bm.find()) return;
            for (String part : new String(b, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) r.files.put(name.group(1), bytes);
                else r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
            return;
        }
        String text = new String(b, StandardCharsets.UTF_8).trim();
        if (!text.startsWith("{")) { form(text, r.p); return; }
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
            r.p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
    }

    // ---- chat
    final class Chat extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Chat(InetSocketAddress address) { super(address); setReuseAddr(true); }

        /** The room of a connection: its path without a query or the "/chat" prefix, e.g. "/live/1180". */
        String room(WebSocket c) { return c.getResourceDescriptor().replaceFirst("\\?.*", "").replaceFirst("^/chat/", "/"); }

        void broadcast(String room, Rec frame) {
            String json = gson.toJson(frame);
            for (WebSocket c : getConnections())
                if (room.equals(room(c))) try { c.send(json.replace("{host}", (String) c.getAttachment())); } catch (RuntimeException ignored) { }
        }

        @Override public void onOpen(WebSocket c, ClientHandshake hs) {
            String host = hs.getFieldValue("Host").replaceAll(":\\d+$", "");
            c.setAttachment("http://" + (host.isEmpty() ? "localhost" : host) + ":" + port);
        }

        /** A frame {"message":{"text","type","userid","token"}} from a member goes to everyone in the room as a ChatMessageBean. */
        @Override public void onMessage(WebSocket c, String text) {
            Rec frame = null;
            String err = "请先登录";
            try {
                JsonObject m = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("message");
                synchronized (store) {
                    Rec u = m.has("token") ? store.byToken(m.get("token").getAsString()) : null;
                    if (u != null) frame = new Rec("code", 200, "message", new Rec("type", m.has("type") ? m.get("type").getAsString() : "10",
                            "text", m.has("text") ? m.get("text").getAsString() : "", "gift", null,
                            "user", new Rec("nickname", u.s("name"), "id", u.s("id"), "avatar", u.s("picture"))));
                }
            } catch (RuntimeException e) {
                err = "消息格式错误";
            }
            if (frame != null) broadcast(room(c), frame);
            else c.send(gson.toJson(new Rec("code", 403, "message", err)));
        }

        @Override public void onClose(WebSocket c, int code, String reason, boolean remote) { }
        @Override public void onError(WebSocket c, Exception e) { if (c == null) { failure = e; started.countDown(); } }
        @Override public void onStart() { started.countDown(); }
    }
}
