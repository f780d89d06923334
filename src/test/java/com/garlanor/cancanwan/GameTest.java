/*
 * Robolectric tests for the app's two guessing games: 猜猜玩 rounds, where paid bids within a price
 * range fill a total that triggers the draw, and 猜猜品 items, where a user guesses a price with a
 * limited number of free tries. Each test drives the screens by clicking views, follows the
 * intents they start, and checks the text the adapters and activities render. It also checks the
 * stub server's tables. The static fields of AppConstant and user act as shared state: tests set
 * them before opening a screen, and the screens read and write them as they go.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlanor.cancanwan.Activity.CaiCaiPinActivity;
import com.garlanor.cancanwan.Activity.CaiCaiPinJiLuXiangQinaActivity;
import com.garlanor.cancanwan.Activity.CaiCaiPinXiangQingActivity;
import com.garlanor.cancanwan.Activity.CaiCaiWanActivity;
import com.garlanor.cancanwan.Activity.CaiCaiWanPayActivity;
import com.garlanor.cancanwan.Activity.CaiCaiWanXiangQingActivity;
import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.FuKuanChengGongActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.WoDeCaiCaiWanJiLuActivity;
import com.garlanor.cancanwan.Activity.WoDeCaiCaiWanJiLuXiangQingActivity;
import com.garlanor.cancanwan.Activity.WoDeKaiDianLianXiActivity;
import com.garlanor.cancanwan.Activity.WoDeKanJiaJiLuActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.HorizontalListView;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.TakePhotoPopWin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

/**
 * Inherits the harness used throughout: start, follow, waitFor, texts, shown, toast, loginAs and
 * the stub server.
 */
public class GameTest extends AppTest {

    /** The main screen from the launcher, on its home tab; its permission request is left unanswered. */
    private CanCanWanActivity_ home() {
        CanCanWanActivity_ main = openMain();
        // Runs the work posted during the main screen's creation, so the next line also drops any
        // activity started then. Later peeks and getNextStartedActivity calls then see only what a
        // test's own clicks start.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The main screen on its 我的 tab. */
    private CanCanWanActivity_ woDe() {
        CanCanWanActivity_ main = home();
        main.findViewById(R.id.wode_bt).performClick();
        // Idles again so the tab switch's posted work has run before callers click views on the 我的
        // tab.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Used where the next screen starts only after an asynchronous server reply; it polls until an
     * intent is pending, then follows it.
     */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }


    /** Row i of the list as its adapter binds it. */
    private static View row(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        // A null convertView makes the adapter inflate and bind a fresh row on each call.
        // Assertions therefore see exactly what getView produces for position i, independent of
        // the ListView's own children.
        return l.getAdapter().getView(i, null, l);
    }

    private static int rows(Activity a, int list) {
        ListView l = a.findViewById(list);
        // Before the first reply arrives the list has no adapter; counting that as 0 lets waitFor
        // poll rows without a NullPointerException.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
    }

    /** The bid screen as the shop page opens it for its round. */
    private CaiCaiWanXiangQingActivity bidScreen(String shopId, String shop, String ccwId) {
        // Both globals are assigned before start so they already hold the shop and round ids when
        // the activity is created.
        AppConstant.shang_jia_id = shopId;
        AppConstant.cai_cai_wan_id = ccwId;
        return start(CaiCaiWanXiangQingActivity.class, new Intent().putExtra("name", shop).putExtra("id", shopId).putExtra("ccwid", ccwId));
    }

    private void bid(CaiCaiWanXiangQingActivity bid, String price) {
        ((EditText) bid.findViewById(R.id.cai_cai_wan_xiang_qing_jin_er)).setText(price);
        bid.findViewById(R.id.cai_cai_wan_xiang_qing_que_ren).performClick();
    }

    @Test
    public void theHomeStripsCaiCaiWanListsTheCitysRunningRoundsAndARowOpensItsShop() {
        CanCanWanActivity_ main = home();
        HorizontalListView strip = main.findViewById(R.id.fenlei_horizon_listview);
        // Position 7 of the category strip is the 猜猜玩 entry, as the next assertion confirms.
        View ccw = strip.getAdapter().getView(7, null, strip);
        assertTrue(texts(ccw).contains("猜猜玩"));
        ccw.performClick();
        CaiCaiWanActivity list = follow(main, CaiCaiWanActivity.class);
        waitFor(() -> rows(list, R.id.activity_caicaiwanlist) == 3);
        // 温岭城区's rounds 1 and 2 (round 3 has opened, round 4 is in 路桥区), then the list's end
        View first = row(list, R.id.activity_caicaiwanlist, 0);
        assertEquals("老街火锅百元猜猜玩\n总需金额100.00元\n已投40.00元\n剩余60.00元\n", texts(first));
        ProgressBar bar = first.findViewById(R.id.items_caicaiwan_progressBar);
        // The bar is scaled to the round's total: max 100 for 100.00 needed, progress 40 for 40.00
        // already bid.
        assertEquals(100, bar.getMax());
        assertEquals(40, bar.getProgress());
        assertTrue(texts(row(list, R.id.activity_caicaiwanlist, 1)).startsWith("阿婆小吃五十元猜猜玩\n总需金额50.00元\n已投32.00元\n剩余18.00元"));
        row(list, R.id.activity_caicaiwanlist, 1).performClick();
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(ShangJiaXiangQingActivity.class.getName(), shop.getComponent().getClassName());
        // Opening a row passes the shop as "id=2" in data_0 and stores that row's round id in the
        // global.
        assertEquals("id=2", shop.getStringExtra("data_0"));
        assertEquals("2", AppConstant.cai_cai_wan_id);

        // The list can't be fetched: the screen says so.
        AppConstant.jiekouNam = server.url() + "missing/";
        // With the API base pointed at a missing path, the reopened list's fetch fails and the
        // screen toasts 加载失败.
        ccw.performClick();
        follow(main, CaiCaiWanActivity.class);
        waitFor(() -> "加载失败".equals(toast()));
    }

    @Test
    public void aBidMustLieInTheRoundsRangeAndIsPaidThenTheLastBidOpensTheRoundAndWins() {
        CanCanWanActivity_ main = woDe();
        loginAs("1");
        CaiCaiWanXiangQingActivity bid = bidScreen("2", "阿婆小吃", "2");
        waitForText(bid, "阿婆小吃五十元猜猜玩");
        // Round 2 takes bids of 5.00 to 30.00 and draws at 50.00; the field's hint repeats the
        // range.
        assertTrue(shown(bid).contains("1.每次出价5.00~30.00元，付款后有效\n2.投满50.00元即开奖\n"));
        assertEquals("请输入5.00~30.00之间的金额", ((EditText) bid.findViewById(R.id.cai_cai_wan_xiang_qing_jin_er)).getHint().toString());
        bid.findViewById(R.id.cai_cai_wan_xiang_qing_fen_xiang).performClick();
        // Sharing starts a chooser; the wrapped EXTRA_INTENT carries the round's link as its text.
        Intent share = shadowOf(bid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.api() + "../ccw/2", share.getStringExtra(Intent.EXTRA_TEXT));

        // "0" and "00" are rejected at once, since the toast is read without waiting. "31" is
        // above the 30.00 maximum, and its toast is awaited.
        bid(bid, "0");
        assertEquals("金额不能为0", toast());
        bid(bid, "31");
        waitFor(() -> "请输入5.00~30.00之间的金额".equals(toast()));
        bid(bid, "00");
        assertEquals("金额不能为0", toast());
        // Still 7 records: none of the refused bids reached the server.
        assertEquals(7, server.db.table("ccw_records").size());

        // 18 is exactly the 18.00 left (50.00 − 32.00), so this bid completes the round once paid.
        bid(bid, "18");
        CaiCaiWanPayActivity pay = next(bid, CaiCaiWanPayActivity.class);
        // The bid screen finishes as soon as the pay screen opens.
        assertTrue(bid.isFinishing());
        assertEquals("阿婆小吃", pay.getIntent().getStringExtra("shopName"));
        assertEquals("18.00", pay.getIntent().getStringExtra("priceInfo"));
        // User 1 pays from a 200.00 balance.
        waitForText(pay, "余额支付（当前余额：200.00）");
        pay.findViewById(R.id.que_ren_zhi_fu).performClick();
        FuKuanChengGongActivity done = next(pay, FuKuanChengGongActivity.class);
        assertTrue(shown(done).contains("阿婆小吃\n18.00"));

        // the paid bid fills the round: it opens, and 18.00 is the lucky price itself
        main.findViewById(R.id.wode_ccjl).performClick();
        WoDeCaiCaiWanJiLuActivity records = follow(main, WoDeCaiCaiWanJiLuActivity.class);
        waitForText(records, "50.00");
        String round = texts(row(records, R.id.activity_cai_cai_wan_ji_lu_list, 0));
        // The row lists both of user 1's bids, the earlier 12.00 and the new 18.00, and 18.00 won
        // the 50.00 prize.
        assertTrue(round, round.startsWith("阿婆小吃五十元猜猜玩\n已开奖\n幸运价18.00元，恭喜猜中，获赠50.00元\n  12.00  \n  18.00  "));
        row(records, R.id.activity_cai_cai_wan_ji_lu_list, 0).performClick();
        WoDeCaiCaiWanJiLuXiangQingActivity prize = follow(records, WoDeCaiCaiWanJiLuXiangQingActivity.class);
        waitForText(prize, "18.00");
        String result = shown(prize);
        assertTrue(result, result.contains("幸运数字\n18.00\n你的数字\n12.00\n18.00\n"));
        assertTrue(result, result.contains("用户名\n猜的数字\n猜的时间\n小明\n18.00\n"));
    }

    @Test
    public void myRecordsShowEachRoundsBidsAndAnUnopenedRoundKeepsItsLuckyPriceHidden() {
        CanCanWanActivity_ main = woDe();
        loginAs("1");
        main.findViewById(R.id.wode_ccjl).performClick();
        WoDeCaiCaiWanJiLuActivity records = follow(main, WoDeCaiCaiWanJiLuActivity.class);
        waitFor(() -> rows(records, R.id.activity_cai_cai_wan_ji_lu_list) == 2);
        // The cumulative prize reads 0.00 even though this user has a drawn round in the list.
        assertEquals("0.00", ((TextView) records.findViewById(R.id.activity_lei_ji_jiang_jin)).getText().toString());
        assertEquals("阿婆小吃五十元猜猜玩\n等待开奖\n已投32.00元，还差18.00元开奖\n  12.00  \n",
                texts(row(records, R.id.activity_cai_cai_wan_ji_lu_list, 0)));
        assertEquals("星光KTV欢唱猜猜玩\n已开奖\n幸运价25.00元，未猜中\n  20.00  \n  14.00  \n",
                texts(row(records, R.id.activity_cai_cai_wan_ji_lu_list, 1)));
        // the waiting round's row, reused for the drawn round, reads as that round
        ListView list = records.findViewById(R.id.activity_cai_cai_wan_ji_lu_list);
        // The waiting row has one bid line and reads 等待开奖; rebinding it for the drawn round must
        // replace the status and add the lucky-price and second bid lines.
        assertEquals(texts(row(records, R.id.activity_cai_cai_wan_ji_lu_list, 1)),
                texts(list.getAdapter().getView(1, row(records, R.id.activity_cai_cai_wan_ji_lu_list, 0), list)));
        row(records, R.id.activity_cai_cai_wan_ji_lu_list, 1).performClick();
        WoDeCaiCaiWanJiLuXiangQingActivity opened = follow(records, WoDeCaiCaiWanJiLuXiangQingActivity.class);
        waitForText(opened, "25.00");
        // An opened round's detail shows the publish time, the gift amount and the winners' table
        // with their guesses.
        assertTrue(shown(opened).contains("星光KTV\n公布时间：\n2024-05-04 20:00:00\n赠送金额（元）：\n60.00\n以下用户在竞猜时间之后3天内，至星光KTV商家可享受线下消费7.5折优惠 \n"
                + "用户名\n猜的数字\n猜的时间\n小红\n26.00\n2024-05-04 18:00:00\n"));
        row(records, R.id.activity_cai_cai_wan_ji_lu_list, 0).performClick();
        WoDeCaiCaiWanJiLuXiangQingActivity waiting = follow(records, WoDeCaiCaiWanJiLuXiangQingActivity.class);
        waitForText(waiting, "阿婆小吃");
        // A waiting round shows 未开奖 as its lucky number, and the winners' table ends at its header
        // with no rows.
        assertTrue(shown(waiting).contains("幸运数字\n未开奖\n你的数字\n12.00\n"));
        assertTrue(shown(waiting).endsWith("用户名\n猜的数字\n猜的时间\n"));
    }

    @Test
    public void anOpenedRoundTakesNoBidAndLoggedOutRecordsAskForALogin() {
        loginAs("1");
        CaiCaiWanXiangQingActivity bid = bidScreen("3", "星光KTV", "3");
        waitForText(bid, "星光KTV欢唱猜猜玩");
        // Round 3 has already been drawn, so the server refuses the bid even though 25 lies inside
        // its range.
        bid(bid, "25");
        waitFor(() -> "本期猜猜玩已开奖".equals(toast()));
        // The refused bid added no record.
        assertEquals(7, server.db.table("ccw_records").size());

        // Clears the flag directly to log out; the records screen then toasts 请登陆 instead of
        // loading.
        user.loginflg = false;
        start(WoDeCaiCaiWanJiLuActivity.class, null);
        waitFor(() -> "请登陆".equals(toast()));
    }

    @Test
    public void theHomesCaiCaiPinListsTheCitysItemsAndARowOpensTheItemOnceLoggedIn() {
        CanCanWanActivity_ main = home();
        // This home entry opens the 猜猜品 list.
        main.findViewById(R.id.ll_zhaomuhuiyuan).performClick();
        CaiCaiPinActivity list = follow(main, CaiCaiPinActivity.class);
        waitFor(() -> rows(list, R.id.caicaipin_listview) == 2);
        assertEquals("老街火锅双人套餐\n老街火锅双人套餐\n原价：168.00\n现价：88.00\n", texts(row(list, R.id.caicaipin_listview, 0)));
        assertTrue(texts(row(list, R.id.caicaipin_listview, 1)).contains("星光KTV欢唱三小时\n原价：298.00\n现价：99.00"));
        row(list, R.id.caicaipin_listview, 1).performClick();
        // While logged out, a row opens the login screen instead of the item.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        loginAs("1");
        row(list, R.id.caicaipin_listview, 1).performClick();
        Intent item = shadowOf(list).getNextStartedActivity();
        assertEquals(CaiCaiPinXiangQingActivity.class.getName(), item.getComponent().getClassName());
        // The item screen receives the row's item id under "id".
        assertEquals("2", item.getStringExtra("id"));
    }

    private CaiCaiPinXiangQingActivity item(String id) {
        CaiCaiPinXiangQingActivity item = start(CaiCaiPinXiangQingActivity.class, new Intent().putExtra("id", id));
        // 地址： appears once the item's details have been bound, so its presence marks the load as
        // finished.
        waitForText(item, "地址：");
        return item;
    }

    private void guess(CaiCaiPinXiangQingActivity item, String price, int panel) {
        ((EditText) item.findViewById(R.id.edt)).setText(price);
        item.findViewById(R.id.mianfeicai).performClick();
        // The guess resolves asynchronously, so the helper waits for the result panel: caicuo for
        // a miss, caidui for a hit.
        waitFor(() -> item.findViewById(panel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aWrongGuessGetsAHintARightOneShowsTheWinAndItsRecordSaysSo() {
        loginAs("1");
        CaiCaiPinXiangQingActivity item = item("1");
        String shown = shown(item);
        for (String s : new String[]{"老街火锅双人套餐", "餐餐玩优惠价:88.00", "可猜次数：3", "活跃度：36", "参加：1", "地址：温岭市太平街道人民路1号",
                "电话：057686000001", "营业时间：10:00-22:00", "1、扫码回复关键词【火锅】获得价格提醒"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // 100 is below the price: the hint says 猜低了 and counts the remaining tries down from 3 to
        // 2.
        guess(item, "100", R.id.caicuo);
        assertTrue(shown(item).contains("猜低了，还可以猜2次"));
        item.findViewById(R.id.caicuoClose).performClick();
        // A guess of 128 opens the success panel.
        guess(item, "128", R.id.caidui);

        item.findViewById(R.id.fenxiang).performClick();
        // Sharing shows a TakePhotoPopWin popup rather than starting an activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof TakePhotoPopWin);
        item.findViewById(R.id.shangjia).performClick();
        assertEquals("id=1", shadowOf(item).getNextStartedActivity().getStringExtra("data_0"));
        item.findViewById(R.id.chuangjian).performClick();
        assertEquals(WoDeKaiDianLianXiActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
        item.findViewById(R.id.hexiao).performClick();
        // 核销 opens the guess record and finishes the item screen.
        CaiCaiPinJiLuXiangQinaActivity record = follow(item, CaiCaiPinJiLuXiangQinaActivity.class);
        assertTrue(item.isFinishing());
        waitForText(record, "已猜中");
        // Only the first ten characters of Db.now() are compared with the participation time
        // shown.
        assertTrue(shown(record).contains("老街火锅双人套餐\n实际价格：168.00\n参与时间：" + Db.now().substring(0, 10)));
    }

    @Test
    public void theFreeGuessesRunOutAndTheServersRefusalShowsInTheWrongPanel() {
        loginAs("1");
        CaiCaiPinXiangQingActivity item = item("2");
        // Item 2 allows two free guesses.
        assertTrue(shown(item).contains("可猜次数：2"));
        guess(item, "300", R.id.caicuo);
        item.findViewById(R.id.caicuoClose).performClick();
        // A decimal guess is accepted; this second miss uses the last free try, so the hint says
        // they are gone.
        guess(item, "150.5", R.id.caicuo);
        assertTrue(shown(item).contains("猜低了，免费竞猜次数已用完"));
        item.findViewById(R.id.caicuoClose).performClick();
        // A third guess is refused by the server; the refusal text is shown in the wrong-guess
        // panel's meizhong view.
        guess(item, "199", R.id.caicuo);
        assertEquals("免费竞猜次数已用完", ((TextView) item.findViewById(R.id.meizhong)).getText().toString());
        // The refusal leaves this user's record on the item marked 未猜中.
        assertEquals("未猜中", Db.s(server.db.find("caicai_records", "id", "1"), "status"));
    }

    @Test
    public void myGuessRecordsFromWoDeListMyItemsAndARowOpensItsRecord() {
        CanCanWanActivity_ main = woDe();
        loginAs("2");
        main.findViewById(R.id.wode_caijiage).performClick();
        WoDeKanJiaJiLuActivity records = follow(main, WoDeKanJiaJiLuActivity.class);
        // User 2 has exactly one guess record, and it is still 竞猜中.
        waitFor(() -> rows(records, R.id.activity_kanjialist) == 1);
        assertTrue(shown(records).contains("我的猜价格记录"));
        assertEquals("老街火锅双人套餐\n实际价格：168.00\n参与时间：2024-05-05 11:00:00\n竞猜中\n", texts(row(records, R.id.activity_kanjialist, 0)));
        row(records, R.id.activity_kanjialist, 0).performClick();
        CaiCaiPinJiLuXiangQinaActivity record = follow(records, CaiCaiPinJiLuXiangQinaActivity.class);
        // The record screen receives that record's id, "2", under "id".
        assertEquals("2", record.getIntent().getStringExtra("id"));
        waitForText(record, "竞猜中");
        assertTrue(shown(record).contains("老街火锅双人套餐\n实际价格：168.00\n参与时间：2024-05-05 11:00:00\n"));
        // The records screen's activity button leads back to the 猜猜品 list.
        records.findViewById(R.id.kan_jia_huo_dong).performClick();
        assertEquals(CaiCaiPinActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }
}
