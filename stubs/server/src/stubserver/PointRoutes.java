/* Part of the backend stand-in (see StubServer): the paths of points, the points mall, sign-in, shop cards, about, the forms of 我的. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PointRoutes {
    static void register(StubServer s) {
        // the caller's points: this month's income and spending, and the whole log, newest first
        s.api("score_log/index", req -> {
            JsonObject u = req.user();
            String month = Db.now().substring(0, 7);
            long in = 0, out = 0;
            List<JsonObject> log = Db.newestFirst(req.db.all("score_log", "uid", Db.s(u, "uid")));
            for (JsonObject r : log) {
                if (Db.s(r, "add_time").startsWith(month)) {
                    long n = Long.parseLong(Db.s(r, "score"));
                    if (n > 0) {
                        in += n;
                    } else {
                        out -= n;
                    }
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonObject r : log) {
                rows.add(Db.pick(r, "add_time", "action", "score"));
            }
            return StubServer.obj("user", StubServer.obj("inscore", String.valueOf(in), "outscore", String.valueOf(out)), "log", rows);
        });
        // the mall: the caller's points, every item on sale and how points are earned
        s.api("score_item/index", req -> {
            JsonObject u = req.user();
            JsonArray list = new JsonArray();
            for (JsonObject i : req.db.table("score_items")) {
                list.add(Db.pick(i, "id", "img", "score"));
            }
            JsonObject mall = req.db.table("score_mall").isEmpty() ? new JsonObject() : req.db.table("score_mall").get(0);
            return StubServer.obj("user", StubServer.obj("score", Db.s(u, "score")), "list", list, "content", Db.s(mall, "content"));
        });
        s.api("score_item/info", req -> {
            JsonObject i = req.db.find("score_items", "id", req.p("id", "-"));
            if (i == null) {
                throw new StubServer.Fail("商品不存在");
            }
            return Db.pick(i, "id", "title", "img", "score", "content");
        });
        // the caller's exchanges, each with its item's title and picture
        s.api("score_order/index", req -> {
            JsonObject u = req.user();
            JsonArray rows = new JsonArray();
            for (JsonObject o : Db.newestFirst(req.db.all("score_orders", "uid", Db.s(u, "uid")))) {
                JsonObject i = req.db.find("score_items", "id", Db.s(o, "item_id"));
                rows.add(StubServer.obj("score", Db.s(o, "score"), "add_time", Db.s(o, "add_time"), "img", Db.s(i, "img"), "title", Db.s(i, "title")));
            }
            return rows;
        });
        // the caller's sign-ins, newest first
        s.api("user_sign/index", req -> {
            JsonObject u = req.user();
            JsonArray rows = new JsonArray();
            for (JsonObject r : Db.newestFirst(req.db.all("user_sign", "uid", Db.s(u, "uid")))) {
                rows.add(Db.pick(r, "add_time", "sign", "faces"));
            }
            return rows;
        });
        // the caller's shop cards, each with its shop's title and picture
        s.api("shop_card/index", req -> {
            JsonObject u = req.user();
            JsonArray rows = new JsonArray();
            for (JsonObject c : req.db.all("shop_cards", "uid", Db.s(u, "uid"))) {
                JsonObject shop = req.db.find("shops", "id", Db.s(c, "shop_id"));
                rows.add(StubServer.obj("id", Db.s(c, "id"), "shop_id", Db.s(c, "shop_id"), "score", Db.s(c, "score"),
                        "shop", StubServer.obj("title", Db.s(shop, "title"), "img", Db.s(shop, "img"))));
            }
            return rows;
        });
        // one card of the caller's: its shop, balance and log
        s.api("shop_card/info", req -> {
            JsonObject u = req.user();
            JsonObject card = null;
            for (JsonObject c : req.db.all("shop_cards", "uid", Db.s(u, "uid"))) {
                if (Db.s(c, "shop_id").equals(req.p("shop_id"))) {
                    card = c;
                }
            }
            if (card == null) {
                throw new StubServer.Fail("没有这家店的卡");
            }
            JsonArray log = new JsonArray();
            for (JsonObject r : Db.newestFirst(req.db.all("shop_card_log", "card_id", Db.s(card, "id")))) {
                log.add(Db.pick(r, "action", "score", "add_time"));
            }
            JsonObject shop = req.db.find("shops", "id", Db.s(card, "shop_id"));
            return StubServer.obj("shop_card", StubServer.obj("shop_title", Db.s(shop, "title"), "score", Db.s(card, "score")), "log", log);
        });
        s.api("about/us", req -> Db.pick(req.db.table("about").get(0), "comaddress", "comtele", "host", "online"));
        // a message to the company: 1 open a shop (with at least one photo), 2 complaint or suggestion, 3 join
        s.api("connent/add", req -> {
            JsonObject u = req.user();
            String type = req.p("typeid", "");
            if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
                throw new StubServer.Fail("类型错误");
            }
            String tele = req.need("tele", "请输入联系方式");
            String content = req.need("content", "请输入内容");
            List<String> imgs = new ArrayList<>(req.files.keySet());
            if (type.equals("1") && imgs.isEmpty()) {
                throw new StubServer.Fail("请上传店铺图片");
            }
            imgs.sort(null);
            req.db.insert("connents", StubServer.obj("uid", Db.s(u, "uid"), "typeid", type, "tele", tele, "content", content, "imgs", imgs, "add_time", Db.now()));
            return "";
        });
    }
}
