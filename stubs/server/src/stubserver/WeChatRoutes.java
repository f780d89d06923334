/*
 * Stand-in for WeChat's sign-in web API (sns/oauth2/access_token, sns/userinfo), a sign-in service that
 * is not rebuilt: a plain replacement that lets the app's WeChat login run on to user/wxlogin. The token
 * reply's openid is derived from the code sent; the user info is derived from that openid.
 */
package stubserver;

import com.google.gson.JsonObject;

final class WeChatRoutes {
    static void register(StubServer s) {
        s.web("sns/oauth2/access_token", req -> {
            String code = req.p("code", "");
            if (code.isEmpty()) {
                return StubServer.GSON.toJson(StubServer.obj("errcode", 41008, "errmsg", "missing code"));
            }
            String openid = "o" + Db.md5("openid" + code).substring(0, 27);
            JsonObject t = req.db.insert("wx_tokens", StubServer.obj("access_token", Db.md5(openid + System.nanoTime()), "openid", openid));
            return StubServer.GSON.toJson(Db.pick(t, "access_token", "openid"));
        });
        s.web("sns/userinfo", req -> {
            JsonObject t = req.db.find("wx_tokens", "access_token", req.p("access_token", ""));
            if (t == null || !Db.s(t, "openid").equals(req.p("openid"))) {
                return StubServer.GSON.toJson(StubServer.obj("errcode", 40001, "errmsg", "invalid credential"));
            }
            String openid = Db.s(t, "openid");
            return StubServer.GSON.toJson(StubServer.obj("openid", openid, "nickname", "微信用户" + openid.substring(1, 5),
                    "headimgurl", req.server.url() + "img/wx_" + openid + ".png", "sex", "1", "unionid", "u" + openid.substring(1)));
        });
    }
}
