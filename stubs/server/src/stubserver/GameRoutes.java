/* Part of the backend stand-in (see StubServer): the paths of the guessing games. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Tables (data/games.json):
 *   ccws            {id, shop_id, title, price (the round's total), minprice, maxprice, luckyprice (hidden),
 *                    opentime ("" until the round opens)}: a 猜猜玩 round.
 *   ccw_records     {id, uid, ccw_id, shop_id, shop_title, price, status "0" unpaid / "1" paid, add_time}: a bid
 *                    (shared with ccw/dopay, which pays it).
 *   caicai          {id, shop_id, title, img, mprice (the goods' price), hit_price (the price on a right guess),
 *                    price (hidden), num (free guesses per user), respone_key, hits}: a 猜猜拼 item.
 *   caicai_records  {id, uid, cid, total_num (guesses left), num (guesses made), status, add_time}: a user's play
 *                    of an item.
 * 猜猜玩: a bid lies in minprice..maxprice; only paid bids count; when they reach the round's total the round
 * opens, and the paid bids closest to the lucky price (equal is closest) win and share the total.
 * 猜猜拼: a guess is right when it equals the hidden price to the fen; each guess uses one free guess.
 */
final class GameRoutes {
    static final String RIGHT = "已猜中", PLAYING = "竞猜中", LOST = "未猜中";

    static void register(StubServer s) {
        // the 猜猜玩 list: the city's rounds still taking bids
        s.api("ccw/lists", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : req.db.table("ccws")) {
                JsonObject shop = req.db.find("shops", "id", Db.s(c, "shop_id"));
                if (!isOpen(req.db, c) && inCity(req, shop)) {
                    JsonObject o = summary(req.db, c);
                    o.addProperty("shop_id", Db.s(c, "shop_id"));
                    o.addProperty("img", Db.s(shop, "img"));
                    o.addProperty("title", Db.s(c, "title"));
                    out.add(o);
                }
            }
            return out;
        });
        // a round: the range a bid must lie in, its rules and its share page
        s.api("ccw/info", req -> {
            JsonObject c = round(req.db, req.p("id"));
            JsonObject o = Db.pick(c, "title", "price", "minprice", "maxprice");
            o.addProperty("abst", rules(req.db, c));
            o.addProperty("wapurl", "/../ccw/" + Db.s(c, "id"));
            return o;
        });
        // a bid by the calling user: an unpaid record that the pay screen pays (ccw/dopay)
        s.api("ccw/add", req -> {
            JsonObject u = req.user();
            JsonObject c = round(req.db, req.p("id"));
            if (isOpen(req.db, c)) {
                throw new StubServer.Fail("本期猜猜玩已开奖");
            }
            BigDecimal price = amount(req.need("price", "请输入金额"));
            if (price == null || price.compareTo(new BigDecimal(Db.s(c, "minprice"))) < 0 || price.compareTo(new BigDecimal(Db.s(c, "maxprice"))) > 0) {
                throw new StubServer.Fail("请输入" + Db.s(c, "minprice") + "~" + Db.s(c, "maxprice") + "之间的金额");
            }
            JsonObject shop = req.db.find("shops", "id", Db.s(c, "shop_id"));
            JsonObject r = req.db.insert("ccw_records", StubServer.obj("uid", Db.s(u, "uid"), "ccw_id", Db.s(c, "id"), "shop_id", Db.s(shop, "id"),
                    "shop_title", Db.s(shop, "title"), "price", Db.money(price.doubleValue()), "status", "0", "add_time", Db.now()));
            JsonObject o = Db.pick(r, "ccw_id", "shop_id", "shop_title", "price", "uid");
            o.addProperty("ccw_record_id", Long.parseLong(Db.s(r, "id")));
            o.addProperty("ccw_title", Db.s(c, "title"));
            o.addProperty("nickname", Db.s(u, "nickname"));
            return o;
        });
        // the calling user's rounds (the latest bid's first) with their paid bids (oldest first), and the total won
        s.api("ccw/record", req -> {
            JsonObject u = req.user();
            List<JsonObject> mine = paid(req.db, null, Db.s(u, "uid"));
            mine.sort((a, b) -> Db.s(a, "add_time").compareTo(Db.s(b, "add_time")));
            Map<String, JsonArray> bids = new LinkedHashMap<>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                bids.putIfAbsent(Db.s(mine.get(i), "ccw_id"), new JsonArray());
            }
            for (JsonObject b : mine) {
                bids.get(Db.s(b, "ccw_id")).add(Db.pick(b, "price", "add_time"));
            }
            BigDecimal won = BigDecimal.ZERO;
            JsonArray ccw = new JsonArray();
            for (Map.Entry<String, JsonArray> e : bids.entrySet()) {
                JsonObject c = round(req.db, e.getKey());
                boolean open = isOpen(req.db, c);
                BigDecimal share = open ? share(req.db, c, Db.s(u, "uid")) : null;
                String msg;
                if (!open) {
                    JsonObject sum = summary(req.db, c);
                    msg = "已投" + Db.s(sum, "e_price") + "元，还差" + Db.s(sum, "s_price") + "元开奖";
                } else if (share != null) {
                    won = won.add(share);
                    msg = "幸运价" + Db.s(c, "luckyprice") + "元，恭喜猜中，获赠" + Db.money(share.doubleValue()) + "元";
                } else {
                    msg = "幸运价" + Db.s(c, "luckyprice") + "元，未猜中";
                }
                JsonObject o = StubServer.obj("ccw_id", Db.s(c, "id"), "ccw_title", Db.s(c, "title"), "shop_id", Db.s(c, "shop_id"),
                        "isopen", open ? "1" : "0", "msg", msg);
                o.add("record", e.getValue());
                ccw.add(o);
            }
            JsonObject data = StubServer.obj("allwinprice", Db.money(won.doubleValue()));
            data.add("ccw", ccw);
            return data;
        });
        // a round's result: the lucky price once open, the calling user's paid bids, the shop and the winners
        s.api("ccw/prize", req -> {
            JsonObject u = req.user();
            JsonObject c = round(req.db, req.p("id"));
            boolean open = isOpen(req.db, c);
            JsonObject ccw = StubServer.obj("luckyprice", open ? Db.s(c, "luckyprice") : "未开奖", "opentime", open ? Db.s(c, "opentime") : "未开奖",
                    "price", Db.s(c, "price"));
            JsonArray my = new JsonArray();
            for (JsonObject b : paid(req.db, Db.s(c, "id"), Db.s(u, "uid"))) {
                my.add(Db.pick(b, "price"));
            }
            JsonArray list = new JsonArray();
            if (open) {
                for (JsonObject w : winners(req.db, c)) {
                    JsonObject o = Db.pick(w, "price", "add_time");
                    o.addProperty("nickname", Db.s(req.db.find("users", "uid", Db.s(w, "uid")), "nickname"));
                    list.add(o);
                }
            }
            JsonObject shop = req.db.find("shops", "id", Db.s(c, "shop_id"));
            JsonObject data = new JsonObject();
            data.add("ccw", ccw);
            data.add("mylist", my);
            data.add("shop", Db.pick(shop, "title", "discount"));
            data.add("list", list);
            return data;
        });
        // a round's share page (ccw/info's wapurl)
        s.web("ccw/*", req -> {
            JsonObject c = round(req.db, req.path.substring(4));
            JsonObject sum = summary(req.db, c);
            return "<html><head><meta charset=\"utf-8\"></head><body><h1>" + Db.s(c, "title") + "</h1><p>总需" + Db.s(sum, "price") + "元，已投"
                    + Db.s(sum, "e_price") + "元</p><p>" + rules(req.db, c).replace(" ", "<br/>") + "</p></body></html>";
        });

        // the 猜猜拼 list: the city's items
        s.api("caicai/lists", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject i : req.db.table("caicai")) {
                if (inCity(req, req.db.find("shops", "id", Db.s(i, "shop_id")))) {
                    out.add(Db.pick(i, "id", "title", "img", "mprice", "hit_price"));
                }
            }
            return out;
        });
        // an item and the calling user's play of it (made on the first look); each look counts towards hits
        s.api("caicai/info", req -> {
            JsonObject u = req.user();
            JsonObject i = req.db.find("caicai", "id", req.p("id", "-"));
            if (i == null) {
                throw new StubServer.Fail("活动不存在");
            }
            i.addProperty("hits", String.valueOf((long) Db.d(i, "hits") + 1));
            JsonObject r = null;
            for (JsonObject o : req.db.all("caicai_records", "cid", Db.s(i, "id"))) {
                if (Db.s(o, "uid").equals(Db.s(u, "uid"))) {
                    r = o;
                }
            }
            if (r == null) {
                r = req.db.insert("caicai_records", StubServer.obj("uid", Db.s(u, "uid"), "cid", Db.s(i, "id"), "total_num", Db.s(i, "num"),
                        "num", "0", "status", PLAYING, "add_time", ""));
            }
            JsonObject info = Db.pick(i, "title", "img", "hit_price", "hits", "respone_key");
            info.addProperty("take", String.valueOf(played(req.db, i).size()));
            info.add("shop", Db.pick(req.db.find("shops", "id", Db.s(i, "shop_id")), "id", "title", "img", "address", "tele", "businesstime"));
            JsonObject data = StubServer.obj("infourl", "@/caicai/" + Db.s(i, "id"));
            data.add("info", info);
            data.add("record", Db.pick(r, "id", "total_num"));
            return data;
        });
        // a free guess on the calling user's play rid: "1" when right, else "0" and a hint in msg
        s.api("caicai/cai", req -> {
            JsonObject u = req.user();
            JsonObject r = req.db.find("caicai_records", "id", req.p("rid", "-"));
            if (r == null || !Db.s(r, "uid").equals(Db.s(u, "uid"))) {
                throw new StubServer.Fail("竞猜记录不存在");
            }
            JsonObject i = req.db.find("caicai", "id", Db.s(r, "cid"));
            if (RIGHT.equals(Db.s(r, "status"))) {
                throw new StubServer.Fail("您已猜中，请到店以" + Db.s(i, "hit_price") + "元购买");
            }
            long left = (long) Db.d(r, "total_num");
            if (left <= 0) {
                throw new StubServer.Fail("免费竞猜次数已用完");
            }
            BigDecimal guess = amount(req.p("price", "").trim());
            if (guess == null) {
                throw new StubServer.Fail("请输入正确的价格");
            }
            r.addProperty("total_num", String.valueOf(--left));
            r.addProperty("num", String.valueOf((long) Db.d(r, "num") + 1));
            if (Db.s(r, "add_time").isEmpty()) {
                r.addProperty("add_time", Db.now());
            }
            int cmp = guess.compareTo(new BigDecimal(Db.s(i, "price")));
            if (cmp == 0) {
                r.addProperty("status", RIGHT);
                req.msg = "恭喜猜中！可到店以" + Db.s(i, "hit_price") + "元购买";
                return "1";
            }
            r.addProperty("status", left > 0 ? PLAYING : LOST);
            req.msg = (cmp > 0 ? "猜高了，" : "猜低了，") + (left > 0 ? "还可以猜" + left + "次" : "免费竞猜次数已用完");
            return "0";
        });
        // an item's page (caicai/info's infourl)
        s.web("caicai/*", req -> {
            JsonObject i = req.db.find("caicai", "id", req.path.substring(7));
            return "<html><head><meta charset=\"utf-8\"></head><body><h1>" + Db.s(i, "title") + "</h1><p>原价" + Db.s(i, "mprice")
                    + "元，猜中价格可享" + Db.s(i, "hit_price") + "元</p></body></html>";
        });
        // the calling user's plays that have a guess, the latest first
        s.api("caicai_record/lists", req -> {
            JsonObject u = req.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : req.db.all("caicai_records", "uid", Db.s(u, "uid"))) {
                if (Db.d(r, "num") > 0) {
                    rows.add(play(req.db, r));
                }
            }
            rows.sort((a, b) -> Db.s(b, "add_time").compareTo(Db.s(a, "add_time")));
            return Db.array(rows);
        });
        // one of the calling user's plays
        s.api("caicai_record/info", req -> {
            JsonObject u = req.user();
            JsonObject r = req.db.find("caicai_records", "id", req.p("id", "-"));
            if (r == null || !Db.s(r, "uid").equals(Db.s(u, "uid"))) {
                throw new StubServer.Fail("记录不存在");
            }
            return play(req.db, r);
        });
    }

    /** The running round of a shop as the shop page shows it ({id, price, s_price, e_price}), or null. */
    static JsonObject shopRound(Db db, String shopId) {
        for (JsonObject c : db.all("ccws", "shop_id", shopId)) {
            if (!isOpen(db, c)) {
                return summary(db, c);
            }
        }
        return null;
    }

    static JsonObject round(Db db, String id) throws StubServer.Fail {
        JsonObject c = db.find("ccws", "id", id == null ? "" : id.trim());
        if (c == null) {
            throw new StubServer.Fail("猜猜玩不存在");
        }
        return c;
    }

    /** The round's total, what its paid bids still lack and what they come to, as the list shows them. */
    static JsonObject summary(Db db, JsonObject c) {
        BigDecimal e = BigDecimal.ZERO;
        for (JsonObject b : paid(db, Db.s(c, "id"), null)) {
            e = e.add(new BigDecimal(Db.s(b, "price")));
        }
        BigDecimal price = new BigDecimal(Db.s(c, "price"));
        return StubServer.obj("id", Db.s(c, "id"), "price", Db.money(price.doubleValue()), "s_price", Db.money(price.subtract(e).max(BigDecimal.ZERO).doubleValue()),
                "e_price", Db.money(e.doubleValue()));
    }

    /** Whether the round has opened; the first call that finds its paid bids at its total opens it. */
    static boolean isOpen(Db db, JsonObject c) {
        if (Db.s(c, "opentime").isEmpty() && Db.d(summary(db, c), "s_price") <= 0) {
            c.addProperty("opentime", Db.now());
        }
        return !Db.s(c, "opentime").isEmpty();
    }

    /** The paid bids of a round (or of every round when ccwId is null), of one user when uid is given, oldest first. */
    static List<JsonObject> paid(Db db, String ccwId, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : db.table("ccw_records")) {
            if ("1".equals(Db.s(b, "status")) && (ccwId == null || Db.s(b, "ccw_id").equals(ccwId)) && (uid == null || Db.s(b, "uid").equals(uid))) {
                out.add(b);
            }
        }
        return out;
    }

    /** The paid bids nearest the lucky price. */
    static List<JsonObject> winners(Db db, JsonObject c) {
        BigDecimal lucky = new BigDecimal(Db.s(c, "luckyprice"));
        BigDecimal best = null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : paid(db, Db.s(c, "id"), null)) {
            BigDecimal d = new BigDecimal(Db.s(b, "price")).subtract(lucky).abs();
            if (best == null || d.compareTo(best) < 0) {
                best = d;
                out.clear();
            }
            if (d.compareTo(best) == 0) {
                out.add(b);
            }
        }
        return out;
    }

    /** What the user won in an open round: an equal share of its total per winning bid; null when none won. */
    static BigDecimal share(Db db, JsonObject c, String uid) {
        List<JsonObject> w = winners(db, c);
        long mine = w.stream().filter(b -> Db.s(b, "uid").equals(uid)).count();
        return mine == 0 ? null : new BigDecimal(Db.s(c, "price")).multiply(BigDecimal.valueOf(mine)).divide(BigDecimal.valueOf(w.size()), 2, RoundingMode.DOWN);
    }

    /** The round's rules, one per whitespace-separated part, from its data. */
    static String rules(Db db, JsonObject c) {
        JsonObject shop = db.find("shops", "id", Db.s(c, "shop_id"));
        return "1.每次出价" + Db.s(c, "minprice") + "~" + Db.s(c, "maxprice") + "元，付款后有效 2.投满" + Db.s(c, "price")
                + "元即开奖 3.出价最接近幸运价者获奖，平分" + Db.s(c, "price") + "元 4.获奖者开奖后3天内到店消费享" + Db.s(shop, "discount") + "折";
    }

    /** A user's play of a 猜猜拼 item as the records show it. */
    static JsonObject play(Db db, JsonObject r) {
        JsonObject o = Db.pick(r, "id", "cid", "add_time", "status", "num", "total_num");
        o.add("caicai", Db.pick(db.find("caicai", "id", Db.s(r, "cid")), "title", "mprice", "img"));
        return o;
    }

    /** The users' plays of an item that have a guess. */
    static List<JsonObject> played(Db db, JsonObject i) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.all("caicai_records", "cid", Db.s(i, "id"))) {
            if (Db.d(r, "num") > 0) {
                out.add(r);
            }
        }
        return out;
    }

    /** A money amount, or null when it is not one. */
    static BigDecimal amount(String s) {
        try {
            BigDecimal d = new BigDecimal(s.trim());
            return d.signum() < 0 ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Lists follow city_id when it names a city; otherwise (none, or the app's "null") they hold every city. */
    static boolean inCity(Req req, JsonObject shop) {
        String city = req.p("city_id", "");
        return req.db.find("cities", "id", city) == null || Db.s(shop, "city_id").equals(city);
    }
}
