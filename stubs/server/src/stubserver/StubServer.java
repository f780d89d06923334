/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) holding its state in memory, loaded at start from the seed files in
 * stubs/server/data. It answers each path the app posts to under /api/ by computing the reply from
 * that state and the request, and serves the images (/img/...) and pages its data names; a value
 * "@/x" in its data reaches the app as this server's own address of x.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    /** What a path does: returns the reply's data (wrapped as {code:"0",msg,data}), a Whole reply, or for pages a String / byte[]. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A reply sent as it is, not wrapped. */
    public static class Whole {
        final Object body;

        public Whole(Object body) {
            this.body = body;
        }
    }

    /** A failed rule: the reply is {code, msg}. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String msg) {
            this("1", msg);
        }

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final Map<String, Route> api = new HashMap<>();
    final Map<String, Route> web = new HashMap<>();
    public final Db db;
    private final HttpServer http;

    public StubServer(int port, File dataDir) throws IOException {
        db = Db.load(dataDir);
        Routes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts on the port (0: a free one) with the seed files of stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File(System.getProperty("stub.data", "stubs/server/data")));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The address the app's AppConstant.jiekouNam takes. */
    public String api() {
        return url() + "api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves an API path: the reply to posting params to path. */
    public void api(String path, Route route) {
        api.put(path, route);
    }

    /** Serves a page or file under the server's own address. */
    public void web(String path, Route route) {
        web.put(path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        String type;
        try {
            Req req = new Req(this, path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            Object out;
            if (path.startsWith("api/")) {
                req.path = path.substring(4);
                type = "application/json; charset=utf-8";
                out = answer(req);
                body = GSON.toJson(out).replace("\"@/", "\"" + url()).getBytes(StandardCharsets.UTF_8);
            } else {
                Route r = web.get(path);
                for (String p : web.keySet()) {
                    if (r == null && p.endsWith("*") && path.startsWith(p.substring(0, p.length() - 1))) {
                        r = web.get(p);
                    }
                }
                if (r == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                synchronized (db) {
                    out = r.handle(req);
                }
                if (out instanceof byte[]) {
                    type = "image/png";
                    body = (byte[]) out;
                } else {
                    type = "text/html; charset=utf-8";
                    body = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, type, body);
    }

    /** The JSON reply to an API request. */
    Object answer(Req req) throws Exception {
        Map<String, Object> reply = new HashMap<>();
        Route r = api.get(req.path);
        try {
            if (r == null) {
                throw new Fail("没有这个接口: " + req.path);
            }
            if (!Db.md5(req.path + "cancanwan").equals(req.p("appkey"))) {
                throw new Fail("appkey错误");
            }
            Object data;
            synchronized (db) {
                data = r.handle(req);
            }
            if (data instanceof Whole) {
                return ((Whole) data).body;
            }
            reply.put("code", "0");
            reply.put("msg", req.msg);
            reply.put("data", data);
        } catch (Fail f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
        }
        return reply;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Runs the backend stand-in alone: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in at " + s.api());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
