/* Part of the backend stand-in (see StubServer): the paths of the merchant back office. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * zshop/*: a shop owner's view of one of the shops (shopid) they own. Tables (data/merchant.json):
 * zshop_accounts (balance, frozen dj_balance per shop), zshop_logs (the statement), zshop_cards
 * (the shop's bank cards), zshop_banks (the banks a card can be of), zshop_orders (bills paid at
 * the shop, by uid) beside the bills paid through the app.
 */
final class MerchantRoutes {
    static void register(StubServer s) {
        // the calling user's shops, which the 我的 tab's 商家入口 hands whole to the shop list
        s.api("zshop/shoplist", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject shop : req.db.all("shops", "uid", Db.s(req.user(), "uid"))) {
                out.add(Db.pick(shop, "id", "title", "img"));
            }
            if (out.size() == 0) {
                throw new StubServer.Fail("您还没有店铺");
            }
            return out;
        });
        s.api("zshop/index", req -> {
            JsonObject shop = ownShop(req);
            JsonObject o = Db.pick(shop, "id", "title", "img");
            JsonObject acc = account(req, shop);
            o.addProperty("balance", Db.s(acc, "balance"));
            o.addProperty("dj_balance", Db.s(acc, "dj_balance"));
            return o;
        });
        s.api("zshop/balance", req -> {
            JsonObject shop = ownShop(req);
            JsonObject o = new JsonObject();
            o.add("shop", Db.pick(account(req, shop), "balance", "dj_balance"));
            List<JsonObject> logs = newestFirst(req.db.all("zshop_logs", "shopid", Db.s(shop, "id")));
            JsonArray list = new JsonArray();
            for (JsonObject l : logs) {
                list.add(Db.pick(l, "id", "title", "add_time", "remark", "price"));
            }
            o.add("list", list);
            return o;
        });
        s.api("zshop/order", req -> {
            JsonObject shop = ownShop(req);
            JsonArray out = new JsonArray();
            for (JsonObject r : newestFirst(orders(req, shop))) {
                JsonObject o = Db.pick(r, "id", "add_time", "price1", "price2", "discount", "price");
                JsonObject u = req.db.find("users", "uid", Db.s(r, "uid"));
                o.add("user", u == null ? new JsonObject() : Db.pick(u, "uid", "nickname", "img"));
                out.add(o);
            }
            return out;
        });
        s.api("zshop/bank", req -> {
            JsonObject shop = ownShop(req);
            JsonArray out = new JsonArray();
            for (JsonObject c : req.db.all("zshop_cards", "shopid", Db.s(shop, "id"))) {
                out.add(Db.pick(c, "id", "title", "username", "num"));
            }
            return out;
        });
        s.api("zshop/banklist", req -> {
            ownShop(req);
            JsonArray out = new JsonArray();
            for (JsonObject b : req.db.table("zshop_banks")) {
                out.add(Db.s(b, "title"));
            }
            return out;
        });
        // Adds a card, or with bankid changes that card of the shop.
        s.api("zshop/bankmod", req -> {
            JsonObject shop = ownShop(req);
            String title = req.need("title", "请选择开户银行");
            if (req.db.find("zshop_banks", "title", title) == null) {
                throw new StubServer.Fail("请选择开户银行");
            }
            String username = req.need("username", "请输入持卡人姓名");
            String num = req.need("num", "请输入银行卡号");
            if (!num.matches("\\d{16,19}")) {
                throw new StubServer.Fail("银行卡号应为16到19位数字");
            }
            JsonObject card;
            if (req.p("bankid", "").isEmpty()) {
                card = req.db.insert("zshop_cards", StubServer.obj("shopid", Db.s(shop, "id")));
                req.msg = "添加成功";
            } else {
                card = card(req, shop);
                req.msg = "修改成功";
            }
            card.addProperty("title", title);
            card.addProperty("username", username.trim());
            card.addProperty("num", num);
            return Db.pick(card, "id", "title", "username", "num");
        });
        s.api("zshop/bankdel", req -> {
            JsonObject card = card(req, ownShop(req));
            req.db.table("zshop_cards").remove(card);
            req.msg = "删除成功";
            return Db.pick(card, "id");
        });
        // A withdrawal to one of the shop's cards: the amount leaves the balance (never past it)
        // and stays frozen until the bank has paid it out.
        s.api("zshop/tixian", req -> {
            JsonObject shop = ownShop(req);
            if (req.p("bankid", "").isEmpty()) {
                throw new StubServer.Fail("请选择银行卡");
            }
            JsonObject card = card(req, shop);
            double price;
            try {
                price = Double.parseDouble(req.need("price", "请输入提现金额"));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail("请输入正确的提现金额");
            }
            price = Math.round(price * 100) / 100.0;
            if (price <= 0) {
                throw new StubServer.Fail("请输入正确的提现金额");
            }
            JsonObject acc = account(req, shop);
            double balance = Db.d(acc, "balance");
            if (price > balance) {
                throw new StubServer.Fail("提现金额不能超过可提现余额" + Db.money(balance) + "元");
            }
            acc.addProperty("balance", Db.money(balance - price));
            acc.addProperty("dj_balance", Db.money(Db.d(acc, "dj_balance") + price));
            String num = Db.s(card, "num");
            req.db.insert("zshop_logs", StubServer.obj("shopid", Db.s(shop, "id"), "title", "提现", "add_time", Db.now(),
                    "remark", "提现到" + Db.s(card, "title") + "(尾号" + num.substring(Math.max(0, num.length() - 4)) + ")",
                    "price", "-" + Db.money(price)));
            req.msg = "提现申请已提交";
            return Db.pick(acc, "balance", "dj_balance");
        });
        // The shop's orders whose day lies from stime to etime (yyyy-MM-dd, both included), as text
        // whose lines are parted by a literal \n.
        s.api("zshop/tongji", req -> {
            JsonObject shop = ownShop(req);
            String stime = req.need("stime", "请选择开始时间");
            String etime = req.need("etime", "请选择结束时间");
            if (!stime.matches("\\d{4}-\\d{2}-\\d{2}") || !etime.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new StubServer.Fail("时间格式不正确");
            }
            if (stime.compareTo(etime) > 0) {
                throw new StubServer.Fail("开始时间不能晚于结束时间");
            }
            int count = 0;
            double total = 0, paid = 0;
            for (JsonObject r : orders(req, shop)) {
                String day = Db.s(r, "add_time").substring(0, 10);
                if (day.compareTo(stime) >= 0 && day.compareTo(etime) <= 0) {
                    count++;
                    total += Db.d(r, "price1");
                    paid += Db.d(r, "price");
                }
            }
            return stime + " 至 " + etime + "\\n订单数：" + count + " 笔\\n消费总金额：" + Db.money(total)
                    + " 元\\n实际收入：" + Db.money(paid) + " 元";
        });
    }

    /** The shop named by shopid, which the calling user must own. */
    private static JsonObject ownShop(Req req) throws StubServer.Fail {
        JsonObject u = req.user();
        JsonObject shop = req.db.find("shops", "id", req.p("shopid", "-"));
        if (shop == null) {
            throw new StubServer.Fail("店铺不存在");
        }
        if (!Db.s(shop, "uid").equals(Db.s(u, "uid"))) {
            throw new StubServer.Fail("这不是您的店铺");
        }
        return shop;
    }

    /** The orders paid at the shop: those of zshop_orders and the bills paid through the app (the pay paths' bills). */
    private static List<JsonObject> orders(Req req, JsonObject shop) {
        List<JsonObject> out = new ArrayList<>(req.db.all("zshop_orders", "shopid", Db.s(shop, "id")));
        for (JsonObject b : req.db.all("bills", "shop_id", Db.s(shop, "id"))) {
            if ("1".equals(Db.s(b, "status"))) {
                // a bill without price1 (a 猜猜玩 bid) was paid in full: what was paid is its total, undiscounted, at 10折
                boolean whole = Db.s(b, "price1").isEmpty();
                String paid = Db.s(b, "s_price");
                out.add(StubServer.obj("id", Db.s(b, "id"), "uid", Db.s(b, "uid"), "add_time", Db.s(b, "pay_time"), "price1", whole ? paid : Db.s(b, "price1"),
                        "price2", whole ? paid : Db.s(b, "price2").isEmpty() ? "0.00" : Db.s(b, "price2"),
                        "discount", whole ? "10" : Db.s(shop, "discount"), "price", paid));
            }
        }
        return out;
    }

    /** A bill paid through the app (shop/dopay, ccw/dopay): what was paid joins its shop's balance and statement. */
    static void paid(Req req, JsonObject bill) {
        JsonObject shop = req.db.find("shops", "id", Db.s(bill, "shop_id"));
        if (shop == null) {
            return;
        }
        JsonObject acc = account(req, shop);
        double paid = Db.d(bill, "s_price");
        acc.addProperty("balance", Db.money(Db.d(acc, "balance") + paid));
        req.db.insert("zshop_logs", StubServer.obj("shopid", Db.s(shop, "id"), "title", "订单收入", "add_time", Db.s(bill, "pay_time"),
                "remark", Db.s(req.db.find("users", "uid", Db.s(bill, "uid")), "nickname") + " 到店消费", "price", "+" + Db.money(paid)));
    }

    /** The shop's balances (zero for a shop that has none yet). */
    private static JsonObject account(Req req, JsonObject shop) {
        JsonObject acc = req.db.find("zshop_accounts", "shopid", Db.s(shop, "id"));
        if (acc == null) {
            acc = StubServer.obj("shopid", Db.s(shop, "id"), "balance", "0.00", "dj_balance", "0.00");
            req.db.table("zshop_accounts").add(acc);
        }
        return acc;
    }

    /** The shop's card named by bankid. */
    private static JsonObject card(Req req, JsonObject shop) throws StubServer.Fail {
        JsonObject card = req.db.find("zshop_cards", "id", req.p("bankid", "-"));
        if (card == null || !Db.s(card, "shopid").equals(Db.s(shop, "id"))) {
            throw new StubServer.Fail("银行卡不存在");
        }
        return card;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((JsonObject r) -> Db.s(r, "add_time")).thenComparing(r -> Long.parseLong(Db.s(r, "id"))).reversed());
        return out;
    }
}
