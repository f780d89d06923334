/*
 * Checks the bargain (砍价), flash-sale (秒杀) and group-buy (拼团) features end to end under
 * Robolectric, against a test HTTP server whose database the tests seed and inspect through
 * `server.db`. A test moves from screen to screen by taking the intent a click queued with
 * `started` and launching it with `next`, so extras pass on as the app set them. Times in the data
 * are relative to today: `day` builds dates, and `rounds` rewrites the flash-sale start times
 * before a screen opens, so which slot is open depends on those values. Rows are found by their
 * visible text. The tall screen set by `@Config` makes every list row get laid out, so text
 * searches can reach all of them.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.FuKuanChengGongActivity;
import com.garlanor.cancanwan.Activity.KanJiaActivity;
import com.garlanor.cancanwan.Activity.KanJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.LinkActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.MiaoShaActivity;
import com.garlanor.cancanwan.Activity.MiaoShaDetailsActivity;
import com.garlanor.cancanwan.Activity.PinTuanActivity;
import com.garlanor.cancanwan.Activity.PinTuanCanYuActivity;
import com.garlanor.cancanwan.Activity.PinTuanGouMaiActivity;
import com.garlanor.cancanwan.Activity.PinTuanXiangQingActivity;
import com.garlanor.cancanwan.Activity.QgJiLuDetailsActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.WoDeKanJiaJiLuActivity;
import com.garlanor.cancanwan.Activity.WoDeKanJiaJiLuXiangQingActivity;
import com.garlanor.cancanwan.Activity.XuanZeZhiFuActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.google.gson.JsonObject;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import stubserver.Db;

/** Bargains, flash sales and group buys with their records against the backend stand-in. */
// a tall screen, so that every row of the lists is laid out
@Config(qualifiers = "w360dp-h1600dp")
public class DealTest extends AppTest {

    /** Taps the home page's shortcut with the name. */
    void shortcut(CanCanWanActivity_ main, String name) {
        // The shortcut row fills in after a network reply, so the tap waits until a view with that
        // name exists.
        waitFor(() -> find(main.findViewById(R.id.fenlei_horizon_listview), name) != null);
        tap(main.findViewById(R.id.fenlei_horizon_listview), name);
    }

    /** Taps a row of 我的. */
    void mine(CanCanWanActivity_ main, int row) {
        // The 我的 tab inflates its rows when it is shown. The row's view therefore may not exist
        // until after the click, which is why the test waits.
        main.findViewById(R.id.wode_bt).performClick();
        waitFor(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
    }

    static PopupWindow popup() {
        // This is the most recent popup window across the whole application, such as the share
        // popup, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The list row that shows the text. */
    static View row(Activity a, String text) {
        // `find` must locate the text. The climb then assumes the text sits inside some
        // AdapterView, such as a list or a grid.
        View v = find(a.getWindow().getDecorView(), text);
        // Climbing stops at the direct child of the AdapterView, which is the row's item view, so
        // a button inside that row can be found by id.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static Object field(Object o, String name) {
        try {
            // `getDeclaredField` looks only at the runtime class itself, so a field declared in a
            // superclass is not found.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown as AssertionError, so a missing field fails the
            // test and is not caught by callers.
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen has asked for another screen and returns its intent (past the main screen's permission request). */
    Intent started(Activity from) {
        waitFor(() -> {
            Intent i;
            // Intents with no component, such as the main screen's permission request, are thrown
            // away. Intents for any real screen stop the loop.
            while ((i = shadowOf(from).peekNextStartedActivity()) != null && i.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return i != null;
        });
        // The intent for a named screen is consumed here, so a second call returns the next one.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits until the screen has asked for the next one, then starts it. */
    <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent i = started(from);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        // The activity is started with the very intent the app built, so it sees the same extras.
        return start(expected, i);
    }

    /** Pays the pay screen's bill from the balance (chosen for a bill below the balance), as the user does. */
    void payFromBalance(XuanZeZhiFuActivity pay) {
        // The pay screen preselects the balance option when the bill is below the balance. The
        // helper asserts that before confirming.
        assertTrue(((android.widget.RadioButton) pay.findViewById(R.id.radionbutton_yu_er)).isChecked());
        pay.findViewById(R.id.que_ren_zhi_fu).performClick();
        // Reaching the success screen is what shows the payment went through.
        next(pay, FuKuanChengGongActivity.class);
    }

    static String day(int fromToday) {
        // The result is an ISO date. For example, `day(5)` is five days after today, and `day(-1)`
        // is yesterday.
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /** Sets when the flash-sale rounds start, round 1 first. */
    void rounds(String... stimes) {
        for (int i = 0; i < stimes.length; i++) {
            server.db.find("qianggou_records", "id", String.valueOf(i + 1)).addProperty("stime", stimes[i]);
        }
    }

    @Test
    public void theHomeShortcutOpensTheBargainPagesWhichShowAlertsGoBackAndOpenTheShareOrOneShop() {
        CanCanWanActivity_ main = openMain();
        shortcut(main, "云集砍价");
        // Without a login, the shortcut leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        loginAs("1");
        shortcut(main, "云集砍价");
        LinkActivity link = next(main, LinkActivity.class);
        WebView web = link.webView;
        // The web page's URL carries the user id and the city id.
        assertEquals("http://www.shop.example/wap/kanjia/lists/uid/1/city_id/45074", shadowOf(web).getLastLoadedUrl());

        boolean[] confirmed = {false};
        // The alert is passed a JsResult whose listener records a confirm in the array, so the
        // test can see the dialog's answer.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", "砍价成功，帮您砍掉12.50元", new JsResult(r -> confirmed[0] = true));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(alert.getWindow().getDecorView()).contains("砍价成功，帮您砍掉12.50元"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clicking OK must both confirm the JsResult and dismiss the dialog.
        waitFor(() -> confirmed[0] && !alert.isShowing());

        String item = "http://www.shop-app.example/wap/kanjia/index.html?id=1&uid=1";
        // True means the app's WebViewClient handles the link itself, and it loads the URL into
        // the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, item));
        assertEquals(item, shadowOf(web).getLastLoadedUrl());
        // the pages loaded (the web host's part)
        shadowOf(web).pushEntryToHistory("http://www.shop.example/wap/kanjia/lists/uid/1/city_id/45074");
        shadowOf(web).pushEntryToHistory(item);
        // With history pushed, the back key goes back one page in the WebView and returns true,
        // and the activity stays open.
        assertTrue(link.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("http://www.shop.example/wap/kanjia/lists/uid/1/city_id/45074", web.getUrl());
        assertFalse(link.isFinishing());

        // The `fromt=appShare` suffix is not loaded. It opens the share popup and sets the share
        // title and URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, item + "&fromt=appShare");
        assertTrue(popup().isShowing());
        assertEquals("云集砍价", wxhelp.title);
        assertEquals(item + "&fromt=appShare", wxhelp.url);

        // A shop link ending in `fromt=app` opens the shop screen, passing "id=3" as `data_0`.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop-app.example/wap/shop/index.html?uid=1&id=3&fromt=app");
        Intent shop = started(link);
        assertEquals(ShangJiaXiangQingActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("id=3", shop.getStringExtra("data_0"));
        // Every other queued intent is drained. None of them may open the shop screen again, so
        // exactly one shop screen was started.
        for (Intent more; (more = shadowOf(link).getNextStartedActivity()) != null; ) {
            assertFalse(more.toString(), ShangJiaXiangQingActivity.class.getName().equals(more.getComponent() == null ? null : more.getComponent().getClassName()));
        }
    }

    /** The bargain list (KanJiaActivity, which nothing in the app starts), started as the system would. */
    KanJiaActivity openBargains() {
        // A null intent is enough to open the list.
        KanJiaActivity list = start(KanJiaActivity.class, null);
        // Waiting for the first title shows that the list reply has been drawn.
        waitForText(list, "老街火锅双人套餐");
        return list;
    }

    @Test
    public void theBargainListOpensABargainWithItsCountsMyPriceHelpersCountdownInviteAndShop() {
        loginAs("1");
        KanJiaActivity list = openBargains();
        String rows = shown(list);
        // The end time is today plus five days at 20:00:00, built the same way as the fixture.
        assertTrue(rows, rows.contains("老街火锅双人套餐\n原价  ￥168.00元\n最低价格 ￥88.00元\n参加人次：3\n结束时间： " + LocalDate.now().plusDays(5) + " 20:00:00"));
        // Three bargains are listed, and 阿婆小吃早茶点心 must not appear.
        assertTrue(rows, rows.contains("星光KTV欢唱三小时") && rows.contains("海门影城双人观影") && !rows.contains("阿婆小吃早茶点心"));

        tap(list, "老街火锅双人套餐");
        KanJiaXiangQingActivity page = next(list, KanJiaXiangQingActivity.class);
        waitForText(page, "亲爱的：小明");
        String s = shown(page);
        // The summary line joins the title and the original price, then gives the counts of
        // takers, shares and sign-ups.
        assertTrue(s, s.contains("老街火锅双人套餐,原价：168.00\n3人次参与，12人次分享，2人报名参加\n"));
        // The current price is the original minus the total cut: 168.00 − 20.80 = 147.20.
        assertTrue(s, s.contains("已有2位亲友,帮您砍价了,共砍掉金额20.80元,当前价格为147.20元"));
        assertTrue(s, s.contains("147.20\n底价：￥88.00\n"));
        // Each helper's cut comes with the price after it: 168.00 − 12.50 = 155.50, then 155.50 −
        // 8.30 = 147.20.
        assertTrue(s, s.contains("12.50\n155.50\n8.30\n147.20\n"));
        // The end is five days ahead at 20:00, so the countdown's days read 04 or 05 depending on
        // the time of day.
        waitFor(() -> countdown(page).startsWith("04") || countdown(page).startsWith("05"));

        page.findViewById(R.id.yao_qing_hao_you_kan_jia).performClick();
        assertTrue(popup().isShowing());
        assertEquals("我正在参加「老街火锅双人套餐」砍价，快来帮我砍一刀！", wxhelp.title);
        // The invite URL carries the bargain's id, "1".
        assertEquals(server.url() + "page/kanjia/share/1", wxhelp.url);

        page.findViewById(R.id.kan_jia_xiang_qing_cha_kan_shang_jia).performClick();
        Intent shop = started(page);
        assertEquals(ShangJiaXiangQingActivity.class.getName(), shop.getComponent().getClassName());
        // The 查看商家 button opens the bargain's shop, whose id here is 1.
        assertEquals("id=1", shop.getStringExtra("data_0"));
    }

    @Test
    public void aBargainsPageMakesANewcomerTakePartUnlessItHasEndedAndItsCountdownRunsOnEveryPage() {
        loginAs("3");
        // `buildActivity` is used so that this first screen can later be taken through pause, stop
        // and destroy before the second visit.
        ActivityController<KanJiaXiangQingActivity> first = Robolectric.buildActivity(KanJiaXiangQingActivity.class,
                new Intent().putExtra("kan_jia_ID", "2")).setup();
        waitForText(first.get(), "亲爱的：王老板");
        String s = shown(first.get());
        assertTrue(s, s.contains("2人次参与，5人次分享，2人报名参加") && s.contains("已有0位亲友,帮您砍价了,共砍掉金额0.00元,当前价格为128.00元"));
        // User 3's first visit to bargain 2 added one `kanjia_record` row, which shows the user
        // now takes part.
        assertEquals(1, server.db.all("kanjia_record", "uid", "3").size());
        // The first screen's lifecycle is ended, so only the second screen's countdown runs below.
        first.pause().stop().destroy();

        KanJiaXiangQingActivity again = start(KanJiaXiangQingActivity.class, new Intent().putExtra("kan_jia_ID", "2"));
        waitForText(again, "亲爱的：王老板");
        assertTrue(shown(again).contains("2人报名参加"));
        // Bargain 2 ends two or three days ahead, depending on the time of day.
        waitFor(() -> countdown(again).startsWith("02") || countdown(again).startsWith("03"));

        start(KanJiaXiangQingActivity.class, new Intent().putExtra("kan_jia_ID", "4"));
        // Bargain 4 has ended. The screen only shows the toast, and user 3 gets no new record.
        waitFor(() -> "砍价活动已结束".equals(toast()));
        assertEquals(1, server.db.all("kanjia_record", "uid", "3").size());
    }

    @Test
    public void myBargainRecordsOpenOneAndPayItsBargainedPrice() {
        CanCanWanActivity_ main = openMain();
        loginAs("1");
        mine(main, R.id.wode_kjjl);
        WoDeKanJiaJiLuActivity records = next(main, WoDeKanJiaJiLuActivity.class);
        waitForText(records, "老街火锅双人套餐");
        String s = shown(records);
        assertTrue(s, s.contains("我的砍价记录") && s.contains("老街火锅双人套餐\n砍价次数2\n原价：168.00现价:147.20\n去支付"));
        // The 去支付 button of the other record is INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row(records, "海门影城双人观影").findViewById(R.id.items_kan_jia_zhi_fu).getVisibility());

        row(records, "老街火锅双人套餐").findViewById(R.id.items_kan_jia_zhi_fu).performClick();
        WoDeKanJiaJiLuXiangQingActivity record = next(records, WoDeKanJiaJiLuXiangQingActivity.class);
        waitForText(record, "我的价格：147.20");
        s = shown(record);
        assertTrue(s, s.contains("活动名称：老街火锅双人套餐\n活动时间：" + day(5) + " 20:00:00\n商家名称：老街火锅\n用户微信:小明\n原价：168.00\n底价：88.00\n砍价次数：2\n我的价格：147.20\n状态：砍价中"));
        record.findViewById(R.id.kan_jia_huo_dong).performClick();
        // 砍价活动 opens a screen with an `url` extra that points at the bargain list for user 1.
        assertEquals("http://www.portal.example/wap/kanjia/lists/uid/1", started(record).getStringExtra("url"));

        record.findViewById(R.id.content_play).performClick();
        // The pay button starts the pay screen at the bargained price, 147.20, not the original
        // 168.00.
        XuanZeZhiFuActivity pay = next(record, XuanZeZhiFuActivity.class);
        assertTrue(shown(pay).contains("订单金额: ¥ 147.20"));
        payFromBalance(pay);
        assertEquals("52.80", Db.s(server.db.find("users", "uid", "1"), "balance"));

        // `orderType` 1 opens the bargain records directly, without going through 我的.
        WoDeKanJiaJiLuActivity after = start(WoDeKanJiaJiLuActivity.class, new Intent().putExtra("orderType", 1));
        waitForText(after, "老街火锅双人套餐");
        // Once the record is paid, its 去支付 button is hidden.
        assertEquals(View.INVISIBLE, row(after, "老街火锅双人套餐").findViewById(R.id.items_kan_jia_zhi_fu).getVisibility());
    }

    @Test
    public void theFlashSaleFromHomeShowsItsSlotsRemindsBeforeARoundOpensAndSellsAnOpenOne() {
        // Rounds 1 and 2 open at midnight today, so they are already open, and round 3 opens
        // tomorrow at 20:00.
        rounds(day(0) + " 00:00:00", day(0) + " 00:00:00", day(1) + " 20:00:00");
        CanCanWanActivity_ main = openMain();
        loginAs("1");
        shortcut(main, "秒杀抢购");
        MiaoShaActivity sale = next(main, MiaoShaActivity.class);
        waitForText(sale, "老街火锅100元代金券");
        String s = shown(sale);
        // Each slot is shown with its status. Only 00:00 reads 抢购中; 10:00 and 20:00 read 明天开场.
        assertTrue(s, s.contains("00:00\n抢购中\n10:00\n明天开场\n20:00\n明天开场\n"));
        // The shop 路桥美发 must not appear in this list.
        assertTrue(s, s.contains("老街火锅100元代金券\n限量:20\n￥49.90\n￥100.00\n马上抢\n已抢:6\n阿婆小吃早餐套餐") && !s.contains("路桥美发"));

        tap(sale, "10:00");
        // Switching to the 10:00 slot reloads the rows, and their button turns into 提醒我.
        waitForText(sale, "提醒我");
        assertTrue(shown(sale).contains("老街火锅100元代金券\n限量:20\n￥49.90\n￥100.00\n提醒我\n明天开场"));
        tap(sale, "提醒我");
        waitFor(() -> "设置成功，开抢前五分钟提醒您".equals(toast()));
        // Setting the reminder stores one `qianggou_tixin` row for user 1.
        assertEquals(1, server.db.all("qianggou_tixin", "uid", "1").size());

        tap(sale, "00:00");
        waitForText(sale, "马上抢");
        // The 马上抢 button of the open round goes straight to the pay screen with the sale price.
        row(sale, "老街火锅100元代金券").findViewById(R.id.qg_item_mashangqiang).performClick();
        XuanZeZhiFuActivity pay = next(sale, XuanZeZhiFuActivity.class);
        assertTrue(shown(pay).contains("订单金额: ¥ 49.90"));
        payFromBalance(pay);

        MiaoShaActivity again = start(MiaoShaActivity.class, null);
        // Buying raised the sold count from 6 to 7.
        waitForText(again, "已抢:7");
        assertEquals(3, server.db.all("qianggou_orders", "uid", "1").size());
    }

    @Test
    public void aFlashSaleRowOpensItsDetailWithStockAndShopAndTheSameButton() {
        rounds(day(0) + " 00:00:00", day(0) + " 00:00:00", day(1) + " 20:00:00");
        loginAs("1");
        // The city id is set here because this test skips the main screen, and the list requests
        // depend on `AppConstant.cityId`.
        AppConstant.cityId = "45074";
        MiaoShaActivity sale = start(MiaoShaActivity.class, null);
        waitForText(sale, "老街火锅100元代金券");
        tap(sale, "老街火锅100元代金券");
        MiaoShaDetailsActivity detail = next(sale, MiaoShaDetailsActivity.class);
        waitForText(detail, "剩余:14份");
        String s = shown(detail);
        assertTrue(s, s.contains("￥49.90\n原价:￥100.00\n剩余:14份\n老街火锅\n地址:  温岭市太平街道人民路1号\n电话:  057686000001\n营业时间:  10:00-22:00\n立即购买"));
        // The detail's web area loads a page made from the server URL and record id 1.
        assertEquals(server.url() + "page/qianggou/1", shadowOf((WebView) detail.findViewById(R.id.miao_sha_details_web)).getLastLoadedUrl());
        detail.findViewById(R.id.miao_sha_details_pay).performClick();
        assertTrue(shown(next(detail, XuanZeZhiFuActivity.class)).contains("订单金额: ¥ 49.90"));

        // The list activity is still open, so switching slots on it works after the detail was
        // left.
        tap(sale, "10:00");
        waitForText(sale, "提醒我");
        tap(sale, "老街火锅100元代金券");
        MiaoShaDetailsActivity later = next(sale, MiaoShaDetailsActivity.class);
        waitForText(later, "10:00开抢");
        assertTrue(shown(later).contains("开抢前五分钟提醒"));
        later.findViewById(R.id.miao_sha_details_pay).performClick();
        // For a round that has not opened, the detail's buy button sets the reminder instead.
        waitFor(() -> "设置成功，开抢前五分钟提醒您".equals(toast()));
    }

    @Test
    public void aFirstSlotNotYetOpenOffersTheReminderAndAnOpenRoundSoldOutIsRefused() {
        // Every round starts tomorrow, so even the first slot shows 提醒我 and 明天开场.
        rounds(day(1) + " 08:00:00", day(1) + " 08:00:00", day(1) + " 20:00:00");
        loginAs("1");
        AppConstant.cityId = "45074";
        MiaoShaActivity sale = start(MiaoShaActivity.class, null);
        waitForText(sale, "老街火锅100元代金券");
        assertTrue(shown(sale), shown(sale).contains("老街火锅100元代金券\n限量:20\n￥49.90\n￥100.00\n提醒我\n明天开场"));

        // Only round 1 is moved to today, which opens it again for the next screen.
        rounds(day(0) + " 00:00:00");
        // `ordernum` 20 equals the 限量:20 shown, so the round is sold out.
        server.db.find("qianggou_records", "id", "1").addProperty("ordernum", "20");
        MiaoShaActivity open = start(MiaoShaActivity.class, null);
        waitForText(open, "已抢:20");
        row(open, "老街火锅100元代金券").findViewById(R.id.qg_item_mashangqiang).performClick();
        // A sold-out round refuses with a toast instead of opening the pay screen.
        waitFor(() -> "已抢光".equals(toast()));
    }

    @Test
    public void myFlashSaleOrdersShowTheirCodeUntilRedeemed() {
        CanCanWanActivity_ main = openMain();
        loginAs("1");
        mine(main, R.id.wode_qgdd);
        WoDeKanJiaJiLuActivity orders = next(main, WoDeKanJiaJiLuActivity.class);
        waitForText(orders, "老街火锅100元代金券");
        String s = shown(orders);
        // Each order lists its title, its prices, the time of payment (yesterday here) and its 核销
        // status.
        assertTrue(s, s.contains("我的抢购记录") && s.contains("老街火锅100元代金券\n49.90\n100.00\n支付时间：" + day(-1) + " 10:00:21\n未核销\n未核销\n阿婆小吃早餐套餐"));

        tap(orders, "老街火锅100元代金券");
        QgJiLuDetailsActivity open = next(orders, QgJiLuDetailsActivity.class);
        waitForText(open, "兑换状态：\n未核销");
        // An unredeemed order shows the code image and hides the status text.
        assertEquals(View.VISIBLE, open.findViewById(R.id.qg_jilu_details_iv).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.qg_jilu_details_tv).getVisibility());

        tap(orders, "阿婆小吃早餐套餐");
        QgJiLuDetailsActivity used = next(orders, QgJiLuDetailsActivity.class);
        waitForText(used, "兑换状态：\n已核销");
        assertTrue(shown(used), shown(used).contains("阿婆小吃早餐套餐\n5.90元\n15.00元\n支付时间：\n" + day(-2) + " 10:01:05\n支付金额：￥\n5.90"));
        // A redeemed order hides the code image and shows the status text.
        assertEquals(View.GONE, used.findViewById(R.id.qg_jilu_details_iv).getVisibility());
        assertEquals(View.VISIBLE, used.findViewById(R.id.qg_jilu_details_tv).getVisibility());
    }

    @Test
    public void aGroupBuyFromHomeIsBoughtAloneOrJoinedWithNameAndPhone() {
        CanCanWanActivity_ main = openMain();
        loginAs("1");
        shortcut(main, "拼团");
        PinTuanActivity list = next(main, PinTuanActivity.class);
        waitForText(list, "老街火锅四人餐");
        String s = shown(list);
        assertTrue(s, s.contains("老街火锅四人餐\n3人团\n￥158.00\n已售1份\n截至:" + day(10) + "\n去拼团\n阿婆小吃家庭分享装") && !s.contains("路桥美发"));

        tap(list, "老街火锅四人餐");
        PinTuanXiangQingActivity deal = next(list, PinTuanXiangQingActivity.class);
        waitForText(deal, "￥228.00直接购买");
        s = shown(deal);
        assertTrue(s, s.contains("老街火锅四人餐\n3人团 成团价:￥158.00\n原价:228.00\n限量:50\n已售:1\n截至日期:" + day(10)));
        // The detail's web area loads a page made from the server URL and group id 1.
        assertEquals(server.url() + "page/pintuan/1", shadowOf((WebView) deal.findViewById(R.id.pin_tuan_web)).getLastLoadedUrl());
        // The test waits until the database holds a `pt_users` row with `isone` "1" for user 1
        // before buying.
        waitFor(() -> server.db.all("pt_users", "uid", "1").stream().anyMatch(m -> "1".equals(Db.s(m, "isone"))));
        // Reflection reads the page's `mprice` field. Once it is set, the 直接购买 button has a price
        // to pass.
        waitFor(() -> field(deal, "mprice") != null); // the page has read its order's reply
        deal.findViewById(R.id.zhijiegoumai).performClick();
        // Direct purchase charges the original price, 228.00. Joining the group charges 158.00.
        assertTrue(shown(next(deal, XuanZeZhiFuActivity.class)).contains("订单金额: ¥ 228.00"));

        deal.findViewById(R.id.cantuangoumai).performClick();
        PinTuanGouMaiActivity form = next(deal, PinTuanGouMaiActivity.class);
        // The join form shows the unit price after its reply arrives, so the test waits for it
        // first.
        waitForText(form, "单价：158.00");
        ((EditText) form.findViewById(R.id.user_name)).setText("小明");
        ((EditText) form.findViewById(R.id.phone)).setText("13800000001");
        form.findViewById(R.id.lijizhifu).performClick();
        XuanZeZhiFuActivity pay = next(form, XuanZeZhiFuActivity.class);
        assertTrue(shown(pay).contains("订单金额: ¥ 158.00"));
        payFromBalance(pay);

        PinTuanActivity again = start(PinTuanActivity.class, null);
        waitForText(again, "已售2份");
        // Index 1 is the second member of group record 1, which is the user who joined just now.
        JsonObject joined = server.db.all("pt_users", "pt_record_id", "1").get(1);
        assertEquals("1", Db.s(joined, "uid"));
        // The form stores the entered name and phone in `remark` in this bracketed format.
        assertEquals("[ 姓名小明,手机号13800000001]", Db.s(joined, "remark"));
    }

    @Test
    public void aGroupBuyFormChecksNameAndPhoneAndShowsTheStandInsRefusal() {
        loginAs("2");
        // The form is opened directly with the group id and `typ` "2".
        PinTuanGouMaiActivity form = start(PinTuanGouMaiActivity.class, new Intent().putExtra("id", "1").putExtra("typ", "2"));
        waitForText(form, "单价：158.00");
        form.findViewById(R.id.lijizhifu).performClick();
        // The empty-field check runs before any request, so the toast shows at once.
        assertEquals("姓名或者电话未输入", toast());

        ((EditText) form.findViewById(R.id.user_name)).setText("小红");
        ((EditText) form.findViewById(R.id.phone)).setText("12345");
        form.findViewById(R.id.lijizhifu).performClick();
        // The phone "12345" is refused with a phone-format message.
        waitFor(() -> "请输入正确的手机号".equals(toast()));

        ((EditText) form.findViewById(R.id.phone)).setText("13800000002");
        form.findViewById(R.id.lijizhifu).performClick();
        // User 2 is already in this group, so the join is refused.
        waitFor(() -> "您已在拼团中，请等待成团".equals(toast()));
        // None of the three refusals started another screen.
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void myGroupBuysShowAFullGroupsCodeAndMembersOrAnOpenGroupsMissingCountAndInvite() {
        CanCanWanActivity_ main = openMain();
        loginAs("1");
        mine(main, R.id.wode_ptdd);
        WoDeKanJiaJiLuActivity records = next(main, WoDeKanJiaJiLuActivity.class);
        waitForText(records, "阿婆小吃家庭分享装");
        String s = shown(records);
        assertTrue(s, s.contains("我的拼团记录") && s.contains("路桥美发染烫套餐\n拼团中\n参与时间：" + day(-1) + " 15:00:00"));
        // The 核销 mark (`sfhx`) is hidden for a group still filling and shown for a complete one.
        assertEquals(View.GONE, row(records, "路桥美发染烫套餐").findViewById(R.id.sfhx).getVisibility());
        assertEquals(View.VISIBLE, row(records, "阿婆小吃家庭分享装").findViewById(R.id.sfhx).getVisibility());

        tap(records, "阿婆小吃家庭分享装");
        PinTuanCanYuActivity full = next(records, PinTuanCanYuActivity.class);
        waitForText(full, "拼团成功");
        s = shown(full);
        assertTrue(s, s.contains("阿婆小吃家庭分享装\n￥29.90\n结束时间：" + day(6) + " 23:59:59\n拼团成功\n您可以到店消费了，提醒商家完成核销\n已有\n2\n"));
        // The complete group's grid lists its two members.
        assertEquals(2, ((GridView) full.findViewById(R.id.grview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, full.findViewById(R.id.yincang1).getVisibility());
        // A complete group hides the invite button.
        assertEquals(View.GONE, full.findViewById(R.id.yqhycj).getVisibility());

        tap(records, "路桥美发染烫套餐");
        PinTuanCanYuActivity open = next(records, PinTuanCanYuActivity.class);
        waitForText(open, "拼团中");
        s = shown(open);
        assertTrue(s, s.contains("路桥美发染烫套餐\n2人团 成团价：￥168.00\n结束时间：" + day(4) + " 23:59:59\n拼团中\n赶紧召唤小伙伴加入吧！\n"));
        // One member of a two-person group has joined, so one more is needed.
        assertTrue(s, s.contains("已参团\n1\n人，还差\n1\n人成团"));
        assertEquals(1, ((GridView) open.findViewById(R.id.grview)).getAdapter().getCount());
        assertEquals(View.GONE, open.findViewById(R.id.yincang1).getVisibility());
        open.findViewById(R.id.yqhycj).performClick();
        assertTrue(popup().isShowing());
        // The share title states the missing count taken from the group.
        assertEquals("【还差1人】我参加了路桥美发染烫套餐", wxhelp.title);
        assertEquals(server.url() + "page/pintuan/share/3", wxhelp.url);
    }

    /** The countdown's eight digits, days first. */
    static String countdown(Activity page) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.tian_0, R.id.tian_1, R.id.shi_0, R.id.shi_1, R.id.fen_0, R.id.fen_1, R.id.miao_0, R.id.miao_1}) {
            View box = page.findViewById(id);
            // A missing box adds nothing, so the string comes out shorter. Each digit is the text
            // of the first child inside its box.
            sb.append(box == null ? "" : ((TextView) ((ViewGroup) box).getChildAt(0)).getText());
        }
        return sb.toString();
    }
}
