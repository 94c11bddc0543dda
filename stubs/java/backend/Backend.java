package backend;

// Stands in for the app's HTTP server (not available): a small in-memory server on 127.0.0.1 that answers
// every path the app calls. This class: server, routing, request parsing, auth, envelopes, stored files.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {
    interface Area {
        Object handle(Req r) throws Exception;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Part {
        String name, filename, type;
        byte[] data;
    }

    static class Req {
        String method, path;
        final Map<String, List<String>> q = new HashMap<>(), f = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        Users.User me;

        String p(String k) {
            String v = first(f, k);
            if (v == null) v = first(q, k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Users.User me() {
            if (me == null) throw fail(401, "请先登录");
            return me;
        }

        static String first(Map<String, List<String>> m, String k) {
            List<String> l = m.get(k);
            if (l == null) return null;
            for (String s : l) if (!s.isEmpty()) return s;
            return l.get(0);
        }
    }

    static final String[] PAGES = {"workes", "comiket", "huati", "selectconter", "activityinfo", "video", "workesshare",
            "homepage", "huatishare", "ciyuanka"};

    final SecureRandom rnd = new SecureRandom();
    final Map<String, Object[]> files = new HashMap<>();
    final Users users = new Users(this);
    final Works works = new Works(this);
    final Circles circles = new Circles(this);
    final Cards cards = new Cards(this);
    final Orders orders = new Orders(this);
    final Site site = new Site(this);
    private final Area[] areas = {users, works, circles, cards, orders, site};
    private HttpServer server;
    private String base;
    private int seq = 100;

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, args.length > 1 ? args[1] : null);
        System.out.println(b.baseUrl());
        Thread.currentThread().join();
    }

    public static Backend start(int port) {
        return start(port, null);
    }

    static Backend start(int port, String seedFile) {
        final Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            b.base = "http://127.0.0.1:" + b.server.getAddress().getPort();
            InputStream res = seedFile != null ? null : Backend.class.getResourceAsStream("/backend/seed.json");
            if (seedFile == null && res == null) throw new IllegalStateException("class-path resource /backend/seed.json not found");
            Reader in = seedFile != null ? Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)
                    : new InputStreamReader(res, StandardCharsets.UTF_8);
            JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
            in.close();
            b.load(seed);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        b.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                b.serve(ex);
            }
        });
        b.server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable run) {
                Thread t = new Thread(run, "backend");
                t.setDaemon(true);
                return t;
            }
        }));
        b.server.start();
        return b;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastCode(String phone) {
        return users.code(phone);
    }

    /** The reports kept from /system/inform, oldest first: {user id, link, reason}. */
    public synchronized List<String[]> reports() {
        return new ArrayList<>(site.informs);
    }

    private void load(JsonObject seed) {
        Matcher m = Pattern.compile("/files/(seed-[\\w-]+\\.(png|mp4))").matcher(seed.toString());
        while (m.find()) {
            String name = m.group(1);
            // a video is an MP4 holding only its file-type box: the player stand-in plays nothing
            if (!files.containsKey(name)) files.put(name, m.group(2).equals("png") ? new Object[]{"image/png", solid(name, 160, 160)}
                    : new Object[]{"video/mp4", ByteBuffer.allocate(16).putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0).array()});
        }
        users.seed(seed);
        circles.seed(seed);
        site.seed(seed);
        works.seed(seed);
        cards.seed(seed);
    }

    /** Seed image paths as the [{thumb, source}] list of a work, card or topic. */
    JsonArray pics(JsonArray paths) {
        JsonArray a = new JsonArray();
        for (JsonElement i : paths) a.add(o("thumb", url(i.getAsString()), "source", url(i.getAsString())));
        return a;
    }

    synchronized String next() {
        return String.valueOf(++seq);
    }

    String url(String s) {
        return s == null || s.isEmpty() ? "" : s.startsWith("/") ? base + s : s;
    }

    String store(String ext, String type, byte[] data) {
        String name = "f" + next() + "." + ext;
        files.put(name, new Object[]{type, data});
        return url("/files/" + name);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        Object out;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        try {
            form(ex.getRequestURI().getRawQuery(), r.q);
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (ct.startsWith("multipart/") && bm.find()) multipart(body, bm.group(1), r);
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.f);
            synchronized (this) {
                out = route(r);
            }
        } catch (Fail e) {
            out = env(e.code, e.getMessage(), JsonNull.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
            out = env(500, "服务器错误", JsonNull.INSTANCE);
        }
        int status = 200;
        String type, note;
        byte[] bytes;
        if (out instanceof Object[]) {
            Object[] file = (Object[]) out;
            type = (String) file[0];
            bytes = (byte[]) file[1];
            note = type + " " + bytes.length + "B";
        } else if (out instanceof String) {
            type = "text/html; charset=utf-8";
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            note = "page " + bytes.length + "B";
        } else {
            JsonObject o = (JsonObject) out;
            if (r.path.startsWith("/files/") || r.path.startsWith("/web/")) status = 404;
            type = "application/json; charset=utf-8";
            String s = o.toString();
            bytes = s.getBytes(StandardCharsets.UTF_8);
            note = s.length() > 300 ? s.substring(0, 300) + "…" : s;
        }
        System.out.println("[backend] " + r.method + " " + ex.getRequestURI() + (r.f.isEmpty() ? "" : " " + r.f)
                + (r.files.isEmpty() ? "" : " files=" + r.files.size()) + " -> " + note);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private Object route(Req r) throws Exception {
        if (r.path.startsWith("/files/")) {
            Object[] file = files.get(r.path.substring(7));
            if (file == null) throw fail(404, "文件不存在");
            return file;
        }
        if (r.path.equals("/web/images/circle.png")) return new Object[]{"image/png", solid("circle", 160, 160)};
        r.me = users.check(Req.first(r.q, "userid"), Req.first(r.q, "token"));
        boolean open = r.path.startsWith("/login/") || r.path.startsWith("/register/") || r.path.startsWith("/findpassword/")
                || r.path.equals("/orders/notify") || r.path.equals("/index/publickey");
        for (String page : PAGES) open |= r.path.equals("/index/" + page);
        if (!open && r.me == null) throw fail(401, "请先登录");
        for (Area a : areas) {
            Object o = a.handle(r);
            if (o != null) return o;
        }
        throw fail(404, "接口不存在");
    }

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    static JsonObject env(int code, String message, Object data) {
        return o("code", code, "message", message, "data", data);
    }

    static JsonObject ok(Object data) {
        return env(200, "成功", data);
    }

    static JsonObject list(JsonArray a) {
        return a.size() == 0 ? env(404, "暂无数据", a) : ok(a);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Takes the id out of the set when it is there, else puts it in; answers 1 when it is now in, 0 when taken out. */
    static int toggle(Set<String> s, String id) {
        if (s.remove(id)) return 0;
        s.add(id);
        return 1;
    }

    static <T> List<T> page(List<T> all, Req r, int size) {
        int n = Math.max(1, r.i("pagesize", size)), from = (Math.max(1, r.i("page", 1)) - 1) * n;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + n));
    }

    /** Reads a JSON array of strings or numbers sent as one form value, e.g. ["a","b"] or [12,15]. */
    static List<String> names(String json) {
        List<String> out = new ArrayList<>();
        if (json.isEmpty()) return out;
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray())
                if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) out.add(e.getAsString().trim());
        } catch (RuntimeException e) {
            throw fail(400, "参数格式错误");
        }
        return out;
    }

    /** Reads the [{thumb, source}] list that the app re-sends after an upload. */
    static JsonArray images(String json) {
        JsonArray out = new JsonArray();
        if (json.isEmpty()) return out;
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject();
                String src = i.has("source") ? i.get("source").getAsString() : "";
                String thumb = i.has("thumb") ? i.get("thumb").getAsString() : src;
                if (!src.isEmpty()) out.add(o("thumb", thumb, "source", src));
            }
        } catch (RuntimeException e) {
            throw fail(400, "图片参数格式错误");
        }
        return out;
    }

    static String first(JsonArray images, String key) {
        return images.size() == 0 ? "" : images.get(0).getAsJsonObject().get(key).getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, List<String>> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            add(into, k, v);
        }
    }

    private static void add(Map<String, List<String>> into, String k, String v) {
        List<String> l = into.get(k);
        if (l == null) into.put(k, l = new ArrayList<>());
        l.add(v);
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename == null) {
                add(r.f, String.valueOf(name), new String(data, StandardCharsets.UTF_8));
            } else {
                Part p = new Part();
                p.name = name;
                p.filename = filename;
                Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(head);
                p.type = t.find() ? t.group(1).trim() : "";
                p.data = data;
                r.files.add(p);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) if (in[i + k] != what[k]) continue outer;
            return i;
        }
        return -1;
    }

    /** A solid pastel square whose colour follows the name. */
    static byte[] solid(String name, int w, int h) {
        int[] px = new int[w * h];
        Arrays.fill(px, 0x808080 | name.hashCode() & 0x7f7f7f);
        return png(w, h, px);
    }

    static byte[] png(int w, int h, int[] rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = rgb[y * w + x];
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
            }
        }
        try {
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            DeflaterOutputStream d = new DeflaterOutputStream(z);
            d.write(raw.toByteArray());
            d.close();
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
