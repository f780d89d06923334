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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.KanJiaActivity;
import com.garlanor.cancanwan.Activity.KanJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.LinkActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.StartActivity;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

@Config(qualifiers = "w360dp-h1600dp")
/** Bargains, flash sales and group buys with their records (issue 9), against the backend stand-in. */
public class DealTest extends AppTest {

    /** The main screen, opened from the launcher. */
    CanCanWanActivity_ openMain() {
        StartActivity start = start(StartActivity.class, null);
        start.findViewById(R.id.li_ji_ti_yan).performClick();
        return follow(start, CanCanWanActivity_.class);
    }

    /** Taps the home page's shortcut with the name. */
    void shortcut(CanCanWanActivity_ main, String name) {
        waitFor(() -> find(main.findViewById(R.id.fenlei_horizon_listview), name) != null);
        tap(main.findViewById(R.id.fenlei_horizon_listview), name);
    }

    /** Taps a row of 我的. */
    void mine(CanCanWanActivity_ main, int row) {
        main.findViewById(R.id.wode_bt).performClick();
        waitFor(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
    }

    /** Clicks the view showing the text, or the nearest of its parents that takes clicks. */
    static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theHomeShortcutOpensTheBargainPagesWhichShowAlertsGoBackAndOpenTheShareOrOneShop() {
        CanCanWanActivity_ main = openMain();
        shortcut(main, "云集砍价");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("1");
        shortcut(main, "云集砍价");
        LinkActivity link = follow(main, LinkActivity.class);
        WebView web = link.webView;
        assertEquals("http://www.shop.example/wap/kanjia/lists/uid/1/city_id/45074", shadowOf(web).getLastLoadedUrl());

        boolean[] confirmed = {false};
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", "砍价成功，帮您砍掉12.50元", new JsResult(r -> confirmed[0] = true));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(alert.getWindow().getDecorView()).contains("砍价成功，帮您砍掉12.50元"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> confirmed[0] && !alert.isShowing());

        String item = "http://www.shop-app.example/wap/kanjia/index.html?id=1&uid=1";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, item));
        assertEquals(item, shadowOf(web).getLastLoadedUrl());
        // the pages loaded (the web host's part)
        shadowOf(web).pushEntryToHistory("http://www.shop.example/wap/kanjia/lists/uid/1/city_id/45074");
        shadowOf(web).pushEntryToHistory(item);
        assertTrue(link.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("http://www.shop.example/wap/kanjia/lists/uid/1/city_id/45074", web.getUrl());
        assertFalse(link.isFinishing());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, item + "&fromt=appShare");
        assertTrue(popup().isShowing());
        assertEquals("云集砍价", wxhelp.title);
        assertEquals(item + "&fromt=appShare", wxhelp.url);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop-app.example/wap/shop/index.html?uid=1&id=3&fromt=app");
        Intent shop = shadowOf(link).getNextStartedActivity();
        assertEquals(ShangJiaXiangQingActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("id=3", shop.getStringExtra("data_0"));
        for (Intent more; (more = shadowOf(link).getNextStartedActivity()) != null; ) {
            assertFalse(more.toString(), ShangJiaXiangQingActivity.class.getName().equals(more.getComponent() == null ? null : more.getComponent().getClassName()));
        }
    }

    /** The bargain list (KanJiaActivity, which nothing in the app starts), started as the system would. */
    KanJiaActivity openBargains() {
        KanJiaActivity list = start(KanJiaActivity.class, null);
        waitForText(list, "老街火锅双人套餐");
        return list;
    }

    @Test
    public void theBargainListOpensABargainWithItsCountsMyPriceHelpersCountdownInviteAndShop() {
        loginAs("1");
        KanJiaActivity list = openBargains();
        String rows = shown(list);
        assertTrue(rows, rows.contains("老街火锅双人套餐\n原价  ￥168.00元\n最低价格 ￥88.00元\n参加人次：3\n结束时间： " + LocalDate.now().plusDays(5) + " 20:00:00"));
        assertTrue(rows, rows.contains("星光KTV欢唱三小时") && rows.contains("海门影城双人观影") && !rows.contains("阿婆小吃早茶点心"));

        tap(list, "老街火锅双人套餐");
        KanJiaXiangQingActivity page = follow(list, KanJiaXiangQingActivity.class);
        waitForText(page, "亲爱的：小明");
        String s = shown(page);
        assertTrue(s, s.contains("老街火锅双人套餐,原价：168.00\n3人次参与，12人次分享，2人报名参加\n"));
        assertTrue(s, s.contains("已有2位亲友,帮您砍价了,共砍掉金额20.80元,当前价格为147.20元"));
        assertTrue(s, s.contains("147.20\n底价：￥88.00\n"));
        assertTrue(s, s.contains("12.50\n155.50\n8.30\n147.20\n"));
        waitFor(() -> countdown(page).startsWith("04") || countdown(page).startsWith("05"));

        page.findViewById(R.id.yao_qing_hao_you_kan_jia).performClick();
        assertTrue(popup().isShowing());
        assertEquals("我正在参加「老街火锅双人套餐」砍价，快来帮我砍一刀！", wxhelp.title);
        assertEquals(server.url() + "page/kanjia/share/1", wxhelp.url);

        page.findViewById(R.id.kan_jia_xiang_qing_cha_kan_shang_jia).performClick();
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(ShangJiaXiangQingActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("id=1", shop.getStringExtra("data_0"));
    }

    /** The countdown's eight digits, days first. */
    static String countdown(Activity page) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.tian_0, R.id.tian_1, R.id.shi_0, R.id.shi_1, R.id.fen_0, R.id.fen_1, R.id.miao_0, R.id.miao_1}) {
            View box = page.findViewById(id);
            sb.append(box == null ? "" : ((TextView) ((ViewGroup) box).getChildAt(0)).getText());
        }
        return sb.toString();
    }
}
