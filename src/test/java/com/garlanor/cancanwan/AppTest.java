package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlanor.cancanwan.Activity.CanCanWanActivity;
import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.StartActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouShangJiaLieBiaoActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.UserInformation.login;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.View.GuangGaoLunBo;
import com.garlanor.cancanwan.View.PageShouYie;
import com.garlanor.cancanwan.View.PageShouYieSouSuoLan;
import com.garlanor.cancanwan.View.ShouYeShoper;
import com.google.gson.JsonObject;
import com.pelnelio.cancanwan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.Db;
import stubserver.StubServer;

/** What the tests share: the backend stand-in on a free port, the app pointed at it, and ways to wait for its replies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.SleepingClock.class)
public abstract class AppTest {
    protected StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final Set<Thread> running = new HashSet<>(Thread.getAllStackTraces().keySet());

    @Before
    public void startServer() throws Exception {
        // The main screen's handler belongs to the main thread, as it does when the app starts there.
        Handler main = CanCanWanActivity.uihandler;
        server = StubServer.start(0);
        AppConstant.jiekouNam = server.api();
        AppConstant.wxApi = server.url();
        AppConstant.cityId = null;
        AppConstant.cityName = null;
        user.uid = "";
        user.token = null;
        user.loginflg = false;
        user.level = null;
    }

    /**
     * Ends the test as the user leaving the app would: the app's calls still under way finish (those
     * that wait for good, in a looper or a polling sleep, are left), then every screen it started is
     * destroyed, so that nothing of this test reaches the next one.
     */
    @After
    public void stopServer() throws InterruptedException {
        // The app stops its banner timers and scroll watch only when the main screen is destroyed.
        GuangGaoLunBo.ondestroy();
        PageShouYieSouSuoLan.SouSuoDistroy();
        long end = System.currentTimeMillis() + 10000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            while (!running.contains(t) && t.getName().startsWith("Thread-") && t.isAlive() && !waitsForGood(t)
                    && System.currentTimeMillis() < end) {
                t.join(20);
            }
        }
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        server.stop();
    }

    /** Robolectric's SystemClock.sleep only moves its clock on, so a banner's timer would post without pause. */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class SleepingClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean waitsForGood(Thread t) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().equals("android.os.MessageQueue") || e.getMethodName().equals("sleep")) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity as the system would and returns it once created, started and resumed. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        started.add(c);
        return c.setup().get();
    }

    /** Starts the screen that the activity asked for last, with the intent it gave. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }

    /** The main screen, opened from the launcher's button as the user does. */
    protected CanCanWanActivity_ openMain() {
        StartActivity start = start(StartActivity.class, null);
        start.findViewById(R.id.li_ji_ti_yan).performClick();
        return follow(start, CanCanWanActivity_.class);
    }

    /** The main screen on its 我的 tab, opened from the launcher as the user does. */
    protected CanCanWanActivity_ openWoDe() {
        CanCanWanActivity_ main = openMain();
        main.findViewById(R.id.wode_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The main screen from the launcher, as the user opens it, once the home tab lists the shops. */
    protected CanCanWanActivity_ openShops() {
        // The home page keeps its last reply and its shop list in statics, as the app's process does.
        PageShouYie.ShouyieJson = null;
        if (ShouYeShoper.tuichongshangjialistdata != null) {
            ShouYeShoper.tuichongshangjialistdata.clear();
        }
        ShouYeShoper.sysjitemsadapter = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        CanCanWanActivity_ m = openMain();
        waitFor(() -> PageShouYie.ShouyieJson != null && texts(PageShouYie.pageShouYie).contains("星光KTV"));
        return m;
    }

    /** The owner's shop list, opened from 我的 → 商家入口 with 王老板 logged in. */
    protected WoDeShangJiaRuKouShangJiaLieBiaoActivity openShopList() {
        loginAs("3");
        CanCanWanActivity_ main = openWoDe();
        shadowOf(main).clearNextStartedActivities(); // what the main screen started on its own (the permission request)
        main.findViewById(R.id.wode_sjrk).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main, WoDeShangJiaRuKouShangJiaLieBiaoActivity.class);
    }

    /** The dashboard of the owner's first shop, 老街火锅, opened from the shop list, once it shows the balance. */
    protected WoDeShangJiaRuKouActivity openDashboard() {
        WoDeShangJiaRuKouShangJiaLieBiaoActivity list = openShopList();
        tap(list, "老街火锅");
        WoDeShangJiaRuKouActivity shop = follow(list, WoDeShangJiaRuKouActivity.class);
        waitForText(shop, "余额 1000.00 元");
        return shop;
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

    /** Taps the button, then answers the gallery and the crop screen it opens, as the host does after the user picks and crops the photo. */
    protected static void pickPhoto(Activity form, int button, Uri picked) {
        form.findViewById(button).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(form).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
    }

    /** Runs the main looper until the condition holds, letting background calls to the stand-in finish. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the view tree shows the text. */
    protected void waitForText(Activity a, String text) {
        waitFor(() -> texts(a.getWindow().getDecorView()).contains(text));
    }

    /** Every text that the screen shows, one per line. */
    protected static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Every text that the tree shows, one per line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs the seed user in as the login screen would leave the app, with a fresh token from the stand-in. */
    protected JsonObject loginAs(String uid) {
        JsonObject u = server.db.find("users", "uid", uid);
        u.addProperty("token", Db.md5(uid + System.nanoTime()));
        user.uid = uid;
        user.token = Db.s(u, "token");
        user.nickname = Db.s(u, "nickname");
        user.img = Db.s(u, "img");
        user.tele = Db.s(u, "tele");
        user.sex = Db.s(u, "sex");
        user.loginflg = true;
        login.s_userdata(RuntimeEnvironment.getApplication());
        return u;
    }
}
