/*
 * Part of the backend stand-in (see StubServer): the paths of the bank-card pay gateway that com.melrafen
 * calls (MelrafenConfig.rongpay_api), served under /gateway/. It speaks the module's protocol: a form POST of
 * merchant_id, data and encryptkey, where data is the request's JSON sealed with a fresh AES key (AES/GCM, base64 of
 * the 12-byte IV and the ciphertext) and encryptkey is that key under the gateway's RSA key (OAEP with SHA-256); the
 * JSON carries an MD5 sign made with the merchant's key. The reply is the same envelope sealed to the merchant's public
 * key, holding result_code ("0000" = done) and result_msg (search/merchant, the merchant's name, is a plain form and
 * a plain JSON reply). Its state: the merchants, a small card-bin table, the
 * members' saved cards and the orders with the SMS code "sent" for each (gateway_* tables in data/gateway.json).
 * It is a billing service and takes no money: /fast/pay always answers unpaid (a test that needs the paid reply serves
 * that path itself, with open and seal).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class GatewayRoutes {
    /** The gateway's private key (PKCS#8): it opens requests; its public half is MelrafenConfig.publicKey. */
    private static final String GATEWAY_KEY = "MIIEuwIBADANBgkqhkiG9w0BAQEFAASCBKUwggShAgEAAoIBAQCY9+BMqOy2K9NtZN/xkoX4edeAjQ4I5zXxYB8Cbw/f5loRwap+lgejLIM2TGrKznxIcGb67BTJNSxfa1MDdEUc/na1qpi9wpC01yHcpVKBLTvuiIiG40nQGbvmZdFxF+gOsmkDXTAey1KMUWhSspulk85hUARApnShG4RP/+CU2lT00HwU2sMSExTqLvRRfz83sgScQ/Fnn+henKMMpRWL/NsAiNJ0TugsU/WUigI+8hl8d37MOawRm1XYi+X9TviETtAVWBuq+2D6G/jXF/yTC3CdcrdDql1qaXwcBVOx2onM69NALxwu7dCXfCL7iQ6p25g/coCOAt6hlmNo64ZxAgMBAAECgf8J4QloLk2BuqgxNUGFi6y05/ZYVwgIehloKAA/Fu0iu9/iEn29Jp4CUjLz+XLsLq36Q/LJDphJEQPuv0PyjsL4+kL0q8uX7T0m+UZpxmWvz+a5oyjHr3+/inJ2CGGghciZCEIEOd5ZL9l6R4NkOkbkJmNP5ZbHHqOc1RkLzViRmbLZUznOl1lfuU4CMvgXwnnrQtUznXdgibqON2PshdGseaWkdefPIEd2R+hvBWqlaHVxRIBxLmcT6hsWjs9gvwilLS75P0HgoU1xqS/Z8l7fBIEeV6mybE7hbav6Su8NQ+QQkWPFyk2XDdYbnMFBdi7jREoSs7LO06eNQkKyv4ECgYEAwGHDkK+2UYaAlUVl4+3LYn55RIGcSrTFgHok/v2tQ41pMWMFmrXzFmXyRfTdncrFrm0i9vUvo9KTti5XoYmMBIm2n8q8Dw/v/K3SE++/9Wo/KQJuUUaBXt3k33mH0YwEN2pDf8oQ5AMZ+PBQd4sQOYCqcpVIDXKsQVZ5fAyUrR0CgYEAy42FkZuWq+Q/u4dOkhAo/ImtHAllkSRVq5r+rDV5vF8ush3pL3BzOjeENyPeMd0VHeQVZRvyoSNo6OpAKpup/3dWtjmeqq1NxC7reuhe6fqHf03nyHnDwRKpenm/6TNFqSXgQc0jPaMzbvPWDXuSCY6c2z3p27pubBOuQt09AmUCgYEAmif80JysaIlx0aspaUosFoGn5MhDF+3g8QFvUdCunRnceBGT9RPldUY9q+b6Cq3oV8vmH6P7B7f+Wxapa6zPQPelGkgXB67KrFwQoZ8U36/Carci9QedNQpzkstMlRIwcsM40VZ20G7Xyg2vPQt29czvSB/s+7Gu7DBB6rAeFtUCgYA1jJib8ruToutlUTZJVLkDntCMtKgko9Np3s+qzDKnbL7jGt1SnpmhsiM1Qllc8tVwVKWQQOb2n1MlGyMgUm1JiMKmE8h7DDaOKu3GGsWFdmQZCIy2f9oQu/EcCFWFavijhBRYGzhvKbUJNlqUl3KW0w7O2p3gMU6FXjQU4REAxQKBgD7uG6wYunE+8f/0Fp2c+LpnXAazHCBbAF7qzXzOwitPMIQ/0S8tQ5SWp4puV07K/JYv4M4R3DEfjRwu5M9bNGvq6Gt/dCt4nE8dj0UuIFxlIxPNr/oSHygffj/a2u1tKIRLs06ES4CHtOTNn8Bfwxj3xI83wZ8/wf/Y/M0OU1aW";
    private static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One gateway path: from the merchant's record, the request's fields and the state, the reply's fields. */
    private interface Fast {
        JsonObject handle(JsonObject merchant, Map<String, String> p, Db db) throws StubServer.Fail;
    }

    static void register(StubServer s) {
        // the merchant's name: a plain form of merchant_id and its sign, a plain JSON reply
        s.web("gateway/search/merchant", req -> {
            JsonObject m = req.db.find("gateway_merchants", "merchant_id", req.p("merchant_id", "-"));
            JsonObject r = new JsonObject();
            if (m == null || !sign(req.params, Db.s(m, "md5_key")).equals(req.p("sign"))) {
                r.addProperty("result_code", m == null ? "1001" : "1002");
                r.addProperty("result_msg", m == null ? "商户不存在" : "签名错误");
            } else {
                r.addProperty("merchant_id", Db.s(m, "merchant_id"));
                r.addProperty("merchant_name", Db.s(m, "merchant_name"));
            }
            return r.toString();
        });
        // bind list: the member's saved cards at this merchant
        fast(s, "bindcard/list", (m, p, db) -> {
            String member = need(p, "member_id");
            JsonArray list = new JsonArray();
            for (JsonObject c : db.all("gateway_bind_cards", "member_id", member)) {
                if (Db.s(c, "merchant_id").equals(Db.s(m, "merchant_id"))) {
                    list.add(Db.pick(c, "bank_card_type", "bank_code", "bank_name", "bind_id", "card_last", "card_top", "member_id", "merchant_id", "phone"));
                }
            }
            JsonObject r = ok("查询成功");
            r.addProperty("member_id", member);
            r.add("bind_card_list", list);
            return r;
        });
        // card query: debit ("0") or credit ("1"), the bank's name and code, from the card-bin table
        fast(s, "bankcard/list", (m, p, db) -> {
            JsonObject r = ok("查询成功");
            JsonObject bin = bin(db, need(p, "card_no"));
            for (String k : new String[]{"bank_card_type", "bank_code", "bank_name"}) {
                r.add(k, bin.get(k));
            }
            return r;
        });
        // first payment with a new card: the holder's fields are checked and the SMS code goes to the phone
        fast(s, "debit/portal", (m, p, db) -> portal(m, p, db, "0"));
        fast(s, "credit/portal", (m, p, db) -> portal(m, p, db, "1"));
        // payment with a saved card: the code goes to the phone saved with it
        fast(s, "bindcard/portal", (m, p, db) -> {
            JsonObject card = null;
            for (JsonObject c : db.all("gateway_bind_cards", "bind_id", need(p, "bind_id"))) {
                if (Db.s(c, "merchant_id").equals(Db.s(m, "merchant_id")) && Db.s(c, "member_id").equals(need(p, "member_id"))) {
                    card = c;
                }
            }
            if (card == null) {
                throw new StubServer.Fail("3003", "绑卡信息不存在");
            }
            return order(m, p, db, Db.pick(card, "bank_card_type", "bank_code", "bank_name", "card_no"), Db.s(card, "phone"));
        });
        // resend: a new code replaces the old one
        fast(s, "sms", (m, p, db) -> {
            JsonObject o = unpaid(db, m, need(p, "order_no"));
            o.addProperty("check_code", code(Db.s(o, "phone")));
            o.addProperty("sms_sent", (int) Db.d(o, "sms_sent") + 1);
            return ok("短信发送成功");
        });
        // confirm: the code must be the one last sent; then the gateway answers unpaid
        fast(s, "pay", (m, p, db) -> {
            JsonObject o = unpaid(db, m, need(p, "order_no"));
            if (!Db.s(o, "check_code").equals(need(p, "check_code"))) {
                throw new StubServer.Fail("3006", "短信验证码错误");
            }
            throw new StubServer.Fail("3007", "支付未成功：测试网关不扣款");
        });
    }

    /** Serves gateway/fast/<path>: opens and checks the request, runs the path, seals the reply to the merchant. */
    private static void fast(StubServer s, String path, Fast f) {
        s.web("gateway/fast/" + path, req -> {
            JsonObject m = req.db.find("gateway_merchants", "merchant_id", req.p("merchant_id", "-"));
            if (m == null) {
                return "{\"result_code\":\"1001\",\"result_msg\":\"商户不存在\"}";
            }
            JsonObject reply;
            try {
                Map<String, String> p = open(req.p("data"), req.p("encryptkey"));
                if (!Db.s(m, "merchant_id").equals(p.get("merchant_id"))) {
                    throw new StubServer.Fail("1001", "商户编号不符");
                }
                if (!sign(p, Db.s(m, "md5_key")).equals(p.get("sign"))) {
                    throw new StubServer.Fail("1002", "签名错误");
                }
                reply = f.handle(m, p, req.db);
            } catch (StubServer.Fail e) {
                reply = new JsonObject();
                reply.addProperty("result_code", e.code);
                reply.addProperty("result_msg", e.getMessage());
            }
            reply.addProperty("merchant_id", Db.s(m, "merchant_id"));
            return seal(reply.toString(), Db.s(m, "public_key"));
        });
    }

    /** The checks common to a debit and a credit card's first payment. */
    private static JsonObject portal(JsonObject m, Map<String, String> p, Db db, String type) throws StubServer.Fail {
        need(p, "member_id");
        need(p, "owner");
        String cardNo = need(p, "card_no");
        JsonObject bin = bin(db, cardNo);
        if (!Db.s(bin, "bank_card_type").equals(type)) {
            throw new StubServer.Fail("3002", type.equals("0") ? "该卡不是储蓄卡" : "该卡不是信用卡");
        }
        if (!"01".equals(p.get("cert_type")) || !need(p, "cert_no").matches("\\d{17}[\\dXx]")) {
            throw new StubServer.Fail("2001", "身份证号有误");
        }
        String phone = need(p, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail("2001", "手机号有误");
        }
        if (type.equals("1") && !need(p, "cvv2").matches("\\d{3}")) {
            throw new StubServer.Fail("2001", "安全码有误");
        }
        if (type.equals("1") && !need(p, "validthru").matches("(0[1-9]|1[0-2])\\d{2}")) {
            throw new StubServer.Fail("2001", "有效期有误");
        }
        JsonObject card = Db.pick(bin, "bank_card_type", "bank_code", "bank_name");
        card.addProperty("card_no", cardNo);
        return order(m, p, db, card, phone);
    }

    /** Opens the order (or reopens an unpaid one) for the card and "sends" a new SMS code to the phone: the order keeps it. */
    private static JsonObject order(JsonObject m, Map<String, String> p, Db db, JsonObject card, String phone) throws StubServer.Fail {
        String orderNo = need(p, "order_no");
        String fee = need(p, "total_fee");
        if (!fee.matches("[1-9]\\d*")) {
            throw new StubServer.Fail("2001", "金额有误");
        }
        JsonObject o = find(db, m, orderNo);
        if (o != null && Db.s(o, "status").equals("PAID")) {
            throw new StubServer.Fail("3005", "订单已支付");
        }
        if (o == null) {
            o = db.insert("gateway_orders", new JsonObject());
        }
        o.addProperty("merchant_id", Db.s(m, "merchant_id"));
        o.addProperty("order_no", orderNo);
        o.addProperty("member_id", need(p, "member_id"));
        o.addProperty("total_fee", fee);
        o.addProperty("title", p.get("title"));
        for (Map.Entry<String, JsonElement> e : card.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("phone", phone);
        o.addProperty("status", "WAIT");
        o.addProperty("check_code", code(phone));
        o.addProperty("sms_sent", 1);
        JsonObject r = ok("短信验证码已发送");
        r.addProperty("order_no", orderNo);
        return r;
    }

    private static JsonObject find(Db db, JsonObject m, String orderNo) {
        for (JsonObject o : db.all("gateway_orders", "order_no", orderNo)) {
            if (Db.s(o, "merchant_id").equals(Db.s(m, "merchant_id"))) {
                return o;
            }
        }
        return null;
    }

    /** The merchant's order that still waits for its payment. */
    private static JsonObject unpaid(Db db, JsonObject m, String orderNo) throws StubServer.Fail {
        JsonObject o = find(db, m, orderNo);
        if (o == null) {
            throw new StubServer.Fail("3004", "订单不存在");
        }
        if (Db.s(o, "status").equals("PAID")) {
            throw new StubServer.Fail("3005", "订单已支付");
        }
        return o;
    }

    /** The bin-table row with the longest bin that starts the card number. */
    private static JsonObject bin(Db db, String cardNo) throws StubServer.Fail {
        JsonObject found = null;
        for (JsonObject b : db.table("gateway_card_bins")) {
            if (cardNo.matches("\\d{12,19}") && cardNo.startsWith(Db.s(b, "bin")) && (found == null || Db.s(b, "bin").length() > Db.s(found, "bin").length())) {
                found = b;
            }
        }
        if (found == null) {
            throw new StubServer.Fail("3001", "暂不支持该银行卡");
        }
        return found;
    }

    private static String need(Map<String, String> p, String name) throws StubServer.Fail {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new StubServer.Fail("2001", "缺少参数" + name);
        }
        return v.trim();
    }

    private static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("result_code", "0000");
        r.addProperty("result_msg", msg);
        return r;
    }

    /** A new SMS code, "sent" to the phone: printed on the stand-in's console. */
    private static String code(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The MD5 sign: sign, sign_type and empty values left out, the rest k=v in key order joined by &, the key appended. */
    static String sign(Map<String, String> p, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign") || e.getKey().equals("sign_type") || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return Db.md5(sb + key);
    }

    /** The request's fields: the AES key opened with the gateway's key, then the JSON with it. */
    public static Map<String, String> open(String data, String encryptkey) throws StubServer.Fail {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
            rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(GATEWAY_KEY))), OAEP);
            byte[] key = rsa.doFinal(Base64.getMimeDecoder().decode(encryptkey));
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, bytes, 0, 12));
            JsonObject json = JsonParser.parseString(new String(aes.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> p = new TreeMap<>();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
            return p;
        } catch (Exception e) {
            throw new StubServer.Fail("1003", "报文解密失败");
        }
    }

    /** The reply envelope {encryptkey, data}: the JSON under a fresh AES key, the key under the merchant's public key. */
    public static String seal(String json, String publicKey) throws Exception {
        byte[] key = new byte[16];
        byte[] iv = new byte[12];
        RANDOM.nextBytes(key);
        RANDOM.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = aes.doFinal(json.getBytes(StandardCharsets.UTF_8));
        byte[] data = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(sealed, 0, data, iv.length, sealed.length);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))), OAEP);
        JsonObject out = new JsonObject();
        out.addProperty("encryptkey", Base64.getEncoder().encodeToString(rsa.doFinal(key)));
        out.addProperty("data", Base64.getEncoder().encodeToString(data));
        return out.toString();
    }
}
