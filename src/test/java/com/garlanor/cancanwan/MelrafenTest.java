/*
 * Exercises the bank-card cashier under com.melrafen as a host app uses it. A small Merchant
 * activity builds an order map and hands it to PayTask, and the cashier's screens talk to gateway
 * routes on the local server, whose URL pointAtGateway sets before each test. Screens are reached
 * with next, which waits for the started intent because the cashier starts them after a reply;
 * controls are found by text or hint with find and tapped with tap. Results travel back with back,
 * which passes each finished screen's result to the one that started it, ending in
 * Merchant.result.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrafen.BindCardListActivity;
import com.melrafen.BindCheckCodeInputActivity;
import com.melrafen.BindCreditCardActivity;
import com.melrafen.BindDebitCardActivity;
import com.melrafen.CardNoCheckActivity;
import com.melrafen.MelrafenProtocolActivity;
import com.melrafen.PaymentSuccessActivity;
import com.melrafen.SupportedBankListActivity;
import com.melrafen.config.MelrafenConfig;
import com.melrafen.utils.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.Db;
import stubserver.GatewayRoutes;

/** The bank-card cashier (com.melrafen), started by a merchant's screen against the gateway stand-in. */
public class MelrafenTest extends AppTest {
    /**
     * The order number appears in the Merchant's order map and is also the key used to look the
     * order up in gateway_orders.
     */
    static final String ORDER = "20240501000001";

    /** A merchant app's order screen: its button starts the cashier with the order; the cashier's result comes back here. */
    public static class Merchant extends Activity {
        /**
         * Kept as a field so tests can click it directly without searching the view tree.
         */
        Button pay;
        /**
         * Boxed so it stays null until a result arrives; the asserts compare it with
         * Integer.valueOf.
         */
        Integer result;
        Intent data;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pay = new Button(this);
            pay.setText("银行卡支付");
            // Builds the order on each click, taking member_id from this activity's start intent.
            // merchant_id comes from MelrafenConfig, so it matches the id the gateway looks up.
            pay.setOnClickListener(v -> {
                Map<String, String> order = new HashMap<>();
                order.put("merchant_id", MelrafenConfig.merchant_id);
                order.put("member_id", getIntent().getStringExtra("member_id"));
                order.put("order_no", ORDER);
                order.put("transtime", "2024-05-01 12:00:00");
                order.put("currency", "156");
                // 12.50 is the amount the cashier screens display as ￥ 12.50 and the success page
                // as 12.50元.
                order.put("total_fee", "12.50");
                order.put("title", "老街火锅代金券");
                order.put("body", "100元代金券一张");
                order.put("terminal_type", "mobile");
                order.put("terminal_info", "android");
                order.put("member_ip", "127.0.0.1");
                order.put("seller_email", "shop@cancanwan.example");
                order.put("notify_url", "http://cancanwan.example/notify");
                // Hands the order to the cashier. The tests then expect either the saved-card list
                // or the card-number check to be started from this activity.
                PayTask.getInstance().start(this, order, false);
            });
            setContentView(pay);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any request code is accepted; only the result code and data are kept for the
            // asserts.
            result = resultCode;
            this.data = data;
        }
    }

    @Before
    public void pointAtGateway() {
        // Set before each test, so PayTask's requests go to the local gateway path.
        MelrafenConfig.rongpay_api_test = server.url() + "gateway";
    }

    /** Taps the merchant's pay button and starts the cashier's first screen once the bind list has come back. */
    <T extends Activity> T cashier(Merchant m, Class<T> first) {
        // The cashier picks its first screen only after the bind-card list returns. Member 2, who
        // has a saved card, gets the list; member 1 gets the card-number check.
        m.pay.performClick();
        // Waits because the first screen is started after a reply rather than during the click.
        return next(m, first);
    }

    Merchant merchant(String member) {
        // The member id goes into the start intent, where the pay button's listener reads it.
        return start(Merchant.class, new Intent().putExtra("member_id", member));
    }

    /** Taps the view showing the text (or the row holding it). */
    static void tap(Activity a, String text) {
        // Matches a TextView whose text contains the string, or an EditText whose hint equals it,
        // so partial labels such as 尾号1234 still match.
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs from the label to the nearest ancestor with a click listener, so a label inside a
        // row still triggers that row's action. A tree with no listener on the path would climb
        // past the root.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Waits for the screen to start the next one, and starts it. */
    <T extends Activity> T next(Activity from, Class<T> expected) {
        // Peeks so that follow can still take the intent; the wait covers screens started from a
        // reply on another thread.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }

    void type(Activity a, String hint, String text) {
        ((EditText) find(a.getWindow().getDecorView(), hint)).setText(text);
    }

    static View find(View v, String text) {
        // Any TextView, EditText included, matches when its text contains the string, while an
        // EditText also matches when its hint equals the string exactly. A null hint becomes
        // "null" through String.valueOf.
        if (v instanceof TextView && (((TextView) v).getText().toString().contains(text)
                || v instanceof EditText && String.valueOf(((EditText) v).getHint()).equals(text))) {
            return v;
        }
        // Searches depth first in child order, so the first match in layout order wins;
        // non-ViewGroup views skip the loop and return null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    /** Waits for a message box with the text. */
    void waitForDialog(String text) {
        waitFor(() -> {
            // Only the latest dialog is checked, so a newer dialog with other text keeps the wait
            // going.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
        });
    }

    /** The screen has closed: its result goes to the screen that started it, as the system hands it on. */
    static void back(Activity child, Activity parent) {
        // The child must have finished, or it would have no final result to pass on.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data to the parent under the child's start intent,
        // so the parent's onActivityResult sees what the child set.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The order as the gateway stand-in holds it: the SMS code it "sent", its status. */
    JsonObject order() {
        // Reads the row fresh on each call, so after a resend it returns the latest code and
        // counter.
        return server.db.find("gateway_orders", "order_no", ORDER);
    }

    @Test
    public void aSavedCardIsPaidWithTheCodeSentToItsPhoneAndTheGatewayAnswersUnpaid() {
        BindCardListActivity list = cashier(merchant("2"), BindCardListActivity.class);
        // The amount is shown with a space after the currency sign.
        assertTrue(shown(list).contains("￥ 12.50"));
        tap(list, "其他银行卡支付");
        // Follows the card-number screen to consume its intent, so the saved-card tap's intent is
        // the next one read.
        follow(list, CardNoCheckActivity.class);
        tap(list, "工商银行(储蓄卡)  尾号1234");
        // Tapping the saved card asks the gateway for an SMS code, then opens the code screen.
        BindCheckCodeInputActivity code = next(list, BindCheckCodeInputActivity.class);
        // The phone number is masked, keeping its first three and last four digits.
        assertTrue(shown(code).contains("138****0002"));
        // Types the code the gateway saved for the order, which is the one the user would receive.
        type(code, "输入验证码", Db.s(order(), "check_code"));
        tap(code, "确认支付");
        waitForDialog("支付未成功：测试网关不扣款");
        // The default gateway route refuses to charge, so the order stays in WAIT.
        assertEquals("WAIT", Db.s(order(), "status"));
    }

    @Test
    public void theCardNumberLeadsToTheDebitOrTheCreditForm() {
        CardNoCheckActivity check = cashier(merchant("1"), CardNoCheckActivity.class);
        assertTrue(shown(check).contains("￥ 12.50"));
        // Waits until the screen has filled its text before tapping.
        waitForText(check, "看看玩");
        tap(check, "支持的银行列表");
        // The bank list opens as a separate screen, and follow consumes its intent.
        assertTrue(shown(follow(check, SupportedBankListActivity.class)).contains("农业银行"));
        // The card check's answer picks the form: this 19-digit number opens the debit form, and
        // the 16-digit one below opens the credit form.
        type(check, "请输入银行卡号", "6228480402564890018");
        tap(check, "下一步");
        assertTrue(shown(next(check, BindDebitCardActivity.class)).contains("农业银行(储蓄卡)"));
        // The check screen stays open behind the form, so the second number is typed on the same
        // screen.
        type(check, "请输入银行卡号", "6225880137001234");
        tap(check, "下一步");
        assertTrue(shown(next(check, BindCreditCardActivity.class)).contains("招商银行(信用卡)"));
    }

    @Test
    public void anEmptyOrUnknownCardNumberIsRefused() {
        CardNoCheckActivity check = cashier(merchant("1"), CardNoCheckActivity.class);
        // An empty field is refused on the device with a toast, before any request is made.
        tap(check, "下一步");
        assertEquals("请输入银行卡号", toast());
        // A number of no known card reaches the gateway and is refused in a dialog.
        type(check, "请输入银行卡号", "6200000000000000");
        tap(check, "下一步");
        waitForDialog("暂不支持该银行卡");
    }

    @Test
    public void aDebitCardIsBoundAndTheGatewayAnswersUnpaid() {
        Merchant m = merchant("1");
        CardNoCheckActivity check = cashier(m, CardNoCheckActivity.class);
        type(check, "请输入银行卡号", "6228480402564890018");
        tap(check, "下一步");
        BindDebitCardActivity debit = next(check, BindDebitCardActivity.class);
        tap(debit, "《融宝快捷支付服务协议》");
        // The protocol screen shows MelrafenConfig.protocol with surrounding whitespace trimmed.
        assertTrue(shown(follow(debit, MelrafenProtocolActivity.class)).contains(MelrafenConfig.protocol.trim()));
        type(debit, "付款银行卡的开户姓名", "小明");
        type(debit, "办理银行卡的身份证号", "33108119900101001X");
        type(debit, "该卡银行预留的手机号", "13800000001");
        tap(debit, "下一步");
        BindCheckCodeInputActivity code = next(debit, BindCheckCodeInputActivity.class);
        // The code screen masks the phone number typed on the form.
        assertTrue(shown(code).contains("138****0001"));
        type(code, "输入验证码", Db.s(order(), "check_code"));
        tap(code, "确认支付");
        waitForDialog("支付未成功：测试网关不扣款");
        // the user gives up: each screen closes, and the merchant gets no success
        code.onBackPressed();
        back(code, debit);
        debit.onBackPressed();
        back(debit, check);
        check.onBackPressed();
        back(check, m);
        // No screen set success, so the merchant receives RESULT_CANCELED.
        assertEquals(Integer.valueOf(Activity.RESULT_CANCELED), m.result);
    }

    @Test
    public void aCreditCardPaidWhenTheGatewayPaysReachesTheMerchantAsSuccess() {
        // The gateway stand-in answers unpaid; here /fast/pay is a gateway that takes the payment made with the code
        // it sent, and saves the card for the member's next payment.
        server.web("gateway/fast/pay", req -> {
            JsonObject o = order();
            // Decrypts the request with GatewayRoutes.open using its data and encryptkey, then
            // compares its check_code with the one saved for the order.
            boolean paid = Db.s(o, "check_code").equals(GatewayRoutes.open(req.p("data"), req.p("encryptkey")).get("check_code"));
            if (paid) {
                // On a match, copies the order's card fields into a new saved card for the member,
                // under bind_id 2.
                JsonObject card = Db.pick(o, "merchant_id", "member_id", "bank_card_type", "bank_name", "phone");
                card.addProperty("bind_id", "2");
                String no = Db.s(o, "card_no");
                // Keeps the last four digits: 6225880137001234 gives 1234, which the list later
                // shows after 尾号.
                card.addProperty("card_last", no.substring(no.length() - 4));
                server.db.table("gateway_bind_cards").add(card);
            }
            // Replies 0000 for success and 3006 otherwise, sealed with the merchant's public key
            // from gateway_merchants.
            return GatewayRoutes.seal("{\"result_code\":\"" + (paid ? "0000" : "3006") + "\",\"result_msg\":\"\"}", Db.s(server.db.find("gateway_merchants", "merchant_id", MelrafenConfig.merchant_id), "public_key"));
        });
        Merchant m = merchant("1");
        CardNoCheckActivity check = cashier(m, CardNoCheckActivity.class);
        type(check, "请输入银行卡号", "6225880137001234");
        tap(check, "下一步");
        BindCreditCardActivity credit = next(check, BindCreditCardActivity.class);
        type(credit, "付款银行卡的开户姓名", "小明");
        type(credit, "办理银行卡的身份证号", "331081199001010011");
        type(credit, "该卡背面后三位数字", "123");
        // The expiry is typed as month then year, as the hint asks.
        type(credit, "月/年", "1228");
        type(credit, "该卡银行预留的手机号", "13800000001");
        tap(credit, "下一步");
        BindCheckCodeInputActivity code = next(credit, BindCheckCodeInputActivity.class);
        type(code, "输入验证码", Db.s(order(), "check_code"));
        tap(code, "确认支付");
        PaymentSuccessActivity success = next(code, PaymentSuccessActivity.class);
        assertTrue(shown(success).contains("您已成功支付12.50元"));
        // Confirming finishes the success screen with a success result.
        tap(success, "确认并跳转至商户");
        // Each back call moves the result one level down: success, code, credit form, check, then
        // merchant.
        back(success, code);
        back(code, credit);
        back(credit, check);
        back(check, m);
        assertEquals(Integer.valueOf(PayTask.RESULT_SUCCESS), m.result);
        // The order number comes back in the result data.
        assertEquals(ORDER, m.data.getStringExtra("order_no"));
        // the gateway has saved the card: the next payment lists it
        assertTrue(shown(cashier(m, BindCardListActivity.class)).contains("招商银行(信用卡)  尾号1234"));
    }

    @Test
    public void theBindFormNeedsTheAgreementAndEveryField() {
        CardNoCheckActivity check = cashier(merchant("1"), CardNoCheckActivity.class);
        type(check, "请输入银行卡号", "6225880137001234");
        tap(check, "下一步");
        BindCreditCardActivity credit = next(check, BindCreditCardActivity.class);
        tap(credit, "下一步");
        // With nothing typed, the form is refused as incomplete.
        assertEquals("请完整输入上方信息", toast());
        type(credit, "付款银行卡的开户姓名", "小明");
        type(credit, "办理银行卡的身份证号", "331081199001010011");
        type(credit, "该卡银行预留的手机号", "13800000001");
        ((CheckBox) find(credit.getWindow().getDecorView(), "同意")).setChecked(false);
        tap(credit, "下一步");
        assertEquals("请确认同意《支付协议》", toast());
        ((CheckBox) find(credit.getWindow().getDecorView(), "同意")).setChecked(true);
        tap(credit, "下一步");
        // With the box checked, the CVV and expiry are still empty, so the form is refused as
        // incomplete again.
        assertEquals("请完整输入上方信息", toast());
    }

    @Test
    public void theCodeMustBeSixDigitsAndTheOneSentAndIsResentTwiceAtMost() {
        BindCardListActivity list = cashier(merchant("2"), BindCardListActivity.class);
        // Member 2 pays with the saved card straight away.
        tap(list, "尾号1234");
        BindCheckCodeInputActivity code = next(list, BindCheckCodeInputActivity.class);
        // Found by the countdown text, which the button shows while the first code is fresh.
        Button resend = (Button) find(code.getWindow().getDecorView(), "秒后重发");
        // After sixty seconds the countdown has ended and the button offers a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", resend.getText().toString());
        // Three digits fail the six-digit check on the device, before any request.
        type(code, "输入验证码", "123");
        tap(code, "确认支付");
        assertEquals("请输入短信验证码", toast());
        String sent = Db.s(order(), "check_code");
        // Picks a six-digit code that surely differs from the sent one, so the gateway rejects it.
        type(code, "输入验证码", sent.equals("000000") ? "000001" : "000000");
        tap(code, "确认支付");
        waitForDialog("短信验证码错误");
        resend.performClick();
        waitFor(() -> "您还可发送短信1次".equals(toast()));
        // Two messages sent so far: the first one plus one resend; the toast counts the one send
        // left.
        assertEquals("2", Db.s(order(), "sms_sent"));
        resend.performClick();
        waitFor(() -> "您还可发送短信0次".equals(toast()));
        // The third resend is refused once three messages have gone out, and the counter stays at
        // 3.
        resend.performClick();
        assertEquals("短信发送次数超限", toast());
        assertEquals("3", Db.s(order(), "sms_sent"));
    }
}
