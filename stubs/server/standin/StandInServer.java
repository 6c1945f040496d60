// Stand-in for the app's server: one JDK HttpsServer on port 443 of the address stubs/hosts gives the API host (app-api.survey.example and its
// staging-/dev- names), the Aliyun OSS bucket host, the placeholder files and the web pages. State lives in Api.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** folder holding seed.json and files/ (the project's stubs/ when run from the project folder) */
    static final File DIR = new File(System.getProperty("standin.dir", "stubs"));
    private static HttpsServer server;
    private static Api api;

    private StandInServer() {
    }

    /** Starts the server; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null && server == System.getProperties().get("standin.server")) return;
        reset();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/tls/server.p12"))) {
            ks.load(in, pw);
        }
        // The JDK's own TLS, also once Robolectric has put Conscrypt first among the security providers.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Initialises the JDK TLS classes now, before Robolectric installs Conscrypt (their first use after that fails).
        ssl.createSSLEngine();
        // A copy of this class in another Robolectric sandbox (class loader) may hold the port: this one takes over.
        Object other = System.getProperties().get("standin.server");
        if (other instanceof HttpServer) ((HttpServer) other).stop(0);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("app-api.survey.example"), 443), 0); // by the hosts file
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", StandInServer::handle);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        System.getProperties().put("standin.server", s);
        server = s;
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on https://" + server.getAddress() + ", seed " + new File(DIR, "seed.json").getAbsolutePath());
        new CountDownLatch(1).await();
    }

    /** Drops everything stored and reloads the seed. */
    public static synchronized void reset() throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(DIR, "seed.json")), StandardCharsets.UTF_8)) {
            api = new Api(JsonParser.parseReader(in).getAsJsonObject());
        }
    }

    // ---- what a test reads back (copies, taken under the server's lock) ----

    /** the last SMS code sent to this mobile, as the user would read it; null when none */
    public static String getSmsCode(String mobile) {
        synchronized (api) {
            JsonObject s = api.sms.get(mobile);
            return s == null ? null : s.get("code").getAsString();
        }
    }

    /** the stored user (with password, client info and authentication photos); null when none */
    public static JsonObject getUser(String mobile) {
        synchronized (api) {
            JsonObject u = api.byMobile(mobile);
            return u == null ? null : u.deepCopy();
        }
    }

    /** every answer upload (REPLY_ALL and REPLY_ALL_UNFINISHED) as received, plus id, aid and created_at */
    public static List<JsonObject> getReplies() {
        return copy(api.replies);
    }

    public static List<JsonObject> getFeedback() {
        return copy(api.feedback);
    }

    /** activity heartbeats: id, lastId, equipmentNumber, uid */
    public static List<JsonObject> getActiveLogs() {
        return copy(api.activeLogs);
    }

    /** an uploaded OSS object, e.g. ("wk-platform", "avatar/a.jpg"); null when none */
    public static byte[] getOssObject(String bucket, String key) {
        synchronized (api) {
            return api.oss.get(bucket + "/" + key);
        }
    }

    /** "METHOD /path" of every API call, in order */
    public static List<String> getRequests() {
        synchronized (api) {
            return new ArrayList<>(api.requests);
        }
    }

    /** makes a session token run out, as time would */
    public static void expireToken(String token) {
        synchronized (api) {
            Api.Session s = api.sessions.get(token);
            if (s != null) s.validAt = 0;
        }
    }

    /** raises (or lowers) the oldest app version the server serves, as a new release does */
    public static void setMinVersion(String version) {
        synchronized (api) {
            api.minVersion = version;
        }
    }

    private static List<JsonObject> copy(List<JsonObject> list) {
        synchronized (api) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : list) out.add(o.deepCopy());
            return out;
        }
    }

    // ---- transport ----

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/commonality/agreement/user-protocol")) path = "/page/agreement"; // WKUrl.USER_PROTOCOL
            if (host.endsWith(".aliyuncs.com")) {
                oss(ex, host, path, body);
            } else if (path.startsWith("/files/")) {
                File f = new File(new File(DIR, "files"), path.substring(7));
                if (f.isFile() && f.getParentFile().equals(new File(DIR, "files"))) {
                    send(ex, 200, f.getName().endsWith(".png") ? "image/png" : "application/octet-stream", readAll(new FileInputStream(f)));
                } else {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/page/")) {
                String html = api.page(path.substring(6));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", String.valueOf(html).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject reply;
                try {
                    reply = api.call(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Api.envelope(500, "服务器错误: " + e, new JsonObject());
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** Aliyun OSS: bucket from the virtual host ("bucket.oss-….aliyuncs.com") or from the path ("/bucket/key"). */
    private static void oss(HttpExchange ex, String host, String path, byte[] body) throws IOException {
        String bucket;
        String key;
        if (host.startsWith("oss-")) {
            int slash = path.indexOf('/', 1);
            bucket = path.substring(1, slash < 0 ? path.length() : slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
        } else {
            bucket = host.substring(0, host.indexOf(".oss-"));
            key = path.substring(1);
        }
        String name = bucket + "/" + key;
        if ("PUT".equals(ex.getRequestMethod()) && !key.isEmpty()) {
            synchronized (api) {
                api.oss.put(name, body);
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()).toUpperCase());
            ex.sendResponseHeaders(200, -1);
            return;
        }
        byte[] data;
        synchronized (api) {
            data = api.oss.get(name);
        }
        if ("GET".equals(ex.getRequestMethod()) && data != null) {
            send(ex, 200, key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", data);
        } else {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Key>" + key + "</Key></Error>";
            send(ex, 404, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** the query as sent (the app encodes only the values a request is given); "%xx" sequences are decoded where they are valid */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    static JsonElement parse(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            return b.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Surefire listener: starts the server before Robolectric puts Conscrypt first among the security providers, so
     * the JDK's TLS classes are initialised with its own providers whatever test class runs first.
     */
    public static class Starter extends org.junit.runner.notification.RunListener {
        @Override
        public void testRunStarted(org.junit.runner.Description description) throws Exception {
            start();
        }
    }
}
