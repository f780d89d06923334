/* Part of the backend stand-in (see StubServer): the paths of log in, register, password, the 我的 page, the profile, the version check. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

final class AccountRoutes {
    /** How long a sent SMS code stays good. */
    static final long CODE_MILLIS = 10 * 60 * 1000;

    static void register(StubServer s) {
        // The version check: an update is offered when the newest release for the type is newer than the app's version code.
        s.api("about/version", req -> {
            String type = req.p("type", "ANDROID");
            JsonObject latest = null;
            for (JsonObject v : req.db.all("versions", "type", type)) {
                if (latest == null || Db.d(v, "version") > Db.d(latest, "version")) {
                    latest = v;
                }
            }
            if (latest == null) {
                throw new StubServer.Fail("没有版本信息");
            }
            double mine;
            try {
                mine = Double.parseDouble(req.p("version", "0"));
            } catch (NumberFormatException e) {
                mine = 0;
            }
            JsonObject out = Db.pick(latest, "downurl", "content");
            out.addProperty("isupdate", Db.d(latest, "version") > mine ? 1 : 0);
            return out;
        });

        s.api("user/login", req -> {
            String tele = req.need("tele", "请输入手机号");
            String password = req.need("password", "请输入密码");
            JsonObject u = req.db.find("users", "tele", tele);
            if (u == null) {
                throw new StubServer.Fail("该手机号未注册");
            }
            if (!Db.s(u, "password").equals(password)) {
                throw new StubServer.Fail("密码错误");
            }
            signIn(u, req);
            req.msg = "登录成功";
            return login(u);
        });

        // The SMS code: kept in the state ("vercodes") so a test can read the code that was "sent", and printed on the
        // console for a person who runs the stand-in.
        s.api("user/verCode", req -> {
            String tele = tele(req);
            JsonObject c = new JsonObject();
            c.addProperty("tele", tele);
            c.addProperty("code", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
            c.addProperty("time", System.currentTimeMillis());
            req.db.table("vercodes").add(c);
            System.out.println("SMS to " + tele + ": " + Db.s(c, "code"));
            req.msg = "验证码已发送";
            return null;
        });

        s.api("user/register", req -> {
            String tele = tele(req);
            if (req.db.find("users", "tele", tele) != null) {
                throw new StubServer.Fail("该手机号已注册");
            }
            String password = password(req);
            if (!password.equals(req.p("cpassword"))) {
                throw new StubServer.Fail("两次密码不一致");
            }
            useCode(req, tele);
            long uid = 0;
            for (JsonObject o : req.db.table("users")) {
                uid = Math.max(uid, Long.parseLong(Db.s(o, "uid")));
            }
            JsonObject u = newUser(String.valueOf(uid + 1), "用户" + tele.substring(7), "", "1");
            u.addProperty("tele", tele);
            u.addProperty("password", password);
            req.db.table("users").add(u);
            req.msg = "注册成功";
            return null;
        });

        s.api("user/editpwd", req -> {
            String tele = tele(req);
            JsonObject u = req.db.find("users", "tele", tele);
            if (u == null) {
                throw new StubServer.Fail("该手机号未注册");
            }
            String password = password(req);
            useCode(req, tele);
            u.addProperty("password", password);
            // A new password ends the sessions signed in with the old one.
            u.addProperty("token", "");
            req.msg = "密码已修改";
            return null;
        });

        // WeChat login: the app sends what WeChat's sign-in told it; the user is found by unionid (else openid) or added.
        s.api("user/wxlogin", req -> {
            String openid = req.need("openid", "微信授权失败");
            String unionid = req.p("unionid", "");
            JsonObject u = unionid.isEmpty() ? null : req.db.find("users", "unionid", unionid);
            if (u == null) {
                u = req.db.find("users", "openid", openid);
            }
            if (u == null) {
                long uid = 0;
                for (JsonObject o : req.db.table("users")) {
                    uid = Math.max(uid, Long.parseLong(Db.s(o, "uid")));
                }
                u = newUser(String.valueOf(uid + 1), req.p("nickname", "微信用户"), req.p("headimgurl", ""), req.p("sex", "1"));
                u.addProperty("tele", "");
                u.addProperty("password", "");
                u.addProperty("unionid", unionid);
                u.addProperty("openid", openid);
                req.db.table("users").add(u);
            }
            signIn(u, req);
            req.msg = "登录成功";
            return login(u);
        });

        // The 我的 page and the profile: the calling user's record, with the counts of their coupons, bargains and orders.
        s.api("user/index", req -> {
            JsonObject u = req.user();
            JsonObject out = Db.pick(u, "uid", "img", "tele", "birthday", "nickname", "sex", "balance", "score", "level", "max", "min", "reg_time");
            out.addProperty("id", Db.s(u, "uid"));
            int coupons = 0;
            for (JsonObject r : req.db.all("coupons", "uid", Db.s(u, "uid"))) {
                // Used and expired coupons are history.
                if (CouponRoutes.status(r).isEmpty()) {
                    coupons++;
                }
            }
            out.addProperty("coupon", String.valueOf(coupons));
            out.addProperty("kanjianum", String.valueOf(req.db.all("kanjia_record", "uid", Db.s(u, "uid")).size()));
            out.addProperty("billnum", String.valueOf(PayRoutes.paidBills(req.db, Db.s(u, "uid"))));
            return out;
        });

        // The profile's save: multipart with the fields and, when a picture was taken, the file "img".
        s.api("user/edit", req -> {
            JsonObject u = req.user();
            String nickname = req.need("nickname", "昵称不能为空");
            String tele = req.p("tele", "");
            if (!tele.isEmpty()) {
                if (!tele.matches("1\\d{10}")) {
                    throw new StubServer.Fail("手机号码不正确");
                }
                JsonObject other = req.db.find("users", "tele", tele);
                if (other != null && other != u) {
                    throw new StubServer.Fail("该手机号已被使用");
                }
                u.addProperty("tele", tele);
            }
            String birthday = req.p("birthday", "");
            if (!birthday.isEmpty()) {
                if (!birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                    throw new StubServer.Fail("生日格式不正确");
                }
                u.addProperty("birthday", birthday);
            }
            String sex = req.p("sex", "");
            if (sex.equals("1") || sex.equals("2")) {
                u.addProperty("sex", sex);
            }
            u.addProperty("nickname", nickname);
            byte[] img = req.files.get("img");
            if (img != null && img.length > 0) {
                u.addProperty("img", Web.upload(req.db, "upload/user" + Db.s(u, "uid") + "_" + System.currentTimeMillis() + ".jpg", img));
            }
            req.msg = "修改成功";
            return null;
        });
    }

    static String tele(Req req) throws StubServer.Fail {
        String tele = req.need("tele", "请输入手机号");
        if (!tele.matches("1\\d{10}")) {
            throw new StubServer.Fail("手机号码不正确");
        }
        return tele;
    }

    static String password(Req req) throws StubServer.Fail {
        String password = req.need("password", "请输入密码");
        if (password.length() < 6 || password.length() > 18) {
            throw new StubServer.Fail("密码长度在6~18之间");
        }
        return password;
    }

    /** The newest code sent to the phone must be the one given and still good; it is used up. */
    static void useCode(Req req, String tele) throws StubServer.Fail {
        List<JsonObject> sent = req.db.all("vercodes", "tele", tele);
        JsonObject last = sent.isEmpty() ? null : sent.get(sent.size() - 1);
        if (last == null || !Db.s(last, "code").equals(req.p("vercode"))) {
            throw new StubServer.Fail("验证码错误");
        }
        if (System.currentTimeMillis() - last.get("time").getAsLong() > CODE_MILLIS) {
            throw new StubServer.Fail("验证码已过期");
        }
        req.db.table("vercodes").removeAll(sent);
    }

    static JsonObject newUser(String uid, String nickname, String img, String sex) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nickname", nickname);
        u.addProperty("img", img);
        u.addProperty("sex", sex);
        u.addProperty("birthday", "0000-00-00");
        u.addProperty("balance", "0.00");
        u.addProperty("score", "0");
        u.addProperty("level", "0");
        u.addProperty("max", "0");
        u.addProperty("min", "0");
        u.addProperty("reg_time", Db.now());
        u.addProperty("token", "");
        return u;
    }

    /** A fresh token, which req.user() checks from then on. */
    static void signIn(JsonObject u, Req req) {
        u.addProperty("token", Db.md5(Db.s(u, "uid") + System.nanoTime() + ThreadLocalRandom.current().nextLong()));
    }

    static JsonObject login(JsonObject u) {
        return Db.pick(u, "img", "uid", "nickname", "sex", "tele", "token");
    }
}
