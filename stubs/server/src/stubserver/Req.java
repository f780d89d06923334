/* Part of the backend stand-in (see StubServer): one request, its params and files. */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final StubServer server;
    public final Db db;
    public String path;
    public final Map<String, String> params = new HashMap<>();
    /** Uploaded files by field name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The msg of a successful reply. */
    public String msg = "操作成功";

    Req(StubServer server, String path, String query, String type, byte[] body) {
        this.server = server;
        this.db = server.db;
        this.path = path;
        form(query);
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(type.substring(type.indexOf("boundary=") + 9), body);
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                params.put(StubServer.decode(kv.substring(0, i)).trim(), StubServer.decode(kv.substring(i + 1)));
            }
        }
    }

    private void multipart(String boundary, byte[] body) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A param, or null. */
    public String p(String name) {
        return params.get(name);
    }

    /** A param, or the default when it is absent or empty. */
    public String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A param that must be given, or the rule fails with msg. */
    public String need(String name, String msg) throws StubServer.Fail {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new StubServer.Fail(msg);
        }
        return v.trim();
    }

    /** The calling user, by uid and token; a bad pair fails. */
    public JsonObject user() throws StubServer.Fail {
        JsonObject u = db.find("users", "uid", p("uid", "-"));
        if (u == null || !Db.s(u, "token").equals(p("token")) || Db.s(u, "token").isEmpty()) {
            throw new StubServer.Fail("2", "请先登录");
        }
        return u;
    }

    /** An absolute address on this server for a relative one (images, pages). */
    public String url(String rel) {
        return rel == null || rel.startsWith("http") ? rel : server.url() + rel;
    }
}
