/* Part of the backend stand-in (see StubServer): the images and pages that its data names, and the pictures the app uploads. */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Web {
    static void register(StubServer s) {
        // img/<name>.png: a small solid placeholder whose colour comes from its name
        s.web("img/*", req -> png(req.path.hashCode()));
        // page/<name>: a detail page, its text from the "pages" table when it has one
        s.web("page/*", req -> {
            JsonObject p = req.db.find("pages", "path", req.path);
            String body = p != null ? Db.s(p, "html") : "<h1>" + req.path.substring(5) + "</h1>";
            return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        });
        // upload/<name>: a picture the app sent (see upload), or a placeholder when there is none
        s.web("upload/*", req -> {
            JsonObject f = req.db.find("uploads", "path", req.path);
            return f == null ? png(req.path.hashCode()) : Base64.getDecoder().decode(Db.s(f, "data"));
        });
    }

    /** Keeps a picture the app sent under path ("upload/...") and gives the address the app is sent back, "@/" + path. */
    static String upload(Db db, String path, byte[] bytes) {
        db.insert("uploads", StubServer.obj("path", path, "data", Base64.getEncoder().encodeToString(bytes)));
        return "@/" + path;
    }

    static byte[] png(int seed) {
        int n = 32;
        byte[] raw = new byte[n * (n * 3 + 1)];
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int i = y * (n * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (seed >> 16);
                raw[i + 1] = (byte) (seed >> 8);
                raw[i + 2] = (byte) seed;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes());
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
