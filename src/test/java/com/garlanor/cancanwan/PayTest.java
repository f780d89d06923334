/*
 * Robolectric tests that walk the payment screens and then read the server's db tables to check
 * what each flow changed. A bill is built on the discount screen by billOfShop1, which hands back
 * the pay screen. lastBill then picks the row that submit added to bills. The checks depend on
 * seeded data: user 1 starts with 200.00 and one coupon for shop 1, and user 2 starts with 50.00
 * and no coupon. Ding_dan_id and jiekouNam in AppConstant are static fields shared with the app.
 * The tests read them, set them, and restore jiekouNam after pointing it at a path that fails.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garlanor.cancanwan.Activity.BalanceActivity;
import com.garlanor.cancanwan.Activity.CaiCaiWanPayActivity;
import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.DingDanActivity;
import com.garlanor.cancanwan.Activity.DingDanPingLunActivity;
import com.garlanor.cancanwan.Activity.FuKuanChengGongActivity;
import com.garlanor.cancanwan.Activity.LaoBanDaZheActivity;
import com.garlanor.cancanwan.Activity.WoDeQianBaoActivity;
import com.garlanor.cancanwan.Activity.XuanZeZhiFuActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.google.gson.JsonObject;
import com.pelnelio.cancanwan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import stubserver.Db;

public class PayTest extends AppTest {

    /** Waits until the screen has asked for the next one, then starts it. */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        // The intent is peeked at, not taken, so follow can still consume it. The wait is needed
        // because the screen asks for the next one only after the server has answered.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }


    /** The shop page's 老板打折 for shop 1 (老街火锅, 8.8折): a bill of total with plain not discounted, up to the pay screen. */
    private XuanZeZhiFuActivity billOfShop1(String total, String plain) {
        // The shop id travels as the string "id=1", not as a bare number.
        LaoBanDaZheActivity bill = start(LaoBanDaZheActivity.class, new Intent().putExtra("name", "老街火锅").putExtra("id", "id=1"));
        // Waiting for the discount label means the amounts are typed only after the shop's rate is
        // on screen.
        waitForText(bill, "8.8折买单");
        ((EditText) bill.findViewById(R.id.lao_ban_da_zhe_zong_jin_e_et)).setText(total);
        ((EditText) bill.findViewById(R.id.lao_ban_da_zhe_bu_da_zhe_bu_fen_et)).setText(plain);
        // Submitting stores a new row in bills, which lastBill reads afterwards.
        bill.findViewById(R.id.lao_ban_da_zhe_ti_jiao).performClick();
        return next(bill, XuanZeZhiFuActivity.class);
    }

    /**
     * Callers must have submitted a bill first, because an empty table makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private JsonObject lastBill() {
        List<JsonObject> bills = server.db.table("bills");
        return bills.get(bills.size() - 1);
    }

    @Test
    public void aShopBillPaidFromTheBalanceWithACoupon() {
        loginAs("1");
        XuanZeZhiFuActivity pay = billOfShop1("100", "20");
        // The id is kept before paying so it can later be matched against the static
        // AppConstant.Ding_dan_id.
        String bill = Db.s(lastBill(), "id");
        // The discounted part is 100 − 20 = 80, and 80 × 0.88 = 70.40. Adding back the
        // undiscounted 20 gives the 90.40 due.
        assertTrue(shown(pay).contains("订单名称: 老街火锅\n订单金额: ¥ 90.40\n优惠券: 1张可用\n余额支付（当前余额：200.00）"));
        // User 1 starts on the balance option, but user 2 starts on WeChat in the low-balance
        // test.
        assertTrue(((RadioButton) pay.findViewById(R.id.radionbutton_yu_er)).isChecked());

        pay.findViewById(R.id.ding_dan_you_hui_quan).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView coupons = picker.findViewById(R.id.lv_dialog_coupon);
        assertEquals(1, coupons.getAdapter().getCount());
        // The adapter count alone creates no child views, so the click waits until the row has
        // been laid out.
        waitFor(() -> coupons.getChildCount() == 1);
        coupons.getChildAt(0).performClick();
        assertTrue(shown(pay).contains("优惠券: 老街火锅满50减10 (2099-12-31到期)"));

        pay.findViewById(R.id.que_ren_zhi_fu).performClick();
        FuKuanChengGongActivity done = next(pay, FuKuanChengGongActivity.class);
        // The coupon takes 10 off: 90.40 − 10 = 80.40.
        assertTrue(shown(done).contains("老街火锅\n80.40"));
        assertEquals(bill, AppConstant.Ding_dan_id);
        // The balance falls from 200.00 − 80.40 to 119.60. The bill and the coupon both move to
        // status 1.
        assertEquals("119.60", Db.s(server.db.find("users", "uid", "1"), "balance"));
        assertEquals("1", Db.s(server.db.find("bills", "id", bill), "status"));
        assertEquals("1", Db.s(server.db.find("coupons", "id", "1"), "status"));
    }

    @Test
    public void aPlainPartOverTheTotalIsCutToTheTotalAndCountsAgainWhenChanged() {
        loginAs("1");
        LaoBanDaZheActivity bill = start(LaoBanDaZheActivity.class, new Intent().putExtra("name", "老街火锅").putExtra("id", "id=1"));
        waitForText(bill, "8.8折买单");
        ((EditText) bill.findViewById(R.id.lao_ban_da_zhe_zong_jin_e_et)).setText("50");
        EditText plain = bill.findViewById(R.id.lao_ban_da_zhe_bu_da_zhe_bu_fen_et);
        plain.setText("80");
        // A plain part of 80 typed against a total of 50 is cut back to 50.
        assertEquals("50", plain.getText().toString());
        plain.setText("20");
        // With 20 left undiscounted, (50 − 20) × 0.88 + 20 = 26.40 + 20 = 46.40.
        assertEquals("￥46.40元", ((TextView) bill.findViewById(R.id.lao_ban_da_zhe_shi_fu_jin_e)).getText().toString());
    }

    @Test
    public void tooLittleBalanceGetsTheServersMessageAndWeChatAndAlipayLeaveTheBillUnpaid() {
        loginAs("2");
        // With an empty plain part the whole 100 is discounted: 100 × 0.88 = 88.00, which is more
        // than user 2's 50.00.
        XuanZeZhiFuActivity pay = billOfShop1("100", "");
        // The intent is saved so the same bill can be opened again on a fresh pay screen for the
        // WeChat attempt.
        Intent again = pay.getIntent();
        assertTrue(shown(pay).contains("订单金额: ¥ 88.00\n优惠券: 暂无可用\n余额支付（当前余额：50.00）"));
        assertTrue(((RadioButton) pay.findViewById(R.id.radionbutton_wei_xin)).isChecked());

        pay.findViewById(R.id.radionbutton_yu_er).performClick();
        pay.findViewById(R.id.que_ren_zhi_fu).performClick();
        // The balance payment is refused with the server's message, and the screen stays open.
        waitFor(() -> "余额不足，请选择其他支付方式".equals(toast()));
        assertFalse(pay.isFinishing());

        pay.findViewById(R.id.radionbutton_zhi_fu_bao).performClick();
        pay.findViewById(R.id.que_ren_zhi_fu).performClick();
        // Alipay ends with the unfinished-payment toast, and the screen closes.
        waitFor(() -> "支付未完成！".equals(toast()) && pay.isFinishing());

        // The fresh screen starts on WeChat, so this confirm tries WeChat. It closes without
        // starting any screen.
        XuanZeZhiFuActivity wx = start(XuanZeZhiFuActivity.class, again);
        wx.findViewById(R.id.que_ren_zhi_fu).performClick();
        waitFor(wx::isFinishing);
        assertEquals(null, shadowOf(wx).getNextStartedActivity());
        // None of the three attempts touched the balance or the bill's status 0.
        assertEquals("50.00", Db.s(server.db.find("users", "uid", "2"), "balance"));
        assertEquals("0", Db.s(lastBill(), "status"));
    }

    @Test
    public void caiCaiWanPayShowsTheBalanceAndPaysTheBid() {
        loginAs("1");
        // A 猜猜玩 bid is paid from these extras alone: the shop name, the price and the record id.
        CaiCaiWanPayActivity pay = start(CaiCaiWanPayActivity.class,
                new Intent().putExtra("shopName", "老街火锅").putExtra("priceInfo", "30.00").putExtra("ccwrecordid", "1"));
        waitForText(pay, "余额支付（当前余额：200.00）");
        assertTrue(((RadioButton) pay.findViewById(R.id.radionbutton_yu_er)).isChecked());
        pay.findViewById(R.id.que_ren_zhi_fu).performClick();
        FuKuanChengGongActivity done = next(pay, FuKuanChengGongActivity.class);
        assertTrue(shown(done).contains("老街火锅\n30.00"));
        // 200.00 − 30.00 = 170.00.
        assertEquals("170.00", Db.s(server.db.find("users", "uid", "1"), "balance"));
        assertEquals("1", Db.s(server.db.find("ccw_records", "id", "1"), "status"));
        // Paying the bid also creates a bill that points back to the record through ccw_record_id.
        JsonObject order = server.db.find("bills", "ccw_record_id", "1");
        assertEquals("1", Db.s(order, "status"));
        assertEquals(Db.s(order, "id"), AppConstant.Ding_dan_id);
    }

    @Test
    public void aReviewWithAPhotoFromThePaymentSuccessScreen() throws Exception {
        loginAs("1");
        // The success screen is opened directly, so the order to comment on is set through the
        // static field that it reads.
        AppConstant.Ding_dan_id = "2";
        FuKuanChengGongActivity done = start(FuKuanChengGongActivity.class, new Intent().putExtra("name", "阿婆小吃").putExtra("money", "27.00"));
        done.findViewById(R.id.fu_kuan_cheng_gong_ping_jia).performClick();
        DingDanPingLunActivity review = follow(done, DingDanPingLunActivity.class);

        // An empty text is refused and the screen stays open.
        review.findViewById(R.id.activity_ding_dan_ping_lun_ti_jiao).performClick();
        waitFor(() -> "请填写评价内容".equals(toast()));
        assertFalse(review.isFinishing());

        // The picked photo shows a thumbnail with a × to remove it.
        pickPhoto(review, R.id.activity_ding_dan_ping_lun_addimage, Uri.fromFile(new File("/sdcard/DCIM/hotpot.jpg")));
        assertTrue(shown(review).contains("×"));

        ((EditText) review.findViewById(R.id.activity_ding_dan_ping_lun_et)).setText("味道不错");
        // The stand-in can't be reached: the review says so and stays.
        AppConstant.jiekouNam = server.url() + "missing/";
        review.findViewById(R.id.activity_ding_dan_ping_lun_ti_jiao).performClick();
        waitFor(() -> "提交失败".equals(toast()));
        AppConstant.jiekouNam = server.api();
        review.findViewById(R.id.activity_ding_dan_ping_lun_ti_jiao).performClick();
        waitFor(() -> review.isFinishing() && "评价成功".equals(toast()));
        JsonObject comment = server.db.find("order_comments", "order_id", "2");
        assertEquals("味道不错", Db.s(comment, "content"));
        assertEquals(1, comment.getAsJsonArray("img").size());
        // Posting the comment sets the bill's comment flag to 1.
        assertEquals("1", Db.s(server.db.find("bills", "id", "2"), "comment"));
    }

    @Test
    public void theOrdersTabListsThePaidBillsAndARowOpensTheReview() {
        loginAs("1");
        CanCanWanActivity_ main = start(CanCanWanActivity_.class, null);
        main.findViewById(R.id.dingdan_bt).performClick();
        android.support.v4.view.ViewPager pages = main.findViewById(R.id.page_ding_dan_viewpage);
        waitFor(() -> texts(pages).contains("阿婆小吃"));
        // Page 0 lists the paid bills, newest first. Only 阿婆小吃 is marked 待评价, and 星光KTV's bill is
        // absent.
        String orders = texts(pages.getChildAt(0));
        assertTrue(orders.contains("阿婆小吃\n总价：27.00\n2024-05-03 12:11:00\n待评价\n|\n评价\n老街火锅\n总价：88.00\n2024-05-01 18:31:00\n"));
        assertFalse(orders.contains("星光KTV"));

        // The 待评价 tab is page 1 of the pager. It shows 阿婆小吃 but not 老街火锅, matching the marks on
        // page 0.
        main.findViewById(R.id.ding_dan_dai_ping_jia).performClick();
        ListView toReview = (ListView) ((android.view.ViewGroup) ((android.support.v4.view.ViewPager) main.findViewById(R.id.page_ding_dan_viewpage))
                .getChildAt(1)).findViewById(R.id.shou_yie_tui_chong_shang_jia_list);
        waitFor(() -> toReview.getChildCount() == 2);
        assertTrue(texts(toReview).startsWith("阿婆小吃\n总价：27.00\n"));
        assertFalse(texts(toReview).contains("老街火锅"));
        toReview.getChildAt(0).findViewById(R.id.items_ding_dan_ping_jia).performClick();
        DingDanPingLunActivity review = follow(main, DingDanPingLunActivity.class);
        // Clicking the row's comment button passes bill id 2 as DingDanID.
        assertEquals("2", review.getIntent().getStringExtra("DingDanID"));

        // The standalone orders screen loads the same bills.
        DingDanActivity mine = start(DingDanActivity.class, null);
        waitForText(mine, "老街火锅");
    }

    @Test
    public void theWalletShowsTheBalanceAndItsLogAndTopUpIsLeftUnpaid() {
        loginAs("1");
        // 我的 → 余额 opens the wallet (PageWoDe logs out unless the stand-in answers user/index, the account paths)
        WoDeQianBaoActivity wallet = start(WoDeQianBaoActivity.class, null);
        waitForText(wallet, "阿婆小吃 买单");
        // The log is newest first: a +15.00 cash-back row, then the −27.00 payment.
        assertTrue(shown(wallet).contains("200.00\n充值\n余额明细\n返现\n2024-05-04 10:00:00\n+15.00\n消费\n2024-05-03 12:11:00\n阿婆小吃 买单\n-27.00\n"));

        wallet.findViewById(R.id.activity_wo_de_qian_bao_chong_zhi).performClick();
        BalanceActivity topUp = follow(wallet, BalanceActivity.class);
        Intent again = topUp.getIntent();
        assertTrue(shown(topUp).contains("当前余额：200.00"));
        // With no amount typed the top-up is refused.
        topUp.findViewById(R.id.balance_chong_zhi).performClick();
        waitFor(() -> "请输入充值金额".equals(toast()));

        ((EditText) topUp.findViewById(R.id.balance_jin_e)).setText("50");
        topUp.findViewById(R.id.radionbutton_zhi_fu_bao).performClick();
        topUp.findViewById(R.id.balance_chong_zhi).performClick();
        // An Alipay top-up of 50 ends unpaid, and the screen closes.
        waitFor(() -> "充值未完成！".equals(toast()) && topUp.isFinishing());

        // The reopened screen starts on WeChat. The amount has to be typed again because this is a
        // new activity.
        BalanceActivity wx = start(BalanceActivity.class, again);
        ((EditText) wx.findViewById(R.id.balance_jin_e)).setText("50");
        wx.findViewById(R.id.balance_chong_zhi).performClick();
        waitFor(wx::isFinishing);
        // Both attempts leave an unpaid recharge row behind, and neither adds to the 200.00
        // balance.
        assertEquals(2, server.db.all("recharges", "status", "0").size());
        assertEquals("200.00", Db.s(server.db.find("users", "uid", "1"), "balance"));
    }
}
