/*
 * Robolectric tests for the features behind 我的: points and their log, the points mall, the WebView
 * sign-in page, the sign-in and shop-card histories, the About screen and three forms. Each form
 * sends a row to the server's connents table: joining with typeid 3, complaints with typeid 2 and
 * shop requests with typeid 1. The local next only takes the queued intent and checks its class;
 * unlike follow, it starts nothing. row builds list rows straight from the adapter, so they can be
 * checked without being laid out. Several screens are opened from openWoDe's main activity, and
 * the user logs in afterwards.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.ShangJiaHuoDongJiLuXiangQinaActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.ShangPinXiangQingActivity;
import com.garlanor.cancanwan.Activity.WoDeBangZhuActivity;
import com.garlanor.cancanwan.Activity.WoDeGuanYuCanCanWanActivity;
import com.garlanor.cancanwan.Activity.WoDeJiFenDuiHuanJiLuActivity;
import com.garlanor.cancanwan.Activity.WoDeJiFenShangChengActivity;
import com.garlanor.cancanwan.Activity.WoDeJiFenYuErActivity;
import com.garlanor.cancanwan.Activity.WoDeKaiDianLianXiActivity;
import com.garlanor.cancanwan.Activity.WoDeQianBaoActivity;
import com.garlanor.cancanwan.Activity.WoDeQianDaoActivity;
import com.garlanor.cancanwan.Activity.WoDeQianDaoJiLuActivity;
import com.garlanor.cancanwan.Activity.WoDeShenQingJiaMengActivity;
import com.garlanor.cancanwan.Activity.WoDeTouSuJianYiActivity;
import com.garlanor.cancanwan.Activity.WoDeZhongJiangJiLuActivity;
import com.garlanor.cancanwan.Activity.WoDeZhongJiangMingXiActivity;
import com.garlanor.cancanwan.Activity.ZhaoMuHuiYuanActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.google.gson.JsonObject;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.TakePhotoPopWin;
import com.pelnelio.cancanwan.wxapi.wxhelp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import stubserver.Db;

public class PointTest extends AppTest {

    /** The screen that the activity asked for last, checked to be cls. */
    private static Intent next(Activity from, Class<?> cls) {
        // The intent is taken off the queue. If no screen was asked for, i is null and the next
        // line throws a NullPointerException.
        Intent i = shadowOf(from).getNextStartedActivity();
        // The component holds a class name, so the names are compared rather than the classes.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static View row(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        // With a null convertView the adapter inflates a new row, so the row can be checked before
        // the ListView has children.
        return l.getAdapter().getView(i, null, l);
    }

    private void waitForToast(String text) {
        // Toasts come after the server answers, so the check is polled.
        waitFor(() -> text.equals(toast()));
    }

    @Test
    public void thePointsRowShowsThisMonthsIncomeAndSpendingAndTheLog() {
        CanCanWanActivity_ main = openWoDe();
        loginAs("1");
        JsonObject today = new JsonObject();
        today.addProperty("uid", "1");
        // The row is stamped with the current time, so it counts toward this month's income of 10.
        // The seeded −50 exchange is shown in the log, but the test expects it in neither sum.
        today.addProperty("add_time", Db.now());
        today.addProperty("action", "每日签到");
        today.addProperty("score", "10");
        server.db.insert("score_log", today);
        main.findViewById(R.id.wo_de_ji_fen).performClick();
        WoDeJiFenYuErActivity points = follow(main, WoDeJiFenYuErActivity.class);
        waitForText(points, "收入：10");
        String shown = texts(points.getWindow().getDecorView());
        // The first ten characters of Db.now() are the date part that the log line shows.
        assertTrue(shown, shown.contains("支出：0") && shown.contains(Db.now().substring(0, 10) + "\n每日签到\n10")
                && shown.contains("2024-04-02\n兑换老街火锅代金券\n-50"));
        // The exchange link on the points screen leads to the mall.
        points.findViewById(R.id.wo_de_ji_fen_shui_huan).performClick();
        next(points, WoDeJiFenShangChengActivity.class);
    }

    @Test
    public void theMallShowsItsItemsAnItemsDetailsAndTheExchangeHistory() {
        CanCanWanActivity_ main = openWoDe();
        loginAs("1");
        main.findViewById(R.id.wode_jfsc).performClick();
        WoDeJiFenShangChengActivity mall = follow(main, WoDeJiFenShangChengActivity.class);
        // 120积分 is user 1's points total shown on the mall header.
        waitForText(mall, "120积分");
        String shown = texts(mall.getWindow().getDecorView());
        // " 300\n 50\n 200\n" are the point prices of the three grid items, in grid order.
        assertTrue(shown, shown.contains(" 300\n 50\n 200\n") && shown.contains("每日签到得10积分"));
        ViewGroup grid = mall.findViewById(R.id.ji_fen_shang_cheng_shang_pin_father);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).findViewById(R.id.view_ji_fen_shang_cheng_img).performClick();
        ShangPinXiangQingActivity item = follow(mall, ShangPinXiangQingActivity.class);
        waitForText(item, "老街火锅10元代金券");
        assertTrue(texts(item.getWindow().getDecorView()).contains("50积分\n老街火锅门店消费时抵10元"));

        mall.findViewById(R.id.ji_fen_shang_cheng_dui_huan_ji_lu).performClick();
        WoDeJiFenDuiHuanJiLuActivity history = follow(mall, WoDeJiFenDuiHuanJiLuActivity.class);
        // The adapter is set only once the reply has arrived, so its presence shows that the list
        // loaded.
        waitFor(() -> ((ListView) history.findViewById(R.id.activity_ji_fen_dui_huan_ji_lu_list)).getAdapter() != null);
        assertEquals("老街火锅10元代金券\n积分：50\n2024-04-02\n", texts(row(history, R.id.activity_ji_fen_dui_huan_ji_lu_list, 0)));
    }

    @Test
    public void theSignInPageLoadsAndItsLinksOpenTheirScreens() {
        CanCanWanActivity_ main = openWoDe();
        loginAs("1");
        main.findViewById(R.id.linearLayout_daka).performClick();
        WoDeQianDaoActivity sign = follow(main, WoDeQianDaoActivity.class);
        WebView web = sign.findViewById(R.id.webview);
        // The page URL is loaded after a request finishes, so the test waits for the first load.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The URL ends with the uid and the static AppConstant.cityId.
        assertEquals("http://www.shop.example/wap/signV2/index/uid/1/city_id/" + AppConstant.cityId, shadowOf(web).getLastLoadedUrl());

        // Calling shouldOverrideUrlLoading directly stands in for tapping links on the page. The
        // fromt value picks the screen: wallet, appMore (help), appPrize (prize details, passing
        // id) or appVip. A link without fromt loads inside the WebView.
        WebViewClient page = shadowOf(web).getWebViewClient();
        String at = "http://www.shop.example/wap/signV2/";
        page.shouldOverrideUrlLoading(web, at + "index?uid=1&fromt=wallet");
        next(sign, WoDeQianBaoActivity.class);
        page.shouldOverrideUrlLoading(web, at + "index?uid=1&fromt=appMore");
        next(sign, WoDeBangZhuActivity.class);
        page.shouldOverrideUrlLoading(web, at + "prize?id=7&fromt=appPrize");
        assertEquals("7", next(sign, ShangJiaHuoDongJiLuXiangQinaActivity.class).getStringExtra("id"));
        page.shouldOverrideUrlLoading(web, at + "index?uid=1&fromt=appVip");
        next(sign, ZhaoMuHuiYuanActivity.class);
        page.shouldOverrideUrlLoading(web, at + "rule");
        assertEquals(at + "rule", shadowOf(web).getLastLoadedUrl());

        // The share link asks the page for window.shareData and offers it to WeChat.
        page.shouldOverrideUrlLoading(web, at + "index?uid=1&fromt=appShare");
        // The JavaScript evaluation is posted to the main looper, so the looper has to run before
        // it is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.shareData", shadowOf(web).getLastEvaluatedJavascript());
        // The JSON handed to the callback becomes the share data. Its title is copied into the
        // static wxhelp.title, and the share popup opens.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"title\":\"天天签到领积分\",\"content\":\"快来签到\","
                + "\"link\":\"" + at + "index\",\"img\":\"" + server.url() + "img/sign.png\"}");
        assertEquals("天天签到领积分", wxhelp.title);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof TakePhotoPopWin);
        // The share button on a page without window.shareData: the page answers "null" and nothing is shared.
        sign.findViewById(R.id.linearLayout_share).performClick();
        // A "null" answer shares nothing, so wxhelp.title keeps the value from the previous share.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("天天签到领积分", wxhelp.title);
    }

    @Test
    public void theSignInHistoryWorksWhenStarted() {
        loginAs("1");
        // The history is started directly, with only a login behind it.
        WoDeQianDaoJiLuActivity history = start(WoDeQianDaoJiLuActivity.class, null);
        waitFor(() -> ((ListView) history.findViewById(R.id.activity_wo_de_qian_dao_ji_lu_list)).getAdapter() != null);
        View newest = row(history, R.id.activity_wo_de_qian_dao_ji_lu_list, 0);
        assertEquals("2024-04-10\n周末去吃火锅\n", texts(newest));
        // The mood icon of the newest row comes from R.drawable.b3, checked through the shadow's
        // resource id.
        assertEquals(R.drawable.b3, shadowOf(((android.widget.ImageView) newest.findViewById(R.id.items_wo_de_qian_dao_ji_lu_xin_qing))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theShopCardsWorkWhenStartedAndACardShowsItsLog() {
        loginAs("1");
        WoDeZhongJiangJiLuActivity cards = start(WoDeZhongJiangJiLuActivity.class, null);
        waitFor(() -> ((ListView) cards.findViewById(R.id.activity_wo_de_zhong_jiang_ji_lu_list)).getAdapter() != null);
        View first = row(cards, R.id.activity_wo_de_zhong_jiang_ji_lu_list, 0);
        // The cards are listed in order: 老街火锅 with 80 left, then 星光KTV with 20.
        assertEquals("老街火锅\n余额：80\n明细\n", texts(first));
        assertEquals("星光KTV\n余额：20\n明细\n", texts(row(cards, R.id.activity_wo_de_zhong_jiang_ji_lu_list, 1)));
        first.findViewById(R.id.items_wo_de_zhong_jiang_ming_xi).performClick();
        WoDeZhongJiangMingXiActivity card = follow(cards, WoDeZhongJiangMingXiActivity.class);
        // The card's log pairs a −20 in-store spend with the lucky-draw win that added to it.
        waitForText(card, "余额：80");
        String shown = texts(card.getWindow().getDecorView());
        assertTrue(shown, shown.contains("老街火锅\n余额：80\n到店消费\n2024-04-15 18:30:00\n-20\n幸运抽奖中奖"));
        card.findViewById(R.id.activity_shou_zhi_ming_xi_shang_jia).performClick();
        // The shop button passes the shop as data_0 "id=1", the key the shop page reads.
        assertEquals("id=1", next(card, ShangJiaXiangQingActivity.class).getStringExtra("data_0"));
    }

    @Test
    public void aboutShowsTheCompanyAndItsRowsCallMapAndOpenTheForms() {
        // No login is made, because the About screen works for guests.
        CanCanWanActivity_ main = openWoDe();
        main.findViewById(R.id.wode_gyccw).performClick();
        WoDeGuanYuCanCanWanActivity about = follow(main, WoDeGuanYuCanCanWanActivity.class);
        waitForText(about, "在线客服：0576-86000001");
        String shown = texts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains("0576-86000000") && shown.contains("温岭市太平街道人民路100号")
                && shown.contains("www.cancanwan.example") && shown.contains("当前版本："));
        about.findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_lian_xi_dian_hua).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        // The number is called straight away with ACTION_CALL instead of being opened in the
        // dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0576-86000000", call.getDataString());
        about.findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_zai_xian_ke_fu_father).performClick();
        assertEquals("tel:0576-86000001", shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_gong_si_di_zhi).performClick();
        // The address opens a map chooser. Its tv_camera option is Baidu Maps, which isn't
        // installed, so a toast appears and the dialog closes.
        Dialog maps = ShadowDialog.getLatestDialog();
        assertTrue(maps.isShowing());
        maps.findViewById(R.id.tv_camera).performClick();
        assertEquals("没有安装百度地图客户端，请先下载该地图应用", toast());
        assertTrue(!maps.isShowing());

        about.findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_kai_dian_lian_xi).performClick();
        // Each of the three form links starts its own screen.
        next(about, WoDeKaiDianLianXiActivity.class);
        about.findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_tou_su_wen_ti).performClick();
        next(about, WoDeTouSuJianYiActivity.class);
        about.findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_jia_meng).performClick();
        next(about, WoDeShenQingJiaMengActivity.class);
    }

    @Test
    public void aJoinRequestIsSentAndKept() {
        CanCanWanActivity_ main = openWoDe();
        loginAs("1");
        main.findViewById(R.id.wode_sqjm).performClick();
        WoDeShenQingJiaMengActivity join = follow(main, WoDeShenQingJiaMengActivity.class);
        ((EditText) join.findViewById(R.id.activity_wo_de_shen_qing_jia_meng_dian_pu_sho_ming_et)).setText("想在路桥开一家加盟店");
        ((EditText) join.findViewById(R.id.activity_wo_de_shen_qing_jia_meng_lian_xi_fang_shi_et)).setText("13900000009");
        join.findViewById(R.id.activity_wo_de_shen_qing_jia_meng_ti_jiao).performClick();
        // Success shows a toast and closes the form. The request is kept with typeid 3 and the
        // user's uid.
        waitForToast("操作成功！");
        assertTrue(join.isFinishing());
        JsonObject kept = server.db.find("connents", "typeid", "3");
        assertEquals("1", Db.s(kept, "uid"));
        assertEquals("想在路桥开一家加盟店", Db.s(kept, "content"));
        assertEquals("13900000009", Db.s(kept, "tele"));
    }

    @Test
    public void aComplaintNeedsALoginAPhoneAndAText() {
        CanCanWanActivity_ main = openWoDe();
        main.findViewById(R.id.wode_tsjy).performClick();
        WoDeTouSuJianYiActivity form = follow(main, WoDeTouSuJianYiActivity.class);
        View send = form.findViewById(R.id.activity_wo_de_tou_su_wen_ti_ti_jiao);
        send.performClick();
        // The login check comes first and toasts at once, so no wait is needed.
        assertEquals("请登录！", toast());
        loginAs("2");
        send.performClick();
        // The checks run in order: first a phone number, then the text. Nothing reaches connents
        // until both are filled in.
        waitForToast("请输入联系方式，方便我们联系您");
        ((EditText) form.findViewById(R.id.activity_wo_de_tou_su_wen_ti_lian_xi_fang_shi_et)).setText("13800000002");
        send.performClick();
        waitForToast("请填写反馈信息~");
        assertTrue(server.db.table("connents").isEmpty());
        ((EditText) form.findViewById(R.id.activity_wo_de_tou_su_wen_ti_ming_xi_et)).setText("上菜太慢");
        send.performClick();
        waitForToast("操作成功！");
        // Complaints are kept with typeid 2, under the logged-in user 2.
        JsonObject kept = server.db.find("connents", "typeid", "2");
        assertEquals("2", Db.s(kept, "uid"));
        assertEquals("上菜太慢", Db.s(kept, "content"));
    }

    @Test
    public void aShopRequestNeedsAPhotoAndSendsIt() {
        CanCanWanActivity_ main = openWoDe();
        loginAs("1");
        main.findViewById(R.id.wode_kdlx).performClick();
        WoDeKaiDianLianXiActivity form = follow(main, WoDeKaiDianLianXiActivity.class);
        ((EditText) form.findViewById(R.id.activity_wo_de_kai_dian_lian_xi_dian_pu_sho_ming_et)).setText("温岭城东的面馆");
        ((EditText) form.findViewById(R.id.activity_wo_de_kai_dian_lian_xi_lian_xi_fang_shi_et)).setText("13900000008");
        View send = form.findViewById(R.id.activity_wo_de_kai_dian_lian_xi);
        send.performClick();
        // Without a photo the request is refused.
        waitForToast("请上传店铺图片~");

        pickPhoto(form, R.id.activity_fa_biao_wen_zhang_addimage, Uri.parse("content://media/external/images/media/5"));
        // A second photo, closed with a quick double tap on its ×: the first photo is still sent.
        pickPhoto(form, R.id.activity_fa_biao_wen_zhang_addimage, Uri.parse("content://media/external/images/media/6"));
        ViewGroup grid = form.findViewById(R.id.activity_fa_biao_wen_zhang_addimage_father);
        // Child 1 of the first grid row is the second thumbnail. Its close button is tapped twice
        // in a row.
        View close = ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).findViewById(R.id.closebutton);
        close.performClick();
        close.performClick();
        // The removal is posted to the main looper, so the looper has to run before the grid
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in can't be reached: the form says so and stays.
        AppConstant.jiekouNam = server.url() + "missing/";
        send.performClick();
        waitForToast("提交失败");
        AppConstant.jiekouNam = server.api();
        send.performClick();
        waitForToast("操作成功！");
        JsonObject kept = server.db.find("connents", "typeid", "1");
        assertEquals("温岭城东的面馆", Db.s(kept, "content"));
        // One image name stored under imgs shows that only the remaining photo was sent.
        assertEquals("[\"img0\"]", Db.s(kept, "imgs"));
    }
}
