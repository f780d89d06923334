/*
 * Drives the home and nearby tabs on Robolectric against the local server, with the device placed
 * by a simulated GPS fix. Before each test, the home page's static reply and shop list are reset,
 * along with the city and coordinates kept in AppConstant. Each test then opens the main screen
 * through openHome, which grants permissions and blocks until the home reply has been drawn. After
 * a click, the test reads the next started intent, checks its extras and starts the target screen
 * with follow. Lists are read through their wrapped adapter, and refresh treats a reply as arrived
 * only once the list has swapped to a new adapter.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlanor.cancanwan.Activity.CaiCaiPinActivity;
import com.garlanor.cancanwan.Activity.CaiCaiWanActivity;
import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.CityPicKerActivity;
import com.garlanor.cancanwan.Activity.FenLeiActivity;
import com.garlanor.cancanwan.Activity.LinkActivity;
import com.garlanor.cancanwan.Activity.ModeActivity;
import com.garlanor.cancanwan.Activity.PinTuanActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.WoDeShenQingJiaMengActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.JsonBean.ModeBean;
import com.garlanor.cancanwan.Utils.HorizontalListView;
import com.garlanor.cancanwan.View.FuJinShoper;
import com.garlanor.cancanwan.View.PageFuJin;
import com.garlanor.cancanwan.View.PageShouYie;
import com.garlanor.cancanwan.View.ShouYeShoper;
import com.baozi.Zxing.CaptureActivity;
import com.pelnelio.cancanwan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The 首页 and 附近 tabs: home content, city, search, categories, QR scan, nearby shops. */
public class HomeTest extends AppTest {

    /**
     * Runs before every test because the home reply, the recommended-shop list and its adapter,
     * the nearby city id and the coordinates all live in statics that outlive one activity.
     * Without this reset, openHome could match an earlier test's reply and return before the new
     * one is drawn.
     */
    @Before
    public void freshHome() {
        // The home page keeps its last reply and its shop list in statics, as the app's process does.
        PageShouYie.ShouyieJson = null;
        // The shop list may not exist yet in the first test of a run, so it is only cleared when
        // present.
        if (ShouYeShoper.tuichongshangjialistdata != null) {
            ShouYeShoper.tuichongshangjialistdata.clear();
        }
        ShouYeShoper.sysjitemsadapter = null;
        // City 45074 is the default city for every test unless one picks another;
        // aCityWithoutShopsSendsTheUserToApplyAsAShop deletes exactly this city's shops.
        AppConstant.fujincityId = "45074";
        // Coordinates are kept as strings, latitude first; the nearby test later reads index 1
        // back as the longitude.
        AppConstant.LaAndLo = new String[]{"28.37500", "121.37500"};
        // The device stands in the middle of 温岭城区.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched on for the app, and the fix below is placed on that same provider,
        // matching the provider name that at() gives each Location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // 28.375, 121.375 equals the strings put in LaAndLo, so the stored coordinates and the
        // device's fix start out the same.
        shadowOf(lm).simulateLocation(at(28.375, 121.375));
    }

    /**
     * Opens the main screen from the launcher with the permissions it asks for already granted, and
     * waits until the home page has shown the stand-in's reply (its shop list is rebuilt last).
     */
    CanCanWanActivity_ openHome(String... more) {
        // Granted on the application shadow before the activity starts, so the main screen's
        // permission checks pass without prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        // The extra permissions vary per test: LOCATION where the fix is needed, CAMERA for the
        // scan, and none to reach the refusal path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(more);
        CanCanWanActivity_ main = openMain();
        // The container is looked up once; texts re-reads its subtree on every poll, so rows added
        // after the reply are seen.
        View shops = PageShouYie.pageShouYie.findViewById(R.id.lin_tui_chong_shang_jia);
        // Done when the reply is stored and either it lists no shops, or its first shop's title is
        // shown under the container. The shop list is rebuilt last, so seeing that first title
        // means the rest of the page has been drawn too.
        waitFor(() -> PageShouYie.ShouyieJson != null && (PageShouYie.ShouyieJson.getShoplist().isEmpty()
                || texts(shops).contains(PageShouYie.ShouyieJson.getShoplist().get(0).getTitle())));
        return main;
    }

    /**
     * Coarse and fine location together. Tests pass this to openHome when they need search, the
     * nearby list or distance labels.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** The first view under root that shows the text. */
    static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view under root whose text contains the string, ignoring case, per the
        // platform's FIND_VIEWS_WITH_TEXT matching.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view shows the text, so a wrong label fails at
        // the lookup rather than on a later null.
        return found.get(0);
    }

    /** The row of a list or of the shortcut strip that shows the text. */
    static View row(View root, String text) {
        View v = shown(root, text);
        // Climbs from the label to the child sitting directly under the list, because item clicks
        // are handled on the row, not on the text inside it. The text must lie inside an
        // AdapterView or HorizontalListView; otherwise the climb passes the root and the cast
        // fails.
        while (!(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof HorizontalListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static Intent next(Activity a, Class<?> expected) {
        // Pops the intent, so each call consumes exactly one started screen; the class name alone
        // identifies the target.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The shops of the nearby/search list under root, in its order; null until the list has a reply. */
    static List<String> titles(View root) {
        // The ListView has a header or footer, so its adapter is a HeaderViewListAdapter. The
        // wrapped adapter holds the ModeBean rows and is null until the reply has set it.
        Adapter rows = ((HeaderViewListAdapter) ((ListView) root.findViewById(R.id.fu_jin_shoper_list)).getAdapter()).getWrappedAdapter();
        // Null means no reply yet, which is different from an empty list, where a reply arrived
        // with no shops.
        if (rows == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        // Titles come in adapter order, which is the order the server returned them in.
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((ModeBean) rows.getItem(i)).getTitle());
        }
        return out;
    }

    /** Waits for the list under root to show the stand-in's reply and returns its shops. */
    List<String> listed(View root) {
        // Polls titles until it is non-null, so a reply with no shops still ends the wait and
        // yields an empty list.
        waitFor(() -> titles(root) != null);
        return titles(root);
    }

    @Test
    public void theHomeShowsTheCitysContentAndEachPartOpensItsScreen() {
        // With location granted, the home loads city 45074. The shop asserted absent belongs to
        // the city that the picker test switches to.
        CanCanWanActivity_ main = openHome(LOCATION);
        PageShouYie home = PageShouYie.pageShouYie;
        String shown = texts(home);
        assertTrue(shown, shown.contains("美食") && shown.contains("休闲娱乐") && shown.contains("阿婆小吃") && shown.contains("星光KTV"));
        assertFalse(shown.contains("路桥美发"));
        // Discards intents started while opening, so each next() below reads only the intent
        // caused by the click just before it.
        shadowOf(main).clearNextStartedActivities();

        row(home, "星光KTV").performClick();
        // The shop detail screen gets its query in data_0, here id=3 for the tapped shop.
        assertEquals("id=3", next(main, ShangJiaXiangQingActivity.class).getStringExtra("data_0"));
        home.findViewById(R.id.shouyie_picture_two).performClick();
        // Category tiles open ModeActivity with the API path in data and the filter in data_0; the
        // second tile filters by cate_id=2.
        Intent cate = next(main, ModeActivity.class);
        assertEquals("shop/index", cate.getStringExtra("data"));
        assertEquals("cate_id=2", cate.getStringExtra("data_0"));
        row(home, "拼团").performClick();
        next(main, PinTuanActivity.class);
        home.findViewById(R.id.ll_zhaomuhuiyuan).performClick();
        next(main, CaiCaiPinActivity.class);
        // Logging in first matters because the first banner's link ends in the user's uid, here 1.
        loginAs("1");
        ((ViewGroup) home.findViewById(R.id.GuangGaoLunBo_viewpager)).getChildAt(0).performClick();
        assertEquals("http://www.shop.example/wap/kanjia/lists/uid/1", next(main, LinkActivity.class).getStringExtra("url"));

        // The 店面活动 tile lists the shops with an activity through the path its ad names.
        home.findViewById(R.id.yh_huodong_two).performClick();
        // Peeked rather than popped, so follow below can still start this same intent.
        Intent ad = shadowOf(main).peekNextStartedActivity();
        assertEquals("shop/index", ad.getStringExtra("data"));
        assertEquals("action=huodong", ad.getStringExtra("data_0"));
        ModeActivity list = follow(main, ModeActivity.class);
        // Only shops with an activity are listed, in server order; the third shop of the city has
        // none.
        assertEquals(List.of("老街火锅", "星光KTV"), listed(list.getWindow().getDecorView()));
        // Each row shows the phone and the activity on separate lines of one text.
        assertTrue(texts(list.getWindow().getDecorView()).contains("电话：057686000003\n活动：欢唱三小时"));
    }

    @Test
    public void pickingACityReloadsTheHomeAndTheListsForIt() {
        CanCanWanActivity_ main = openHome(LOCATION);
        PageShouYie home = PageShouYie.pageShouYie;
        // Clears the intents from opening, so follow below starts the picker and nothing older.
        shadowOf(main).clearNextStartedActivities();
        home.findViewById(R.id.tv_sou_suo_lan_city).performClick();
        CityPicKerActivity picker = follow(main, CityPicKerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The city list is the second child of the fragment tagged CityPicker.
        ListView cities = (ListView) ((ViewGroup) picker.getSupportFragmentManager().findFragmentByTag("CityPicker").getView()).getChildAt(1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            names.add((String) cities.getAdapter().getItem(i));
        }
        assertEquals(List.of("温岭城区", "路桥区", "椒江区"), names);
        // Position 1 is the second city. A null view still reaches the list's item-click listener,
        // which stores the city id and closes the picker.
        cities.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // 45080 is the chosen city's id; the picker writes it to AppConstant.cityId, and the home
        // page reloads with it.
        assertEquals("45080", AppConstant.cityId);

        // Waiting for one of the new city's shops confirms that the reloaded reply has been drawn.
        waitForText(main, "路桥美发");
        assertFalse(texts(home).contains("老街火锅"));
        assertEquals("路桥区", ((TextView) home.findViewById(R.id.tv_sou_suo_lan_city)).getText().toString());
        // A search from the home page now lists the chosen city's shops.
        EditText field = home.findViewById(R.id.et_sou_suo);
        // Enter is sent as a down and up pair, as a keyboard would send it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ModeActivity list = follow(main, ModeActivity.class);
        // Only one ModeActivity was started for the two key events, so the search fires on one of
        // them, not both.
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertEquals(List.of("路桥美发"), listed(list.getWindow().getDecorView()));
    }

    @Test
    public void searchingByKeywordListsTheMatchingShopsAndARefreshKeepsTheKeyword() {
        CanCanWanActivity_ main = openHome(LOCATION);
        PageShouYie home = PageShouYie.pageShouYie;
        shadowOf(main).clearNextStartedActivities();
        EditText field = home.findViewById(R.id.et_sou_suo);
        field.setText("小吃");
        home.findViewById(R.id.tv_sou_suo).performClick();
        // The keyword travels unencoded in data_0 as keyword= followed by the field's text.
        assertEquals("keyword=小吃", shadowOf(main).peekNextStartedActivity().getStringExtra("data_0"));
        ModeActivity list = follow(main, ModeActivity.class);
        View screen = list.getWindow().getDecorView();
        assertEquals(List.of("阿婆小吃"), listed(screen));
        // Distance labels appear after the titles, once each row has been measured from the
        // device's fix.
        waitForText(list, "<1.57km");

        // After a pull-to-refresh, the list still holds only the match, so the refresh resent the
        // keyword rather than listing the whole city.
        refresh(screen, R.id.activity_mode_viewpage);
        assertEquals(List.of("阿婆小吃"), titles(screen));
    }

    @Test
    public void anEmptyKeywordListsTheWholeCityAndACategoryWithoutShopsListsNone() {
        // No extra permissions are granted, so location is denied for this test.
        CanCanWanActivity_ main = openHome();
        PageShouYie home = PageShouYie.pageShouYie;
        shadowOf(main).clearNextStartedActivities();
        // Without the location permission the search button only sends the user to the settings.
        home.findViewById(R.id.tv_sou_suo).performClick();
        assertEquals("请在设置中打开定位权限", toast());
        // Popped here, so the peek after Enter below sees only the search.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        ((EditText) home.findViewById(R.id.et_sou_suo)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter on the untouched field still starts a search, with an empty keyword after the
        // equals sign.
        assertEquals("keyword=", shadowOf(main).peekNextStartedActivity().getStringExtra("data_0"));
        ModeActivity all = follow(main, ModeActivity.class);
        // An empty keyword returns all three shops of city 45074, in server order.
        assertEquals(List.of("老街火锅", "阿婆小吃", "星光KTV"), listed(all.getWindow().getDecorView()));

        // 猜猜玩 is the fourth category of the grid; no shop is filed under it.
        home.findViewById(R.id.shouyie_picture_four).performClick();
        assertEquals("cate_id=4", shadowOf(main).peekNextStartedActivity().getStringExtra("data_0"));
        ModeActivity none = follow(main, ModeActivity.class);
        // An empty list rather than null proves that a reply came back for the category with no
        // shops.
        assertEquals(List.of(), listed(none.getWindow().getDecorView()));
        // Only the list's footer text remains once there are no rows.
        assertEquals("没有更多了\n", texts(none.findViewById(R.id.fu_jin_shoper_list)));
    }

    @Test
    public void categoriesOpenTheShopsOfASubCategoryAndThe猜猜玩Entry() {
        CanCanWanActivity_ main = openHome(LOCATION);
        // Switches to the nearby tab, whose page holds the category entry used below.
        main.findViewById(R.id.fujin_bt).performClick();
        shadowOf(main).clearNextStartedActivities();
        PageFuJin.pagefujin.findViewById(R.id.page_fu_jin_fen_lei).performClick();
        FenLeiActivity cates = follow(main, FenLeiActivity.class);
        waitForText(cates, "休闲娱乐");
        // Checks the grid's order at the head of the screen text: back, title, all, then the four
        // categories.
        assertTrue(texts(cates.getWindow().getDecorView()).startsWith("返回\n分类\n全部\n美食\n休闲娱乐\n生活服务\n猜猜玩\n"));

        // The first tap opens the category's subcategories; the second picks KTV, which closes the
        // picker and starts the list from it.
        shown(cates.getWindow().getDecorView(), "休闲娱乐").performClick();
        shown(cates.getWindow().getDecorView(), "KTV").performClick();
        assertTrue(cates.isFinishing());
        // The subcategory's filter is sent in the same form as a top category's, here cate_id=21.
        assertEquals("cate_id=21", shadowOf(cates).peekNextStartedActivity().getStringExtra("data_0"));
        ModeActivity list = follow(cates, ModeActivity.class);
        assertEquals(List.of("星光KTV"), listed(list.getWindow().getDecorView()));

        // The list screen has its own category button, which reopens the picker.
        list.findViewById(R.id.activity_mode_fen_lei).performClick();
        FenLeiActivity again = follow(list, FenLeiActivity.class);
        waitForText(again, "猜猜玩");
        shown(again.getWindow().getDecorView(), "猜猜玩").performClick();
        // The fourth category is not a shop filter; it opens its own screen instead of a list.
        next(again, CaiCaiWanActivity.class);
    }

    @Test
    public void aScannedCodeOpensItsPageAndACancelledScanNothing() {
        // CAMERA is granted so the scan button starts the scanner instead of asking for
        // permission.
        CanCanWanActivity_ main = openHome(Manifest.permission.CAMERA);
        shadowOf(main).clearNextStartedActivities();
        PageShouYie.pageShouYie.findViewById(R.id.tv_sou_suo_sao_ma).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for a result under request code 100, which receiveResult below
        // answers.
        assertEquals(100, scan.requestCode);

        shadowOf(main).clearNextStartedActivities();
        // A cancelled scan delivers no data, and the main screen must start nothing in response.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The scanned text is a page on the local server, so the WebView can be checked against
        // it.
        String page = server.url() + "page/qr";
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", page));
        LinkActivity link = follow(main, LinkActivity.class);
        // The scanned result is loaded unchanged as the WebView's URL.
        assertEquals(page, shadowOf((WebView) link.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void nearbyListsTheCitysShopsByDistanceFromTheDeviceAndRefreshesForANewPlace() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is moved before opening, so the nearby list measures from 28.36, 121.35.
        shadowOf(lm).simulateLocation(at(28.3600, 121.3500));
        CanCanWanActivity_ main = openHome(LOCATION);
        main.findViewById(R.id.fujin_bt).performClick();
        View nearby = PageFuJin.pagefujin;
        // Sorted nearest first from that spot.
        assertEquals(List.of("星光KTV", "老街火锅", "阿婆小吃"), listed(nearby));
        // A label of zero distance shows that one shop stands at, or within rounding of, the
        // simulated spot.
        waitFor(() -> texts(nearby).contains("<0.00km"));

        // From 28.38, 121.39 the order after the refresh is the reverse of the first one.
        shadowOf(lm).simulateLocation(at(28.3800, 121.3900));
        refresh(nearby, R.id.page_fu_jin_viewpage);
        assertEquals(List.of("阿婆小吃", "老街火锅", "星光KTV"), titles(nearby));
        // The refresh stored the new fix in LaAndLo, with the longitude written as 121.39.
        assertEquals("121.39", AppConstant.LaAndLo[1]);
    }

    @Test
    public void aCityWithoutShopsSendsTheUserToApplyAsAShop() {
        // Deletes every shop in the default city from the server table before the home page asks
        // for them.
        server.db.table("shops").removeIf(s -> s.get("city_id").getAsString().equals("45074"));
        CanCanWanActivity_ main = openHome(LOCATION);
        // Drains started intents one by one, since others may be queued first, and passes once the
        // apply screen has been requested.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(WoDeShenQingJiaMengActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        // The home page clears this flag from its reply when the location has no shops.
        assertFalse(AppConstant.my_location_have_shop);
    }

    /** Pulls the list in the pager to refresh and waits for the new reply. */
    void refresh(View root, int pager) {
        // Captured before the refresh, so the new adapter can be told from the old one by
        // identity.
        ListView rows = root.findViewById(R.id.fu_jin_shoper_list);
        Adapter before = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        ((FuJinShoper) ((ViewGroup) root.findViewById(pager)).getChildAt(0)).onRefresh();
        waitFor(() -> {
            // Each poll advances the main looper by two seconds, letting the refresh delay expire
            // and its posted work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Adapter now = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
            // Done only when a non-null adapter different from the captured one is set; refilling
            // the old adapter would not end the wait.
            return now != null && now != before;
        });
    }

    static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamped with the current time, so the fix carries a fresh time like a real reading.
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
