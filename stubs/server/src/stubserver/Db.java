/* Part of the backend stand-in (see StubServer): its state in memory, loaded from the seed files. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Db {
    /** Tables by name; each seed file is an object of tables, and files that name the same table add to it. The
     * server answers one request at a time under this object's lock, which its methods also take. */
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    static Db load(File dir) throws IOException {
        Db db = new Db();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed data in " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    db.table(e.getKey()).add(r.getAsJsonObject());
                }
            }
        }
        return db;
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record whose key is the value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject r : table(table)) {
            if (s(r, key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** Every record whose key is the value. */
    public synchronized List<JsonObject> all(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) {
            if (s(r, key).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Adds the record with the next free "id" (unless it has one) and returns it. */
    public synchronized JsonObject insert(String table, JsonObject r) {
        if (!r.has("id")) {
            long max = 0;
            for (JsonObject o : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(s(o, "id")));
                } catch (NumberFormatException ignored) {
                }
            }
            r.addProperty("id", String.valueOf(max + 1));
        }
        table(table).add(r);
        return r;
    }

    /** A field as a string ("" when absent or null). */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double d(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** A copy of the record holding only the keys named. */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                out.add(k, o.get(k).deepCopy());
            }
        }
        return out;
    }

    /** Page p (from 1) of size rows; p below 1 is the first page. */
    public static <T> List<T> page(List<T> list, int p, int size) {
        int from = Math.max(0, (p - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A copy of the rows, the latest add_time first (rows of the same time keep their order). */
    public static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject r) -> s(r, "add_time")).reversed());
        return out;
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** Money with two decimals, as the app shows it. */
    public static String money(double v) {
        return String.format("%.2f", v);
    }

    public static String md5(String s) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
