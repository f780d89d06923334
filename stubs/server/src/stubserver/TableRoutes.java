/* Part of the backend stand-in (see StubServer): the paths of shared tables. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * Tables: pinz (a shared table: shop_id, uid of its organiser, act_time, people = seats, payment, tele, nickname),
 * pinz_user (one person at a table: pinz_id, uid, ismain "1" for the organiser; status "0" asked to join,
 * "1" member, "-1" refused, "2" left; outstatus "0", "1" asked to leave, "3" leave refused; forced "1" when the
 * member left against the organiser's answer; content: the organiser's refuse reason), pinz_zan and pinz_comment
 * (a like or a complaint: pzuser_id it is about, uid who gave it, content).
 * A credit score starts at 100: +1 for each like, -1 for each complaint, -3 for each forced leave.
 */
final class TableRoutes {
    static void register(StubServer s) {
        // the open tables (meal time not passed) of the city, when one is given
        s.api("pinz/index", req -> {
            String city = req.p("city_id", "");
            JsonArray out = new JsonArray();
            for (JsonObject p : Db.newestFirst(req.db.table("pinz"))) {
                JsonObject shop = req.db.find("shops", "id", Db.s(p, "shop_id"));
                if (finished(p) || !city.isEmpty() && !city.equals(Db.s(shop, "city_id"))) {
                    continue;
                }
                JsonObject row = Db.pick(p, "id", "act_time", "people", "payment");
                row.addProperty("fdate", Db.s(p, "act_time").substring(0, 16));
                row.addProperty("status", status(req.db, p));
                row.add("shop", Db.pick(shop, "title", "img", "percapita"));
                row.add("user", heads(req.db, p));
                out.add(row);
            }
            return out;
        });
        // shops to start a table at, by a part of their name
        s.api("pinz/getShop", req -> {
            req.user();
            String title = req.p("title", "");
            JsonArray out = new JsonArray();
            for (JsonObject shop : req.db.table("shops")) {
                if (Db.s(shop, "title").contains(title)) {
                    out.add(Db.pick(shop, "id", "title", "img", "percapita", "address"));
                }
            }
            return out;
        });
        // starts a table: its organiser is its first member
        s.api("pinz/add", req -> {
            JsonObject u = req.user();
            JsonObject shop = req.db.find("shops", "id", req.need("shop_id", "请选择商家"));
            if (shop == null) {
                throw new StubServer.Fail("商家不存在");
            }
            String time = req.p("act_time", "").trim();
            if (!isTime(time)) {
                throw new StubServer.Fail("请选择就餐日期和时间");
            }
            if (time.compareTo(Db.now()) < 0) {
                throw new StubServer.Fail("就餐时间不能早于现在");
            }
            int people = Integer.parseInt(req.need("people", "请选择拼桌人数"));
            JsonObject p = StubServer.obj("shop_id", Db.s(shop, "id"), "uid", Db.s(u, "uid"), "act_time", time,
                    "people", String.valueOf(people), "payment", req.need("payment", "请选择付款方式"),
                    "tele", req.need("tele", "请填写联系电话"), "nickname", req.need("nickname", "请填写昵称"),
                    "add_time", Db.now());
            req.db.insert("pinz", p);
            req.db.insert("pinz_user", StubServer.obj("pinz_id", Db.s(p, "id"), "uid", Db.s(u, "uid"),
                    "nickname", Db.s(p, "nickname"), "tele", Db.s(p, "tele"), "remark", "", "ismain", "1",
                    "status", "1", "outstatus", "0"));
            req.msg = "发起拼桌成功";
            return StubServer.obj("msg", req.msg, "id", Db.s(p, "id"));
        });
        // asks to join a table; the organiser answers through pinz/apply
        s.api("pinz/join", req -> {
            JsonObject u = req.user();
            JsonObject p = table(req, req.p("pinz_id", ""));
            if (finished(p)) {
                throw new StubServer.Fail("该拼桌已结束");
            }
            JsonObject pu = member(req.db, p, Db.s(u, "uid"));
            if (pu != null && Db.s(pu, "ismain").equals("1")) {
                throw new StubServer.Fail("不能加入自己发起的拼桌");
            }
            if (pu != null && Db.s(pu, "status").equals("0")) {
                throw new StubServer.Fail("您已申请过，请等待发起人同意");
            }
            if (pu != null && Db.s(pu, "status").equals("1")) {
                throw new StubServer.Fail("您已在该拼桌中");
            }
            if (members(req.db, p).size() >= people(p)) {
                throw new StubServer.Fail("该拼桌人数已满");
            }
            String tele = req.need("tele", "请填写联系电话");
            String nickname = req.need("nickname", "请填写昵称");
            if (pu == null) {
                pu = req.db.insert("pinz_user", StubServer.obj("pinz_id", Db.s(p, "id"), "uid", Db.s(u, "uid"), "ismain", "0"));
            }
            pu.addProperty("nickname", nickname);
            pu.addProperty("tele", tele);
            pu.addProperty("remark", req.p("remark", ""));
            pu.addProperty("status", "0");
            pu.addProperty("outstatus", "0");
            pu.remove("content");
            req.msg = "申请成功，请等待发起人同意";
            return null;
        });
        // a table: its members and those who asked to join (the organiser also gets the open requests)
        s.api("pinz/info", req -> {
            JsonObject u = req.user();
            JsonObject p = table(req, req.p("id", ""));
            JsonObject shop = req.db.find("shops", "id", Db.s(p, "shop_id"));
            boolean organiser = Db.s(p, "uid").equals(Db.s(u, "uid"));
            JsonArray users = new JsonArray();
            JsonArray in = new JsonArray();
            JsonArray out = new JsonArray();
            for (JsonObject pu : people(req.db, p)) {
                JsonObject who = req.db.find("users", "uid", Db.s(pu, "uid"));
                String st = Db.s(pu, "status");
                if (st.equals("0") || st.equals("1")) {
                    JsonObject row = Db.pick(pu, "uid", "nickname", "tele", "ismain", "status");
                    row.addProperty("img", Db.s(who, "img"));
                    row.addProperty("sex", Db.s(who, "sex"));
                    row.addProperty("pinznum", String.valueOf(times(req.db, Db.s(pu, "uid"))));
                    row.addProperty("pinzscore", String.valueOf(score(req.db, Db.s(pu, "uid"))));
                    users.add(row);
                }
                if (organiser && st.equals("0")) {
                    JsonObject row = Db.pick(pu, "id", "nickname", "tele");
                    row.addProperty("img", Db.s(who, "img"));
                    in.add(row);
                }
                if (organiser && st.equals("1") && Db.s(pu, "outstatus").equals("1")) {
                    JsonObject row = Db.pick(pu, "id", "nickname");
                    row.addProperty("img", Db.s(who, "img"));
                    out.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("wapurl", "@/page/pinz/" + Db.s(p, "id"));
            data.add("shop", Db.pick(shop, "id", "title", "img", "address", "percapita"));
            data.add("pinz", Db.pick(p, "act_time", "people", "payment"));
            data.add("my", StubServer.obj("pinzscore", String.valueOf(score(req.db, Db.s(u, "uid")))));
            data.add("user", users);
            data.add("inuser", in);
            data.add("outuser", out);
            return data;
        });
        // the organiser's answer to a join request: type 1 agrees, -1 refuses with a reason (content)
        s.api("pinz/apply", req -> {
            JsonObject pu = request(req, req.p("id", ""));
            JsonObject p = req.db.find("pinz", "id", Db.s(pu, "pinz_id"));
            if (!Db.s(pu, "status").equals("0")) {
                throw new StubServer.Fail("该申请已处理");
            }
            String type = req.p("type", "");
            if (type.equals("1")) {
                if (members(req.db, p).size() >= people(p)) {
                    throw new StubServer.Fail("该拼桌人数已满");
                }
                pu.addProperty("status", "1");
                req.msg = "已同意" + Db.s(pu, "nickname") + "加入拼桌";
            } else if (type.equals("-1")) {
                pu.addProperty("status", "-1");
                pu.addProperty("content", req.need("content", "请填写拒绝理由"));
                req.msg = "已拒绝" + Db.s(pu, "nickname") + "的申请";
            } else {
                throw new StubServer.Fail("参数错误");
            }
            return null;
        });
        // the organiser's answer to a leave request: type 2 lets the member go, 3 refuses
        s.api("pinz/outyorn", req -> {
            JsonObject pu = request(req, req.p("id", ""));
            if (!Db.s(pu, "status").equals("1") || !Db.s(pu, "outstatus").equals("1")) {
                throw new StubServer.Fail("该申请已处理");
            }
            String type = req.p("type", "");
            if (type.equals("2")) {
                pu.addProperty("status", "2");
                pu.addProperty("outstatus", "2");
                req.msg = "已同意" + Db.s(pu, "nickname") + "退出拼桌";
            } else if (type.equals("3")) {
                pu.addProperty("outstatus", "3");
                req.msg = "已拒绝" + Db.s(pu, "nickname") + "退出拼桌";
            } else {
                throw new StubServer.Fail("参数错误");
            }
            return null;
        });
        // a person's table record, seen from a table
        s.api("pinz/getuserinfo", req -> {
            req.user();
            JsonObject who = req.db.find("users", "uid", req.p("fuid", ""));
            if (who == null) {
                throw new StubServer.Fail("用户不存在");
            }
            JsonObject data = Db.pick(who, "img", "nickname", "sex");
            data.addProperty("reg_time", Db.s(who, "reg_time"));
            data.addProperty("pinzscore", String.valueOf(score(req.db, Db.s(who, "uid"))));
            data.addProperty("pinznum", String.valueOf(times(req.db, Db.s(who, "uid"))));
            // counted as user/index counts them for the profile
            data.addProperty("billnum", String.valueOf(PayRoutes.paidBills(req.db, Db.s(who, "uid"))));
            data.addProperty("kanjianum", String.valueOf(req.db.all("kanjia_record", "uid", Db.s(who, "uid")).size()));
            return data;
        });
        // the caller's tables: started, joined or asked to join
        s.api("pinz/record", req -> {
            JsonObject u = req.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject pu : req.db.all("pinz_user", "uid", Db.s(u, "uid"))) {
                if (!Db.s(pu, "status").equals("2")) {
                    mine.add(pu);
                }
            }
            mine.sort((a, b) -> Db.s(req.db.find("pinz", "id", Db.s(b, "pinz_id")), "act_time")
                    .compareTo(Db.s(req.db.find("pinz", "id", Db.s(a, "pinz_id")), "act_time")));
            JsonArray out = new JsonArray();
            for (JsonObject pu : mine) {
                JsonObject p = req.db.find("pinz", "id", Db.s(pu, "pinz_id"));
                JsonObject row = Db.pick(p, "id", "act_time", "people", "payment");
                row.addProperty("nowpeople", String.valueOf(members(req.db, p).size()));
                row.addProperty("status", myStatus(req.db, p, pu));
                row.add("shop", Db.pick(req.db.find("shops", "id", Db.s(p, "shop_id")), "img", "title"));
                row.add("user", heads(req.db, p));
                out.add(row);
            }
            return out;
        });
        // one of the caller's tables; outstatus 3 tells the member the organiser refused to let them go
        s.api("pinz/record_info", req -> {
            JsonObject u = req.user();
            JsonObject p = table(req, req.p("id", ""));
            JsonObject me = member(req.db, p, Db.s(u, "uid"));
            if (me == null) {
                throw new StubServer.Fail("您不在该拼桌中");
            }
            JsonArray users = new JsonArray();
            for (JsonObject pu : members(req.db, p)) {
                JsonObject who = req.db.find("users", "uid", Db.s(pu, "uid"));
                JsonObject row = Db.pick(pu, "id", "uid", "nickname");
                row.addProperty("img", Db.s(who, "img"));
                row.addProperty("sex", Db.s(who, "sex"));
                users.add(row);
            }
            JsonObject pinz = Db.pick(p, "act_time", "people", "payment");
            pinz.addProperty("nowpeople", String.valueOf(users.size()));
            pinz.addProperty("status", myStatus(req.db, p, me));
            JsonObject data = new JsonObject();
            data.addProperty("outstatus", Integer.parseInt(Db.s(me, "outstatus")));
            data.add("shop", Db.pick(req.db.find("shops", "id", Db.s(p, "shop_id")), "id", "img", "title"));
            data.add("pinz", pinz);
            data.add("user", users);
            return data;
        });
        // a member asks to leave; the organiser answers through pinz/outyorn
        s.api("pinz/joinout", req -> {
            JsonObject me = seat(req);
            if (Db.s(me, "outstatus").equals("1")) {
                throw new StubServer.Fail("已申请退出，请等待发起人同意");
            }
            me.addProperty("outstatus", "1");
            req.msg = "退出申请已提交，请等待发起人同意";
            return null;
        });
        // a member whose leave was refused leaves anyway (type 1, costs 3 points) or stays (type 2)
        s.api("pinz/joinout2", req -> {
            JsonObject me = seat(req);
            if (!Db.s(me, "outstatus").equals("3")) {
                throw new StubServer.Fail("没有被拒绝的退出申请");
            }
            String type = req.p("type", "");
            if (type.equals("1")) {
                me.addProperty("status", "2");
                me.addProperty("outstatus", "2");
                me.addProperty("forced", "1");
                req.msg = "已强制退出，扣除3分信誉值";
            } else if (type.equals("2")) {
                me.addProperty("outstatus", "0");
                req.msg = "已取消退出申请";
            } else {
                throw new StubServer.Fail("参数错误");
            }
            return null;
        });
        // a like for a tablemate
        s.api("pinz/zan", req -> {
            JsonObject u = req.user();
            JsonObject pu = mate(req, "不能给自己点赞");
            for (JsonObject z : req.db.all("pinz_zan", "pzuser_id", Db.s(pu, "id"))) {
                if (Db.s(z, "uid").equals(Db.s(u, "uid"))) {
                    throw new StubServer.Fail("您已经赞过了");
                }
            }
            req.db.insert("pinz_zan", StubServer.obj("pzuser_id", Db.s(pu, "id"), "uid", Db.s(u, "uid"), "add_time", Db.now()));
            req.msg = "点赞成功";
            return null;
        });
        // a complaint about a tablemate, once the meal is over
        s.api("pinz/comment", req -> {
            JsonObject u = req.user();
            JsonObject pu = mate(req, "不能投诉自己");
            if (!finished(req.db.find("pinz", "id", Db.s(pu, "pinz_id")))) {
                throw new StubServer.Fail("拼桌完成后才能投诉");
            }
            String content = req.need("content", "请选择投诉原因");
            for (JsonObject c : req.db.all("pinz_comment", "pzuser_id", Db.s(pu, "id"))) {
                if (Db.s(c, "uid").equals(Db.s(u, "uid"))) {
                    throw new StubServer.Fail("您已经投诉过了");
                }
            }
            req.db.insert("pinz_comment", StubServer.obj("pzuser_id", Db.s(pu, "id"), "uid", Db.s(u, "uid"), "content", content, "add_time", Db.now()));
            req.msg = "投诉成功";
            return null;
        });
    }

    private static JsonObject table(Req req, String id) throws StubServer.Fail {
        JsonObject p = req.db.find("pinz", "id", id);
        if (p == null) {
            throw new StubServer.Fail("拼桌不存在");
        }
        return p;
    }

    /** A join or leave request by its pinz_user id; only the table's organiser may answer it. */
    private static JsonObject request(Req req, String id) throws StubServer.Fail {
        JsonObject u = req.user();
        JsonObject pu = req.db.find("pinz_user", "id", id);
        if (pu == null) {
            throw new StubServer.Fail("申请不存在");
        }
        if (!Db.s(req.db.find("pinz", "id", Db.s(pu, "pinz_id")), "uid").equals(Db.s(u, "uid"))) {
            throw new StubServer.Fail("只有发起人可以处理申请");
        }
        return pu;
    }

    /** The caller's seat at the table pinz_id, as a member who did not start it, before the meal. */
    private static JsonObject seat(Req req) throws StubServer.Fail {
        JsonObject u = req.user();
        JsonObject p = table(req, req.p("pinz_id", ""));
        JsonObject me = member(req.db, p, Db.s(u, "uid"));
        if (me == null || !Db.s(me, "status").equals("1")) {
            throw new StubServer.Fail("您不在该拼桌中");
        }
        if (Db.s(me, "ismain").equals("1")) {
            throw new StubServer.Fail("发起人不能退出拼桌");
        }
        if (finished(p)) {
            throw new StubServer.Fail("拼桌已结束，不能退出");
        }
        return me;
    }

    /** The tablemate pzuser_id, when the caller is a member of the same table and not that person. */
    private static JsonObject mate(Req req, String self) throws StubServer.Fail {
        JsonObject u = req.user();
        JsonObject pu = req.db.find("pinz_user", "id", req.p("pzuser_id", ""));
        if (pu == null || !Db.s(pu, "status").equals("1")) {
            throw new StubServer.Fail("该成员不在拼桌中");
        }
        JsonObject me = member(req.db, req.db.find("pinz", "id", Db.s(pu, "pinz_id")), Db.s(u, "uid"));
        if (me == null || !Db.s(me, "status").equals("1")) {
            throw new StubServer.Fail("您不在该拼桌中");
        }
        if (me == pu) {
            throw new StubServer.Fail(self);
        }
        return pu;
    }

    /** Everyone who has a record at the table, the organiser first. */
    private static List<JsonObject> people(Db db, JsonObject p) {
        List<JsonObject> out = new ArrayList<>(db.all("pinz_user", "pinz_id", Db.s(p, "id")));
        out.sort((a, b) -> Db.s(b, "ismain").compareTo(Db.s(a, "ismain")));
        return out;
    }

    private static List<JsonObject> members(Db db, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pu : people(db, p)) {
            if (Db.s(pu, "status").equals("1")) {
                out.add(pu);
            }
        }
        return out;
    }

    private static JsonObject member(Db db, JsonObject p, String uid) {
        for (JsonObject pu : people(db, p)) {
            if (Db.s(pu, "uid").equals(uid)) {
                return pu;
            }
        }
        return null;
    }

    private static JsonArray heads(Db db, JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonObject pu : members(db, p)) {
            out.add(StubServer.obj("img", Db.s(db.find("users", "uid", Db.s(pu, "uid")), "img")));
        }
        return out;
    }

    private static int people(JsonObject p) {
        return Integer.parseInt(Db.s(p, "people"));
    }

    private static boolean finished(JsonObject p) {
        return Db.s(p, "act_time").compareTo(Db.now()) < 0;
    }

    private static String status(Db db, JsonObject p) {
        return finished(p) ? "完成拼桌" : members(db, p).size() >= people(p) ? "已满员" : "拼桌中";
    }

    /** The table's state as one person there sees it. */
    private static String myStatus(Db db, JsonObject p, JsonObject pu) {
        switch (Db.s(pu, "status")) {
            case "0":
                return "等待审核";
            case "-1":
                return "申请被拒绝";
            default:
                return Db.s(pu, "outstatus").equals("1") ? "退出审核中" : status(db, p);
        }
    }

    /** Tables the person sat at. */
    private static int times(Db db, String uid) {
        int n = 0;
        for (JsonObject pu : db.all("pinz_user", "uid", uid)) {
            n += Db.s(pu, "status").equals("1") || Db.s(pu, "status").equals("2") ? 1 : 0;
        }
        return n;
    }

    private static int score(Db db, String uid) {
        int score = 100;
        for (JsonObject pu : db.all("pinz_user", "uid", uid)) {
            score += db.all("pinz_zan", "pzuser_id", Db.s(pu, "id")).size();
            score -= db.all("pinz_comment", "pzuser_id", Db.s(pu, "id")).size();
            score -= Db.s(pu, "forced").equals("1") ? 3 : 0;
        }
        return score;
    }

    private static boolean isTime(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setLenient(false);
        try {
            return f.format(f.parse(s)).equals(s);
        } catch (ParseException e) {
            return false;
        }
    }
}
