/*
 * Drives the app's account screens end to end against a test server whose database the tests read
 * and change. The flows covered are the update prompt, phone login, registration, password reset,
 * kept login, the 我的 tab's rows and refresh, profile editing, logout and WeChat login. Small
 * helpers open the 我的 tab, type into fields by id, search view trees and tap a view to read which
 * screen it requested. The app's server answers arrive asynchronously, so each test waits on a
 * toast, a text or a finishing activity before it asserts.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.ResgiterActivity;
import com.garlanor.cancanwan.Activity.WangJiMiMaActivity;
import com.garlanor.cancanwan.Activity.WoDeGeRenZiLiaoActivity;
import com.garlanor.cancanwan.Activity.ZhaoMuHuiYuanActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.CacheUtils;
import com.garlanor.cancanwan.Utils.InfoDialog;
import com.garlanor.cancanwan.View.NoScrollViewPager;
import com.garlanor.cancanwan.View.PageWoDe;
import com.google.gson.JsonObject;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Base64;
import java.util.List;

import stubserver.Db;

public class AccountTest extends AppTest {

    /** The launcher's button, then the 我的 tab. */
    CanCanWanActivity_ openMe() {
        // Switches the main screen's pager to the 我的 page. Its data loads later, so callers wait
        // for a text before checking values.
        CanCanWanActivity_ main = openMain();
        main.findViewById(R.id.wode_bt).performClick();
        return main;
    }

    /**
     * Sets the text directly, without key events. Text watchers still see the change.
     */
    void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The phone and password screen, reached by tapping the avatar while logged out. */
    LoginActivity openLogin(CanCanWanActivity_ main) {
        // This leads to login only while logged out. Once logged in, the same avatar opens the
        // profile, as openProfile relies on.
        main.findViewById(R.id.wo_de_tou_xiang).performClick();
        return follow(main, LoginActivity.class);
    }

    void logIn(LoginActivity login, String tele, String password) {
        type(login, R.id.login_et_sjhm, tele);
        type(login, R.id.login_et_mm, password);
        login.findViewById(R.id.bt_login).performClick();
    }

    /** The first view of the type in the tree. */
    static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first and checks the view itself before its children. The first match in
        // child order wins, and null is returned when nothing matches.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMainScreenOffersANewerReleaseAndDownloadsIt() {
        JsonObject release = new JsonObject();
        release.addProperty("type", "ANDROID");
        release.addProperty("version", "2");
        // The "@/" prefix is resolved against the server's base URL, as the download request's URI
        // assertion below shows.
        release.addProperty("downurl", "@/download/cancanwan-2.apk");
        release.addProperty("content", "新增积分商城");
        server.db.table("versions").add(release);
        // Registers the downloads provider package with the package manager, so a lookup of that
        // package finds it installed.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);

        openMe();
        // The update dialog appears only after the version answer comes back, so the test polls
        // for it instead of asserting at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("更新提示") && shown.contains("新增积分商城"));
        // The first Button in the dialog's view tree is the one that starts the download.
        find(dialog.getWindow().getDecorView(), Button.class).performClick();

        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is made, for the resolved apk address, and a toast confirms the
        // background download.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(server.url() + "download/cancanwan-2.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertEquals("正在后台下载餐餐玩", toast());
    }

    @Test
    public void logInWithPhoneAndPasswordShowsTheUserOnTheMeTab() {
        // Granted before logging in through this screen, as in the other tests that use phone
        // login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CanCanWanActivity_ main = openMe();
        LoginActivity login = openLogin(main);

        // A wrong password shows the refusal toast and leaves the login screen open for another
        // try.
        logIn(login, "13800000001", "654321");
        waitFor(() -> "用户信息不正确！！".equals(toast()));
        assertFalse(login.isFinishing());

        logIn(login, "13800000001", "123456");
        // A correct login finishes the login screen. The 我的 tab then shows the balance, nickname
        // and token from user 1's row.
        waitFor(login::isFinishing);
        waitForText(main, "￥200.00");
        assertEquals("小明", ((TextView) main.findViewById(R.id.wo_de_name)).getText().toString());
        assertEquals(Db.s(server.db.find("users", "uid", "1"), "token"), user.token);
        // setuser reads the saved login back; it returns true here, and afterwards user.uid is
        // "1".
        assertTrue(AppConstant.setuser(main));
        assertEquals("1", user.uid);
    }

    /** The code the stand-in "sent" to the phone last. */
    String sentCode(String tele) {
        // The server keeps one row for every code it sends to a phone, and the last row is the
        // newest. With no row, get(-1) throws.
        List<JsonObject> sent = server.db.all("vercodes", "tele", tele);
        return Db.s(sent.get(sent.size() - 1), "code");
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CanCanWanActivity_ main = openMe();
        LoginActivity login = openLogin(main);
        // The register link finishes the login screen before registration opens.
        login.findViewById(R.id.login_xyhzc).performClick();
        assertTrue(login.isFinishing());
        ResgiterActivity reg = follow(login, ResgiterActivity.class);

        type(reg, R.id.resgiter_sjhm, "13800000009");
        reg.findViewById(R.id.resgiter_hqyzm).performClick();
        waitFor(() -> "验证码已发送请注意查收！！".equals(toast()));
        // The code typed here is the one the server stored, so no real SMS is needed.
        type(reg, R.id.resgiter_yzm, sentCode("13800000009"));
        // The password contains "+", and the assertion below compares the stored value with it.
        // Form encoding that turned "+" into a space would fail that check.
        type(reg, R.id.resgiter_mm, "abc+1234");
        type(reg, R.id.resgiter_qrmm, "abc+1234");
        reg.findViewById(R.id.bt_resgiter).performClick();
        waitFor(() -> "操作成功！".equals(toast()));
        assertTrue(reg.isFinishing());
        assertEquals("abc+1234", Db.s(server.db.find("users", "tele", "13800000009"), "password"));

        logIn(openLogin(main), "13800000009", "abc+1234");
        // A new user has no coupons, hence "0张". The server's default nickname ends in the last
        // four digits of the phone number.
        waitForText(main, "0张");
        assertEquals("用户0009", ((TextView) main.findViewById(R.id.wo_de_name)).getText().toString());
        assertTrue(user.loginflg);
    }

    @Test
    public void registerChecksTheFormThenTheCode() {
        // Started with no intent. The toasts below are asserted without waiting, so they come from
        // checks made before any request: phone length, code, password length and then
        // confirmation, each stopping at the first failure.
        ResgiterActivity reg = start(ResgiterActivity.class, null);
        View send = reg.findViewById(R.id.bt_resgiter);
        // Ten digits, one short of a full phone number.
        type(reg, R.id.resgiter_sjhm, "1380000000");
        send.performClick();
        assertEquals("手机号码长度不正确！", toast());
        type(reg, R.id.resgiter_sjhm, "13800000009");
        send.performClick();
        assertEquals("验证码填写不正确！", toast());
        type(reg, R.id.resgiter_yzm, "123456");
        type(reg, R.id.resgiter_mm, "12345");
        send.performClick();
        assertEquals("密码长度在6~18之间！", toast());
        type(reg, R.id.resgiter_mm, "123456");
        type(reg, R.id.resgiter_qrmm, "1234567");
        send.performClick();
        assertEquals("确认密码信息错误！", toast());

        // No code was sent to the phone: the stand-in refuses, and its message is shown.
        type(reg, R.id.resgiter_qrmm, "123456");
        send.performClick();
        // The request goes out only once every local check passes. The server's refusal text
        // becomes the toast, and the form stays open.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(reg.isFinishing());
        // A phone that is already registered.
        type(reg, R.id.resgiter_sjhm, "13800000002");
        send.performClick();
        waitFor(() -> "该手机号已注册".equals(toast()));
        // Neither refused attempt created an account for the new phone number.
        assertNull(server.db.find("users", "tele", "13800000009"));
    }

    @Test
    public void resetTheForgottenPassword() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CanCanWanActivity_ main = openMe();
        LoginActivity login = openLogin(main);
        // The forgot-password link opens the reset screen on top of the login screen, which stays
        // in place for the logins below.
        login.findViewById(R.id.login_wjmf).performClick();
        WangJiMiMaActivity reset = follow(login, WangJiMiMaActivity.class);

        type(reset, R.id.resgiter_sjhm, "13800000001");
        reset.findViewById(R.id.resgiter_hqyzm).performClick();
        waitFor(() -> "验证码已发送请注意查收！！".equals(toast()));
        type(reset, R.id.resgiter_yzm, sentCode("13800000001"));
        type(reset, R.id.resgiter_mm, "newpass1");
        reset.findViewById(R.id.bt_resgiter).performClick();
        waitFor(() -> "操作成功！".equals(toast()));
        assertTrue(reset.isFinishing());

        // After the reset, the old password fails and the new one works, both on the same login
        // screen.
        logIn(login, "13800000001", "123456");
        waitFor(() -> "用户信息不正确！！".equals(toast()));
        logIn(login, "13800000001", "newpass1");
        waitFor(login::isFinishing);
        waitForText(main, "￥200.00");
    }

    @Test
    public void theLoginIsKeptAcrossARestart() {
        // Clearing the static user fields next leaves only what was saved. Everything the 我的 tab
        // shows afterwards must come from storage and a fresh server answer.
        loginAs("2");
        // The process ends: what is only in memory is gone.
        user.uid = "";
        user.token = null;
        user.nickname = null;
        user.loginflg = false;

        CanCanWanActivity_ main = openMe();
        waitForText(main, "￥50.00");
        assertTrue(user.loginflg);
        assertEquals("小红", ((TextView) main.findViewById(R.id.wo_de_name)).getText().toString());
        assertEquals("30", ((TextView) main.findViewById(R.id.wo_de_ji_fen)).getText().toString());
        assertEquals("1张", ((TextView) main.findViewById(R.id.wo_de_you_hui_juan)).getText().toString());
        // Level 1: its progress, 60 of 100, and what is left to the next level.
        assertEquals(View.VISIBLE, main.findViewById(R.id.alldengji).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.chengweihy).getVisibility());
        ProgressBar bar = main.findViewById(R.id.jindu);
        // Progress 60 out of a maximum of 100 leaves 100 − 60 = 40 to the next level, which
        // huiyuanrenshu shows.
        assertEquals(100, bar.getMax());
        assertEquals(60, bar.getProgress());
        assertEquals("40", ((TextView) main.findViewById(R.id.huiyuanrenshu)).getText().toString());
    }

    /**
     * This prefix is stripped from started class names, so assertions compare short screen names.
     */
    static final String SCREENS = "com.garlanor.cancanwan.Activity.";

    /** Taps the view and returns the screen it asked for, or null. */
    String tap(Activity a, int id) {
        // Drains intents left by earlier taps, so the one read after the click belongs to this
        // tap. The loop body is empty because each call removes one intent.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // what it started before
        }
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // null means the tap started nothing, as with a gated row while logged out.
        return next == null ? null : next.getComponent().getClassName().replace(SCREENS, "");
    }

    @Test
    public void theMeTabsRowsOpenTheirScreensAndPullToRefreshReloads() {
        loginAs("1");
        CanCanWanActivity_ main = openMe();
        waitForText(main, "￥200.00");
        // rows and screens are parallel: rows[i] must open screens[i]. Two rows lead to
        // WoDeQianDaoActivity and two to ZhaoMuHuiYuanActivity.
        int[] rows = {R.id.wo_de_tou_xiang, R.id.wo_de_ji_fen, R.id.wo_de_yu_er, R.id.wo_de_you_hui_juan, R.id.alldengji,
                R.id.linearLayout_daka, R.id.wode_ccjl, R.id.wode_sc, R.id.wode_mrqd, R.id.wode_jfsc, R.id.wode_gyccw,
                R.id.wode_kdlx, R.id.wode_sqjm, R.id.wode_tsjy, R.id.wodeshouyi, R.id.xiaoshoudingdan, R.id.fxewm,
                R.id.chengweihy, R.id.wode_bangzhu};
        String[] screens = {"WoDeGeRenZiLiaoActivity", "WoDeJiFenYuErActivity", "WoDeQianBaoActivity", "MyCouponListActivity",
                "ZhaoMuHuiYuanActivity", "WoDeQianDaoActivity", "WoDeCaiCaiWanJiLuActivity", "WoDeShouCangActivity",
                "WoDeQianDaoActivity", "WoDeJiFenShangChengActivity", "WoDeGuanYuCanCanWanActivity", "WoDeKaiDianLianXiActivity",
                "WoDeShenQingJiaMengActivity", "WoDeTouSuJianYiActivity", "WoDeShouYiActivity", "WoDeTuanDuiActivity",
                "WoDeFenXiangErWeiMaActivity", "ZhaoMuHuiYuanActivity", "WoDeBangZhuActivity"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i], tap(main, rows[i]));
        }
        // All seven record rows open the same screen and differ only in orderType, which runs 1 to
        // 7 in array order.
        int[] records = {R.id.wode_kjjl, R.id.wode_pzjl, R.id.wode_qgdd, R.id.wode_ptdd, R.id.wode_hyl, R.id.wode_sjhd, R.id.wode_caijiage};
        for (int i = 0; i < records.length; i++) {
            main.findViewById(records[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS + "WoDeKanJiaJiLuActivity", next.getComponent().getClassName());
            // getIntExtra falls back to 0, so a row that sent no orderType fails here.
            assertEquals(i + 1, next.getIntExtra("orderType", 0));
        }
        // This row starts nothing and only shows the not-yet-open toast.
        assertNull(tap(main, R.id.wode_yhkgl));
        assertEquals("功能暂未开放！", toast());

        // Pull to refresh: the page asks user/index again after its two-second spin.
        server.db.find("users", "uid", "1").addProperty("balance", "150.00");
        PageWoDe page = null;
        ViewGroup pager = main.findViewById(R.id.cancanwan_viewPager);
        // Looks through the pager's children for the PageWoDe. If several match, the last one is
        // kept, and page stays null if none is found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PageWoDe) {
                page = (PageWoDe) pager.getChildAt(i);
            }
        }
        // The balance was changed in the user's row just before this, so ￥150.00 can appear only
        // if the refresh fetched the data again.
        page.onRefresh();
        waitFor(() -> {
            // Each poll moves the main looper two seconds forward, so the delayed reload gets to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return texts(main.getWindow().getDecorView()).contains("￥150.00");
        });
    }

    @Test
    public void loggedOutTheGatedRowsAskForALoginAndTheMemberScreenStillOpens() {
        CanCanWanActivity_ main = openMe();
        // While logged out, each gated row starts no screen and asks the user to log in with the
        // same toast.
        for (int id : new int[]{R.id.wo_de_ji_fen, R.id.wo_de_yu_er, R.id.wo_de_you_hui_juan, R.id.alldengji, R.id.linearLayout_daka, R.id.wode_mrqd}) {
            assertNull(tap(main, id));
            assertEquals("请登录!", toast());
        }
        assertEquals("LoginActivity", tap(main, R.id.wo_de_tou_xiang));
        // The member screen reads user.level, which no user/index answer has filled yet: it offers the membership.
        main.findViewById(R.id.chengweihy).performClick();
        ZhaoMuHuiYuanActivity join = follow(main, ZhaoMuHuiYuanActivity.class);
        assertEquals(View.VISIBLE, join.findViewById(R.id.goumaihuiyuan).getVisibility());
    }

    /** The profile, opened from the avatar on the 我的 tab once its user/index answer is in. */
    WoDeGeRenZiLiaoActivity openProfile(CanCanWanActivity_ main) {
        // Waiting for reg_time from the user's row makes sure the profile's own server answer has
        // arrived before the caller reads its fields.
        main.findViewById(R.id.wo_de_tou_xiang).performClick();
        WoDeGeRenZiLiaoActivity profile = follow(main, WoDeGeRenZiLiaoActivity.class);
        // The user is looked up by the current user.uid, so this helper needs a logged-in user.
        waitForText(profile, Db.s(server.db.find("users", "uid", user.uid), "reg_time"));
        return profile;
    }

    @Test
    public void editTheProfileWithANewAvatarFromTheCamera() {
        // Camera permission is granted, so choosing 拍照 goes straight to the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        loginAs("1");
        CanCanWanActivity_ main = openMe();
        waitForText(main, "￥200.00");
        WoDeGeRenZiLiaoActivity profile = openProfile(main);
        assertEquals("小明", ((TextView) profile.findViewById(R.id.ge_ren_zi_liao_ni_cheng)).getText().toString());
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.ge_ren_zi_liao_shou_ji_hao)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.textView_uid)).getText().toString());

        type(profile, R.id.ge_ren_zi_liao_ni_cheng, "明明");
        // The new nickname and phone are sent only when 保存 is clicked below.
        type(profile, R.id.ge_ren_zi_liao_shou_ji_hao, "13900000001");
        profile.findViewById(R.id.ge_ren_zi_liao_sheng_ri).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1991, 0, 2) becomes 1991-01-02 in the field.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1991, 0, 2);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the picker's callback before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1991-01-02", ((TextView) profile.findViewById(R.id.ge_ren_zi_liao_sheng_ri)).getText().toString());
        // Choosing 女 is saved on the server as sex "2", as checked after saving.
        profile.findViewById(R.id.radioButton_nv).performClick();

        // The avatar: 拍照 opens the camera, which hands back its picture.
        profile.findViewById(R.id.wo_de_ge_ren_zi_liao_tou_xiang).performClick();
        // Item 0 of the avatar dialog is 拍照.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // A 120×90 red bitmap is returned in the "data" extra, the thumbnail form that a capture
        // result carries.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();

        // The stand-in can't be reached: the profile says so and stays.
        AppConstant.jiekouNam = server.url() + "missing/";
        profile.findViewById(R.id.ge_ren_zi_liao_bao_cun).performClick();
        waitFor(() -> "提交失败".equals(toast()));
        // Restores the real API address, so the second save reaches the server and succeeds.
        AppConstant.jiekouNam = server.api();
        profile.findViewById(R.id.ge_ren_zi_liao_bao_cun).performClick();
        waitFor(() -> "信息修改成功".equals(toast()));
        assertTrue(profile.isFinishing());
        JsonObject u = server.db.find("users", "uid", "1");
        assertEquals("明明", Db.s(u, "nickname"));
        assertEquals("13900000001", Db.s(u, "tele"));
        assertEquals("1991-01-02", Db.s(u, "birthday"));
        assertEquals("2", Db.s(u, "sex"));
        // The avatar is uploaded. img starts with "@/upload/", and after dropping the
        // two-character "@/" it names an upload whose data starts with 0xFF 0xD8, the JPEG start
        // marker.
        assertTrue(Db.s(u, "img"), Db.s(u, "img").startsWith("@/upload/"));
        byte[] jpeg = Base64.getDecoder().decode(Db.s(server.db.find("uploads", "path", Db.s(u, "img").substring(2)), "data"));
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The 我的 tab shows the new nickname without the test refreshing it.
        waitFor(() -> "明明".equals(((TextView) main.findViewById(R.id.wo_de_name)).getText().toString()));
    }

    @Test
    public void logOutClearsTheSavedLoginAndTheUserCanLogInAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CanCanWanActivity_ main = openMe();
        logIn(openLogin(main), "13800000002", "123456");
        waitForText(main, "￥50.00");
        // User 2 has one coupon, and the level block is shown for a logged-in user.
        assertTrue(shown(main).contains("1张"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.alldengji).getVisibility());
        // A profile without a birthday shows an empty field.
        server.db.find("users", "uid", "2").remove("birthday");
        WoDeGeRenZiLiaoActivity profile = openProfile(main);
        assertEquals("", ((TextView) profile.findViewById(R.id.ge_ren_zi_liao_sheng_ri)).getText().toString());
        // The birthday is put back once the profile has shown it as empty.
        server.db.find("users", "uid", "2").addProperty("birthday", "1992-08-12");
        profile.findViewById(R.id.ge_ren_zi_liao_tui_chu_deng_lu).performClick();
        // Item 0 of the logout dialog confirms. The profile finishes and LoginActivity is started.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(profile.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The saved login is read as it is stored: AppConstant.setuser would load it into user while the app's call still runs.
        assertFalse(CacheUtils.getBoolean(main, "loginflg"));
        assertEquals("", CacheUtils.getString(main, "uid"));
        // The 我的 tab's user/index call is refused now: it shows the logged-out page and goes back to the first tab.
        waitFor(() -> "登录用户名".equals(PageWoDe.username.getText().toString()));
        // After the refused call, the pager is back on item 0, the coupon text is empty, the level
        // block is hidden and the membership row is shown.
        assertEquals(0, ((NoScrollViewPager) main.findViewById(R.id.cancanwan_viewPager)).getCurrentItem());
        assertEquals("", ((TextView) main.findViewById(R.id.wo_de_you_hui_juan)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.alldengji).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.chengweihy).getVisibility());
        main.findViewById(R.id.chengweihy).performClick();
        ZhaoMuHuiYuanActivity join = follow(main, ZhaoMuHuiYuanActivity.class);
        assertEquals(View.VISIBLE, join.findViewById(R.id.goumaihuiyuan).getVisibility());

        // Back on 我的, the same user logs in again (the avatar they had is in the image cache by now).
        main.findViewById(R.id.wode_bt).performClick();
        // Idling lets the page's reload settle before the avatar is tapped, which now leads to
        // login again.
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivity again = openLogin(main);
        logIn(again, "13800000002", "123456");
        waitFor(again::isFinishing);
        waitForText(main, "￥50.00");
        // 登陆成功 is the toast this repeated login leaves.
        assertEquals("登陆成功", toast());
    }

    /** Plays the WeChat app's part: its answer to the login request, sent to the app's WXEntryActivity. */
    WXEntryActivity answerFromWeChat(int errCode, String code) {
        // Builds the response the WeChat app would send. Only errCode, code and state are set.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "carjob_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token marks the bundle as a message the SDK accepts.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // A context that reports WeChat's package name, so the message appears to come from that
        // package.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + AppConstant.WX_APP_ID;
        assertTrue(MMessageActV2.send(weChat, args));
        // send only asks for the app's entry activity to start. The test checks the target of that
        // intent and then starts the activity with it.
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        return start(WXEntryActivity.class, reply);
    }

    @Test
    public void weChatLoginLogsTheUserInUnderTheirWeChatName() {
        CanCanWanActivity_ main = openMe();
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.wei_xin_login).performClick();
        // While waiting for WeChat, the WeChat button is disabled and the login button reads
        // 登录中...; a cancel restores both, as the next block checks.
        assertFalse(login.findViewById(R.id.wei_xin_login).isEnabled());
        assertEquals("登录中...", ((Button) login.findViewById(R.id.bt_login)).getText().toString());

        // The user cancels in WeChat. The entry activity closes with a toast, and the login screen
        // becomes usable again.
        WXEntryActivity entry = answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("操作已取消！", toast());
        assertTrue(entry.isFinishing());
        assertTrue(login.findViewById(R.id.wei_xin_login).isEnabled());
        assertEquals("登录", ((Button) login.findViewById(R.id.bt_login)).getText().toString());

        login.findViewById(R.id.wei_xin_login).performClick();
        entry = answerFromWeChat(BaseResp.ErrCode.ERR_OK, "wx-auth-code");
        assertTrue(entry.isFinishing());
        assertTrue(login.isFinishing());
        // The app trades the code for a token and the user's WeChat profile, then logs in through user/wxlogin.
        waitFor(() -> user.loginflg && server.db.table("users").size() == 4);
        JsonObject u = server.db.table("users").get(3);
        String nickname = Db.s(u, "nickname");
        // The nickname is 微信用户 followed by at least one more character.
        assertTrue(nickname, nickname.startsWith("微信用户") && nickname.length() > 4);
        waitFor(() -> nickname.equals(PageWoDe.username.getText().toString()));
        assertEquals(Db.s(u, "uid"), user.uid);
        waitFor(() -> CacheUtils.getBoolean(main, "loginflg"));

        // The same WeChat account logs in again: the same user, with a new token.
        String token = user.token;
        answerFromWeChat(BaseResp.ErrCode.ERR_OK, "wx-auth-code");
        // The same WeChat code logs in again with a new token, the same uid and no new row.
        waitFor(() -> !token.equals(user.token));
        assertEquals(Db.s(u, "uid"), user.uid);
        assertEquals(4, server.db.table("users").size());

        // WeChat refuses an empty code: no token, and the user is told.
        answerFromWeChat(BaseResp.ErrCode.ERR_OK, "");
        // The empty code ends with the 操作异常！ toast, with no login step asserted.
        waitFor(() -> "操作异常！".equals(toast()));
    }
}
