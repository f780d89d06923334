/* Part of the backend stand-in (see StubServer): the paths of shake for a discount, membership and distribution. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * haoyunlai/* (好运来): an activity of a shop whose discount starts at start_discount; a user joins by
 * opening it (a record, counted in baoming), shares it, and each helper who opens the shared record
 * lowers its discount by step, down to the activity's lowest discount; the record is then paid at
 * mprice x discount. fengxiao/* and user/fxshare (会员 and 分销): the products members buy, the
 * membership itself (a product marked vip, which a user of level "0" buys to reach its level), the
 * team (fengxiao_members: who invited whom) and the earnings each payment gives the payer's inviter
 * (rate1) and that inviter's inviter (rate2). Tables (data/members.json): haoyunlai,
 * haoyunlai_records, haoyunlai_helps, fengxiao (the settings), fengxiao_items, fengxiao_members,
 * fengxiao_profit, fx_posters.
 */
final class MemberRoutes {
    static void register(StubServer s) {
        // the activities of the city (all of them when no city is given)
        s.api("haoyunlai/lists", req -> {
            String city = req.p("city_id", "");
            JsonArray out = new JsonArray();
            for (JsonObject h : req.db.table("haoyunlai")) {
                if (city.isEmpty() || Db.s(h, "city_id").equals(city)) {
                    out.add(Db.pick(h, "id", "title", "img", "discount", "confirmnum", "limitnum", "hits", "baoming"));
                }
            }
            return out;
        });
        // rid "0": the caller's own record of activity id, made when they first open it; another rid:
        // the caller helps that record, lowering its discount by one step
        s.api("haoyunlai/index", req -> {
            JsonObject u = req.user();
            String rid = req.p("rid", "0");
            JsonObject rec;
            if (rid.equals("0")) {
                rec = join(req, u, activity(req, req.p("id", "-")));
            } else {
                rec = req.db.find("haoyunlai_records", "id", rid);
                if (rec == null) {
                    throw new StubServer.Fail("记录不存在");
                }
                help(req, u, rec);
            }
            JsonObject h = req.db.find("haoyunlai", "id", Db.s(rec, "haoyunlai_id"));
            JsonObject shop = req.db.find("shops", "id", Db.s(h, "shop_id"));
            JsonObject info = Db.pick(h, "id", "shop_id", "title", "img", "share_title", "discount", "baoming", "limitnum", "confirmnum", "end_time");
            info.addProperty("address", Db.s(shop, "address"));
            JsonObject owner = req.db.find("users", "uid", Db.s(rec, "uid"));
            JsonArray helpers = new JsonArray();
            for (JsonObject help : newest(req.db.all("haoyunlai_helps", "record_id", Db.s(rec, "id")))) {
                JsonObject who = req.db.find("users", "uid", Db.s(help, "uid"));
                helpers.add(StubServer.obj("nickname", Db.s(who, "nickname"), "img", Db.s(who, "img"),
                        "add_time", Db.s(help, "add_time"), "discount", Db.s(help, "discount")));
            }
            return StubServer.obj("info", info, "record", Db.pick(rec, "id", "discount"), "user", Db.pick(owner, "nickname", "img"),
                    "list", helpers, "wapurl", "@/page/haoyunlai/help/" + Db.s(rec, "id"));
        });
        // the activity's page, with the caller's record of it
        s.api("haoyunlai/info", req -> {
            JsonObject u = req.user();
            JsonObject h = activity(req, req.p("id", "-"));
            JsonObject rec = join(req, u, h);
            return StubServer.obj("info", Db.pick(h, "id", "shop_id", "title", "discount", "confirmnum", "limitnum", "end_time", "hits", "baoming", "infourl"),
                    "record", Db.pick(rec, "id", "discount"));
        });
        // one record of the caller's, priced at the discount it reached, for paying it
        s.api("haoyunlai/record_info", req -> {
            JsonObject u = req.user();
            JsonObject rec = req.db.find("haoyunlai_records", "id", req.p("id", "-"));
            if (rec == null || !Db.s(rec, "uid").equals(Db.s(u, "uid"))) {
                throw new StubServer.Fail("记录不存在");
            }
            JsonObject h = req.db.find("haoyunlai", "id", Db.s(rec, "haoyunlai_id"));
            JsonObject info = Db.pick(h, "id", "title", "img", "start_time", "end_time", "mprice", "discount");
            JsonObject r = Db.pick(rec, "id", "discount");
            r.addProperty("shop_id", Db.s(h, "shop_id"));
            r.addProperty("price", price(h, rec));
            r.addProperty("nickname", Db.s(u, "nickname"));
            r.addProperty("num", String.valueOf(req.db.all("haoyunlai_helps", "record_id", Db.s(rec, "id")).size()));
            r.addProperty("status", status(rec));
            return StubServer.obj("info", info, "record", r);
        });
        // the caller's records, newest first
        s.api("haoyunlai/record", req -> {
            JsonObject u = req.user();
            JsonArray out = new JsonArray();
            for (JsonObject rec : newest(req.db.all("haoyunlai_records", "uid", Db.s(u, "uid")))) {
                JsonObject h = req.db.find("haoyunlai", "id", Db.s(rec, "haoyunlai_id"));
                out.add(StubServer.obj("id", Db.s(rec, "id"), "add_time", Db.s(rec, "add_time"), "status", status(rec),
                        "htitle", Db.s(h, "title"), "haoyunlai_discount", Db.s(h, "discount"), "haoyunlai_img", Db.s(h, "img"),
                        "discount", Db.s(rec, "discount")));
            }
            return out;
        });

        // the products of one tab (id 1-4)
        s.api("fengxiao/index", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject i : req.db.all("fengxiao_items", "cate", req.p("id", "-"))) {
                out.add(Db.pick(i, "id", "title", "img", "price", "original_price"));
            }
            return out;
        });
        s.api("fengxiao/info", req -> {
            JsonObject i = item(req, req.p("id", "-"));
            return StubServer.obj("info", Db.pick(i, "id", "title", "img", "price", "original_price"), "infourl", "@/page/fengxiao/item/" + Db.s(i, "id"));
        });
        // the membership on sale, the caller's level and what a member shares: an invitation to the caller's team
        s.api("fengxiao/userVip", req -> {
            JsonObject u = req.user();
            JsonObject set = settings(req);
            JsonObject vip = req.db.find("fengxiao_items", "vip", "1");
            return StubServer.obj("vip", Db.pick(vip, "id", "title", "price"), "user", Db.pick(u, "level"),
                    "shareDate", StubServer.obj("img", Db.s(set, "share_img"), "title", Db.s(set, "share_title"), "content", Db.s(set, "share_content")),
                    "wapurl", "@/page/fengxiao/invite/" + Db.s(u, "uid"));
        });
        // the poster of a product for the caller to share: the address of its image, URL-encoded
        s.api("fengxiao/createImg", req -> {
            JsonObject u = req.user();
            JsonObject i = item(req, req.p("id", "-"));
            return URLEncoder.encode(req.url("img/poster_" + Db.s(i, "id") + "_" + Db.s(u, "uid") + ".png"), StandardCharsets.UTF_8);
        });
        // buying the membership (the vip product, for a user of level "0") or a product (for a member): an
        // unpaid bill of it, answered as shop/dobill answers, for the pay screen
        s.api("fengxiao/pay", req -> {
            JsonObject u = req.user();
            JsonObject i = item(req, req.p("id", "-"));
            boolean vip = Db.s(i, "vip").equals("1");
            if (vip && !Db.s(u, "level").equals("0")) {
                throw new StubServer.Fail("已经是会员了");
            }
            if (!vip && Db.s(u, "level").equals("0")) {
                throw new StubServer.Fail("成为会员后才能购买");
            }
            JsonObject bill = PayRoutes.newBill(req, u, StubServer.obj("id", "", "title", Db.s(i, "title")), Db.d(i, "price"));
            bill.addProperty("fengxiao_id", Db.s(i, "id"));
            return PayRoutes.billData(req.db, u, bill);
        });
        s.api("fengxiao/rule", req -> StubServer.obj("rule", Db.s(settings(req), "rule")));
        // what the caller earned from the payments of the friends they invited (plist) and of those friends' invitees (pplist)
        s.api("fengxiao/profit", req -> {
            JsonObject u = req.user();
            double sum = 0;
            JsonArray p = new JsonArray(), pp = new JsonArray();
            for (JsonObject r : newest(req.db.all("fengxiao_profit", "uid", Db.s(u, "uid")))) {
                sum += Db.d(r, "profit");
                JsonObject buyer = req.db.find("users", "uid", Db.s(r, "from_uid"));
                JsonObject row = StubServer.obj("nickname", Db.s(buyer, "nickname"), "price", Db.s(r, "price"), "profit", Db.s(r, "profit"));
                (Db.s(r, "level").equals("1") ? p : pp).add(row);
            }
            return StubServer.obj("sum", Db.money(sum), "plist", p, "pplist", pp);
        });
        // the caller's team: the members they invited (with who invited them) and those members' invitees
        s.api("fengxiao/member", req -> {
            JsonObject u = req.user();
            JsonArray p = new JsonArray(), pp = new JsonArray();
            for (JsonObject m : req.db.all("fengxiao_members", "pid", Db.s(u, "uid"))) {
                JsonObject who = req.db.find("users", "uid", Db.s(m, "uid"));
                p.add(StubServer.obj("nickname", Db.s(who, "nickname"), "member", Db.s(u, "nickname"), "level", levelName(who), "tele", Db.s(who, "tele")));
                for (JsonObject m2 : req.db.all("fengxiao_members", "pid", Db.s(m, "uid"))) {
                    pp.add(StubServer.obj("nickname", Db.s(req.db.find("users", "uid", Db.s(m2, "uid")), "nickname"),
                            "level", levelName(req.db.find("users", "uid", Db.s(m2, "uid")))));
                }
            }
            return StubServer.obj("plist", p, "pplist", pp);
        });
        // a member's share posters, each carrying the member's invitation
        s.api("user/fxshare", req -> {
            JsonObject u = req.user();
            if (Db.s(u, "level").equals("0")) {
                throw new StubServer.Fail("成为会员后才有分享海报");
            }
            JsonArray out = new JsonArray();
            for (JsonObject p : req.db.table("fx_posters")) {
                out.add(StubServer.obj("img", "@/img/fxshare_" + Db.s(p, "id") + "_" + Db.s(u, "uid") + ".png"));
            }
            return out;
        });
    }

    /** shop/dobill for a 好运来 record (haoyunlai_record_id): the caller's unpaid record, while places last, at the price its discount reached. */
    static void dobill(Req req, JsonObject u, double price1) throws StubServer.Fail {
        if (req.p("haoyunlai_record_id", "").isEmpty()) {
            return;
        }
        JsonObject rec = req.db.find("haoyunlai_records", "id", req.p("haoyunlai_record_id"));
        if (rec == null || !Db.s(rec, "uid").equals(Db.s(u, "uid"))) {
            throw new StubServer.Fail("记录不存在");
        }
        if (!Db.s(rec, "status").equals("0")) {
            throw new StubServer.Fail("该记录已支付");
        }
        JsonObject h = req.db.find("haoyunlai", "id", Db.s(rec, "haoyunlai_id"));
        if (Long.parseLong(Db.s(h, "confirmnum")) >= Long.parseLong(Db.s(h, "limitnum"))) {
            throw new StubServer.Fail("名额已满");
        }
        if (!price(h, rec).equals(Db.money(price1))) {
            throw new StubServer.Fail("折扣已变化，请重新进入后付款");
        }
    }

    /**
     * After shop/dopay paid a bill: a 好运来 record is paid and takes one of its activity's places; the
     * membership raises the buyer to its level; and whatever was paid earns the payer's inviter rate1 of
     * it and that inviter's inviter rate2.
     */
    static void paid(Db db, JsonObject bill) {
        JsonObject rec = db.find("haoyunlai_records", "id", Db.s(bill, "haoyunlai_record_id"));
        if (rec != null) {
            rec.addProperty("status", "1");
            JsonObject h = db.find("haoyunlai", "id", Db.s(rec, "haoyunlai_id"));
            h.addProperty("confirmnum", String.valueOf(Long.parseLong(Db.s(h, "confirmnum")) + 1));
        }
        String buyer = Db.s(bill, "uid");
        JsonObject i = db.find("fengxiao_items", "id", Db.s(bill, "fengxiao_id"));
        if (i != null && Db.s(i, "vip").equals("1")) {
            db.find("users", "uid", buyer).addProperty("level", Db.s(i, "level"));
        }
        JsonObject set = db.table("fengxiao").get(0);
        JsonObject m = db.find("fengxiao_members", "uid", buyer);
        for (int level = 1; level <= 2 && m != null && Db.d(bill, "s_price") > 0; level++) {
            double profit = Math.round(Db.d(bill, "s_price") * Db.d(set, "rate" + level) * 100) / 100.0;
            db.insert("fengxiao_profit", StubServer.obj("uid", Db.s(m, "pid"), "from_uid", buyer, "level", String.valueOf(level),
                    "price", Db.s(bill, "s_price"), "profit", Db.money(profit), "add_time", Db.now()));
            m = db.find("fengxiao_members", "uid", Db.s(m, "pid"));
        }
    }

    private static JsonObject activity(Req req, String id) throws StubServer.Fail {
        JsonObject h = req.db.find("haoyunlai", "id", id);
        if (h == null) {
            throw new StubServer.Fail("活动不存在");
        }
        return h;
    }

    /** The caller's record of the activity; the first time, they join it at its starting discount. */
    private static JsonObject join(Req req, JsonObject u, JsonObject h) throws StubServer.Fail {
        for (JsonObject rec : req.db.all("haoyunlai_records", "haoyunlai_id", Db.s(h, "id"))) {
            if (Db.s(rec, "uid").equals(Db.s(u, "uid"))) {
                return rec;
            }
        }
        if (Db.s(h, "end_time").compareTo(Db.now()) < 0) {
            throw new StubServer.Fail("活动已结束");
        }
        if (Long.parseLong(Db.s(h, "confirmnum")) >= Long.parseLong(Db.s(h, "limitnum"))) {
            throw new StubServer.Fail("名额已满");
        }
        h.addProperty("baoming", String.valueOf(Long.parseLong(Db.s(h, "baoming")) + 1));
        return req.db.insert("haoyunlai_records", StubServer.obj("haoyunlai_id", Db.s(h, "id"), "uid", Db.s(u, "uid"),
                "discount", Db.s(h, "start_discount"), "status", "0", "add_time", Db.now()));
    }

    /** The caller helps another user's unpaid record once: its discount drops a step, not below the lowest. */
    private static void help(Req req, JsonObject u, JsonObject rec) throws StubServer.Fail {
        JsonObject h = req.db.find("haoyunlai", "id", Db.s(rec, "haoyunlai_id"));
        if (Db.s(rec, "uid").equals(Db.s(u, "uid"))) {
            throw new StubServer.Fail("不能给自己帮忙");
        }
        if (!Db.s(rec, "status").equals("0")) {
            throw new StubServer.Fail("已支付，不用再帮忙了");
        }
        for (JsonObject help : req.db.all("haoyunlai_helps", "record_id", Db.s(rec, "id"))) {
            if (Db.s(help, "uid").equals(Db.s(u, "uid"))) {
                throw new StubServer.Fail("您已经帮过忙了");
            }
        }
        double d = Math.max(Db.d(h, "discount"), Db.d(rec, "discount") - Db.d(h, "step"));
        rec.addProperty("discount", String.format("%.1f", d));
        h.addProperty("hits", String.valueOf(Long.parseLong(Db.s(h, "hits")) + 1));
        req.db.insert("haoyunlai_helps", StubServer.obj("record_id", Db.s(rec, "id"), "uid", Db.s(u, "uid"),
                "discount", Db.s(rec, "discount"), "add_time", Db.now()));
    }

    /** What the record costs at the discount it reached. */
    static String price(JsonObject h, JsonObject rec) {
        return Db.money(Math.round(Db.d(h, "mprice") * Db.d(rec, "discount") * 10) / 100.0);
    }

    private static String status(JsonObject rec) {
        return Db.s(rec, "status").equals("0") ? "未支付" : "已支付";
    }

    private static JsonObject item(Req req, String id) throws StubServer.Fail {
        JsonObject i = req.db.find("fengxiao_items", "id", id);
        if (i == null) {
            throw new StubServer.Fail("商品不存在");
        }
        return i;
    }

    private static JsonObject settings(Req req) {
        return req.db.table("fengxiao").get(0);
    }

    private static String levelName(JsonObject u) {
        String level = Db.s(u, "level");
        return level.equals("0") || level.isEmpty() ? "普通用户" : "VIP" + level;
    }

    /** Newest first; of two made in the same second, the later one first. */
    private static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((JsonObject r) -> Db.s(r, "add_time")).reversed());
        return rows;
    }
}
