/* Part of the backend stand-in (see StubServer): the paths of the shop page, favourites and the share report. */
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
 *   user_records   {id, uid, shop_id, add_time}: the shops a user keeps.
 *   shares         {id, uid, module, action, to, title, content, url, device, add_time}: share reports.
 *   pages          {path, html}: the shops' detail pages (page/shop/<id>) and share pages (page/wap/shop/<id>).
 * The 猜猜玩 block is the shop's running round and its paid bids (GameRoutes); the tabs are the shop's
 * coupon campaigns still to be claimed (promotions, with how many were claimed), its running bargains
 * (kanjia, with how many cuts), its flash-sale rounds open now with stock left (qianggou_records) and
 * its running group buys (pintuan) (CouponRoutes, DealRoutes); the comments are the reviews of paid
 * orders (order_comments, pay.json). shop/bill and shop/dobill are PayRoutes'.
 */
final class ShopRoutes {
    static void register(StubServer s) {
        // the shop page: the shop, its running 猜猜玩 round with the paid bids (newest first), its tabs and its reviews (newest first); an empty list is null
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
            String now = Db.now();
            List<JsonObject> promotion = new ArrayList<>();
            for (JsonObject p : req.db.all("promotions", "shop_id", id)) {
                if (Db.s(p, "end_time").compareTo(now.substring(0, 10)) >= 0) {
                    promotion.add(StubServer.obj("id", Db.s(p, "id"), "title", Db.s(p, "title"),
                            "num", String.valueOf(req.db.all("coupons", "promotion_id", Db.s(p, "id")).size()), "end_time", Db.s(p, "end_time")));
                }
            }
            data.add("promotion", list(promotion));
            List<JsonObject> kanjia = new ArrayList<>();
            for (JsonObject k : req.db.all("kanjia", "shop_id", id)) {
                if (Db.s(k, "etime").compareTo(now) > 0) {
                    int cuts = 0;
                    for (JsonObject r : req.db.all("kanjia_record", "kanjia_id", Db.s(k, "id"))) {
                        cuts += req.db.all("kanjia_cuts", "record_id", Db.s(r, "id")).size();
                    }
                    kanjia.add(StubServer.obj("id", Db.s(k, "id"), "title", Db.s(k, "title"), "num", String.valueOf(cuts)));
                }
            }
            data.add("kanjia", list(kanjia));
            List<JsonObject> qianggou = new ArrayList<>();
            for (JsonObject r : req.db.table("qianggou_records")) {
                JsonObject it = DealRoutes.item(req.db, r);
                if (Db.s(it, "shop_id").equals(id) && Db.s(r, "stime").compareTo(now.substring(0, 10)) >= 0 && DealRoutes.open(r)
                        && Db.d(r, "ordernum") < Db.d(r, "num")) {
                    qianggou.add(StubServer.obj("id", Db.s(r, "id"), "qg_id", Db.s(it, "id"), "title", Db.s(it, "title"), "price", Db.s(it, "price")));
                }
            }
            data.add("qianggou", list(qianggou));
            List<JsonObject> pintuan = new ArrayList<>();
            for (JsonObject p : req.db.all("pintuan", "shop_id", id)) {
                if (Db.s(p, "etime").compareTo(now) > 0) {
                    pintuan.add(Db.pick(p, "id", "title", "num", "price"));
                }
            }
            data.add("pintuan", list(pintuan));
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

    private static JsonElement list(List<JsonObject> rows) {
        return rows.isEmpty() ? JsonNull.INSTANCE : Db.array(rows);
    }
}
