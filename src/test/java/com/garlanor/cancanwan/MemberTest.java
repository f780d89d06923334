/*
 * Covers the logged-in user's side of the app: discount activities that helpers lower, membership
 * purchase and its payouts, member products and posters, and the earnings, team and rules screens
 * of the 我的 tab. Tests log in with loginAs, open the main screen with storage and phone
 * permissions granted, and follow each started intent into its activity, using open where the
 * start comes after a reply. server.db is read and changed directly: help posts a helper's request
 * straight to the API, and balances, counts and profit rows are checked after each payment.
 * profits turns today's payout rows into a list string, so the payouts of one purchase can be
 * compared in order.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.FuKuanChengGongActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.WoDeBangZhuActivity;
import com.garlanor.cancanwan.Activity.WoDeFenXiangErWeiMaActivity;
import com.garlanor.cancanwan.Activity.WoDeKanJiaJiLuActivity;
import com.garlanor.cancanwan.Activity.WoDeShouYiActivity;
import com.garlanor.cancanwan.Activity.WoDeTuanDuiActivity;
import com.garlanor.cancanwan.Activity.XiaoShouDingDanActivity;
import com.garlanor.cancanwan.Activity.XuanZeZhiFuActivity;
import com.garlanor.cancanwan.Activity.YaoYiYaoActivity;
import com.garlanor.cancanwan.Activity.YaoYiYaoFuKuanActivity;
import com.garlanor.cancanwan.Activity.YaoYiYaoHuoDongXiangQingActivity;
import com.garlanor.cancanwan.Activity.YaoYiYaoXiangQingActivity;
import com.garlanor.cancanwan.Activity.Yao_HuoDong_Activity;
import com.garlanor.cancanwan.Activity.ZhaoMuHuiYuanActivity;
import com.garlanor.cancanwan.Activity.ZhaoMuHuiYuanChanPinXiangQingActivity;
import com.garlanor.cancanwan.Activity.ZhaoMuHuiYuanHaiBaoActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.HorizontalListView;
import com.garlanor.cancanwan.View.PageShouYie;
import com.garlanor.cancanwan.View.PageWoDe;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.TakePhotoPopWin;
import com.pelnelio.cancanwan.wxapi.wxhelp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.Db;

public class MemberTest extends AppTest {

    /** Opens the main screen from the launcher, as the user does, with the permissions it asks for granted. */
    private CanCanWanActivity_ openMainAllowed() {
        // Granting before openMain keeps the main screen's permission checks from prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        return openMain();
    }

    /** The 我的 tab of a freshly opened main screen. */
    private CanCanWanActivity_ woDe() {
        CanCanWanActivity_ main = openMainAllowed();
        // Switches to 我的 and idles, so the tab's page is built before the caller reads it. Its
        // reply may still be pending, so tests wait for the level where it matters.
        main.findViewById(R.id.wode_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The screen that the activity asked for last, checked to be cls. */
    private static Intent next(Activity from, Class<?> cls) {
        // Pops and checks the intent without starting it, for screens whose content the test does
        // not need.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits until the screen has asked for the next one (some ask from a worker thread), then starts it. */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        // Waits until the first queued intent targets the expected class. An earlier intent of
        // another class left in the queue would keep the wait going.
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(expected.getName());
        });
        return follow(from, expected);
    }

    /** The shortcut strip's 好运来 on the home page: the city's activities. */
    private YaoYiYaoActivity haoYunLai(CanCanWanActivity_ main) {
        // The home page's shortcut strip, which carries the activity entry.
        HorizontalListView strip = main.findViewById(R.id.fenlei_horizon_listview);
        // getView builds the fifth shortcut afresh instead of finding it on screen; the click goes
        // through whatever listener getView sets.
        View shortcut = strip.getAdapter().getView(4, null, strip);
        assertTrue(texts(shortcut).contains("好运来"));
        shortcut.performClick();
        YaoYiYaoActivity list = follow(main, YaoYiYaoActivity.class);
        // The activity list fills after its reply, so it is waited for before rows are read.
        waitForList(list, R.id.yaoyiyao_listview);
        return list;
    }

    private static View row(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        // Builds the row through the adapter rather than taking it from the screen, so rows
        // outside the visible area can be read too.
        return l.getAdapter().getView(i, null, l);
    }

    private void waitForList(Activity a, int list) {
        // A null adapter means the list's reply has not arrived yet.
        waitFor(() -> ((ListView) a.findViewById(list)).getAdapter() != null);
    }


    /** What a friend's phone posts when they open a shared 好运来 record: they help it once. */
    private String help(String uid, String rid) throws Exception {
        Map<String, String> p = new HashMap<>();
        // The appkey for the path comes from AppKey.GetAppKEY, as the app's own requests get
        // theirs; uid and token must match a users row.
        p.put("appkey", AppKey.GetAppKEY("haoyunlai/index"));
        p.put("uid", uid);
        p.put("token", Db.s(server.db.find("users", "uid", uid), "token"));
        p.put("rid", rid);
        // Posts on the test thread and returns the reply body, which the test searches for refusal
        // messages.
        return FileUpload.post(AppConstant.jiekouNam + "haoyunlai/index", p, null);
    }

    private void token(String uid) {
        // Gives the user a token of "t" plus the uid, for example t2, so help can send one that
        // matches the users row.
        server.db.find("users", "uid", uid).addProperty("token", "t" + uid);
    }

    @Test
    public void theShortcutListsTheCitysActivitiesAndARowJoinsOneThatFriendsShakeDown() throws Exception {
        loginAs("1");
        CanCanWanActivity_ main = openMainAllowed();
        YaoYiYaoActivity list = haoYunLai(main);
        // The city has two activities.
        assertEquals(2, ((ListView) list.findViewById(R.id.yaoyiyao_listview)).getAdapter().getCount());
        View first = row(list, R.id.yaoyiyao_listview, 0);
        // Quantity 8 of 30 taken here, and 22 left on the detail screen below: 30 minus 8.
        assertEquals("老街火锅双人套餐\n最低7.0折\n限量8/30份\n活跃度126\n参加人数12\n摇折扣\n", texts(first));

        list.findViewById(R.id.yao_huodong).performClick();
        Yao_HuoDong_Activity rules = follow(list, Yao_HuoDong_Activity.class);
        assertTrue(shown(rules).contains("每位好友帮您摇一次"));
        // Tapping the button on the rules page closes it.
        rules.findViewById(R.id.quyao).performClick();
        assertTrue(rules.isFinishing());

        // Opening the activity joins it at its starting discount; nobody has helped yet.
        first.findViewById(R.id.yaoyiyao_item_yaozhekou).performClick();
        YaoYiYaoXiangQingActivity mine = follow(list, YaoYiYaoXiangQingActivity.class);
        waitForText(mine, "9.5折");
        assertTrue(shown(mine), shown(mine).contains("老街火锅双人套餐\n温岭市太平街道人民路1号\n最低\n7.0折\n剩余数量:22\n参加人数：13\n"
                + "查看商家\n小明\n当前折扣\n9.5折\n2030-12-31 23:59:59结束"));
        // The no-helpers notice stays visible until someone helps.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.wubangzhu).getVisibility());
        // Sharing fills wxhelp's title and URL and opens the share popup.
        mine.findViewById(R.id.yaoyiyao_fenxiang).performClick();
        assertEquals("帮我摇一摇，老街火锅低至7折", wxhelp.title);
        // The record id is read from the server, not the screen, to build the expected share path.
        String rid = Db.s(server.db.all("haoyunlai_records", "uid", "1").stream()
                .filter(r -> Db.s(r, "haoyunlai_id").equals("1")).findFirst().get(), "id");
        assertEquals(server.url() + "page/haoyunlai/help/" + rid, wxhelp.url);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof TakePhotoPopWin);
        mine.findViewById(R.id.chakanshangjia).performClick();
        // The shop button opens the detail of shop 1.
        assertEquals("id=1", next(mine, ShangJiaXiangQingActivity.class).getStringExtra("data_0"));

        // Two friends open the shared record: each lowers it by a step, once; its owner cannot help it.
        token("2");
        token("3");
        // The record's owner is refused.
        assertTrue(help("1", rid).contains("不能给自己帮忙"));
        help("2", rid);
        // A second help from the same user is refused.
        assertTrue(help("2", rid).contains("您已经帮过忙了"));
        // Helper 3 then lowers the record a second time.
        help("3", rid);
        first.performClick();
        // Reopening the record reloads its discount and helpers.
        YaoYiYaoXiangQingActivity again = follow(list, YaoYiYaoXiangQingActivity.class);
        // Two helps of one 0.5 step each take 9.5 to 8.5; the second helper row ends at 9.0, one
        // step down from 9.5.
        waitForText(again, "8.5折");
        assertEquals(View.GONE, again.findViewById(R.id.wubangzhu).getVisibility());
        assertTrue(texts(row(again, R.id.yaoyiyao_bangzhu, 0)).startsWith("王老板\n"));
        assertTrue(texts(row(again, R.id.yaoyiyao_bangzhu, 1)).startsWith("小红\n"));
        assertTrue(texts(row(again, R.id.yaoyiyao_bangzhu, 1)).endsWith("9.0折\n"));
        // The participant count stays at 13, because helping adds no participants.
        assertEquals("13", Db.s(server.db.find("haoyunlai", "id", "1"), "baoming"));
    }

    @Test
    public void theActivityPageShowsTheDiscountReachedAndPaysAtIt() {
        loginAs("1");
        CanCanWanActivity_ main = openMainAllowed();
        YaoYiYaoActivity list = haoYunLai(main);
        // A tap on the row, not only on its button, opens the record.
        row(list, R.id.yaoyiyao_listview, 0).performClick();
        YaoYiYaoXiangQingActivity mine = follow(list, YaoYiYaoXiangQingActivity.class);
        waitForText(mine, "9.5折");
        mine.findViewById(R.id.xiangqing).performClick();
        YaoYiYaoHuoDongXiangQingActivity page = follow(mine, YaoYiYaoHuoDongXiangQingActivity.class);
        waitForText(page, "您当前折扣 9.5折");
        // The 8 bought at the floor discount is the same 8 as in the quantity 8 of 30.
        assertTrue(shown(page), shown(page).contains("老街火锅双人套餐\n当前\n9.5折\n最低\n7.0折\n8人已7.0折购\n活动时间:2030-12-31 23:59:59截止\n"
                + "活跃度:126 ， 报名人数:13 ，剩余数量:22\n查看商家\n您当前折扣 9.5折\n(最低 7.0折)"));
        assertEquals(server.url() + "page/haoyunlai/1", shadowOf((WebView) page.findViewById(R.id.huo_dong_web)).getLastLoadedUrl());

        page.findViewById(R.id.huodong_goumai).performClick();
        YaoYiYaoFuKuanActivity pay = follow(page, YaoYiYaoFuKuanActivity.class);
        // 159.60 is the 168.00 price at 9.5折: 168.00 × 0.95.
        waitForText(pay, "159.60元支付");
        assertTrue(shown(pay), shown(pay).contains("老街火锅双人套餐\n起2024-05-01 00:00:00\n止2030-12-31 23:59:59\n原价\n168.00元\n最低折扣\n7.0折\n"
                + "当前折扣\n9.5折\n现价\n159.60元\n参与人\n小明\n帮忙人数\n0\n是否支付\n未支付\n"));
        pay.findViewById(R.id.quzhifu).performClick();
        // Starting the payment choice closes the discount payment screen.
        XuanZeZhiFuActivity choose = open(pay, XuanZeZhiFuActivity.class);
        assertTrue(pay.isFinishing());
        assertTrue(shown(choose), shown(choose).contains("订单名称: 老街火锅\n订单金额: ¥ 159.60\n"));
        choose.findViewById(R.id.que_ren_zhi_fu).performClick();
        open(choose, FuKuanChengGongActivity.class);
        // 40.40 is 200.00 less 159.60; the records test shows the balance at 200.00 when no
        // payment goes through.
        assertEquals("40.40", Db.s(server.db.find("users", "uid", "1"), "balance"));
        // One more than the 8 shown as bought on the activity page.
        assertEquals("9", Db.s(server.db.find("haoyunlai", "id", "1"), "confirmnum"));
        // The user's record for this activity, at index 1 in the server's list, is marked paid.
        assertEquals("1", Db.s(server.db.all("haoyunlai_records", "haoyunlai_id", "1").get(1), "status"));
    }

    @Test
    public void myShakeRecordsListWhatIJoinedAndAPaidOneIsNotPaidAgain() {
        loginAs("1");
        CanCanWanActivity_ main = woDe();
        main.findViewById(R.id.wode_hyl).performClick();
        WoDeKanJiaJiLuActivity records = follow(main, WoDeKanJiaJiLuActivity.class);
        waitForList(records, R.id.activity_kanjialist);
        assertTrue(shown(records).contains("我的好运来记录"));
        View first = row(records, R.id.activity_kanjialist, 0);
        // The record is already paid at 8.0折.
        assertEquals("参与时间：2024-05-03 19:00:00\n已支付\n星光KTV欢唱三小时\n最低6.5折\n实际折扣：8.0折\n详情\n", texts(first));
        first.findViewById(R.id.xiangqing).performClick();
        YaoYiYaoFuKuanActivity pay = follow(records, YaoYiYaoFuKuanActivity.class);
        // 158.40 at 8.0折 implies a price of 198.00, since 198.00 × 0.8 = 158.40.
        waitForText(pay, "158.40元支付");
        assertTrue(shown(pay).contains("帮忙人数\n2\n是否支付\n已支付\n"));
        pay.findViewById(R.id.quzhifu).performClick();
        // The server refuses to pay the record again.
        waitFor(() -> "该记录已支付".equals(toast()));
        // The balance is unchanged at 200.00.
        assertEquals("200.00", Db.s(server.db.find("users", "uid", "1"), "balance"));
        pay.findViewById(R.id.jieyun).performClick();
        // The 接运 button opens the detail of this record, id 2.
        assertEquals("2", next(pay, YaoYiYaoXiangQingActivity.class).getStringExtra("id"));
    }

    @Test
    public void aUserWhoIsNoMemberBuysTheMembershipFromTheHomeTileAndWoDeShowsTheLevel() {
        loginAs("1");
        // Cleared so that the wait below sees this login's home reply.
        PageShouYie.ShouyieJson = null;
        CanCanWanActivity_ main = openMainAllowed();
        // Level 0 means the user is not a member.
        waitFor(() -> PageShouYie.ShouyieJson != null && "0".equals(user.level));
        // Cleared so that the wait below sees the title the membership page sets.
        wxhelp.title = null;
        main.findViewById(R.id.yh_huodong_one).performClick();
        ZhaoMuHuiYuanActivity join = follow(main, ZhaoMuHuiYuanActivity.class);
        waitForText(join, "老街火锅锅底券");
        waitFor(() -> "一起来餐餐玩当会员".equals(wxhelp.title));
        // The share button stays hidden for non-members.
        assertEquals(View.GONE, join.findViewById(R.id.huiyuanfenxiang).getVisibility());
        join.findViewById(R.id.goumaihuiyuan).performClick();
        XuanZeZhiFuActivity choose = open(join, XuanZeZhiFuActivity.class);
        // typ 4 marks a membership payment.
        assertEquals("4", choose.getIntent().getStringExtra("typ"));
        assertTrue(shown(choose), shown(choose).contains("订单名称: 餐餐玩会员\n订单金额: ¥ 99.00\n"));
        choose.findViewById(R.id.que_ren_zhi_fu).performClick();
        open(choose, FuKuanChengGongActivity.class);
        // 小红, who invited 小明, earns from it, and so does 王老板, who invited her.
        assertEquals("[19.80, 9.90]", profits("1"));

        main.findViewById(R.id.wode_bt).performClick();
        // The become-a-member prompt remains until the page refreshes.
        assertEquals(View.VISIBLE, main.findViewById(R.id.chengweihy).getVisibility());
        // Pull to refresh: after its two-second spin the page asks user/index again.
        ViewGroup pager = main.findViewById(R.id.cancanwan_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Finds the PageWoDe among the pager's children by type and triggers its refresh.
            if (pager.getChildAt(i) instanceof PageWoDe) {
                ((PageWoDe) pager.getChildAt(i)).onRefresh();
            }
        }
        waitFor(() -> {
            // Two seconds per poll let the spin's delay elapse before the new reply is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return main.findViewById(R.id.alldengji).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, main.findViewById(R.id.chengweihy).getVisibility());
        // After the refresh, the cached level reads 1.
        assertEquals("1", user.level);
        // The membership page, still open, offers to buy; a member who taps it is told and offered the share.
        join.findViewById(R.id.goumaihuiyuan).performClick();
        // The server now records the purchase, so the still-open page refuses and reveals its
        // share button.
        assertEquals("已经购买过会员!", toast());
        assertEquals(View.VISIBLE, join.findViewById(R.id.huiyuanfenxiang).getVisibility());
    }

    @Test
    public void aMemberBuysAProductOfATabAndMakesItsPoster() {
        loginAs("2");
        CanCanWanActivity_ main = woDe();
        // The level entry appears only once the user's level has been read.
        waitFor(() -> main.findViewById(R.id.alldengji).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.alldengji).performClick();
        ZhaoMuHuiYuanActivity join = follow(main, ZhaoMuHuiYuanActivity.class);
        waitForText(join, "老街火锅锅底券");
        // Members do not see the membership purchase button.
        assertEquals(View.GONE, join.findViewById(R.id.goumaihuiyuan).getVisibility());
        join.findViewById(R.id.meishi).performClick();
        waitForText(join, "阿婆小吃早餐月卡");
        // Each product row shows its price, its original price and its buy button.
        assertTrue(shown(join), shown(join).contains("老街火锅四人餐\n198.00\n原价：￥298.00\n立即购买\n"));
        join.findViewById(R.id.shenghuofuwu).performClick();
        waitForText(join, "路桥美发洗剪吹");

        ViewGroup pages = join.findViewById(R.id.mainViewPager);
        // The product list at pager index 3 holds the product that is paid below.
        ListView products = (ListView) pages.getChildAt(3).findViewById(R.id.list);
        products.getAdapter().getView(0, null, products).performClick();
        ZhaoMuHuiYuanChanPinXiangQingActivity item = follow(join, ZhaoMuHuiYuanChanPinXiangQingActivity.class);
        waitForText(item, "￥29.00");
        assertTrue(shown(item).contains("原价￥58.00"));
        assertEquals(server.url() + "page/fengxiao/item/5", shadowOf((WebView) item.findViewById(R.id.webview)).getLastLoadedUrl());
        item.findViewById(R.id.shengcheng).performClick();
        ZhaoMuHuiYuanHaiBaoActivity poster = follow(item, ZhaoMuHuiYuanHaiBaoActivity.class);
        ImageView img = poster.findViewById(R.id.haibao);
        // The poster image is set asynchronously, after the item's data has loaded.
        waitFor(() -> img.getDrawable() != null);

        // Payment starts from the item page, which is still open behind the poster.
        item.findViewById(R.id.quzhifu).performClick();
        XuanZeZhiFuActivity choose = open(item, XuanZeZhiFuActivity.class);
        assertTrue(shown(choose), shown(choose).contains("订单名称: 路桥美发洗剪吹\n订单金额: ¥ 29.00\n"));
        choose.findViewById(R.id.que_ren_zhi_fu).performClick();
        open(choose, FuKuanChengGongActivity.class);
        assertEquals("21.00", Db.s(server.db.find("users", "uid", "2"), "balance"));
        // 王老板, who invited 小红, earns from it.
        assertEquals("[5.80]", profits("2"));
    }

    /** What the user's payments of today earned their inviters, in the order earned. */
    private String profits(String buyer) {
        // The first ten characters of Db.now() are its date part, so only rows added today count
        // and seeded payouts are left out. The list's toString gives strings such as [19.80,
        // 9.90].
        return server.db.all("fengxiao_profit", "from_uid", buyer).stream().filter(r -> Db.s(r, "add_time").startsWith(Db.now().substring(0, 10)))
                .map(r -> Db.s(r, "profit")).collect(java.util.stream.Collectors.toList()).toString();
    }

    @Test
    public void myEarningsTeamRulesAndSharePostersShowWhatMyTeamBrought() {
        loginAs("3");
        CanCanWanActivity_ main = woDe();
        // Level 2 must be read before the earnings entry is used.
        waitFor(() -> "2".equals(user.level));
        main.findViewById(R.id.wodeshouyi).performClick();
        WoDeShouYiActivity earnings = follow(main, WoDeShouYiActivity.class);
        // 31.30 is the sum of the rows below: 19.80 + 2.70 + 8.80.
        waitForText(earnings, "31.30");
        // A direct invitee's 99.00 earns 20%, 19.80.
        assertEquals("1\n小红\n99.00\n19.80\n", texts(row(earnings, R.id.liebiao, 0)));
        earnings.findViewById(R.id.tuandui).performClick();
        waitForList(earnings, R.id.liebiao2);
        // Second-level purchases earn 10%: 2.70 of 27.00 and 8.80 of 88.00.
        assertEquals("1\n小明\n27.00\n2.70\n", texts(row(earnings, R.id.liebiao2, 0)));
        assertEquals("2\n小明\n88.00\n8.80\n", texts(row(earnings, R.id.liebiao2, 1)));
        earnings.findViewById(R.id.wode_bangzhu).performClick();
        next(earnings, WoDeBangZhuActivity.class);

        main.findViewById(R.id.xiaoshoudingdan).performClick();
        WoDeTuanDuiActivity team = follow(main, WoDeTuanDuiActivity.class);
        waitForList(team, R.id.liebiao);
        // A team row shows the rank, name, inviter, level and phone.
        assertEquals("1\n小红\n王老板\nVIP1\n13800000002\n", texts(row(team, R.id.liebiao, 0)));
        team.findViewById(R.id.tuandui).performClick();
        waitForList(team, R.id.liebiao2);
        assertEquals("1\n小明\n普通用户\n", texts(row(team, R.id.liebiao2, 0)));

        main.findViewById(R.id.wode_bangzhu).performClick();
        WoDeBangZhuActivity rules = follow(main, WoDeBangZhuActivity.class);
        waitForText(rules, "分销收益：您邀请的好友每消费一笔，您得20%");
        // For this member, the rules page shows v2 and hides the join button.
        assertEquals(View.VISIBLE, rules.findViewById(R.id.v2).getVisibility());
        assertEquals(View.GONE, rules.findViewById(R.id.chengweihuiyuan).getVisibility());

        main.findViewById(R.id.fxewm).performClick();
        WoDeFenXiangErWeiMaActivity posters = follow(main, WoDeFenXiangErWeiMaActivity.class);
        ViewGroup carousel = posters.findViewById(R.id.activity_xiang_qing＿guang_gao_lun_bo_father);
        // One poster is loaded into the carousel.
        waitFor(() -> carousel.getChildCount() == 1);
    }

    @Test
    public void loggedOutHelpShowsTheRulesAndTheMembershipPageOpensWithoutALevel() {
        CanCanWanActivity_ main = woDe();
        main.findViewById(R.id.wode_bangzhu).performClick();
        WoDeBangZhuActivity rules = follow(main, WoDeBangZhuActivity.class);
        waitForText(rules, "成为会员：购买餐餐玩会员即成为VIP1。");
        // When logged out, the rules page offers the join button.
        assertEquals(View.VISIBLE, rules.findViewById(R.id.chengweihuiyuan).getVisibility());
        rules.findViewById(R.id.chengweihuiyuan).performClick();
        ZhaoMuHuiYuanActivity join = follow(rules, ZhaoMuHuiYuanActivity.class);
        waitForText(join, "老街火锅锅底券");
    }

    @Test
    public void aProductsJoinButtonTellsAMemberWhoseLevelIsStaleTheyAlreadyJoined() {
        // 我的 read her level before she became a member on another phone.
        loginAs("2");
        // Forces the cached level to 0 while the server still records user 2 as a member.
        user.level = "0";
        ZhaoMuHuiYuanChanPinXiangQingActivity item = start(ZhaoMuHuiYuanChanPinXiangQingActivity.class, new Intent().putExtra("id", "2"));
        waitForText(item, "￥59.00");
        // The pay button stays hidden for a level of 0.
        assertEquals(View.GONE, item.findViewById(R.id.quzhifu).getVisibility());
        item.findViewById(R.id.huiyuan).performClick();
        // The server reports the membership as already bought, and the page closes.
        waitFor(() -> "已经购买过会员!".equals(toast()));
        assertTrue(item.isFinishing());
    }

    @Test
    public void theSalesOrdersScreenWorksWhenStarted() {
        // Started without extras; the screen must still build.
        XiaoShouDingDanActivity orders = start(XiaoShouDingDanActivity.class, null);
        // With no data, the order list is empty.
        assertEquals(0, ((ListView) orders.findViewById(R.id.list_liebiao)).getAdapter().getCount());
        orders.findViewById(R.id.shangjiahuodong_fanhui).performClick();
        assertTrue(orders.isFinishing());
    }
}
