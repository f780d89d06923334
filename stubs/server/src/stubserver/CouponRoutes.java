/* Part of the backend stand-in (see StubServer): the paths of coupons and shop activities. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;

/*
 * Tables (data/coupons.json):
 *   promotions        {id, shop_id, title, price (amount off), order_total (minimum bill), total (coupons
 *                      to give), end_time (last day to claim), use_end (last day to use), abst}: coupon
 *                      campaigns, in the city of their shop.
 *   coupons           {id, uid, shop_id, title, price, order_total, end_time, status "0" unused / "1" used,
 *                      promotion_id, add_time}: the users' coupons, shared with the pay paths; a claim adds one.
 *   share             {title, content, img}: what the app's share popup offers.
 *   shop_actives      {id, shop_id, title, price, type "1" sign-up / "2" purchase, img, seats, baoming
 *                      (people who joined before the stand-in's bookings)}.
 *   shopactive_records{id, uid, active_id, shop_id, add_time}: a booking, made when the booking form
 *                      opens (shop/bill2); the form then posts it to shop/dobill with the names, phones,
 *                      date and head count, which the bill keeps (bills.shopactiverecord_id), and paying
 *                      the bill pays the booking.
 */
final class CouponRoutes {
    static void register(StubServer s) {
        // the coupon campaigns of the city that can still be claimed
        s.api("promotion_issue/index", req -> {
            String today = today();
            JsonArray list = new JsonArray();
            for (JsonObject p : req.db.table("promotions")) {
                JsonObject shop = req.db.find("shops", "id", Db.s(p, "shop_id"));
                if (Db.s(shop, "city_id").equals(req.p("city_id", "45074")) && Db.s(p, "end_time").compareTo(today) >= 0) {
                    list.add(StubServer.obj("id", Db.s(p, "id"), "title", Db.s(p, "title"), "num", String.valueOf(claims(req.db, p).size()),
                            "end_time", Db.s(p, "end_time"), "img", Db.s(shop, "img"), "shop_id", Db.s(p, "shop_id")));
                }
            }
            return StubServer.obj("wapurl", "@/page/coupon", "list", list);
        });
        s.api("about/share", req -> {
            JsonObject share = req.db.table("share").get(0);
            return Db.pick(share, "title", "content", "img");
        });
        // one campaign for the caller: whether they may still claim (they hold none of it), their
        // coupon of it, how many are left, and who claimed, newest first
        s.api("promotion_issue/info", req -> {
            JsonObject u = req.user();
            JsonObject p = promotion(req);
            JsonObject shop = req.db.find("shops", "id", Db.s(p, "shop_id"));
            List<JsonObject> claims = claims(req.db, p);
            JsonObject mine = null;
            for (JsonObject c : claims) {
                if (Db.s(c, "uid").equals(Db.s(u, "uid"))) {
                    mine = c;
                }
            }
            JsonObject info = Db.pick(p, "id", "title", "abst", "end_time", "shop_id");
            info.add("num", StubServer.obj("sur", String.valueOf(Math.max(0, Integer.parseInt(Db.s(p, "total")) - claims.size())), "total", Db.s(p, "total")));
            info.add("shop", Db.pick(shop, "img", "title"));
            JsonObject myrecord = new JsonObject();
            for (String k : new String[]{"id", "price", "title", "order_total", "end_time"}) {
                myrecord.add(k, mine == null ? JsonNull.INSTANCE : mine.get(k));
            }
            JsonArray record = new JsonArray();
            for (JsonObject c : newest(claims)) {
                JsonObject who = req.db.find("users", "uid", Db.s(c, "uid"));
                String tele = Db.s(who, "tele");
                record.add(StubServer.obj("id", Db.s(c, "id"), "uid", Db.s(c, "uid"), "title", Db.s(c, "title"), "add_time", Db.s(c, "add_time"),
                        "fday", fday(Db.s(c, "add_time")), "user", StubServer.obj("id", Db.s(who, "uid"), "img", Db.s(who, "img"),
                                "nickname", Db.s(who, "nickname"), "tele", tele.length() == 11 ? tele.substring(0, 3) + "****" + tele.substring(7) : tele)));
            }
            JsonObject share = req.db.table("share").get(0);
            JsonObject o = StubServer.obj("ablelinqu", mine == null ? 1 : 0, "info", info, "myrecord", myrecord, "record", record,
                    "shareDate", StubServer.obj("title", Db.s(p, "title"), "content", Db.s(share, "content"), "link", "@/page/coupon/" + Db.s(p, "id"), "img", Db.s(shop, "img")));
            return o;
        });
        // a claim: one coupon of the campaign per user, while some are left and the campaign runs
        s.api("promotion/issue", req -> {
            JsonObject u = req.user();
            JsonObject p = promotion(req);
            List<JsonObject> claims = claims(req.db, p);
            for (JsonObject c : claims) {
                if (Db.s(c, "uid").equals(Db.s(u, "uid"))) {
                    throw new StubServer.Fail("已经领取过了");
                }
            }
            if (Db.s(p, "end_time").compareTo(today()) < 0) {
                throw new StubServer.Fail("活动已结束");
            }
            if (claims.size() >= Integer.parseInt(Db.s(p, "total"))) {
                throw new StubServer.Fail("优惠券已领完");
            }
            JsonObject c = req.db.insert("coupons", StubServer.obj("uid", Db.s(u, "uid"), "shop_id", Db.s(p, "shop_id"), "title", Db.s(p, "title"),
                    "price", Db.s(p, "price"), "order_total", Db.s(p, "order_total"), "end_time", Db.s(p, "use_end"), "status", "0",
                    "promotion_id", Db.s(p, "id"), "add_time", Db.now()));
            req.msg = "领取成功";
            return Db.pick(c, "id", "price", "title", "order_total", "end_time");
        });
        // the caller's coupons that can still be used, newest first
        s.api("promotion_record/index", req -> {
            JsonObject u = req.user();
            JsonArray out = new JsonArray();
            for (JsonObject c : newest(req.db.all("coupons", "uid", Db.s(u, "uid")))) {
                if (status(c).isEmpty()) {
                    out.add(row(req.db, c));
                }
            }
            return out;
        });
        // the caller's used and expired coupons, newest first
        s.api("promotion_record/index_his", req -> {
            JsonObject u = req.user();
            JsonArray out = new JsonArray();
            for (JsonObject c : newest(req.db.all("coupons", "uid", Db.s(u, "uid")))) {
                if (!status(c).isEmpty()) {
                    JsonObject r = row(req.db, c);
                    r.addProperty("status_text", status(c));
                    out.add(r);
                }
            }
            return out;
        });
        // one coupon of the caller's, with its four lines of rules joined by the text \r\n
        s.api("promotion_record/info", req -> {
            JsonObject u = req.user();
            JsonObject c = req.db.find("coupons", "id", req.p("id", "-"));
            if (c == null || !Db.s(c, "uid").equals(Db.s(u, "uid"))) {
                throw new StubServer.Fail("优惠券不存在");
            }
            JsonObject o = row(req.db, c);
            o.addProperty("start_time", Db.s(c, "add_time"));
            String shop = Db.s(o.getAsJsonObject("shop"), "title");
            o.addProperty("msg", String.join("\\r\\n", "1.消费满" + Db.s(c, "order_total") + "元可用", "2.有效期至" + Db.s(c, "end_time"),
                    "3.仅限" + shop + "使用", "4.每单限用一张，不与其他优惠同享"));
            return o;
        });

        // the shop activities of the city, each with how many joined
        s.api("shopActive/lists", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : req.db.table("shop_actives")) {
                JsonObject shop = req.db.find("shops", "id", Db.s(a, "shop_id"));
                if (Db.s(shop, "city_id").equals(req.p("city_id", "45074"))) {
                    out.add(active(req.db, a));
                }
            }
            return out;
        });
        // one activity and the other activities of its shop
        s.api("shopActive/info", req -> {
            JsonObject a = req.db.find("shop_actives", "id", req.p("id", "-"));
            if (a == null) {
                throw new StubServer.Fail("活动不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : req.db.all("shop_actives", "shop_id", Db.s(a, "shop_id"))) {
                if (o != a) {
                    list.add(active(req.db, o));
                }
            }
            return StubServer.obj("info", active(req.db, a), "list", list);
        });
        // the booking form: a booking of the activity for the caller (the one not yet posted, if
        // any), while it has seats left
        s.api("shop/bill2", req -> {
            JsonObject u = req.user();
            JsonObject a = req.db.find("shop_actives", "id", req.p("id", "-"));
            if (a == null) {
                throw new StubServer.Fail("活动不存在");
            }
            if (joined(req.db, a) >= Integer.parseInt(Db.s(a, "seats"))) {
                throw new StubServer.Fail("名额已满");
            }
            JsonObject rec = null;
            for (JsonObject r : req.db.all("shopactive_records", "uid", Db.s(u, "uid"))) {
                if (Db.s(r, "active_id").equals(Db.s(a, "id")) && bill(req.db, r) == null) {
                    rec = r;
                }
            }
            if (rec == null) {
                rec = req.db.insert("shopactive_records", StubServer.obj("uid", Db.s(u, "uid"), "active_id", Db.s(a, "id"), "shop_id", Db.s(a, "shop_id"), "add_time", Db.now()));
            }
            JsonObject shop = req.db.find("shops", "id", Db.s(a, "shop_id"));
            return StubServer.obj("shop", Db.pick(shop, "id", "title"), "shopActive", Db.pick(a, "id", "title", "price"), "shopactiverecord_id", Db.s(rec, "id"));
        });
        // the caller's posted bookings, newest first, paid or waiting for payment
        s.api("shopActive/record", req -> {
            JsonObject u = req.user();
            JsonArray out = new JsonArray();
            for (JsonObject r : newest(req.db.all("shopactive_records", "uid", Db.s(u, "uid")))) {
                JsonObject b = bill(req.db, r);
                if (b != null) {
                    JsonObject a = req.db.find("shop_actives", "id", Db.s(r, "active_id"));
                    out.add(StubServer.obj("id", Db.s(r, "id"), "title", Db.s(a, "title"), "price", Db.s(b, "price"), "img", Db.s(a, "img"),
                            "status_text", "1".equals(Db.s(b, "status")) ? "已支付" : "待支付"));
                }
            }
            return out;
        });
        // one posted booking of the caller's: the activity, the date and the people booked
        s.api("shopActive/record_info", req -> {
            JsonObject u = req.user();
            JsonObject r = req.db.find("shopactive_records", "id", req.p("id", "-"));
            JsonObject b = r == null || !Db.s(r, "uid").equals(Db.s(u, "uid")) ? null : bill(req.db, r);
            if (b == null) {
                throw new StubServer.Fail("预约不存在");
            }
            String[] names = Db.s(b, "name").split(",");
            String[] teles = Db.s(b, "tele").split(",");
            JsonArray log = new JsonArray();
            for (int i = 0; i < names.length; i++) {
                log.add(StubServer.obj("name", names[i], "tele", i < teles.length ? teles[i] : ""));
            }
            JsonObject a = req.db.find("shop_actives", "id", Db.s(r, "active_id"));
            return StubServer.obj("title", Db.s(a, "title"), "time", Db.s(b, "time"), "log", log);
        });
    }

    private static JsonObject promotion(Req req) throws StubServer.Fail {
        JsonObject p = req.db.find("promotions", "id", req.p("id", "-"));
        if (p == null) {
            throw new StubServer.Fail("优惠券不存在");
        }
        return p;
    }

    /** The coupons claimed from the campaign. */
    private static List<JsonObject> claims(Db db, JsonObject p) {
        return db.all("coupons", "promotion_id", Db.s(p, "id"));
    }

    /** Why a coupon can no longer be used ("已使用", "已过期"), or "" while it can. */
    static String status(JsonObject c) {
        if ("1".equals(Db.s(c, "status"))) {
            return "已使用";
        }
        return Db.s(c, "end_time").compareTo(today()) < 0 ? "已过期" : "";
    }

    private static JsonObject row(Db db, JsonObject c) {
        JsonObject r = Db.pick(c, "id", "shop_id", "title", "price", "order_total", "end_time");
        r.add("shop", Db.pick(db.find("shops", "id", Db.s(c, "shop_id")), "img", "title"));
        return r;
    }

    /** The latest bill (shop/dobill) that the booking was posted in, or null while it was not. */
    private static JsonObject bill(Db db, JsonObject rec) {
        List<JsonObject> bills = db.all("bills", "shopactiverecord_id", Db.s(rec, "id"));
        return bills.isEmpty() ? null : bills.get(bills.size() - 1);
    }

    /** How many have joined the activity: those before the stand-in's bookings and the people of its paid bookings. */
    private static int joined(Db db, JsonObject a) {
        int n = Integer.parseInt(Db.s(a, "baoming"));
        for (JsonObject r : db.all("shopactive_records", "active_id", Db.s(a, "id"))) {
            JsonObject b = bill(db, r);
            if (b != null && "1".equals(Db.s(b, "status"))) {
                n += Integer.parseInt(Db.s(b, "num"));
            }
        }
        return n;
    }

    private static JsonObject active(Db db, JsonObject a) {
        JsonObject o = Db.pick(a, "id", "title", "price", "type", "img");
        o.addProperty("baoming", String.valueOf(joined(db, a)));
        return o;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject r) -> Long.parseLong(Db.s(r, "id"))).reversed());
        return rows;
    }

    private static String today() {
        return Db.now().substring(0, 10);
    }

    /** How long ago, as the claim list shows it. */
    private static String fday(String time) {
        try {
            long min = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000;
            return min < 1 ? "刚刚" : min < 60 ? min + "分钟以前" : min < 1440 ? min / 60 + "小时以前" : min / 1440 + "天以前";
        } catch (Exception e) {
            return time;
        }
    }
}
