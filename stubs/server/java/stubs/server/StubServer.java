/* Stand-in for the app's server behind every host in stubs/hosts: http on 127.0.0.1:80, https on 127.0.0.1:443, data from stubs/server/data.json. */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pelvirel.free.utils.AESCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** Name of the thread that owns the running server; interrupting it stops the server (also from another class loader). */
    private static final String OWNER = "stub-server-owner";
    /** host + path -> the key literal its caller encrypts with. */
    private static final Map<String, String> KEYS = new HashMap<>();
    private static final List<String> MEMBER_HOSTS = Arrays.asList("www.tvapp.example", "www.videoapp.example", "app.example");
    private static final int[] COLORS = {0x4A90D9, 0xE67E22, 0x27AE60, 0x8E44AD, 0xC0392B, 0x16A085, 0xD4AC0D, 0x7F8C8D};
    private static StubServer running;

    static {
        KEYS.put("www.livetv.example/category", "AES_KEY_16_BYTES");
        KEYS.put("www.livetv.example/sourcenew", "AES_KEY_16_BYTES");
        KEYS.put("api.example/category", "YOUR_AES_KEY_16B");
        KEYS.put("api.example/source", "YOUR_AES_KEY_16B");
        KEYS.put("www.tvguide.example/categorynew", "YOUR_AES_KEY_16B");
        KEYS.put("channels.example/categorynew", "YOUR_AES_KEY_HERE");
        KEYS.put("www.tvapp.example/detail", "YOUR_AES_KEY");
        KEYS.put("www.tvapp.example/sourcelog", "YOUR_AES_KEY");
        KEYS.put("www.media-host.example/favorite", "AES_KEY_16_BYTES");
        KEYS.put("www.app.example/shareinfo", "YOUR_AES_KEY_16B");
        KEYS.put("www.tvapp.example/shareinfo", "AES_KEY_16_BYTES");
        KEYS.put("www.media-portal.example/shareinfo", "YOUR_16_BYTE_KEY");
        KEYS.put("www.share-api.example/shareinfo", "YOUR_AES_KEY_16B");
        KEYS.put("www.app.example/update", "YOUR_AES_KEY_16B");
        KEYS.put("www.tvapp.example/update", "AES_KEY_16_BYTES");
        KEYS.put("www.media-portal.example/update", "YOUR_16_BYTE_KEY");
        KEYS.put("www.tvapp.example/news", "AES_KEY_16_BYTES");
        KEYS.put("www.media-portal.example/news", "YOUR_16_BYTE_KEY");
    }

    private final Catalog catalog;
    private final Members members;
    private final ExecutorService pool;
    /** host + path of each request that came over plain http. */
    private final Set<String> plain = new HashSet<>();
    private final HttpServer http;
    private HttpsServer https;
    private final Thread owner;

    private StubServer() throws Exception {
        String file = System.getProperty("stub.data", "stubs/server/data.json");
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        catalog = new Catalog(data);
        members = new Members(data.getJSONArray("users"));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        File keystore = new File(System.getProperty("stub.keystore", "target/stub-keystore.jks"));
        if (keystore.isFile()) {
            char[] password = "changeit".toCharArray();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(keystore, password), password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::handle);
            https.setExecutor(pool);
            https.start();
        }
        owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                stop();
            }
        }, OWNER);
        owner.setDaemon(true);
        owner.start();
        log("listening on 127.0.0.1:80" + (https != null ? " and :443 (" + keystore + ")" : " (no keystore at " + keystore + ": http only)")
                + ", data " + file);
    }

    /** Starts the server once; later calls return the running one. A server started by another class loader is stopped first. */
    public static synchronized StubServer start() throws Exception {
        if (running != null) {
            return running;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (OWNER.equals(t.getName())) {
                t.interrupt();
                t.join(5000);
            }
        }
        running = new StubServer();
        return running;
    }

    /** Run by the owner thread when it is interrupted. */
    private void stop() {
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
        pool.shutdownNow();
        log("stopped");
    }

    /** The last SMS code issued for this mobile (any purpose), or null. */
    public synchronized String lastCode(String mobile) {
        return members.lastCode(mobile);
    }

    /** Whether a request for host + path came over plain http. */
    public synchronized boolean overHttp(String hostPath) {
        return plain.contains(hostPath);
    }

    /** Source failures reported through /sourcelog, in order: {channel_id, source_id}. */
    public synchronized List<int[]> sourceReports() {
        return new ArrayList<>(catalog.reports);
    }

    /** The loaded data.json; changes (under synchronized(server)) show in the next replies. */
    public JSONObject data() {
        return catalog.data;
    }

    /** Takes a channel off the server: no longer listed, /detail fails, /favorite answers del_flag 1. */
    public synchronized void markGone(int channelId) {
        for (Object cat : catalog.data.getJSONArray("categories")) {
            for (Object ch : ((JSONObject) cat).getJSONArray("channels")) {
                if (((JSONObject) ch).getIntValue("channel_id") == channelId) {
                    ((JSONObject) ch).put("gone", true);
                }
            }
        }
    }

    /** A copy of the account stored for this mobile (password as MD5 hex), or null. */
    public synchronized JSONObject user(String mobile) {
        JSONObject u = members.byMobile(mobile);
        return u == null ? null : (JSONObject) u.clone();
    }

    public static void main(String[] args) throws Exception {
        start().owner.join();
    }

    static void log(String msg) {
        System.out.println("[stub-server] " + msg);
    }

    // ---- requests

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Reply r;
            synchronized (this) {
                if (!(ex instanceof HttpsExchange)) {
                    plain.add(host + path);
                }
                r = route(ex, host, path, body);
            }
            log(ex.getRequestMethod() + " " + (ex instanceof HttpsExchange ? "https://" : "http://")
                    + host + path + " -> " + r.status + " (" + r.body.length + " bytes)");
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            ex.getResponseBody().write(r.body);
        } catch (Exception e) {
            log("error: " + e);
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, String host, String path, byte[] body) throws Exception {
        String key = KEYS.get(host + path);
        if (key != null) {
            JSONObject req = body.length == 0 ? new JSONObject()
                    : JSON.parseObject(AESCipher.aesDecryptString(new String(body, StandardCharsets.ISO_8859_1), key));
            JSONObject reply = catalog.answer(path, req.getString("a"), req.getString("b"));
            if (path.equals("/sourcenew")) {
                return json(reply);
            }
            return new Reply(200, "text/plain; charset=utf-8", AESCipher.aesEncryptString(reply.toJSONString(), key));
        }
        if (path.equals("/api/Comment/show") && host.equals("www.tvapp.example")) {
            return json(catalog.comments(form(ex, body, new HashMap<String, byte[]>()).get("channel_id")));
        }
        if (path.startsWith("/api/member/") && MEMBER_HOSTS.contains(host)) {
            Map<String, byte[]> files = new HashMap<>();
            JSONObject reply = members.handle(path.substring("/api/member/".length()), form(ex, body, files), files);
            return reply == null ? notFound() : json(reply);
        }
        if (path.matches("/img/[\\w.-]+\\.png")) {
            return new Reply(200, "image/png", png(COLORS[Math.floorMod(path.hashCode(), COLORS.length)], 64, 64));
        }
        if (path.matches("/live/\\d+\\.m3u8")) {
            return stream(ex, Integer.parseInt(path.substring(6, path.length() - 5)));
        }
        if (path.startsWith("/download/")) {
            return new Reply(200, "application/vnd.android.package-archive", catalog.apk());
        }
        if (path.startsWith("/avatar/") && members.avatar(path) != null) {
            return new Reply(200, "image/jpeg", members.avatar(path));
        }
        if (path.matches("/news/\\d+\\.html")) {
            String page = catalog.newsPage(Integer.parseInt(path.replaceAll("\\D", "")));
            return page == null ? notFound() : new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        return notFound();
    }

    /** A live source answers a short HLS playlist; a dead or unknown one 404; one that needs headers 403 without them. */
    private Reply stream(HttpExchange ex, int sourceId) {
        JSONObject[] found = catalog.source(sourceId);
        if (found == null || found[1].getBooleanValue("dead")) {
            return notFound();
        }
        if (found[1].containsKey("header")) {
            for (Object h : found[1].getJSONArray("header")) {
                JSONObject header = (JSONObject) h;
                if (!header.getString("vaule").equals(ex.getRequestHeaders().getFirst(header.getString("key")))) {
                    return new Reply(403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:"
                + System.currentTimeMillis() / 10000 + "\n#EXTINF:10.0,\n" + sourceId + "_0.ts\n";
        return new Reply(200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Plain JSON with non-ASCII escaped (HttpManger decodes with the default charset). */
    private static Reply json(JSONObject o) {
        return new Reply(200, "application/json; charset=utf-8",
                JSON.toJSONString(o, SerializerFeature.BrowserCompatible).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Body fields (url-encoded or multipart); file parts go to files. */
    private static Map<String, String> form(HttpExchange ex, byte[] body, Map<String, byte[]> files) throws IOException {
        Map<String, String> f = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && m.find()) {
            multipart(body, m.group(1), f, files);
        } else {
            decode(new String(body, StandardCharsets.ISO_8859_1), f);
        }
        return f;
    }

    private static void decode(String query, Map<String, String> f) throws IOException {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> f, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher m = name.matcher(head);
            if (m.find()) {
                if (head.toLowerCase().contains("filename=")) {
                    files.put(m.group(1), content);
                } else {
                    f.put(m.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int rgb, int width, int height) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
