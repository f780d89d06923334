/*
 * Checks the coupon campaigns, the user's coupons, the merchant activities and their booking form
 * by driving the app's screens under Robolectric. Each test works against a test HTTP server,
 * which the test reaches through `server`. The tests seed the server's database through
 * `server.db` and read it back to confirm what a screen sent. The private helpers reach into the
 * screens: `row` builds a list row once the adapter has it, and `awaitStart` and `next` read the
 * intents that a click has queued on the starting activity. Values such as the share title and URL
 * in `wxhelp` are static, so a test reads them only after the screen under test has set them.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.CouponDetailsActivity;
import com.garlanor.cancanwan.Activity.FuKuanChengGongActivity;
import com.garlanor.cancanwan.Activity.GetCouponDetailsActivity;
import com.garlanor.cancanwan.Activity.GetCouponListActivity;
import com.garlanor.cancanwan.Activity.HongBaoActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.MyCouponListActivity;
import com.garlanor.cancanwan.Activity.NoUseActivity;
import com.garlanor.cancanwan.Activity.ShangJiaHuoDongActivity;
import com.garlanor.cancanwan.Activity.ShangJiaHuoDongChuangJianActivity;
import com.garlanor.cancanwan.Activity.ShangJiaHuoDongJiLuXiangQinaActivity;
import com.garlanor.cancanwan.Activity.ShangJiaHuoDongTiJiaoDingDanActivity;
import com.garlanor.cancanwan.Activity.ShangJiaHuoDongXiangQingActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.WoDeKanJiaJiLuActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouActivity;
import com.garlanor.cancanwan.Activity.XuanZeZhiFuActivity;
import com.google.gson.JsonObject;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.TakePhotoPopWin;
import com.pelnelio.cancanwan.wxapi.wxhelp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Db;

public class CouponTest extends AppTest {

    /** Row i of the list, once the list has that many. */
    private View row(Activity a, int list, int i) {
        // The id is looked up once, outside the wait, so the wait keeps polling the same ListView
        // until its adapter arrives from the network reply.
        ListView l = a.findViewById(list);
        // The count must be strictly greater than i, so row 1 waits until there are at least two
        // items. On the campaign list, item 0 is the header.
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > i);
        // A null convertView makes the adapter inflate a fresh view on each call. Two calls
        // therefore return two separate views, and clicks go to the listeners bound on the view
        // returned here.
        return l.getAdapter().getView(i, null, l);
    }

    /** Waits until the screen has asked for cls, passing over what else was asked for meanwhile (the main screen's permissions). */
    private <T extends Activity> Class<T> awaitStart(Activity from, Class<T> cls) {
        // The polling body throws away, for good, every queued intent ahead of the wanted one, so
        // those intents can no longer be checked afterwards.
        waitFor(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            // Intents with no component, such as the permission request, and intents for other
            // classes are skipped. The loop stops at the first intent that names cls.
            while (i != null && (i.getComponent() == null || !cls.getName().equals(i.getComponent().getClassName()))) {
                shadowOf(from).getNextStartedActivity();
                // Only peek is used on the matching intent, so it stays at the head of the queue
                // for `follow` or `next` to consume.
                i = shadowOf(from).peekNextStartedActivity();
            }
            return i != null;
        });
        // Returning cls lets a call be nested directly as the class argument, as in `follow(form,
        // awaitStart(form, XuanZeZhiFuActivity.class))`.
        return cls;
    }

    /**
     * This does not wait. The click must already have queued the start, and if nothing was queued
     * the `getComponent()` call fails.
     */
    private static Intent next(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The campaign list, from the home page's 抢优惠券, for 小明. */
    private GetCouponListActivity couponList() {
        CanCanWanActivity_ main = openMain();
        // User "1" is logged in after the main screen is up and before the shortcut is tapped, so
        // the campaign list opens straight away and not through the login screen.
        loginAs("1");
        tap(main, "抢优惠券");
        return follow(main, GetCouponListActivity.class);
    }

    @Test
    public void theCampaignsOfTheCityListWithTheirShareAndARowOpensTheCampaign() {
        GetCouponListActivity list = couponList();
        // Campaign rows begin at index 1 because index 0 of this list is the header row.
        assertEquals("老街火锅满100减20\n领取次数:1,截止:2099-12-31\n立即领取\n", texts(row(list, R.id.lv_youhuiquan, 1)));
        assertEquals("星光KTV满200减50\n领取次数:2,截止:2099-12-31\n立即领取\n", texts(row(list, R.id.lv_youhuiquan, 2)));
        // the header row, then the city's two running campaigns: not the ended one, nor another city's
        assertEquals(3, ((ListView) list.findViewById(R.id.lv_youhuiquan)).getAdapter().getCount());

        // The share data is filled in asynchronously, and the bitmap arrives last, so the test
        // waits for both before it reads the URL.
        waitFor(() -> "餐餐玩 抢优惠券".equals(wxhelp.title) && wxhelp.bitmap != null);
        assertEquals(server.url() + "page/coupon", wxhelp.url);
        list.findViewById(R.id.rl_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof TakePhotoPopWin);

        row(list, R.id.lv_youhuiquan, 1).findViewById(R.id.tv_use).performClick();
        // The 立即领取 button on row 1 passes that campaign's id as the `itemId` extra. Here it is
        // "1".
        assertEquals("1", next(list, GetCouponDetailsActivity.class).getStringExtra("itemId"));
    }

    @Test
    public void aClaimShowsTheCouponAndASecondVisitSaysItWasClaimed() {
        GetCouponListActivity list = couponList();
        row(list, R.id.lv_youhuiquan, 1).findViewById(R.id.tv_use).performClick();
        GetCouponDetailsActivity page = follow(list, GetCouponDetailsActivity.class);
        // The claim dialog appears only after the campaign details have loaded, so the test polls
        // for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog claim = ShadowDialog.getLatestDialog();
        assertEquals("老街火锅满100减20\n剩余份数:49, 活动截止:2099-12-31\n消费满100元立减20元每人限领一张\n立即领取\n",
                texts(claim.getWindow().getDecorView()));
        assertTrue(texts(page.getWindow().getDecorView()).contains("老街火锅\n老街火锅满100减20\n"));
        // The regex strips a trailing relative-time line that ends in 以前, which keeps the
        // assertion independent of when the existing claim row was dated.
        assertEquals("王老板\n领取了老街火锅满100减20\n", texts(row(page, R.id.lv_details, 0)).replaceAll("\n[^\n]*以前\n$", "\n"));

        // Clicking the dialog's 领取 button sends the claim. The page then reloads its counter and
        // its list of claimers, and the waits that follow cover that reply.
        claim.findViewById(R.id.rl_get).performClick();
        waitForText(page, "领取人数:48/50");
        assertTrue(texts(page.getWindow().getDecorView()).contains("¥20.00\n老街火锅满100减20\n满100.00可用\n过期时间:2099-12-31\n查看\n"));
        // The new claimer is listed first, and its relative time reads 刚刚, so it compares at once
        // with a prefix check.
        assertTrue(texts(row(page, R.id.lv_details, 0)).startsWith("小明\n领取了老街火锅满100减20\n刚刚"));
        // `findFirst().get()` requires that user 1 now holds a coupon from promotion 1. Otherwise
        // the `get` throws.
        JsonObject mine = server.db.all("coupons", "uid", "1").stream().filter(c -> "1".equals(Db.s(c, "promotion_id"))).findFirst().get();
        assertEquals("0", Db.s(mine, "status"));
        page.findViewById(R.id.tv_look).performClick();
        // The 查看 button opens the coupon's detail screen and passes the database row id of the
        // claimed coupon as `id`.
        assertEquals(Db.s(mine, "id"), next(page, CouponDetailsActivity.class).getStringExtra("id"));

        // More coupons, the same campaign again: it is the user's already.
        page.findViewById(R.id.rl_morecoupon).performClick();
        GetCouponListActivity again = follow(page, GetCouponListActivity.class);
        row(again, R.id.lv_youhuiquan, 1).findViewById(R.id.tv_use).performClick();
        GetCouponDetailsActivity second = follow(again, GetCouponDetailsActivity.class);
        // The page must still show the coupon's ¥20.00 card, and the toast carries the refusal.
        waitForText(second, "¥20.00");
        assertEquals("已经领取过了", toast());
        // The count stays at 2 for promotion 1, so the repeat visit added no coupon row.
        assertEquals(2, server.db.all("coupons", "promotion_id", "1").size());
    }

    @Test
    public void myCouponsFromWoDeOpenTheirDetailAndShopAndTheHistory() {
        CanCanWanActivity_ main = openWoDe();
        // User "2" holds a single current coupon, so the list has exactly one row, as the next
        // lines check.
        loginAs("2");
        main.findViewById(R.id.wo_de_you_hui_juan).performClick();
        MyCouponListActivity mine = follow(main, MyCouponListActivity.class);
        View coupon = row(mine, R.id.lv_coupon_list, 0);
        assertEquals("星光KTV\n¥50.00  星光KTV满200减50\n满200.00可用\n过期时间:2099-12-31\n查看\n立即使用\n", texts(coupon));
        assertEquals(1, ((ListView) mine.findViewById(R.id.lv_coupon_list)).getAdapter().getCount());
        coupon.findViewById(R.id.tv_use).performClick();
        // Both 立即使用 on the row and 立即使用 on the detail screen open the shop, passing "id=3" in the
        // `data_0` extra.
        assertEquals("id=3", next(mine, ShangJiaXiangQingActivity.class).getStringExtra("data_0"));

        coupon.findViewById(R.id.tv_look).performClick();
        CouponDetailsActivity detail = follow(mine, CouponDetailsActivity.class);
        waitForText(detail, "50.00");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("星光KTV满200减50\n满200.00元可用\n50.00\n使用说明\n1.消费满200.00元可用\n"
                + "2.有效期至2099-12-31\n3.仅限星光KTV使用\n4.每单限用一张，不与其他优惠同享\n立即使用\n"));
        detail.findViewById(R.id.rl_use).performClick();
        assertEquals("id=3", next(detail, ShangJiaXiangQingActivity.class).getStringExtra("data_0"));

        // The 不可用 history list shows past coupons in this order: an expired one first, then a used
        // one. Each row ends with its status text.
        mine.findViewById(R.id.tv_nouse).performClick();
        NoUseActivity history = follow(mine, NoUseActivity.class);
        assertEquals("老街火锅\n¥8.00  老街火锅满50减8\n满50.00可用\n过期时间:2024-04-30\n已过期\n", texts(row(history, R.id.lv_coupon_list, 0)));
        assertEquals("阿婆小吃\n¥5.00  阿婆小吃满30减5\n满30.00可用\n过期时间:2024-03-31\n已使用\n", texts(row(history, R.id.lv_coupon_list, 1)));
    }

    @Test
    public void hongBaoShowsItsLayoutAndItsButtonCloses() {
        // No intent is needed; the screen shows a fixed layout, and its 立即领取 button only finishes
        // the activity.
        HongBaoActivity hongBao = start(HongBaoActivity.class, null);
        assertTrue(texts(hongBao.getWindow().getDecorView()).contains("立即领取"));
        hongBao.findViewById(R.id.rl_get).performClick();
        assertTrue(hongBao.isFinishing());
    }

    /** The activity list, from the home page's 商家活动. */
    private ShangJiaHuoDongActivity activities() {
        // No one is logged in here, so the first tap on a row in the test below leads to
        // LoginActivity.
        CanCanWanActivity_ main = openMain();
        tap(main, "商家活动");
        return follow(main, ShangJiaHuoDongActivity.class);
    }

    @Test
    public void theCitysShopActivitiesListAndARowOpensItsDetailWhichLeadsToTheBookingForm() {
        ShangJiaHuoDongActivity list = activities();
        assertEquals("周末火锅品鉴会\n￥128.00\n5人已  报名\n", texts(row(list, R.id.shangjiahuodong_listview, 0)));
        assertEquals("K歌大赛报名\n￥30.00\n10人已  报名\n", texts(row(list, R.id.shangjiahuodong_listview, 1)));
        assertEquals("手工汤圆\n￥19.90\n12人已  购买\n", texts(row(list, R.id.shangjiahuodong_listview, 2)));
        // The adapter holds 4 items, although only the first three are checked by text.
        assertEquals(4, ((ListView) list.findViewById(R.id.shangjiahuodong_listview)).getAdapter().getCount());
        row(list, R.id.shangjiahuodong_listview, 0).performClick();
        next(list, LoginActivity.class);

        loginAs("1");
        row(list, R.id.shangjiahuodong_listview, 0).performClick();
        ShangJiaHuoDongXiangQingActivity detail = follow(list, ShangJiaHuoDongXiangQingActivity.class);
        waitForText(detail, "周末火锅品鉴会");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("周末火锅品鉴会\n￥128.00\n5人已  报名\n立即报名\n本店其它活动\n"));
        assertEquals("火锅亲子厨房\n￥60.00\n0人已  报名\n", texts(row(detail, R.id.shangjiahuodong_xiangqing_listview, 0)));
        detail.findViewById(R.id.shangjiahuodong_xiangqing_baoming).performClick();
        // Pending main-looper work is drained so that any work the click posted has run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The booking form receives the activity's id, "1", as the `id` extra.
        assertEquals("1", next(detail, ShangJiaHuoDongTiJiaoDingDanActivity.class).getStringExtra("id"));
    }

    /** The booking form of activity 1 (老街火锅's 周末火锅品鉴会, ￥128) with its price loaded. */
    private ShangJiaHuoDongTiJiaoDingDanActivity bookingForm() {
        ShangJiaHuoDongTiJiaoDingDanActivity form = start(ShangJiaHuoDongTiJiaoDingDanActivity.class, new Intent().putExtra("id", "1"));
        // The shop name appears only after the activity's details, price included, have loaded.
        // This matters because the total shown on the form is worked out from that price.
        waitForText(form, "老街火锅");
        return form;
    }

    /**
     * Names and phones come in pairs, so the head count is half the arguments. Two people are
     * (name, phone, name, phone).
     */
    private static void people(Activity form, String... namesAndPhones) {
        ((Spinner) form.findViewById(R.id.yuyuerenshu)).setSelection(namesAndPhones.length / 2 - 1);
        // Draining the main looper lets the spinner's selection listener run, and that listener
        // builds one pair of input fields per person.
        shadowOf(Looper.getMainLooper()).idle();
        // Each person i has a name field with id i + 11 and a phone field with id i. With two
        // people, the names go into 11 and 12 and the phones into 0 and 1.
        for (int i = 0; i < namesAndPhones.length / 2; i++) {
            ((EditText) form.findViewById(i + 11)).setText(namesAndPhones[2 * i]);
            ((EditText) form.findViewById(i)).setText(namesAndPhones[2 * i + 1]);
        }
    }

    private static void pickDate(Activity form, int year, int month, int day) {
        // The button opens a DatePickerDialog, which becomes the latest dialog.
        form.findViewById(R.id.xuanzeshijian).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePicker. So (2030, 0, 5) is stored as 2030年01月05日, as
        // the booking test checks.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining lets the date listener write the chosen date to the form before the caller
        // submits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBookingGoesToThePayScreenWhereAClaimedCouponIsUsedAndThenItIsPaid() {
        // 小明 claims 老街火锅's 满100减20 first.
        CanCanWanActivity_ main = openMain();
        loginAs("1");
        tap(main, "抢优惠券");
        GetCouponListActivity coupons = follow(main, GetCouponListActivity.class);
        row(coupons, R.id.lv_youhuiquan, 1).findViewById(R.id.tv_use).performClick();
        GetCouponDetailsActivity campaign = follow(coupons, GetCouponDetailsActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The claim gives user 1 a usable coupon from this shop, which the pay screen then counts.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_get).performClick();
        waitForText(campaign, "领取人数:48/50");

        // Tapping on `main` still works because that activity was never finished. Only the queue
        // of intents started from it is read.
        tap(main, "商家活动");
        ShangJiaHuoDongActivity list = follow(main, ShangJiaHuoDongActivity.class);
        // The user is logged in, so row 0 opens the activity's detail screen and not the login
        // screen.
        row(list, R.id.shangjiahuodong_listview, 0).performClick();
        ShangJiaHuoDongXiangQingActivity detail = follow(list, ShangJiaHuoDongXiangQingActivity.class);
        detail.findViewById(R.id.shangjiahuodong_xiangqing_baoming).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShangJiaHuoDongTiJiaoDingDanActivity form;
        // As on a device, the form is laid out, and its spinner reports the first head count, before
        // the price arrives: the stand-in answers once the form is up.
        synchronized (server.db) {
            form = follow(detail, ShangJiaHuoDongTiJiaoDingDanActivity.class);
        }
        waitForText(form, "老街火锅");
        // one person, as the form starts
        ((EditText) form.findViewById(11)).setText("小明");
        ((EditText) form.findViewById(0)).setText("13800000001");
        // Without a date the form refuses to submit, as the validation test below shows.
        pickDate(form, 2030, 0, 5);
        form.findViewById(R.id.que_ren_zhi_fu).performClick();
        // The form screen may have queued other intents before the pay screen, and `awaitStart`
        // skips them.
        XuanZeZhiFuActivity pay = follow(form, awaitStart(form, XuanZeZhiFuActivity.class));
        // The pay screen receives `typ` "3" for an activity booking.
        assertEquals("3", pay.getIntent().getStringExtra("typ"));
        assertTrue(form.isFinishing());
        // Submitting the form writes a bill to the server. Its price is 128.00 for one person, and
        // its date is the one picked, in 年月日 form.
        JsonObject bill = server.db.find("bills", "name", "小明");
        assertEquals("128.00", Db.s(bill, "price"));
        assertEquals("2030年01月05日", Db.s(bill, "time"));
        assertEquals("1", Db.s(bill, "num"));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("订单名称: 老街火锅\n订单金额: ¥ 128.00\n优惠券: 2张可用\n"));

        pay.findViewById(R.id.ding_dan_you_hui_quan).performClick();
        // The 优惠券 row opens a dialog whose ListView fills in from the network, so the test waits
        // for its two children.
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_coupon);
        waitFor(() -> picker.getChildCount() == 2);
        assertEquals("老街火锅满100减20\n2099-12-31到期\n", texts(picker.getChildAt(1)));
        // Child 0 sits before the claimed coupon. Child 1 is the claimed 满100减20 coupon, which is
        // chosen for this order.
        picker.getChildAt(1).performClick();
        pay.findViewById(R.id.que_ren_zhi_fu).performClick();
        // The success screen opening means the payment, with the coupon applied, has gone through
        // before the balance is read.
        awaitStart(pay, FuKuanChengGongActivity.class);
        assertEquals("92.00", Db.s(server.db.find("users", "uid", "1"), "balance"));

        // The coupon is history now, the paid booking is among the records, and the activity has one more.
        NoUseActivity history = start(NoUseActivity.class, null);
        // `(?s)` lets `.*` match across line breaks, so the expiry line is skipped whatever its
        // date.
        assertTrue(texts(row(history, R.id.lv_coupon_list, 0)).matches("(?s)老街火锅\n¥20.00  老街火锅满100减20\n.*\n已使用\n"));
        WoDeKanJiaJiLuActivity records = start(WoDeKanJiaJiLuActivity.class, new Intent().putExtra("orderType", 6));
        assertEquals("周末火锅品鉴会\n￥128.00\n已支付\n", texts(row(records, R.id.activity_kanjialist, 0)));
        records.findViewById(R.id.kan_jia_huo_dong).performClick();
        ShangJiaHuoDongActivity again = follow(records, ShangJiaHuoDongActivity.class);
        // The activity's 报名 count went from 5 to 6 with this paid booking.
        assertEquals("周末火锅品鉴会\n￥128.00\n6人已  报名\n", texts(row(again, R.id.shangjiahuodong_listview, 0)));
    }

    @Test
    public void aBookingNeedsEveryNameAndPhoneAndADate() {
        loginAs("1");
        ShangJiaHuoDongTiJiaoDingDanActivity form = bookingForm();
        people(form, "小明", "13800000001", "", "13900000009");
        // The form's total is the unit price times the head count: 128 × 2 = 256. It is shown as a
        // double, "256.0".
        assertEquals("256.0", ((TextView) form.findViewById(R.id.zhifujine)).getText().toString());
        form.findViewById(R.id.que_ren_zhi_fu).performClick();
        // The second person's name is empty, so the name-and-phone check fails before the date
        // check.
        assertEquals("联系方式或者姓名未填写", toast());
        ((EditText) form.findViewById(12)).setText("小刚");
        form.findViewById(R.id.que_ren_zhi_fu).performClick();
        assertEquals("请选择时间", toast());
        // Neither refused submit may have written a bill for user 1 that carries a
        // `shopactiverecord_id`.
        assertTrue(server.db.table("bills").stream().noneMatch(b -> "1".equals(Db.s(b, "uid")) && !Db.s(b, "shopactiverecord_id").isEmpty()));
    }

    @Test
    public void myActivityRecordsFromWoDeOpenTheBooking() {
        CanCanWanActivity_ main = openWoDe();
        loginAs("2");
        main.findViewById(R.id.wode_sjhd).performClick();
        WoDeKanJiaJiLuActivity records = follow(main, WoDeKanJiaJiLuActivity.class);
        // The 我的 row passes `orderType` 6, and the screen reads it to pick its title and its
        // records.
        assertEquals(6, records.getIntent().getIntExtra("orderType", 0));
        assertEquals("我的商家活动记录", ((TextView) records.findViewById(R.id.toolbat_tv)).getText().toString());
        View booking = row(records, R.id.activity_kanjialist, 0);
        assertEquals("周末火锅品鉴会\n￥256.00\n已支付\n", texts(booking));
        booking.performClick();
        ShangJiaHuoDongJiLuXiangQinaActivity detail = follow(records, ShangJiaHuoDongJiLuXiangQinaActivity.class);
        // The record detail loads asynchronously, and the booked date shows up once it has
        // arrived.
        waitForText(detail, "预约时间:2024年05月11日");
        // Each booked person is listed in order as 第n位, followed by the name and phone.
        assertEquals("第1位\n小红\n13800000002\n", texts(row(detail, R.id.shangjiahuodong_jilu_listview, 0)));
        assertEquals("第2位\n小刚\n13900000009\n", texts(row(detail, R.id.shangjiahuodong_jilu_listview, 1)));
    }

    @Test
    public void theCreateActivityFormFromTheBackOfficeTakesPhotosAndShowsWhatWasEntered() {
        WoDeShangJiaRuKouActivity shop = openDashboard();
        shop.findViewById(R.id.shang_jia_ru_kou_chuang_jian_huo_dong).performClick();
        ShangJiaHuoDongChuangJianActivity form = follow(shop, ShangJiaHuoDongChuangJianActivity.class);
        ((EditText) form.findViewById(R.id.shangjia_huodongming)).setText("火锅节");
        ((EditText) form.findViewById(R.id.huodong_dizhia)).setText("人民路1号");
        ((EditText) form.findViewById(R.id.huodong_jiagea)).setText("99");
        ((EditText) form.findViewById(R.id.huodong_xianliang)).setText("30");
        // This is the same DatePickerDialog flow as `pickDate`, but started from the form's own
        // start-time button.
        form.findViewById(R.id.huodong_kaishishijian).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // `pickPhoto` gives the form a picked image URI for the `huodong_tupian` control. The
        // photo area then holds two children in its first group.
        pickPhoto(form, R.id.huodong_tupian, Uri.parse("file:///sdcard/DCIM/a.jpg"));
        ViewGroup photos = form.findViewById(R.id.huodong_xiangqing);
        assertEquals(2, ((ViewGroup) photos.getChildAt(0)).getChildCount());

        form.findViewById(R.id.huodong_tijiao).performClick();
        // Submitting shows a toast made by joining, with no separators, the name, address, price,
        // limit and formatted start date in that order.
        assertEquals("火锅节人民路1号99302030年01月05日", toast());
    }
}
