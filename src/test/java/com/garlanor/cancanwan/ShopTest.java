/*
 * Robolectric tests for the shop page: its game card, the four activity tabs, favourites, sharing,
 * calls and maps, and the buttons that open other screens. shop() opens the home tab through
 * openShops and can log in. It stores the main activity in the field main, so open() can later
 * bring up a second shop from the same home tab. roundOpen and ktvQuiet edit seeded db rows, so
 * they must run before the page loads. The tab helper reads the pager through the static
 * ShangJiaXiangQingActivity.vpOne and uses EMPTY to tell its pages apart.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.garlanor.cancanwan.Activity.CaiCaiWanXiangQingActivity;
import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.FaQiPingZhuoActivity;
import com.garlanor.cancanwan.Activity.GetCouponDetailsActivity;
import com.garlanor.cancanwan.Activity.GetCouponListActivity;
import com.garlanor.cancanwan.Activity.LaoBanDaZheActivity;
import com.garlanor.cancanwan.Activity.LinkActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.MiaoShaActivity;
import com.garlanor.cancanwan.Activity.MiaoShaDetailsActivity;
import com.garlanor.cancanwan.Activity.PinTuanXiangQingActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.WoDeShouCangActivity;
import com.garlanor.cancanwan.Activity.XuanZeZhiFuActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.View.GuangGaoLunBo;
import com.garlanor.cancanwan.View.PageShouYie;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.TakePhotoPopWin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import stubserver.Db;

public class ShopTest extends AppTest {
    /**
     * main is set by shop(), and open() reads it, so shop() must be called first.
     */
    private CanCanWanActivity_ main;

    /**
     * The array is indexed by shop id, for example "3" → 星光KTV. Index 0 is never used.
     */
    private static final String[] TITLES = {"", "老街火锅", "阿婆小吃", "星光KTV"};

    /** A shop's page opened from its row on the home tab, for a guest or a user, once the stand-in's shop has been filled in. */
    private ShangJiaXiangQingActivity shop(String id, String uid) {
        // The home tab is opened before the optional login, so a guest sees the same list.
        main = openShops();
        if (uid != null) {
            loginAs(uid);
        }
        return open(id);
    }

    private ShangJiaXiangQingActivity open(String id) {
        main.findViewById(R.id.shouye_bt).performClick();
        // The row is found by shop title on the static home page instance in
        // PageShouYie.pageShouYie.
        HomeTest.row(PageShouYie.pageShouYie, TITLES[Integer.parseInt(id)]).performClick();
        ShangJiaXiangQingActivity page = follow(main, ShangJiaXiangQingActivity.class);
        // The page gets the shop as data_0 in the form "id=" + id.
        assertEquals("id=" + id, page.getIntent().getStringExtra("data_0"));
        // The address line appears only once the shop's reply has been shown.
        waitFor(() -> shown(page).contains("地址:"));
        return page;
    }


    /** The screen the activity asked for last, checked to be cls. */
    private static Intent next(Activity from, Class<?> cls) {
        // The intent is taken from the queue and its class name checked, but the screen isn't
        // started. A null intent would throw here.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Row i of the list inside the page view. */
    private static View row(View pageView, int list, int i) {
        ListView l = pageView.findViewById(list);
        // With a null convertView the adapter inflates a fresh row, so the list doesn't need to be
        // laid out.
        return l.getAdapter().getView(i, null, l);
    }

    /** The tab buttons of the activity pager and the words their empty pages show. */
    private static final int[] TABS = {R.id.activity_xiang_qing_coupon, R.id.activity_xiang_qing_can_jia, R.id.activity_xiang_qing_qiang_gou,
            R.id.activity_xiang_qing_ping_tun};
    /**
     * Each entry is the hint text of the tab at the same index in TABS. tab() finds a page by this
     * text, even on a filled tab where the hint is GONE.
     */
    private static final String[] EMPTY = {"本店暂无可领取优惠券，", "本店暂无砍价活动，", "本店暂无抢购活动，", "本店暂无拼团活动，"};

    /** Chooses activity tab i and returns its page. */
    private static View tab(ShangJiaXiangQingActivity page, int i) {
        page.findViewById(TABS[i]).performClick();
        // vpOne is static, so the current page of the shop page opened last is checked.
        assertEquals(i, ShangJiaXiangQingActivity.vpOne.getCurrentItem());
        // The pager's children are searched by text rather than taken by index i.
        for (int c = 0; c < ShangJiaXiangQingActivity.vpOne.getChildCount(); c++) {
            View v = ShangJiaXiangQingActivity.vpOne.getChildAt(c);
            if (texts(v).contains(EMPTY[i])) {
                return v;
            }
        }
        // No child carrying the tab's hint means the tab's page was not created.
        throw new AssertionError("tab " + i + " not shown");
    }

    private static int icon(ShangJiaXiangQingActivity page) {
        // The favourite icon is identified by the resource id the drawable was created from.
        return shadowOf(((ImageView) page.findViewById(R.id.activity_xiang_qing_shou_cang)).getDrawable()).getCreatedFromResId();
    }

    /** Today's first flash-sale round of 老街火锅 has opened, whatever the time of the test. */
    private void roundOpen() {
        // Setting the start time to midnight today means the round is already open at any hour the
        // test runs.
        server.db.find("qianggou_records", "id", "1").addProperty("stime", Db.now().substring(0, 10) + " 00:00:00");
    }

    /** 星光KTV's coupon campaign has ended and its flash-sale round is tomorrow: only its bargain is on. */
    private void ktvQuiet() {
        // An end date in the past hides the coupon campaign, and a start time tomorrow keeps the
        // sale round from opening today.
        server.db.find("promotions", "id", "2").addProperty("end_time", "2024-01-31");
        server.db.find("qianggou_records", "id", "3").addProperty("stime", LocalDate.now().plusDays(1) + " 20:00:00");
    }

    @Test
    public void theShopPageShowsTheShopItsGameItsTabsRecordsAndReviews() {
        roundOpen();
        ShangJiaXiangQingActivity page = shop("1", null);
        // The game card shows 100.00 needed, 60.00 still remaining and 40.00 already joined.
        assertTrue(shown(page), shown(page).contains("老街火锅\n地址:温岭市太平街道人民路1号\n电话:057686000001\n营业时间:10:00-22:00\n"
                + "100.00\n总需\n60.00\n剩余\n40.00\n已参与\n猜中可获得100.00元"));
        ProgressBar progress = page.findViewById(R.id.activity_xiang_qing_progressBar);
        assertEquals(100, progress.getMax());
        // The bar shows the 40 joined out of a max of 100.
        assertEquals(40, progress.getProgress());
        ViewGroup banner = page.findViewById(R.id.activity_xiang_qing＿guang_gao_lun_bo_father);
        assertTrue(banner.getChildAt(0) instanceof GuangGaoLunBo);
        // The shop's info URL is built on the server's base URL.
        assertEquals(server.url() + "page/shop/1", page.xiangqingbeanjson.getData().getShop().getInfourl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_xiang_qing_pz).getVisibility());

        // the tabs: the campaign still to be claimed (the expired one is left out), the bargain, the round open now, the group buy
        String[] tabs = {"老街火锅满100减20\n领取次数:1,截止:2099-12-31\n领取\n", "老街火锅双人套餐\n活跃度:3\n去砍价\n",
                "老街火锅100元代金券\n￥49.90\n去抢购\n", "老街火锅四人餐\n3人团  ￥158.00\n去拼团\n"};
        // Each of the four tabs hides its hint and lists exactly one row.
        for (int i = 0; i < 4; i++) {
            View t = tab(page, i);
            assertEquals(View.GONE, t.findViewById(R.id.xiang_qing_hint_re).getVisibility());
            assertEquals(1, ((ListView) t.findViewById(R.id.xiang_qing_list)).getAdapter().getCount());
            assertEquals(tabs[i], texts(row(t, R.id.xiang_qing_list, 0)));
        }

        // the 猜猜玩 records (the paid bids) and, on the 评论 tab, the shop's reviews
        assertTrue(shown(page).contains("\n小红2024-05-06 10:00:00参与了一次\n"));
        page.findViewById(R.id.activity_xiang_qing_ping_lun).performClick();
        // The 评论 button switches to the shop's comment list.
        assertEquals("小明\n2024-05-01 19:00:00\n毛肚新鲜，锅底香而不燥\n", texts(row(page.getWindow().getDecorView(), R.id.shang_jia_xiang_qing_ping_lun_list, 0)));
    }

    @Test
    public void aShopWithNoGameEmptyTabsAndNoBannerPictureStillShows() {
        ktvQuiet();
        JsonArray gone = new JsonArray();
        gone.add("@/gone/banner.png");
        // The shop's only banner image is a path the server doesn't serve. The page must still
        // fill in.
        server.db.find("shop_info", "shop_id", "3").add("img_list", gone);
        ShangJiaXiangQingActivity page = shop("3", null);
        assertTrue(shown(page).contains("星光KTV\n地址:温岭市城西街道西门路66号\n电话:057686000003\n"));
        // The coupon, sale and group tabs are empty: each shows its hint and hides its list.
        for (int i : new int[]{0, 2, 3}) {
            View p = tab(page, i);
            assertEquals(View.VISIBLE, p.findViewById(R.id.xiang_qing_hint_re).getVisibility());
            assertEquals(View.GONE, p.findViewById(R.id.xiang_qing_list).getVisibility());
        }
        assertEquals("星光KTV欢唱三小时\n活跃度:2\n去砍价\n", texts(row(tab(page, 1), R.id.xiang_qing_list, 0)));
        // With no game the table button is hidden and the game button disabled.
        assertEquals(View.GONE, page.findViewById(R.id.activity_xiang_qing_pz).getVisibility());
        assertFalse(page.findViewById(R.id.activity_xiang_qing_cai_cai_wan_).isEnabled());

        // with no share picture the share popup stays shut
        page.findViewById(R.id.activity_xiang_qing_fen_xiang).performClick();
        // With no share picture, no popup is ever created.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // the info row rebuilt for a shop without 猜猜玩 still calls the shop
        ViewGroup info = page.findViewById(R.id.cancanwan_xin_xi_father);
        ((ViewGroup) info.getChildAt(0)).getChildAt(1).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057686000003", call.getDataString());
    }

    @Test
    public void keepingAndDroppingAShopChangesTheFavouritesThatMyPageLists() {
        ShangJiaXiangQingActivity page = shop("1", "1");
        // Shop 1 starts out not kept, shown by collection_d.
        waitFor(() -> icon(page) == R.drawable.collection_d);
        page.findViewById(R.id.activity_xiang_qing_shou_cang).performClick();
        waitFor(() -> "已收藏".equals(toast()) && icon(page) == R.drawable.collection_h);
        // The two rows are the seeded favourite of shop 3 and the new one for shop 1.
        assertEquals(2, server.db.all("user_records", "uid", "1").size());

        // 我的 → 收藏 lists the kept shops, and a row opens its shop
        main.findViewById(R.id.wode_bt).performClick();
        main.findViewById(R.id.wode_sc).performClick();
        WoDeShouCangActivity kept = follow(main, WoDeShouCangActivity.class);
        ListView list = kept.findViewById(R.id.activity_shou_cang_list);
        waitFor(() -> list.getAdapter() != null);
        // The list shows 星光KTV first, then 老街火锅.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("星光KTV\n温岭市城西街道西门路66号\n057686000003\n", texts(first));
        assertEquals("老街火锅\n温岭市太平街道人民路1号\n057686000001\n", texts(list.getAdapter().getView(1, null, list)));
        first.performClick();
        ShangJiaXiangQingActivity ktv = follow(kept, ShangJiaXiangQingActivity.class);
        // Shop 3 opens already kept.
        waitFor(() -> icon(ktv) == R.drawable.collection_h);

        // Tapping again on the first page drops shop 1, leaving only the shop 3 row.
        page.findViewById(R.id.activity_xiang_qing_shou_cang).performClick();
        waitFor(() -> "已取消".equals(toast()) && icon(page) == R.drawable.collection_d);
        List<JsonObject> left = server.db.all("user_records", "uid", "1");
        assertEquals(1, left.size());
        assertEquals("3", Db.s(left.get(0), "shop_id"));
    }

    @Test
    public void sharingReportsTheShareAndCopyLinkPutsThePageOnTheClipboard() {
        ShangJiaXiangQingActivity page = shop("1", "1");
        page.findViewById(R.id.activity_xiang_qing_fen_xiang).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The share button opens the share popup.
        assertTrue(pop instanceof TakePhotoPopWin && pop.isShowing());
        assertTrue(texts(pop.getContentView()).contains("微信好友\n朋友圈\n复制链接\n取消"));

        // no WeChat app here: the SDK says so, the app tells the user and still reports the share
        pop.getContentView().findViewById(R.id.fen_xiang_wei_xin_hao_you).performClick();
        // The popup closes before the WeChat error toast appears.
        assertFalse(pop.isShowing());
        assertEquals("你好未安装微信!", toast());
        // The share report is sent after the tap, so the test waits for its row. It records the
        // uid and the target "friend".
        waitFor(() -> server.db.table("shares").size() == 1);
        JsonObject report = server.db.table("shares").get(0);
        assertEquals("1", Db.s(report, "uid"));
        assertEquals("friend", Db.s(report, "to"));

        page.findViewById(R.id.activity_xiang_qing_fen_xiang).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fen_xiang_fu_zhi_lian_jie).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the shop's wap page URL on the clipboard.
        assertEquals(server.url() + "page/wap/shop/1", clip.getText().toString());
        assertEquals("已经复制到剪贴板", toast());
    }

    @Test
    public void aShareReportOfAGuestIsRefused() {
        ShangJiaXiangQingActivity page = shop("1", null);
        page.findViewById(R.id.activity_xiang_qing_fen_xiang).performClick();
        // As a guest, sharing to moments is refused by the server's report call, and no share row
        // is stored.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fen_xiang_peng_you_quan).performClick();
        waitFor(() -> "请先登录".equals(toast()));
        assertTrue(server.db.table("shares").isEmpty());
    }

    @Test
    public void callingTheShopAndTheMapRoute() {
        ShangJiaXiangQingActivity page = shop("1", "1");
        // The phone button calls the shop number with ACTION_CALL.
        page.findViewById(R.id.xiang_qing_phone).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057686000001", call.getDataString());

        // the route: the app looks for a map app's data folder; this host has neither map app
        page.findViewById(R.id.location).performClick();
        // Opening the location also queues a location request from the 附近 tab. Clearing it lets
        // the final check see only what the map options started.
        shadowOf(page).clearNextStartedActivities(); // the 附近 tab's location request
        // tv_camera is the Baidu Maps option and tv_photoalbum the Gaode Maps one. Each toasts
        // that its app is missing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        assertEquals("没有安装百度地图客户端，请先下载该地图应用", toast());
        page.findViewById(R.id.location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photoalbum).performClick();
        assertEquals("没有安装高德地图客户端，请先下载该地图应用", toast());
        // Neither map option starts a screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theBossDiscountButtonOpensTheBillOfThisShop() {
        ShangJiaXiangQingActivity page = shop("1", "1");
        page.findViewById(R.id.activity_xiang_qing_lao_ban_da_zhe).performClick();
        LaoBanDaZheActivity bill = follow(page, LaoBanDaZheActivity.class);
        waitForText(bill, "8.8折买单");
        // The bill screen shows the shop name, its 8.8 discount and the 猜猜玩 note.
        assertTrue(shown(bill).contains("老街火锅\n8.8折买单\n本店参加猜猜玩"));
        bill.findViewById(R.id.lao_ban_da_zhe_ti_jiao).performClick();
        // Submitting with no amount is refused with a toast.
        waitFor(() -> "请输入消费金额".equals(toast()));
        ((EditText) bill.findViewById(R.id.lao_ban_da_zhe_zong_jin_e_et)).setText("100");
        ((EditText) bill.findViewById(R.id.lao_ban_da_zhe_bu_da_zhe_bu_fen_et)).setText("20");
        bill.findViewById(R.id.lao_ban_da_zhe_ti_jiao).performClick();
        // The submit closes the bill and opens the pay screen.
        waitFor(bill::isFinishing);
        next(bill, XuanZeZhiFuActivity.class);
        List<JsonObject> bills = server.db.table("bills");
        JsonObject last = bills.get(bills.size() - 1);
        assertEquals("1", Db.s(last, "shop_id"));
        // (100 − 20) × 0.88 + 20 = 90.40 is stored as the bill's price.
        assertEquals("90.40", Db.s(last, "price"));
    }

    @Test
    public void theOtherButtonsAndTheTabRowsOpenTheirScreens() {
        roundOpen();
        ktvQuiet();
        ShangJiaXiangQingActivity page = shop("1", "1");
        page.findViewById(R.id.activity_xiang_qing_cai_cai_wan_).performClick();
        Intent ccw = next(page, CaiCaiWanXiangQingActivity.class);
        // The game button passes the shop name, the shop id and the game id. It also sets the
        // static AppConstant.cai_cai_wan_id.
        assertEquals("老街火锅 1 1", ccw.getStringExtra("name") + " " + ccw.getStringExtra("id") + " " + ccw.getStringExtra("ccwid"));
        assertEquals("1", AppConstant.cai_cai_wan_id);
        page.findViewById(R.id.activity_xiang_qing_pz).performClick();
        Intent table = next(page, FaQiPingZhuoActivity.class);
        // The table button passes type 1 as an int, together with the shop id and title.
        assertEquals("1 1 老街火锅", table.getIntExtra("type", 0) + " " + table.getStringExtra("id") + " " + table.getStringExtra("title"));

        // The row buttons open a screen for their item. The coupon passes itemId, the bargain a
        // link URL with id and uid, the sale its id and qg_id, and the group buy its id.
        row(tab(page, 0), R.id.xiang_qing_list, 0).findViewById(R.id.coupon_to_get).performClick();
        assertEquals("1", next(page, GetCouponDetailsActivity.class).getStringExtra("itemId"));
        row(tab(page, 1), R.id.xiang_qing_list, 0).findViewById(R.id.kanjia_to_get).performClick();
        assertTrue(next(page, LinkActivity.class).getStringExtra("url").endsWith("kanjia/index.html?id=1&uid=1"));
        row(tab(page, 2), R.id.xiang_qing_list, 0).findViewById(R.id.qianggou_to_get).performClick();
        Intent sale = next(page, MiaoShaDetailsActivity.class);
        assertEquals("1 1", sale.getStringExtra("id") + " " + sale.getStringExtra("qg_id"));
        row(tab(page, 3), R.id.xiang_qing_list, 0).findViewById(R.id.pintuan_to_get).performClick();
        assertEquals("1", next(page, PinTuanXiangQingActivity.class).getStringExtra("id"));

        // a shop with empty tabs links to the lists of other shops'
        ShangJiaXiangQingActivity other = open("3");
        // On an empty tab, the hint opens the list of all coupons (tab 0) or of all flash sales
        // (tab 2).
        tab(other, 0).findViewById(R.id.xiang_qing_hint_tv).performClick();
        next(other, GetCouponListActivity.class);
        tab(other, 2).findViewById(R.id.xiang_qing_hint_tv).performClick();
        next(other, MiaoShaActivity.class);
        tab(other, 3).findViewById(R.id.xiang_qing_hint_tv).performClick();
        // The group-buy hint only toasts that the feature is not open.
        assertEquals("此功能暂不开放！", toast());
    }

    @Test
    public void aGuestIsSentToLogInByTheButtonsThatNeedAnAccount() {
        ShangJiaXiangQingActivity page = shop("1", null);
        int[] buttons = {R.id.activity_xiang_qing_shou_cang, R.id.activity_xiang_qing_lao_ban_da_zhe, R.id.activity_xiang_qing_cai_cai_wan,
                R.id.activity_xiang_qing_pz, R.id.location};
        // For a guest, each of these buttons opens the login screen instead of acting.
        for (int b : buttons) {
            page.findViewById(b).performClick();
            next(page, LoginActivity.class);
        }
        // Only the seeded favourite is left, so the guest's tap added nothing.
        assertEquals(1, server.db.all("user_records", "uid", "1").size());
    }
}
