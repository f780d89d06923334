/* Part of the backend stand-in (see StubServer): the paths of issue 5: the shop page, favourites, the boss-discount bill, the share report. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/*
 * Tables (data/shop.json):
 *   shop_info      {shop_id, img_list [..] (the page's banner; the shop's img when none)}.
 *   shop_promotion {id, shop_id, title, num, end_time}, shop_kanjia {id, shop_id, title, num},
 *   shop_qianggou  {id (the item), qg_id, shop_id, title, price}, shop_pintuan {id, shop_id, title, num, price}:
 *                  the page's tabs.
 *   user_records   {id, uid, shop_id, add_time}: the shops a user keeps.
 *   shares         {id, uid, module, action, to, title, content, url, device, add_time}: share reports.
 *   pages          {path, html}: the shops' detail pages (page/shop/<id>) and share pages (page/wap/shop/<id>).
 * The 猜猜玩 block is the shop's running round and its paid bids (GameRoutes); the comments are the
 * reviews of paid orders (order_comments, pay.json). shop/bill and shop/dobill are PayRoutes'.
 */
final class ShopRoutes {
    static void register(StubServer s) {
        // the shop page: the shop, its running 猜猜玩 round with the paid bids (newest first), its tabs and its reviews; an empty list is null
        s.api("shop/info", req -> {
            JsonObject shop = req.db.find("shops", "id", req.need("id", "商家不存在"));
            if (shop == null) {
                throw new StubServer.Fail("商家不存在");
            }
            String id = Db.s(shop, "id");
            JsonObject o = Db.pick(shop, "id", "title", "address", "tele", "lat", "lng", "businesstime");
            JsonObject info = req.db.find("shop_info", "shop_id", id);
            JsonArray imgs = new JsonArray();
            if (info != null && info.has("img_list")) {
                imgs = info.getAsJsonArray("img_list");
            } else {
                imgs.add(Db.s(shop, "img"));
            }
            o.add("img_list", imgs);
            o.addProperty("infourl", "@/page/shop/" + id);
            o.addProperty("wapurl", "@/page/wap/shop/" + id);
            o.addProperty("ispinz", "1".equals(Db.s(shop, "ispinz")) ? 1 : 0);
            JsonObject ccw = GameRoutes.shopRound(req.db, id);
            o.addProperty("isccw", ccw != null ? 1 : 0);
            List<JsonObject> records = new ArrayList<>();
            if (ccw != null) {
                o.add("ccw", ccw);
                for (JsonObject r : GameRoutes.paid(req.db, Db.s(ccw, "id"), null)) {
                    JsonObject u = req.db.find("users", "uid", Db.s(r, "uid"));
                    records.add(0, StubServer.obj("nickname", Db.s(u, "nickname"), "add_time", Db.s(r, "add_time")));
                }
            }
            JsonObject data = new JsonObject();
            data.add("shop", o);
            List<JsonObject> promotion = new ArrayList<>();
            for (JsonObject p : req.db.all("shop_promotion", "shop_id", id)) {
                if (Db.s(p, "end_time").compareTo(Db.now().substring(0, 10)) >= 0) {
                    promotion.add(Db.pick(p, "id", "title", "num", "end_time"));
                }
            }
            data.add("promotion", list(promotion));
            data.add("kanjia", list(tab(req.db, "shop_kanjia", id, "id", "title", "num")));
            data.add("qianggou", list(tab(req.db, "shop_qianggou", id, "id", "qg_id", "title", "price")));
            data.add("pintuan", list(tab(req.db, "shop_pintuan", id, "id", "title", "num", "price")));
            data.add("ccw_record", list(records));
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject c : req.db.all("order_comments", "shop_id", id)) {
                JsonObject u = req.db.find("users", "uid", Db.s(c, "uid"));
                JsonObject co = StubServer.obj("title", Db.s(c, "content"), "add_time", Db.s(c, "add_time"),
                        "user", StubServer.obj("nickname", u != null ? Db.s(u, "nickname") : Db.s(c, "nickname"), "img", Db.s(u, "img")));
                co.add("img", c.has("img") ? c.get("img").deepCopy() : new JsonArray());
                comments.add(0, co);
            }
            data.add("comment", list(comments));
            return data;
        });

        // the kept shops of the user (the shop page marks its icon by them; 我的 → 收藏 lists them)
        s.api("user_record/index", req -> {
            JsonObject u = req.user();
            JsonArray out = new JsonArray();
            for (JsonObject r : req.db.all("user_records", "uid", Db.s(u, "uid"))) {
                JsonObject shop = req.db.find("shops", "id", Db.s(r, "shop_id"));
                if (shop != null) {
                    out.add(Db.pick(shop, "id", "title", "address", "tele", "img"));
                }
            }
            return out;
        });

        // keep (status 1) or drop (status 0) a shop
        s.api("user_record/alter", req -> {
            JsonObject u = req.user();
            JsonObject shop = req.db.find("shops", "id", req.p("shopid", "-"));
            if (shop == null) {
                throw new StubServer.Fail("商家不存在");
            }
            JsonObject kept = null;
            for (JsonObject r : req.db.all("user_records", "uid", Db.s(u, "uid"))) {
                if (Db.s(r, "shop_id").equals(Db.s(shop, "id"))) {
                    kept = r;
                }
            }
            if ("1".equals(req.p("status"))) {
                if (kept == null) {
                    req.db.insert("user_records", StubServer.obj("uid", Db.s(u, "uid"), "shop_id", Db.s(shop, "id"), "add_time", Db.now()));
                }
                req.msg = "收藏成功";
            } else if ("0".equals(req.p("status"))) {
                req.db.table("user_records").remove(kept);
                req.msg = "已取消收藏";
            } else {
                throw new StubServer.Fail("参数错误");
            }
            return JsonNull.INSTANCE;
        });

        // the report of a share to WeChat (to: friend or friends), kept with what was shared
        s.api("share/shareData", req -> {
            JsonObject u = req.user();
            JsonObject r = StubServer.obj("uid", Db.s(u, "uid"));
            for (String k : new String[]{"module", "action", "to", "title", "content", "url", "device"}) {
                r.addProperty(k, req.p(k, ""));
            }
            r.addProperty("add_time", Db.now());
            req.db.insert("shares", r);
            req.msg = "分享成功";
            return JsonNull.INSTANCE;
        });
    }

    /** The shop's rows of a tab table, with the keys the page reads. */
    private static List<JsonObject> tab(Db db, String table, String shopId, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.all(table, "shop_id", shopId)) {
            out.add(Db.pick(r, keys));
        }
        return out;
    }

    private static JsonElement list(List<JsonObject> rows) {
        return rows.isEmpty() ? JsonNull.INSTANCE : Db.array(rows);
    }
}
