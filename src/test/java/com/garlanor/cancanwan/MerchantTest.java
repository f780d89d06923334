/*
 * Drives the merchant back-office screens end to end under Robolectric. It taps real views, reads
 * what the screens show and checks stored rows in server.db. Small helpers wrap the repeated
 * steps: open taps a dashboard button and follows the screen it starts, pick answers a list
 * dialog, type fills a field, turn steps a date wheel, and comeBack replays a return so a screen
 * reloads. Several tests chain screens and read a later screen's text after an earlier one changed
 * data, so the balances, orders and cards they assert depend on the order of steps within that
 * test.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garlanor.cancanwan.Activity.CaiCaiWanPayActivity;
import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.LaoBanDaZheActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouBianjiYinHangKaActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouDingDanGuanLiActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouShangJiaLieBiaoActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouShouZhiMingXiActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouTiXianActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouTianJiaYinHangKaActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouTongJiActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouWoDeYinHangKaActivity;
import com.garlanor.cancanwan.Activity.XuanZeZhiFuActivity;
import com.garlanor.cancanwan.Activity.YinHangKaGuanLiActivity;
import com.garlanor.cancanwan.View.PageShouYie;
import com.pelnelio.cancanwan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.Db;

/** The merchant back office run as the shop owner 王老板 (uid 3) against the backend stand-in. */
public class MerchantTest extends AppTest {

    /** The 我的 tab, past what the main screen started on its own (the permission request). */
    CanCanWanActivity_ woDe() {
        CanCanWanActivity_ main = openWoDe();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue;
        // the later assertNull checks then see only what a tap in the test itself started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started on its own (the permission request)
        }
        return main;
    }

    <T extends Activity> T open(WoDeShangJiaRuKouActivity shop, int button, Class<T> screen) {
        // The click comes first so that follow is handed the dashboard after it has started the
        // screen of the given class.
        shop.findViewById(button).performClick();
        return follow(shop, screen);
    }

    /** Waits for the dialog a tap opened and taps its entry with the text. */
    void pick(String text) {
        // The dialog may appear only later, so this waits until the latest one is showing and its
        // view tree holds the entry; tapping sooner could miss it or hit an older dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.getWindow().getDecorView(), text);
        // Choosing an entry is expected to close the dialog, so a dialog left open fails the test
        // here.
        assertFalse(d.isShowing());
    }

    /** The back office's screen came back to the front, as after the one it opened closed. */
    static void comeBack(Activity a) {
        // runOnMainSync runs both callbacks on the main thread and returns after them; onRestart
        // then onStart is the order Android uses when a stopped screen returns, and the checks
        // that follow expect the screen to show fresh values after it.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
            InstrumentationRegistry.getInstrumentation().callActivityOnStart(a);
        });
    }

    /**
     * Sets the text directly, without key events; the screens read these fields only when their
     * submit button is tapped.
     */
    void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void theShopListOpensAShopsDashboardWithItsBalanceAndItsFiveButtons() {
        WoDeShangJiaRuKouShangJiaLieBiaoActivity list = openShopList();
        String shown = texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("老街火锅\n阿婆小吃\n星光KTV"));
        tap(list, "阿婆小吃");
        WoDeShangJiaRuKouActivity shop = follow(list, WoDeShangJiaRuKouActivity.class);
        waitForText(shop, "余额 356.50 元");
        assertEquals("阿婆小吃", ((TextView) shop.findViewById(R.id.shang_jia_ru_kou_shang_jia)).getText().toString());

        // The two arrays are paired by index: the i-th button must start the i-th screen class.
        int[] buttons = {R.id.shang_jia_ru_kou_shen_qing_ti_xian, R.id.shang_jia_ru_kou_ming_xi, R.id.shang_jia_ru_kou_ding_dan_guan_li,
                R.id.shang_jia_ru_kou_wo_de_yin_hang_ka, R.id.shang_jia_ru_kou_tong_ji_shu_ju};
        Class<?>[] screens = {WoDeShangJiaRuKouTiXianActivity.class, WoDeShangJiaRuKouShouZhiMingXiActivity.class,
                WoDeShangJiaRuKouDingDanGuanLiActivity.class, WoDeShangJiaRuKouWoDeYinHangKaActivity.class, WoDeShangJiaRuKouTongJiActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            shop.findViewById(buttons[i]).performClick();
            // Taking the intent off the queue each round keeps the next round's check to that one
            // click.
            Intent next = shadowOf(shop).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Every screen receives the tapped shop's id as a string extra, here "2" for the
            // second shop in the list.
            assertEquals("2", next.getStringExtra("id"));
        }
    }

    @Test
    public void theShopEntryAsksAGuestToLogInAndTellsAUserWithoutAShopSo() {
        CanCanWanActivity_ main = woDe();
        main.findViewById(R.id.wode_sjrk).performClick();
        // A guest's toast is read without waiting, so it appears straight from the tap.
        assertEquals("请登录!", toast());
        loginAs("2");
        main.findViewById(R.id.wode_sjrk).performClick();
        // For a logged-in user the answer comes later, hence the wait; user 2 owns no shop, so no
        // screen is started.
        waitFor(() -> "您还没有店铺".equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aBillOrABidPaidInTheAppRaisesTheShopsBalanceAndShowsInItsStatementAndOrders() {
        CanCanWanActivity_ main = openShops();
        loginAs("1");
        HomeTest.row(PageShouYie.pageShouYie, "星光KTV").performClick();
        ShangJiaXiangQingActivity page = follow(main, ShangJiaXiangQingActivity.class);
        waitFor(() -> shown(page).contains("地址:"));
        page.findViewById(R.id.activity_xiang_qing_lao_ban_da_zhe).performClick();
        LaoBanDaZheActivity bill = follow(page, LaoBanDaZheActivity.class);
        waitForText(bill, "7.5折买单");
        // 130 at 7.5折 gives 130 × 0.75 = 97.50, the sum this shop's balance and statement show
        // further down.
        type(bill, R.id.lao_ban_da_zhe_zong_jin_e_et, "130");
        bill.findViewById(R.id.lao_ban_da_zhe_ti_jiao).performClick();
        waitFor(bill::isFinishing);
        XuanZeZhiFuActivity pay = follow(bill, XuanZeZhiFuActivity.class);
        pay.findViewById(R.id.que_ren_zhi_fu).performClick();
        // The test moves on once the pay screen has started its next screen.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // and a 猜猜玩 bid of 30.00 at 老街火锅, as the bid screen hands it to its pay screen
        CaiCaiWanPayActivity bid = start(CaiCaiWanPayActivity.class,
                new Intent().putExtra("shopName", "老街火锅").putExtra("priceInfo", "30.00").putExtra("ccwrecordid", "1"));
        // The screen offers payment from the user's balance, 102.50, which covers the 30.00 bid.
        waitForText(bid, "余额支付（当前余额：102.50）");
        bid.findViewById(R.id.que_ren_zhi_fu).performClick();
        waitFor(bid::isFinishing);

        // The shop list stays open behind the dashboard, so it is tapped again below to reach a
        // second shop.
        WoDeShangJiaRuKouShangJiaLieBiaoActivity list = openShopList();
        tap(list, "星光KTV");
        WoDeShangJiaRuKouActivity shop = follow(list, WoDeShangJiaRuKouActivity.class);
        // Only the bill went to this shop, so its balance is the 97.50 of that bill; the bid
        // counts toward the other shop.
        waitForText(shop, "余额 97.50 元");
        WoDeShangJiaRuKouShouZhiMingXiActivity statement = open(shop, R.id.shang_jia_ru_kou_ming_xi, WoDeShangJiaRuKouShouZhiMingXiActivity.class);
        waitForText(statement, "97.50\n冻结余额：\n0.00\n订单收入\n+97.50\n小明 到店消费\n");
        // the bid was paid in full: its total and its undiscounted part are what was paid, at 10折
        tap(list, "老街火锅");
        // The order line's time is taken from the pay_time the backend stored on the bid's bill,
        // so the check does not depend on the clock.
        WoDeShangJiaRuKouDingDanGuanLiActivity orders = open(follow(list, WoDeShangJiaRuKouActivity.class), R.id.shang_jia_ru_kou_ding_dan_guan_li,
                WoDeShangJiaRuKouDingDanGuanLiActivity.class);
        waitForText(orders, "小明\n" + Db.s(server.db.find("bills", "ccw_record_id", "1"), "pay_time")
                + "\n消费总金额30.00元，不打折金额30.00元\n折扣：10折，实际支付：30.00元");
    }

    @Test
    public void aWithdrawalToAPickedCardLowersTheBalanceAndShowsInTheStatement() {
        WoDeShangJiaRuKouActivity shop = openDashboard();
        WoDeShangJiaRuKouTiXianActivity tixian = open(shop, R.id.shang_jia_ru_kou_shen_qing_ti_xian, WoDeShangJiaRuKouTiXianActivity.class);
        // Shop 1 starts with 1000.00 withdrawable.
        assertEquals("1000.00 元", ((TextView) tixian.findViewById(R.id.ke_ti_xian_jin_er)).getText().toString());
        tixian.findViewById(R.id.ll_card).performClick();
        pick("中国建设银行");
        assertEquals("中国建设银行", ((TextView) tixian.findViewById(R.id.card)).getText().toString());
        type(tixian, R.id.ti_xian_jin_er, "300");
        tixian.findViewById(R.id.que_ren_ti_xian).performClick();
        waitFor(tixian::isFinishing);

        // Confirming finishes the withdrawal screen and starts the statement, which is followed
        // from it.
        WoDeShangJiaRuKouShouZhiMingXiActivity statement = follow(tixian, WoDeShangJiaRuKouShouZhiMingXiActivity.class);
        waitForText(statement, "700.00");
        String shown = texts(statement.getWindow().getDecorView());
        // 1000.00 − 300 leaves 700.00, and the frozen balance grows by the same 300, from 200.00
        // to 500.00.
        assertTrue(shown, shown.contains("700.00\n冻结余额：\n500.00\n提现\n-300.00\n提现到中国建设银行(尾号1234)\n"));
        // The dashboard shows the new balance only after it is brought back to the front.
        comeBack(shop);
        waitForText(shop, "余额 700.00 元");
    }

    @Test
    public void aWithdrawalOverTheBalanceOrWithoutACardGetsTheServersMessage() {
        WoDeShangJiaRuKouTiXianActivity tixian = open(openDashboard(), R.id.shang_jia_ru_kou_shen_qing_ti_xian, WoDeShangJiaRuKouTiXianActivity.class);
        // With no card chosen, the missing card is the first refusal.
        type(tixian, R.id.ti_xian_jin_er, "100");
        tixian.findViewById(R.id.que_ren_ti_xian).performClick();
        waitFor(() -> "请选择银行卡".equals(toast()));

        tixian.findViewById(R.id.ll_card).performClick();
        pick("中国工商银行");
        // 1000.01 exceeds the 1000.00 available by one cent, the smallest amount over the limit.
        type(tixian, R.id.ti_xian_jin_er, "1000.01");
        tixian.findViewById(R.id.que_ren_ti_xian).performClick();
        waitFor(() -> "提现金额不能超过可提现余额1000.00元".equals(toast()));
        // The refusal leaves the screen open, starts nothing and keeps the stored balance at
        // 1000.00.
        assertFalse(tixian.isFinishing());
        assertNull(shadowOf(tixian).getNextStartedActivity());
        assertEquals("1000.00", Db.s(server.db.find("zshop_accounts", "shopid", "1"), "balance"));
    }

    @Test
    public void theStatementShowsTheBalanceTheFrozenBalanceAndTheLogNewestFirst() {
        WoDeShangJiaRuKouShouZhiMingXiActivity statement = open(openDashboard(), R.id.shang_jia_ru_kou_ming_xi, WoDeShangJiaRuKouShouZhiMingXiActivity.class);
        waitForText(statement, "1000.00");
        String shown = texts(statement.getWindow().getDecorView());
        // The newest entry, an order income of +138.00, comes before an older withdrawal of
        // −200.00.
        assertTrue(shown, shown.contains("1000.00\n冻结余额：\n200.00\n订单收入\n+138.00\n小红 到店消费\n2024-06-10 18:45:00\n提现\n-200.00\n"));
    }

    @Test
    public void theOrdersShowWhoPaidWhatAndWhen() {
        WoDeShangJiaRuKouDingDanGuanLiActivity orders = open(openDashboard(), R.id.shang_jia_ru_kou_ding_dan_guan_li, WoDeShangJiaRuKouDingDanGuanLiActivity.class);
        waitForText(orders, "小红");
        String shown = texts(orders.getWindow().getDecorView());
        // Of the 150.00, the 50.00 undiscounted part is paid in full and the other 100.00 at 8.8折,
        // so 50 + 100 × 0.88 = 138.00; an older order by the same customer follows.
        assertTrue(shown, shown.contains("小红\n2024-06-10 18:45:00\n消费总金额150.00元，不打折金额50.00元\n折扣：8.8折，实际支付：138.00元\n小红\n2024-05-18"));
    }

    @Test
    public void aCardAddedEditedOrDeletedIsWhatTheCardListThenShows() {
        WoDeShangJiaRuKouWoDeYinHangKaActivity cards = open(openDashboard(), R.id.shang_jia_ru_kou_wo_de_yin_hang_ka, WoDeShangJiaRuKouWoDeYinHangKaActivity.class);
        // The list must have loaded before the add button is tapped.
        waitForText(cards, "中国建设银行");

        cards.findViewById(R.id.tian_jia).performClick();
        WoDeShangJiaRuKouTianJiaYinHangKaActivity add = follow(cards, WoDeShangJiaRuKouTianJiaYinHangKaActivity.class);
        add.findViewById(R.id.ll_ka_name).performClick();
        pick("台州银行");
        type(add, R.id.name, "王小丽");
        type(add, R.id.num, "6224001122334455");
        add.findViewById(R.id.ti_Jiao).performClick();
        waitFor(add::isFinishing);
        // The list reloads when brought back, so the new card's number shows only after comeBack.
        comeBack(cards);
        waitForText(cards, "6224001122334455");

        // Tapping a row by its card number opens the edit screen for that card, filled in with its
        // bank.
        tap(cards, "6222021234566789");
        WoDeShangJiaRuKouBianjiYinHangKaActivity edit = follow(cards, WoDeShangJiaRuKouBianjiYinHangKaActivity.class);
        assertEquals("中国工商银行", ((TextView) edit.findViewById(R.id.ka_name)).getText().toString());
        edit.findViewById(R.id.ll_ka_name).performClick();
        pick("招商银行");
        type(edit, R.id.num, "6225880011112222");
        edit.findViewById(R.id.ti_Jiao).performClick();
        waitFor(edit::isFinishing);
        comeBack(cards);
        waitForText(cards, "6225880011112222");

        tap(cards, "中国建设银行");
        WoDeShangJiaRuKouBianjiYinHangKaActivity del = follow(cards, WoDeShangJiaRuKouBianjiYinHangKaActivity.class);
        // On the edit screen the button with id tian_jia removes the card.
        del.findViewById(R.id.tian_jia).performClick();
        waitFor(del::isFinishing);
        comeBack(cards);
        waitFor(() -> !texts(cards.getWindow().getDecorView()).contains("中国建设银行"));
        // The edited card comes first, then the added one, each as bank, holder and number; the
        // deleted card is gone.
        assertEquals("招商银行\n王大力\n6225880011112222\n台州银行\n王小丽\n6224001122334455\n",
                texts(cards.findViewById(R.id.activity_wo_de_zhong_jiang_ji_lu_list)));
    }

    @Test
    public void aCardWithABadNumberIsRefusedWithTheServersMessage() {
        WoDeShangJiaRuKouWoDeYinHangKaActivity cards = open(openDashboard(), R.id.shang_jia_ru_kou_wo_de_yin_hang_ka, WoDeShangJiaRuKouWoDeYinHangKaActivity.class);
        cards.findViewById(R.id.tian_jia).performClick();
        WoDeShangJiaRuKouTianJiaYinHangKaActivity add = follow(cards, WoDeShangJiaRuKouTianJiaYinHangKaActivity.class);
        // An empty form is refused first for the missing bank.
        add.findViewById(R.id.ti_Jiao).performClick();
        waitFor(() -> "请选择开户银行".equals(toast()));
        add.findViewById(R.id.ll_ka_name).performClick();
        pick("中国银行");
        type(add, R.id.name, "王大力");
        // 8 digits is under the 16 required.
        type(add, R.id.num, "62220212");
        add.findViewById(R.id.ti_Jiao).performClick();
        waitFor(() -> "银行卡号应为16到19位数字".equals(toast()));
        assertFalse(add.isFinishing());
        // The refused card is not stored: shop 1 still has 2 cards.
        assertEquals(2, server.db.all("zshop_cards", "shopid", "1").size());
    }

    /** Turns a wheel of the open date picker to the value with its own down button, as a user does. */
    static void turn(int wheel, int to) {
        // The wheel is looked up in the latest dialog, so the date picker must already be open.
        NumberPicker p = ShadowDialog.getLatestDialog().findViewById(wheel);
        // The decrement button is an internal view of the platform NumberPicker, found by its id
        // name in the android package.
        View down = p.findViewById(Resources.getSystem().getIdentifier("decrement", "id", "android"));
        // Each click steps the value down by one, and the loop stops once the wanted value is
        // shown.
        while (p.getValue() != to) {
            down.performClick();
        }
    }

    @Test
    public void statisticsCountTheOrdersBetweenTheTwoPickedDays() {
        WoDeShangJiaRuKouTongJiActivity tongji = open(openDashboard(), R.id.shang_jia_ru_kou_tong_ji_shu_ju, WoDeShangJiaRuKouTongJiActivity.class);
        tongji.findViewById(R.id.ll_start).performClick();
        turn(R.id.date_picker_year, 2024);
        turn(R.id.date_picker_month, 1);
        turn(R.id.date_picker_day, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_ok).performClick();
        assertEquals("2024-01-01", ((TextView) tongji.findViewById(R.id.tv_start)).getText().toString());
        tongji.findViewById(R.id.ll_stop).performClick();
        // The stop date is accepted untouched, so it keeps the picker's starting value, which the
        // assertion below expects to be today.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_ok).performClick();
        // Formatted as yyyy-MM-dd, the same form the screen shows for dates.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today, ((TextView) tongji.findViewById(R.id.tv_stop)).getText().toString());

        tongji.findViewById(R.id.tong_ji).performClick();
        TextView content = tongji.findViewById(R.id.tv_content);
        // The result is filled in only after the request returns, so the wait is on the text
        // becoming non-empty.
        waitFor(() -> content.length() > 0);
        // The summary repeats the picked range, then the order count, the total spent and the
        // actual income.
        assertEquals("2024-01-01 至 " + today + "\n订单数：5 笔\n消费总金额：786.00 元\n实际收入：728.40 元", content.getText().toString());
    }

    @Test
    public void theBankCardRowOfMyTabSaysItIsNotOpenYetAndItsScreenShowsItsLayout() {
        CanCanWanActivity_ main = woDe();
        main.findViewById(R.id.wode_yhkgl).performClick();
        // The toast is read straight after the tap, and no screen is started.
        assertEquals("功能暂未开放！", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Started directly, the screen shows only its title.
        YinHangKaGuanLiActivity screen = start(YinHangKaGuanLiActivity.class, null);
        assertEquals("银行卡管理\n", texts(screen.getWindow().getDecorView()));
    }
}
