/* Part of the backend stand-in (see StubServer): the paths of paying, the wallet, orders and their reviews. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Tables (data/pay.json):
 *   bills         {id, orderid, uid, shop_id, shop_title, price1, price2, price (payable), s_price (paid),
 *                  coupon_id, coupon_price, status "0" unpaid / "1" paid, comment "0" / "1", pay_type,
 *                  add_time, pay_time, and whatever else the buy flow posted (typ, qianggou_record_id,
 *                  pt_recorduser_id, reserve_id, kanjia_record_id, haoyunlai_record_id,
 *                  shopactiverecord_id, name, tele, time, num, ccw_record_id)}: a paid bill is an order.
 *   coupons       {id, uid, shop_id, title, price (amount off), order_total (minimum bill), end_time,
 *                  status "0" unused / "1" used} (shared with the coupon paths).
 *   balance_logs  {id, uid, action, balance (the change), remark, add_time}.
 *   recharges     {id, orderid, uid, price, pay_type, status "0" until the pay service confirms}.
 *   ccw_records   {id, uid, ccw_id, shop_id, shop_title, price, status "0" unpaid / "1" paid} (a 猜猜玩 bid).
 *   order_comments{id, order_id, uid, nickname, shop_id, content, img [..], add_time}.
 * WeChat Pay and Alipay are billing services: for them the reply carries the request the app hands
 * to the service (a prepay order, a signed order string) and nothing is paid until the service
 * confirms, which it never does here.
 */
final class PayRoutes {
    /** The app id the backend prepays WeChat orders for (the app registers the same one). */
    static final String WX_APPID = "WX_APP_ID_PLACEHOLDER";
    /** Params of the deal flows that name what is bought: the price posted is the deal's price, not discounted again. */
    static final String[] DEALS = {"qianggou_record_id", "pt_recorduser_id", "kanjia_record_id", "haoyunlai_record_id", "shopactiverecord_id"};

    static void register(StubServer s) {
        // the boss-discount bill form: the shop's discount
        s.api("shop/bill", req -> {
            req.user();
            JsonObject shop = shop(req);
            boolean ccw = GameRoutes.shopRound(req.db, Db.s(shop, "id")) != null;
            return StubServer.obj("title", Db.s(shop, "title"), "discount", Db.s(shop, "discount").isEmpty() ? "10" : Db.s(shop, "discount"),
                    "isshowccw", ccw ? "1" : "0", "ccwmsg", ccw ? "本店参加猜猜玩，猜中幸运价更优惠" : "");
        });

        // every buy flow: an unpaid bill for what it posts, with the balance and the usable coupons
        s.api("shop/dobill", req -> {
            JsonObject u = req.user();
            JsonObject shop = shop(req);
            double price1 = amount(req.need("price1", "请输入消费金额"));
            double price2 = req.p("price2", "").isEmpty() ? 0 : amount(req.p("price2"));
            if (price1 <= 0 || price2 < 0) {
                throw new StubServer.Fail("请输入正确的金额");
            }
            if (price2 > price1) {
                throw new StubServer.Fail("不打折金额不能大于消费总金额");
            }
            MemberRoutes.dobill(req, u, price1);
            boolean deal = false;
            for (String k : DEALS) {
                deal |= !req.p(k, "").isEmpty();
            }
            double discount = Db.s(shop, "discount").isEmpty() ? 10 : Db.d(shop, "discount");
            double price = deal ? price1 : (price1 - price2) * discount / 10 + price2;
            JsonObject bill = newBill(req, u, shop, Math.round(price * 100) / 100.0);
            bill.addProperty("price1", Db.money(price1));
            bill.addProperty("price2", Db.money(price2));
            return billData(req.db, u, bill);
        });

        // the pay screen: balance pays at once; WeChat Pay and Alipay get their requests
        s.api("shop/dopay", req -> {
            JsonObject u = req.user();
            JsonObject bill = req.db.find("bills", "id", req.p("id", "-"));
            if (bill == null || !Db.s(bill, "uid").equals(Db.s(u, "uid"))) {
                throw new StubServer.Fail("订单不存在");
            }
            if ("1".equals(Db.s(bill, "status"))) {
                throw new StubServer.Fail("订单已支付");
            }
            JsonObject coupon = null;
            if (!req.p("coupon_id", "").isEmpty()) {
                coupon = req.db.find("coupons", "id", req.p("coupon_id"));
                if (coupon == null || !usable(coupon, u, bill)) {
                    throw new StubServer.Fail("优惠券不可用");
                }
            }
            double total = Db.d(bill, "price");
            double off = coupon == null ? 0 : Math.min(total, Db.d(coupon, "price"));
            double pay = Math.round((total - off) * 100) / 100.0;
            bill.addProperty("coupon_id", coupon == null ? "" : Db.s(coupon, "id"));
            bill.addProperty("coupon_price", Db.money(off));
            bill.addProperty("s_price", Db.money(pay));
            bill.addProperty("typ", req.p("typ", Db.s(bill, "typ")));
            JsonObject p = StubServer.obj("id", Db.s(bill, "id"), "orderid", Db.s(bill, "orderid"), "uid", Db.s(u, "uid"), "shop_id", Db.s(bill, "shop_id"),
                    "tamount", Db.money(total), "coupon_price", Db.money(off), "s_price", Db.money(pay), "scoreprice", "0.00");
            if (balance(req, u, pay, "消费", Db.s(bill, "shop_title") + " 买单")) {
                bill.addProperty("status", "1");
                bill.addProperty("pay_type", "balance");
                bill.addProperty("pay_time", Db.now());
                MemberRoutes.paid(req.db, bill);
                MerchantRoutes.paid(req, bill);
                if (coupon != null) {
                    coupon.addProperty("status", "1");
                }
                p.addProperty("balance", Db.s(u, "balance"));
                return paid(req, p);
            }
            return service(req, p, Db.s(bill, "orderid"), pay, Db.s(bill, "shop_title"));
        });

        // the 猜猜玩 pay screen: pays a bid; the payment is an order of the bid's shop
        s.api("ccw/dopay", req -> {
            JsonObject u = req.user();
            JsonObject rec = req.db.find("ccw_records", "id", req.p("ccw_record_id", "-"));
            if (rec == null || !Db.s(rec, "uid").equals(Db.s(u, "uid"))) {
                throw new StubServer.Fail("猜猜玩记录不存在");
            }
            if ("1".equals(Db.s(rec, "status"))) {
                throw new StubServer.Fail("已支付");
            }
            JsonObject bill = req.db.find("bills", "ccw_record_id", Db.s(rec, "id"));
            if (bill == null) {
                JsonObject shop = req.db.find("shops", "id", Db.s(rec, "shop_id"));
                bill = newBill(req, u, shop, Db.d(rec, "price"));
                bill.addProperty("ccw_record_id", Db.s(rec, "id"));
                bill.addProperty("shop_title", Db.s(rec, "shop_title").isEmpty() ? Db.s(bill, "shop_title") : Db.s(rec, "shop_title"));
            }
            double pay = Db.d(bill, "price");
            bill.addProperty("s_price", Db.money(pay));
            JsonObject p = StubServer.obj("ccw_id", Db.s(rec, "ccw_id"), "orderid", Db.s(bill, "id"), "uid", Db.s(u, "uid"),
                    "tamount", Db.money(pay), "s_price", Db.money(pay), "scoreprice", "0", "add_time", String.valueOf(System.currentTimeMillis() / 1000));
            if (balance(req, u, pay, "消费", "猜猜玩 " + Db.s(bill, "shop_title"))) {
                rec.addProperty("status", "1");
                bill.addProperty("status", "1");
                bill.addProperty("pay_type", "balance");
                bill.addProperty("pay_time", Db.now());
                MerchantRoutes.paid(req, bill);
                p.addProperty("balance", Db.s(u, "balance"));
                p.addProperty("status", "1");
                return paid(req, p);
            }
            p.addProperty("status", "0");
            return service(req, p, Db.s(bill, "orderid"), pay, "猜猜玩 " + Db.s(bill, "shop_title"));
        });

        // the wallet: the balance and its log, newest first
        s.api("balance_log/index", req -> {
            JsonObject u = req.user();
            List<JsonObject> log = new ArrayList<>();
            for (JsonObject l : req.db.all("balance_logs", "uid", Db.s(u, "uid"))) {
                log.add(0, Db.pick(l, "id", "add_time", "action", "balance", "remark"));
            }
            return StubServer.obj("user", Db.pick(u, "balance"), "log", Db.array(log));
        });

        // top-up: only through a pay service, so the balance grows when the service confirms
        s.api("balance_log/recharge", req -> {
            JsonObject u = req.user();
            double price = amount(req.need("price", "请输入充值金额"));
            if (price <= 0) {
                throw new StubServer.Fail("请输入正确的金额");
            }
            if (!"2".equals(req.p("pay_type")) && !"3".equals(req.p("pay_type"))) {
                throw new StubServer.Fail("请选择支付方式");
            }
            JsonObject r = req.db.insert("recharges", StubServer.obj("uid", Db.s(u, "uid"), "price", Db.money(price), "pay_type", req.p("pay_type"), "status", "0"));
            r.addProperty("orderid", "R" + Db.now().replaceAll("\\D", "") + Db.s(r, "id"));
            JsonObject p = StubServer.obj("id", Db.s(r, "id"), "orderid", Db.s(r, "orderid"), "uid", Db.s(u, "uid"), "tamount", Db.money(price), "s_price", Db.money(price));
            return service(req, p, Db.s(r, "orderid"), price, "余额充值");
        });

        // the 订单 tab: the user's paid bills, newest first; type 1 only those not yet reviewed
        s.api("bill_order/index", req -> {
            JsonObject u = req.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : req.db.all("bills", "uid", Db.s(u, "uid"))) {
                boolean reviewed = "1".equals(Db.s(b, "comment"));
                if (!"1".equals(Db.s(b, "status")) || "1".equals(req.p("type")) && reviewed) {
                    continue;
                }
                JsonObject shop = req.db.find("shops", "id", Db.s(b, "shop_id"));
                out.add(0, StubServer.obj("id", Db.s(b, "id"), "price", Db.s(b, "s_price"), "add_time", Db.s(b, "pay_time"), "shop_id", Db.s(b, "shop_id"),
                        "status", reviewed ? "已评价" : "未评价", "shop", StubServer.obj("title", Db.s(b, "shop_title"), "img", Db.s(shop, "img"))));
            }
            return Db.array(out);
        });

        // the review of a paid order, with its photos img0, img1 ...
        s.api("order_comment/add", req -> {
            JsonObject u = req.user();
            String content = req.need("content", "请填写评价内容");
            JsonObject bill = req.db.find("bills", "id", req.p("order_id", "-"));
            if (bill == null || !Db.s(bill, "uid").equals(Db.s(u, "uid")) || !"1".equals(Db.s(bill, "status"))) {
                throw new StubServer.Fail("订单不存在");
            }
            if ("1".equals(Db.s(bill, "comment"))) {
                throw new StubServer.Fail("该订单已评价");
            }
            JsonObject c = req.db.insert("order_comments", StubServer.obj("order_id", Db.s(bill, "id"), "uid", Db.s(u, "uid"), "nickname", Db.s(u, "nickname"),
                    "shop_id", Db.s(bill, "shop_id"), "content", content, "add_time", Db.now()));
            JsonArray imgs = new JsonArray();
            for (Map.Entry<String, byte[]> f : new java.util.TreeMap<>(req.files).entrySet()) {
                imgs.add(Web.upload(req.db, "upload/comment" + Db.s(c, "id") + "-" + f.getKey() + ".jpg", f.getValue()));
            }
            c.add("img", imgs);
            bill.addProperty("comment", "1");
            req.msg = "评价成功";
            return c;
        });
    }

    /** The shop named by the param id (shop/bill and shop/dobill). */
    private static JsonObject shop(Req req) throws StubServer.Fail {
        JsonObject shop = req.db.find("shops", "id", req.p("id", "-"));
        if (shop == null) {
            throw new StubServer.Fail("商家不存在");
        }
        return shop;
    }

    private static double amount(String v) throws StubServer.Fail {
        try {
            double d = Double.parseDouble(v.trim());
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new NumberFormatException(v);
            }
            return d;
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("请输入正确的金额");
        }
    }

    /**
     * An unpaid bill of the user at the shop for the amount, holding the params the buy flow
     * posted. Other paths that open the pay screen (fengxiao/pay) may make theirs here and answer
     * billData(...).
     */
    static JsonObject newBill(Req req, JsonObject u, JsonObject shop, double price) {
        JsonObject bill = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!e.getKey().matches("appkey|uid|token|id")) {
                bill.addProperty(e.getKey(), e.getValue());
            }
        }
        bill.addProperty("uid", Db.s(u, "uid"));
        bill.addProperty("shop_id", Db.s(shop, "id"));
        bill.addProperty("shop_title", Db.s(shop, "title"));
        bill.addProperty("price", Db.money(price));
        bill.addProperty("status", "0");
        bill.addProperty("comment", "0");
        bill.addProperty("add_time", Db.now());
        req.db.insert("bills", bill);
        bill.addProperty("orderid", Db.now().replaceAll("\\D", "") + Db.s(bill, "id"));
        return bill;
    }

    /** The reply that opens the pay screen: the bill, the user's balance and the coupons usable on it. */
    static JsonObject billData(Db db, JsonObject u, JsonObject bill) {
        JsonArray coupons = new JsonArray();
        for (JsonObject c : db.all("coupons", "uid", Db.s(u, "uid"))) {
            if (usable(c, u, bill)) {
                coupons.add(StubServer.obj("id", Db.s(c, "id"), "title", Db.s(c, "title"), "price", Db.s(c, "price"), "end_time", Db.s(c, "end_time"),
                        "abst", "满" + Db.s(c, "order_total") + "可用"));
            }
        }
        return StubServer.obj("bill", Db.pick(bill, "id", "price", "shop_title"), "user", Db.pick(u, "uid", "nickname", "balance"), "coupon", coupons);
    }

    /** How many bills the user has paid: the orders of the 订单 tab. */
    static int paidBills(Db db, String uid) {
        int n = 0;
        for (JsonObject b : db.all("bills", "uid", uid)) {
            n += "1".equals(Db.s(b, "status")) ? 1 : 0;
        }
        return n;
    }

    /** An unused, unexpired coupon of the user at the bill's shop whose minimum the bill reaches. */
    static boolean usable(JsonObject c, JsonObject u, JsonObject bill) {
        return Db.s(c, "uid").equals(Db.s(u, "uid")) && "0".equals(Db.s(c, "status")) && Db.s(c, "shop_id").equals(Db.s(bill, "shop_id"))
                && Db.d(c, "order_total") <= Db.d(bill, "price") && Db.s(c, "end_time").compareTo(Db.now().substring(0, 10)) >= 0;
    }

    /**
     * Pays from the balance when the pay screen asks for it (isbalance 1): takes the amount and
     * logs it, or fails when the balance is too little. False when another way was chosen.
     */
    private static boolean balance(Req req, JsonObject u, double pay, String action, String remark) throws StubServer.Fail {
        if (!"1".equals(req.p("isbalance"))) {
            if (!"2".equals(req.p("pay_type")) && !"3".equals(req.p("pay_type"))) {
                throw new StubServer.Fail("请选择支付方式");
            }
            return false;
        }
        double left = Db.d(u, "balance") - pay;
        if (left < -0.001) {
            throw new StubServer.Fail("余额不足，请选择其他支付方式");
        }
        u.addProperty("balance", Db.money(Math.max(0, left)));
        req.db.insert("balance_logs", StubServer.obj("uid", Db.s(u, "uid"), "action", action, "balance", "-" + Db.money(pay), "remark", remark, "add_time", Db.now()));
        return true;
    }

    private static StubServer.Whole paid(Req req, JsonObject pay) {
        JsonObject data = StubServer.obj("pay", pay);
        data.add("alipaysign", JsonNull.INSTANCE);
        data.add("callback", JsonNull.INSTANCE);
        data.add("wxpay", JsonNull.INSTANCE);
        JsonObject reply = StubServer.obj("code", "0", "msg", "支付成功", "success", true);
        reply.add("data", data);
        return new StubServer.Whole(reply);
    }

    /** The request for WeChat Pay (pay_type 3) or Alipay (2): a prepay order or a signed order string; nothing is paid yet. */
    private static StubServer.Whole service(Req req, JsonObject pay, String orderid, double amount, String subject) {
        JsonObject data = StubServer.obj("pay", pay);
        data.add("callback", JsonNull.INSTANCE);
        JsonElement wx = JsonNull.INSTANCE;
        JsonElement ali = JsonNull.INSTANCE;
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("3".equals(req.p("pay_type"))) {
            JsonObject w = StubServer.obj("appid", WX_APPID, "partnerid", "1000000001", "prepayid", "wx" + orderid, "package", "Sign=WXPay",
                    "noncestr", Db.md5(orderid + stamp).substring(0, 16), "timestamp", stamp);
            w.addProperty("sign", Db.md5(w.toString()).toUpperCase());
            wx = w;
        } else {
            String order = "out_trade_no=" + orderid + "&subject=" + subject + "&total_amount=" + Db.money(amount) + "&timestamp=" + stamp;
            ali = new com.google.gson.JsonPrimitive(order + "&sign=" + Db.md5(order));
        }
        data.add("wxpay", wx);
        data.add("alipaysign", ali);
        JsonObject reply = StubServer.obj("code", "0", "msg", "请完成支付", "success", true);
        reply.add("data", data);
        return new StubServer.Whole(reply);
    }
}
