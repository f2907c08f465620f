// Stand-in for the app's backend server: the HTTP server, routing on the request code, start/stop.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * In-memory backend: every POST is routed on the last path segment of its URI (the code), GETs
 * under /files/ serve the images it stores. Start it with {@link #startForApp()}.
 */
public final class Backend {

    /** The host the A screens (NetworkRequester) are pointed at; the proxy carries it here. */
    public static final String APP_HOST = "http://api.sportsapp.example/";

    /** One request code's handler. */
    interface Handler {
        JsonObject handle(Req r);
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static HttpServer server;

    static {
        Accounts.register(ROUTES);
        Social.register(ROUTES);
        Activities.register(ROUTES);
        Posts.register(ROUTES);
        Venues.register(ROUTES);
        Groups.register(ROUTES);
    }

    private Backend() {
    }

    /**
     * Starts the server on a free loopback port, routes the JVM's plain-http traffic (and https to
     * the .example hosts) through it and points NetworkRequester (system property yuehan.host)
     * at {@link #APP_HOST}. Call it before NetworkRequester is first loaded. Returns the port.
     */
    public static synchronized int startForApp() {
        int port = start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("yuehan.host", APP_HOST);
        routeExampleHttps();
        return port;
    }

    /**
     * The app's fixed https URL (the community lists' praise, https://api.app.example/147) reaches
     * the stand-in too: https to a .example host is sent as the same request over plain http,
     * which the proxy carries here. Other hosts and protocols keep the JDK's handlers. A JVM takes
     * one handler factory, so it is set once (a system property marks it).
     */
    private static void routeExampleHttps() {
        if (System.getProperty("backend.https") != null) {
            return;
        }
        URL jdkHttps;
        try {
            jdkHttps = new URL("https://localhost/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        URLStreamHandler https = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (u.getHost().endsWith(".example")) {
                    return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
                }
                // a URL made in the context of one with the JDK's https handler keeps that handler
                return new URL(jdkHttps, u.toExternalForm()).openConnection();
            }
        };
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? https : null);
        System.setProperty("backend.https", "routed");
    }

    /** Starts the server on 127.0.0.1 and a free port (once); returns the port. */
    public static synchronized int start() {
        if (server != null) {
            return server.getAddress().getPort();
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen", e);
        }
        server.createContext("/", Backend::exchange);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes the daemon flag of the thread that starts it: a daemon
        // starter lets the JVM exit without stop().
        Thread starter = new Thread(server::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.out.println("[backend] listening on 127.0.0.1:" + server.getAddress().getPort());
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Clears everything requests have stored; the seed (cities, sports, venues, gifts) stays. */
    public static void reset() {
        Store.reset();
    }

    /** The last SMS code "sent" to this phone number (by 510 or 121), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (Store.LOCK) {
            return Store.get().smsCodes.get(phone);
        }
    }

    /** Test control: the stand-in holds a newer release, whose package it serves; 505 offers it. */
    public static void holdRelease(int version, String name, byte[] apk) {
        synchronized (Store.LOCK) {
            Store.get().release = Json.obj("Version", version, "Path", Files.put(apk, "apk"), "Name", name,
                    "Describe", "版本 " + version);
        }
    }

    /** Where the user with this phone was last reported (140): {latitude, longitude, city id}, or null. */
    public static double[] position(String phone) {
        synchronized (Store.LOCK) {
            Store.User u = Store.get().userByPhone(phone);
            return u == null ? null : new double[] {u.lat, u.lng, u.cityId};
        }
    }

    /**
     * Test control: a post by a new user of this name (no screen makes other users' or video
     * posts). Type 1 is a video post, its media "thumbnail URL,video URL". Returns the post id.
     */
    public static int holdPost(String author, int type, String content, String media) {
        synchronized (Store.LOCK) {
            Store.User u = Accounts.newUser(Store.get());
            u.name = author;
            Store.Post p = Posts.addPost(Store.get(), u, content, media);
            p.type = type;
            return p.id;
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(Files.PREFIX) && "GET".equals(ex.getRequestMethod())) {
                Files.serve(ex, path.substring(Files.PREFIX.length()));
                return;
            }
            String code = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readBody(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject answer;
            synchronized (Store.LOCK) {
                answer = answer(code, body, type);
            }
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static JsonObject answer(String code, byte[] body, String contentType) {
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            return "195".equals(code) ? Files.upload(body, contentType) : Json.fail("不支持的上传");
        }
        Handler h = ROUTES.get(code);
        if (h == null) {
            return Json.fail("未知的请求: " + code);
        }
        JsonObject json;
        try {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return Json.fail("请求格式错误");
        }
        try {
            return h.handle(new Req(code, json));
        } catch (Req.Refused e) {
            return Json.fail(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Json.fail("服务器错误");
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        byte[] raw = buf.toByteArray();
        if (raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
            try (InputStream gz = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                return gz.readAllBytes();
            }
        }
        return raw;
    }
}
