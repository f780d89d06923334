/* Part of the backend stand-in (see StubServer): the paths of bargains, flash sales and group buys. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Tables (data/deals.json). A time written "+N HH:mm:ss" (or "-N ...") in the seed is N days from the
 * day the stand-in starts.
 *   kanjia           {id, shop_id, title, img, maxprice (the original price), minprice (the lowest a bargain
 *                    can reach), etime, infourl, shareTimeNum}: a bargain.
 *   kanjia_record    {id, kanjia_id, uid, paid "0"/"1", add_time}: one user's bargain of it (made when the user
 *                    first opens its page); its price is maxprice less the cuts, never below minprice.
 *   kanjia_cuts      {id, record_id, uid (the friend who cut), price (the cut), add_time}.
 *   qianggou         {id, shop_id, title, img, price, mprice (the original price), contenturl}: a flash-sale item.
 *   qianggou_records {id, qg_id, stime (the round's start), num (the stock), ordernum (sold)}: a round of an item.
 *   qianggou_tixin   {id, uid, record_id, qg_id, add_time}: a reminder asked for a round.
 *   qianggou_orders  {id, uid, record_id, bill_id, code, status "未核销"/"已核销", pay_time}: a paid flash-sale buy.
 *   pintuan          {id, shop_id, title, img, imgs [..], price (the group price), mprice (alone), num (the
 *                    group's size), limits (how many can be sold), etime, infourl, share_content}: a group buy.
 *   pt_records       {id, pt_id, uid (who opened it), add_time}: a group of a group buy.
 *   pt_users         {id, pt_id, pt_record_id ("" until paid when it opens a group, or for a buy alone), uid,
 *                    isone "1" alone / "0" in a group, remark, price, status "0" unpaid / "1" paid, code, add_time}.
 * A deal is bought through the pay paths (PayRoutes), which this file wraps: shop/dobill with a deal's
 * param is checked against the deal's rules and billed at the deal's price; a bill that shop/dopay pays
 * from the balance becomes the deal's order.
 */
final class DealRoutes {
    static void register(StubServer s) {
        for (String t : new String[]{"kanjia", "kanjia_record", "kanjia_cuts", "qianggou_records", "qianggou_orders", "pintuan", "pt_records", "pt_users"}) {
            for (JsonObject r : s.db.table(t)) {
                for (String k : new String[]{"etime", "stime", "add_time", "pay_time"}) {
                    if (r.has(k)) {
                        r.addProperty(k, when(Db.s(r, k)));
                    }
                }
            }
        }

        // the bargains still running
        s.api("kanjia/lists", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject k : req.db.table("kanjia")) {
                if (Db.s(k, "etime").compareTo(Db.now()) > 0) {
                    JsonObject o = Db.pick(k, "id", "title", "etime", "maxprice", "minprice", "shop_id", "img");
                    o.addProperty("num", String.valueOf(cutsOf(req.db, k).size()));
                    out.add(o);
                }
            }
            return out;
        });
        // a bargain's page: the user takes part on opening it, and sees their own bargain
        s.api("kanjia/index", req -> {
            JsonObject u = req.user();
            JsonObject k = req.db.find("kanjia", "id", req.p("id", "-"));
            if (k == null) {
                throw new StubServer.Fail("砍价活动不存在");
            }
            JsonObject rec = kanjiaRecord(req.db, Db.s(k, "id"), Db.s(u, "uid"));
            if (rec == null) {
                if (Db.s(k, "etime").compareTo(Db.now()) <= 0) {
                    throw new StubServer.Fail("砍价活动已结束");
                }
                rec = req.db.insert("kanjia_record", StubServer.obj("kanjia_id", Db.s(k, "id"), "uid", Db.s(u, "uid"), "paid", "0", "add_time", Db.now()));
            }
            JsonObject kanjia = Db.pick(k, "title", "infourl", "shop_id", "etime", "shareTimeNum");
            kanjia.addProperty("num", String.valueOf(cutsOf(req.db, k).size()));
            kanjia.addProperty("joinNum", String.valueOf(req.db.all("kanjia_record", "kanjia_id", Db.s(k, "id")).size()));
            List<JsonObject> cuts = req.db.all("kanjia_cuts", "record_id", Db.s(rec, "id"));
            JsonObject my = Db.pick(k, "maxprice", "minprice");
            my.addProperty("nickname", Db.s(u, "nickname"));
            my.addProperty("num", String.valueOf(cuts.size()));
            my.addProperty("price", Db.money(Db.d(k, "maxprice") - nowprice(req.db, k, rec)));
            my.addProperty("nowprice", Db.money(nowprice(req.db, k, rec)));
            JsonArray trend = new JsonArray();
            double left = Db.d(k, "maxprice");
            for (JsonObject c : cuts) {
                double after = Math.max(Db.d(k, "minprice"), left - Db.d(c, "price"));
                JsonObject friend = req.db.find("users", "uid", Db.s(c, "uid"));
                trend.add(StubServer.obj("img", Db.s(friend, "img"), "price", Db.money(left - after), "after_price", Db.money(after)));
                left = after;
            }
            JsonObject o = new JsonObject();
            o.add("kanjia", kanjia);
            o.add("myrecord", my);
            o.add("shareDate", StubServer.obj("title", "我正在参加「" + Db.s(k, "title") + "」砍价，快来帮我砍一刀！",
                    "content", "原价" + Db.s(k, "maxprice") + "元，最低可砍到" + Db.s(k, "minprice") + "元",
                    "link", "@/page/kanjia/share/" + Db.s(rec, "id"), "img", Db.s(k, "img")));
            o.add("trend", trend);
            return o;
        });
        s.api("kanjia/record", req -> {
            JsonObject u = req.user();
            JsonArray out = new JsonArray();
            for (JsonObject rec : Db.newestFirst(req.db.all("kanjia_record", "uid", Db.s(u, "uid")))) {
                JsonObject k = req.db.find("kanjia", "id", Db.s(rec, "kanjia_id"));
                JsonObject o = Db.pick(rec, "id", "kanjia_id");
                o.addProperty("kanjia_title", Db.s(k, "title"));
                o.addProperty("num", String.valueOf(req.db.all("kanjia_cuts", "record_id", Db.s(rec, "id")).size()));
                o.addProperty("maxprice", Db.s(k, "maxprice"));
                o.addProperty("price", Db.money(Db.d(k, "maxprice") - nowprice(req.db, k, rec)));
                o.addProperty("nowprice", Db.money(nowprice(req.db, k, rec)));
                o.addProperty("status", String.valueOf(status(req.db, k, rec)));
                out.add(o);
            }
            return out;
        });
        s.api("kanjia/record_info", req -> {
            JsonObject u = req.user();
            JsonObject rec = req.db.find("kanjia_record", "id", req.p("id", "-"));
            if (rec == null || !Db.s(rec, "uid").equals(Db.s(u, "uid"))) {
                throw new StubServer.Fail("砍价记录不存在");
            }
            JsonObject k = req.db.find("kanjia", "id", Db.s(rec, "kanjia_id"));
            JsonObject o = Db.pick(rec, "id", "kanjia_id");
            o.addProperty("shop_id", Db.s(k, "shop_id"));
            o.addProperty("shop_title", Db.s(req.db.find("shops", "id", Db.s(k, "shop_id")), "title"));
            o.addProperty("kanjia_title", Db.s(k, "title"));
            o.addProperty("etime", Db.s(k, "etime"));
            o.addProperty("nickname", Db.s(u, "nickname"));
            o.addProperty("maxprice", Db.s(k, "maxprice"));
            o.addProperty("minprice", Db.s(k, "minprice"));
            o.addProperty("nowprice", Db.money(nowprice(req.db, k, rec)));
            o.addProperty("num", String.valueOf(req.db.all("kanjia_cuts", "record_id", Db.s(rec, "id")).size()));
            o.addProperty("status", new String[]{"砍价中", "砍价结束", "已支付"}[status(req.db, k, rec)]);
            return o;
        });

        // the rounds of the city's flash sales from today on, one time slot per start time
        s.api("qianggou/index", req -> {
            String today = Db.now().substring(0, 10);
            List<JsonObject> rounds = new ArrayList<>();
            for (JsonObject r : req.db.table("qianggou_records")) {
                JsonObject shop = req.db.find("shops", "id", Db.s(item(req.db, r), "shop_id"));
                if (Db.s(r, "stime").compareTo(today) >= 0 && (req.p("city_id", "").isEmpty() || req.p("city_id").equals(Db.s(shop, "city_id")))) {
                    rounds.add(r);
                }
            }
            rounds.sort(Comparator.comparing((JsonObject r) -> Db.s(r, "stime")).thenComparing(r -> Long.parseLong(Db.s(r, "id"))));
            JsonArray out = new JsonArray();
            JsonObject slot = null;
            for (JsonObject r : rounds) {
                if (slot == null || !Db.s(slot, "stime").equals(Db.s(r, "stime"))) {
                    slot = StubServer.obj("stime", Db.s(r, "stime"), "title", Db.s(r, "stime").substring(11, 16), "abst", abst(r), "isopen", open(r) ? 1 : 0);
                    slot.add("item", new JsonArray());
                    out.add(slot);
                }
                JsonObject it = item(req.db, r);
                JsonObject o = Db.pick(r, "id", "qg_id", "num", "ordernum");
                o.addProperty("shop_id", Db.s(it, "shop_id"));
                for (String key : new String[]{"title", "img", "price", "mprice"}) {
                    o.addProperty(key, Db.s(it, key));
                }
                slot.getAsJsonArray("item").add(o);
            }
            return out;
        });
        // a reminder before a round opens, once per user
        s.api("qianggou/tixin", req -> {
            JsonObject u = req.user();
            JsonObject r = req.db.find("qianggou_records", "id", req.p("recordid", "-"));
            if (r == null || !Db.s(r, "qg_id").equals(req.p("id"))) {
                throw new StubServer.Fail("抢购场次不存在");
            }
            if (open(r)) {
                throw new StubServer.Fail("已经开抢了，快去抢购吧");
            }
            for (JsonObject t : req.db.all("qianggou_tixin", "uid", Db.s(u, "uid"))) {
                if (Db.s(t, "record_id").equals(Db.s(r, "id"))) {
                    throw new StubServer.Fail("您已设置过提醒");
                }
            }
            JsonObject t = req.db.insert("qianggou_tixin", StubServer.obj("uid", Db.s(u, "uid"), "record_id", Db.s(r, "id"), "qg_id", Db.s(r, "qg_id"), "add_time", Db.now()));
            req.msg = "设置成功，开抢前五分钟提醒您";
            return Db.pick(t, "id", "record_id");
        });
        // an item with its shop; with recordid, that round's stock and sales
        s.api("qianggou/info", req -> {
            req.user();
            JsonObject it = req.db.find("qianggou", "id", req.p("id", "-"));
            if (it == null) {
                throw new StubServer.Fail("抢购商品不存在");
            }
            JsonObject info = Db.pick(it, "id", "shop_id", "title", "price", "mprice", "contenturl");
            if (!req.p("recordid", "").isEmpty()) {
                JsonObject r = req.db.find("qianggou_records", "id", req.p("recordid"));
                if (r == null || !Db.s(r, "qg_id").equals(Db.s(it, "id"))) {
                    throw new StubServer.Fail("抢购场次不存在");
                }
                info.addProperty("id", Db.s(r, "id"));
                info.addProperty("num", Db.s(r, "num"));
                info.addProperty("ordernum", Db.s(r, "ordernum"));
                info.addProperty("stime", Db.s(r, "stime"));
            }
            JsonObject o = new JsonObject();
            o.add("info", info);
            o.add("shop", Db.pick(req.db.find("shops", "id", Db.s(it, "shop_id")), "id", "img", "title", "address", "tele", "businesstime"));
            return o;
        });
        s.api("qianggou/order", req -> {
            JsonObject u = req.user();
            List<JsonObject> orders = new ArrayList<>(req.db.all("qianggou_orders", "uid", Db.s(u, "uid")));
            orders.sort(Comparator.comparing((JsonObject o) -> Db.s(o, "pay_time")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject q : orders) {
                JsonObject it = item(req.db, req.db.find("qianggou_records", "id", Db.s(q, "record_id")));
                JsonObject o = Db.pick(q, "id", "status");
                o.addProperty("addtime", Db.s(q, "pay_time"));
                for (String key : new String[]{"title", "img", "price", "mprice"}) {
                    o.addProperty(key, Db.s(it, key));
                }
                out.add(o);
            }
            return out;
        });
        s.api("qianggou/order_info", req -> {
            JsonObject u = req.user();
            JsonObject q = req.db.find("qianggou_orders", "id", req.p("id", "-"));
            if (q == null || !Db.s(q, "uid").equals(Db.s(u, "uid"))) {
                throw new StubServer.Fail("订单不存在");
            }
            JsonObject o = Db.pick(q, "id", "status", "pay_time", "record_id", "code");
            o.addProperty("qrcode", "@/img/qrcode_" + Db.s(q, "code") + ".png");
            o.add("qianggou", Db.pick(item(req.db, req.db.find("qianggou_records", "id", Db.s(q, "record_id"))), "id", "title", "img", "price", "mprice"));
            return o;
        });

        // the city's group buys still running
        s.api("pintuan/index", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : req.db.table("pintuan")) {
                JsonObject shop = req.db.find("shops", "id", Db.s(p, "shop_id"));
                if (Db.s(p, "etime").compareTo(Db.now()) > 0 && (req.p("city_id", "").isEmpty() || req.p("city_id").equals(Db.s(shop, "city_id")))) {
                    JsonObject o = Db.pick(p, "id", "title", "img", "etime", "num", "price");
                    o.addProperty("orders", String.valueOf(sold(req.db, p)));
                    out.add(o);
                }
            }
            return out;
        });
        s.api("pintuan/info", req -> {
            req.user();
            JsonObject p = pintuan(req);
            JsonArray imgs = new JsonArray();
            for (JsonElement i : p.getAsJsonArray("imgs")) {
                imgs.add(StubServer.obj("img", i.getAsString()));
            }
            JsonObject info = Db.pick(p, "id", "shop_id", "title", "mprice", "price", "num", "etime", "limits", "infourl");
            info.addProperty("orders", String.valueOf(sold(req.db, p)));
            JsonObject o = new JsonObject();
            o.add("img", imgs);
            o.add("info", info);
            return o;
        });
        s.api("pintuan/pay", req -> {
            req.user();
            JsonObject o = new JsonObject();
            o.add("pt", Db.pick(pintuan(req), "id", "img", "title", "price", "num", "etime"));
            return o;
        });
        // an unpaid order of a group buy: alone (isone 1) at mprice, or in a group at price, joining
        // the oldest group that still has room (else opening one once paid); the user's unpaid order
        // of the same kind is taken up again
        s.api("pintuan/order", req -> {
            JsonObject u = req.user();
            JsonObject p = pintuan(req);
            String uid = Db.s(u, "uid");
            boolean alone = "1".equals(req.p("isone"));
            if (Db.s(p, "etime").compareTo(Db.now()) <= 0) {
                throw new StubServer.Fail("拼团活动已结束");
            }
            if (sold(req.db, p) >= Db.d(p, "limits")) {
                throw new StubServer.Fail("已售罄");
            }
            String group = "";
            if (!alone) {
                Matcher m = Pattern.compile("姓名(.*),手机号(.*)]").matcher(req.p("remark", ""));
                if (!m.find() || m.group(1).trim().isEmpty()) {
                    throw new StubServer.Fail("请填写姓名");
                }
                if (!m.group(2).trim().matches("1\\d{10}")) {
                    throw new StubServer.Fail("请输入正确的手机号");
                }
                for (JsonObject g : req.db.all("pt_records", "pt_id", Db.s(p, "id"))) {
                    List<JsonObject> in = members(req.db, g);
                    boolean mine = false;
                    for (JsonObject m2 : in) {
                        mine |= Db.s(m2, "uid").equals(uid);
                    }
                    if (mine && in.size() < Db.d(p, "num")) {
                        throw new StubServer.Fail("您已在拼团中，请等待成团");
                    }
                    if (!mine && group.isEmpty() && in.size() < Db.d(p, "num")) {
                        group = Db.s(g, "id");
                    }
                }
            }
            JsonObject mine = null;
            for (JsonObject m2 : req.db.all("pt_users", "pt_id", Db.s(p, "id"))) {
                if (Db.s(m2, "uid").equals(uid) && "0".equals(Db.s(m2, "status")) && Db.s(m2, "isone").equals(alone ? "1" : "0")) {
                    mine = m2;
                }
            }
            if (mine == null) {
                mine = req.db.insert("pt_users", StubServer.obj("pt_id", Db.s(p, "id"), "uid", uid, "isone", alone ? "1" : "0", "status", "0"));
            }
            mine.addProperty("pt_record_id", group);
            mine.addProperty("remark", req.p("remark", ""));
            mine.addProperty("price", Db.s(p, alone ? "mprice" : "price"));
            mine.addProperty("add_time", Db.now());
            return StubServer.obj("pt_recorduser_id", Db.s(mine, "id"), "pt_record_id", group, "shop_id", Db.s(p, "shop_id"), "price", Db.s(mine, "price"));
        });
        // the groups the user has paid to be in
        s.api("pintuan/record", req -> {
            JsonObject u = req.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : req.db.all("pt_users", "uid", Db.s(u, "uid"))) {
                if ("1".equals(Db.s(m, "status")) && !Db.s(m, "pt_record_id").isEmpty()) {
                    mine.add(m);
                }
            }
            mine.sort(Comparator.comparing((JsonObject m) -> Db.s(m, "add_time")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject m : mine) {
                JsonObject g = req.db.find("pt_records", "id", Db.s(m, "pt_record_id"));
                JsonObject p = req.db.find("pintuan", "id", Db.s(g, "pt_id"));
                out.add(StubServer.obj("pt_record_id", Db.s(g, "id"), "title", Db.s(p, "title"), "img", Db.s(p, "img"),
                        "status", full(req.db, g) ? "拼团成功" : "拼团中", "addtime", Db.s(m, "add_time")));
            }
            return out;
        });
        s.api("pintuan/record_info", req -> {
            JsonObject u = req.user();
            JsonObject g = req.db.find("pt_records", "id", req.p("id", "-"));
            JsonObject me = null;
            for (JsonObject m : g == null ? new ArrayList<JsonObject>() : members(req.db, g)) {
                if (Db.s(m, "uid").equals(Db.s(u, "uid"))) {
                    me = m;
                }
            }
            if (me == null) {
                throw new StubServer.Fail("拼团记录不存在");
            }
            JsonObject p = req.db.find("pintuan", "id", Db.s(g, "pt_id"));
            List<JsonObject> in = members(req.db, g);
            JsonObject pt = Db.pick(p, "id", "title", "price", "infourl");
            pt.add("shop", Db.pick(req.db.find("shops", "id", Db.s(p, "shop_id")), "id", "title", "img"));
            int total = (int) Db.d(p, "num");
            JsonObject rec = StubServer.obj("id", Db.s(g, "id"), "total", String.valueOf(total), "num", String.valueOf(in.size()),
                    "left", String.valueOf(total - in.size()), "refund_time", Db.s(p, "etime"), "status", full(req.db, g) ? "拼团成功" : "拼团中",
                    "share_content", Db.s(p, "share_content"), "wapurl", "@/page/pintuan/share/" + Db.s(g, "id"));
            JsonArray all = new JsonArray();
            for (JsonObject m : in) {
                all.add(Db.pick(req.db.find("users", "uid", Db.s(m, "uid")), "uid", "nickname", "img"));
            }
            JsonObject o = new JsonObject();
            o.add("pt", pt);
            o.add("pintuanuser", StubServer.obj("id", Db.s(me, "id"), "price", Db.s(me, "price"), "code", Db.s(me, "code"),
                    "qrcode", "@/img/qrcode_" + Db.s(me, "code") + ".png"));
            o.add("ptrecord", rec);
            o.add("ptuserAll", all);
            return o;
        });

        // Buying a deal goes through the pay paths (PayRoutes): shop/dobill gets the deal's rules and
        // its price from here, and a bill paid by shop/dopay becomes the deal's order.
        StubServer.Route bill = s.api.get("shop/dobill");
        s.api("shop/dobill", req -> {
            dealPrice(req, req.user());
            return bill.handle(req);
        });
        StubServer.Route pay = s.api.get("shop/dopay");
        s.api("shop/dopay", req -> {
            Object out = pay.handle(req);
            JsonObject b = req.db.find("bills", "id", req.p("id", "-"));
            if (b != null && "1".equals(Db.s(b, "status"))) {
                paid(req.db, b);
            }
            return out;
        });
    }

    /**
     * The deal a bill is for (qianggou_record_id: a flash-sale round; kanjia_record_id: the user's
     * bargain of that bargain id; pt_recorduser_id: the user's group-buy order), checked against its
     * rules; the bill's price1/price2 become the deal's price.
     */
    private static void dealPrice(Req req, JsonObject u) throws StubServer.Fail {
        String uid = Db.s(u, "uid");
        String price = null;
        if (!req.p("qianggou_record_id", "").isEmpty()) {
            JsonObject r = req.db.find("qianggou_records", "id", req.p("qianggou_record_id"));
            if (r == null) {
                throw new StubServer.Fail("抢购场次不存在");
            }
            if (!open(r)) {
                throw new StubServer.Fail("抢购尚未开始");
            }
            if (Db.d(r, "ordernum") >= Db.d(r, "num")) {
                throw new StubServer.Fail("已抢光");
            }
            for (JsonObject q : req.db.all("qianggou_orders", "record_id", Db.s(r, "id"))) {
                if (Db.s(q, "uid").equals(uid)) {
                    throw new StubServer.Fail("每人限抢一份");
                }
            }
            price = Db.s(item(req.db, r), "price");
        } else if (!req.p("kanjia_record_id", "").isEmpty()) {
            JsonObject rec = kanjiaRecord(req.db, req.p("kanjia_record_id"), uid);
            if (rec == null) {
                throw new StubServer.Fail("砍价记录不存在");
            }
            if ("1".equals(Db.s(rec, "paid"))) {
                throw new StubServer.Fail("该砍价已支付");
            }
            price = Db.money(nowprice(req.db, req.db.find("kanjia", "id", Db.s(rec, "kanjia_id")), rec));
        } else if (!req.p("pt_recorduser_id", "").isEmpty()) {
            JsonObject m = req.db.find("pt_users", "id", req.p("pt_recorduser_id"));
            if (m == null || !Db.s(m, "uid").equals(uid)) {
                throw new StubServer.Fail("拼团订单不存在");
            }
            if ("1".equals(Db.s(m, "status"))) {
                throw new StubServer.Fail("该拼团订单已支付");
            }
            price = Db.s(m, "price");
        }
        if (price != null) {
            req.params.put("price1", price);
            req.params.put("price2", price);
        }
    }

    /** A paid bill's deal: the flash-sale order (one more sold), the bargain paid, or the group-buy order paid (into a group with room). */
    private static void paid(Db db, JsonObject b) {
        String uid = Db.s(b, "uid");
        if (!Db.s(b, "qianggou_record_id").isEmpty()) {
            JsonObject r = db.find("qianggou_records", "id", Db.s(b, "qianggou_record_id"));
            r.addProperty("ordernum", String.valueOf((int) Db.d(r, "ordernum") + 1));
            db.insert("qianggou_orders", StubServer.obj("uid", uid, "record_id", Db.s(r, "id"), "bill_id", Db.s(b, "id"),
                    "code", "QG" + Db.s(r, "id") + Db.s(b, "id"), "status", "未核销", "pay_time", Db.now()));
        } else if (!Db.s(b, "kanjia_record_id").isEmpty()) {
            kanjiaRecord(db, Db.s(b, "kanjia_record_id"), uid).addProperty("paid", "1");
        } else if (!Db.s(b, "pt_recorduser_id").isEmpty()) {
            JsonObject m = db.find("pt_users", "id", Db.s(b, "pt_recorduser_id"));
            m.addProperty("status", "1");
            m.addProperty("code", "PT" + Db.s(m, "pt_id") + Db.s(m, "id"));
            if ("0".equals(Db.s(m, "isone"))) {
                JsonObject g = db.find("pt_records", "id", Db.s(m, "pt_record_id"));
                if (g == null || members(db, g).size() > Db.d(db.find("pintuan", "id", Db.s(m, "pt_id")), "num")) {
                    g = db.insert("pt_records", StubServer.obj("pt_id", Db.s(m, "pt_id"), "uid", uid, "add_time", Db.now()));
                    m.addProperty("pt_record_id", Db.s(g, "id"));
                }
            }
        }
    }

    /** A seed time "+N HH:mm:ss" as the time N days from today; any other value as it is. */
    static String when(String v) {
        Matcher m = Pattern.compile("([+-]\\d+) (\\d\\d:\\d\\d:\\d\\d)").matcher(v);
        return m.matches() ? LocalDate.now().plusDays(Long.parseLong(m.group(1))) + " " + m.group(2) : v;
    }

    /** The user's bargain of the bargain, or null. */
    static JsonObject kanjiaRecord(Db db, String kanjiaId, String uid) {
        for (JsonObject r : db.all("kanjia_record", "kanjia_id", kanjiaId)) {
            if (Db.s(r, "uid").equals(uid)) {
                return r;
            }
        }
        return null;
    }

    /** Every cut made on the bargain's records. */
    private static List<JsonObject> cutsOf(Db db, JsonObject k) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.all("kanjia_record", "kanjia_id", Db.s(k, "id"))) {
            out.addAll(db.all("kanjia_cuts", "record_id", Db.s(r, "id")));
        }
        return out;
    }

    /** The record's price: the original price less its cuts, never below the lowest price. */
    static double nowprice(Db db, JsonObject k, JsonObject rec) {
        double cut = 0;
        for (JsonObject c : db.all("kanjia_cuts", "record_id", Db.s(rec, "id"))) {
            cut += Db.d(c, "price");
        }
        return Math.max(Db.d(k, "minprice"), Math.round((Db.d(k, "maxprice") - cut) * 100) / 100.0);
    }

    /** 0 still bargaining, 1 ended (at the lowest price or past its end), 2 paid. */
    static int status(Db db, JsonObject k, JsonObject rec) {
        if ("1".equals(Db.s(rec, "paid"))) {
            return 2;
        }
        return nowprice(db, k, rec) <= Db.d(k, "minprice") || Db.s(k, "etime").compareTo(Db.now()) <= 0 ? 1 : 0;
    }

    /** The item a flash-sale round sells. */
    static JsonObject item(Db db, JsonObject round) {
        return db.find("qianggou", "id", Db.s(round, "qg_id"));
    }

    static boolean open(JsonObject round) {
        return Db.s(round, "stime").compareTo(Db.now()) <= 0;
    }

    private static String abst(JsonObject round) {
        String day = Db.s(round, "stime").substring(0, 10);
        if (open(round)) {
            return "抢购中";
        }
        if (day.equals(LocalDate.now().toString())) {
            return "即将开场";
        }
        return day.equals(LocalDate.now().plusDays(1).toString()) ? "明天开场" : day.substring(5) + "开场";
    }

    private static JsonObject pintuan(Req req) throws StubServer.Fail {
        JsonObject p = req.db.find("pintuan", "id", req.p("id", "-"));
        if (p == null) {
            throw new StubServer.Fail("拼团活动不存在");
        }
        return p;
    }

    /** How many of the group buy have been paid for, alone or in groups. */
    static int sold(Db db, JsonObject p) {
        int n = 0;
        for (JsonObject m : db.all("pt_users", "pt_id", Db.s(p, "id"))) {
            n += "1".equals(Db.s(m, "status")) ? 1 : 0;
        }
        return n;
    }

    /** The group's paid members, first joined first. */
    static List<JsonObject> members(Db db, JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.all("pt_users", "pt_record_id", Db.s(g, "id"))) {
            if ("1".equals(Db.s(m, "status"))) {
                out.add(m);
            }
        }
        return out;
    }

    static boolean full(Db db, JsonObject g) {
        return members(db, g).size() >= Db.d(db.find("pintuan", "id", Db.s(g, "pt_id")), "num");
    }
}
