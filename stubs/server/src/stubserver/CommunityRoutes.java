/* Part of the backend stand-in (see StubServer): the paths of the community articles and comments. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

final class CommunityRoutes {
    static final int PAGE = 5;

    static void register(StubServer s) {
        // The 社区 tab's lists: sort=new (newest first) or sort=comments (most comments first), page p from 1.
        s.api("item/index", req -> {
            List<JsonObject> items = new ArrayList<>(req.db.table("items"));
            Comparator<JsonObject> newest = Comparator.comparing((JsonObject i) -> Db.s(i, "add_time"))
                    .thenComparing(i -> Long.parseLong(Db.s(i, "id"))).reversed();
            if ("comments".equals(req.p("sort"))) {
                items.sort(Comparator.comparing((JsonObject i) -> -comments(req.db, i)).thenComparing(newest));
            } else {
                items.sort(newest);
            }
            JsonArray out = new JsonArray();
            for (JsonObject i : Db.page(items, Integer.parseInt(req.p("p", "1")), PAGE)) {
                JsonObject o = Db.pick(i, "id", "title", "add_time", "uid", "hits");
                JsonArray imgs = i.getAsJsonArray("imgs");
                o.addProperty("img", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
                o.addProperty("comments", String.valueOf(comments(req.db, i)));
                o.add("user", user(req.db, Db.s(i, "uid")));
                out.add(o);
            }
            return out;
        });
        // An article: its author, its text page, the shops it names and its comments (newest first); each read counts a view.
        s.api("item/info", req -> {
            JsonObject i = item(req.db, req.p("id"));
            i.addProperty("hits", String.valueOf((long) Db.d(i, "hits") + 1));
            JsonObject o = Db.pick(i, "id", "title", "add_time", "uid", "hits");
            o.addProperty("comments", String.valueOf(comments(req.db, i)));
            o.add("user", user(req.db, Db.s(i, "uid")));
            o.addProperty("infourl", "@/item/" + Db.s(i, "id"));
            JsonArray shops = new JsonArray();
            for (JsonElement id : i.getAsJsonArray("shop_ids")) {
                JsonObject shop = req.db.find("shops", "id", id.getAsString());
                if (shop != null) {
                    shops.add(StubServer.obj("title", Db.s(shop, "title"), "img", Db.s(shop, "img"), "shop_id", Db.s(shop, "id")));
                }
            }
            o.add("shop", shops);
            List<JsonObject> list = req.db.all("item_comments", "item_id", Db.s(i, "id"));
            list.sort(Comparator.comparing((JsonObject c) -> Long.parseLong(Db.s(c, "id"))).reversed());
            JsonArray comment = new JsonArray();
            for (JsonObject c : list) {
                JsonObject co = Db.pick(c, "id", "info", "uid", "add_time");
                co.add("user", user(req.db, Db.s(c, "uid")));
                comment.add(co);
            }
            o.add("comment", comment);
            return o;
        });
        // A comment by the calling user on article item_id.
        s.api("item_comment/add", req -> {
            JsonObject u = req.user();
            JsonObject i = item(req.db, req.p("item_id"));
            String content = req.need("content", "评论内容不能为空");
            req.db.insert("item_comments", StubServer.obj("item_id", Db.s(i, "id"), "uid", Db.s(u, "uid"), "info", content, "add_time", Db.now()));
            req.msg = "评论发表成功";
            return "";
        });
        // A new article by the calling user: its text, and the photos sent as img0, img1 ... (multipart).
        s.api("item/add", req -> {
            JsonObject u = req.user();
            String content = req.need("content", "请输入文章内容");
            JsonObject i = req.db.insert("items", StubServer.obj("uid", Db.s(u, "uid"), "title", content, "content", content,
                    "shop_ids", new ArrayList<>(), "add_time", Db.now(), "hits", "0"));
            TreeMap<Integer, byte[]> photos = new TreeMap<>();
            req.files.forEach((name, bytes) -> {
                if (name.matches("img\\d+")) {
                    photos.put(Integer.parseInt(name.substring(3)), bytes);
                }
            });
            JsonArray imgs = new JsonArray();
            for (byte[] bytes : photos.values()) {
                imgs.add(Web.upload(req.db, "upload/item" + Db.s(i, "id") + "_" + imgs.size() + ".jpg", bytes));
            }
            i.add("imgs", imgs);
            req.msg = "发表成功";
            return StubServer.obj("id", Db.s(i, "id"));
        });
        // An article's text page (its infourl).
        s.web("item/*", req -> {
            JsonObject i = item(req.db, req.path.substring(5));
            StringBuilder html = new StringBuilder("<p>" + Db.s(i, "content") + "</p>");
            for (JsonElement img : i.getAsJsonArray("imgs")) {
                html.append("<img src=\"").append(req.url(img.getAsString().substring(2))).append("\"/>");
            }
            return "<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>";
        });
    }

    static JsonObject item(Db db, String id) throws StubServer.Fail {
        JsonObject i = db.find("items", "id", id == null ? "" : id.trim());
        if (i == null) {
            throw new StubServer.Fail("文章不存在");
        }
        return i;
    }

    static int comments(Db db, JsonObject item) {
        return db.all("item_comments", "item_id", Db.s(item, "id")).size();
    }

    /** The author or commenter as the app reads them: img and nickname. */
    static JsonObject user(Db db, String uid) {
        return Db.pick(db.find("users", "uid", uid), "img", "nickname");
    }
}
