/*
 * Robolectric tests of the shared-table screens, driven from the main screen and checked both in
 * the UI and in the stub server's tables. Each test logs users in and out while the main screen
 * stays open. Helpers open the table list from the home shortcut strip, a table's detail from that
 * list, or the user's records and one record's detail, waiting until loaded rows or text appear.
 * Results are read from pinz for tables, pinz_user for seats with their status, remark and refusal
 * content, and pinz_comment and pinz_zan for complaints and likes. In pinz_user the tests see
 * status "0" for a pending request, "1" once agreed and "2" after a forced exit.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.FaQiPingZhuoActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.PingZhuoActivity;
import com.garlanor.cancanwan.Activity.PingZhuoDetailsActivity;
import com.garlanor.cancanwan.Activity.PzJiLuDetailsActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.WoDeKanJiaJiLuActivity;
import com.garlanor.cancanwan.Utils.HorizontalListView;
import com.garlanor.cancanwan.View.PageShouYeGongFenLei;
import com.google.gson.JsonObject;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import stubserver.Db;

/** Shared tables (拼桌): the list and joining, starting one, a table's detail and the organiser's answers, my tables. */
public class TableTest extends AppTest {

    /**
     * The main activity stays open for the whole test, and every navigation helper starts from it.
     */
    private CanCanWanActivity_ main;

    /**
     * Every test starts on the main screen, opened from the launcher before anyone logs in; users then log in and
     * switch (loginAs) while it stays open, and each job starts from it.
     */
    @Before
    public void openMainScreen() {
        main = openMain();
    }

    /** 首页's shortcut strip: 拼桌约饭. */
    private PingZhuoActivity tablesFromHome() {
        // Switches to the 首页 tab and drains the main looper so the home page and its strip are
        // attached before they are searched.
        main.findViewById(R.id.shouye_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PageShouYeGongFenLei strip = find(main.getWindow().getDecorView(), PageShouYeGongFenLei.class);
        HorizontalListView items = strip.findViewById(R.id.fenlei_horizon_listview);
        // The label is asserted before the tap, so a reordered strip fails here instead of opening
        // some other screen.
        assertEquals("拼桌约饭", texts(items.getChildAt(6)).trim());
        items.getChildAt(6).performClick();
        return follow(main, PingZhuoActivity.class);
    }

    /** 我的's 拼桌 row. */
    private WoDeKanJiaJiLuActivity myTables() {
        main.findViewById(R.id.wode_bt).performClick();
        // The 我的 row only exists once that page has been built, so the click waits for the view.
        waitFor(() -> main.findViewById(R.id.wode_pzjl) != null);
        main.findViewById(R.id.wode_pzjl).performClick();
        return follow(main, WoDeKanJiaJiLuActivity.class);
    }

    /** Opens the detail of the table whose row in the list shows the text, as the row is tapped. */
    private PingZhuoDetailsActivity tableFromHome(String text) {
        PingZhuoActivity list = tablesFromHome();
        row(list, R.id.pingzhuo_listview, text).performClick();
        PingZhuoDetailsActivity detail = follow(list, PingZhuoDetailsActivity.class);
        // The address line starting with "地址:" marks that the detail data has loaded.
        waitFor(() -> texts(detail.findViewById(R.id.pz_details_shop_adress)).startsWith("地址:"));
        return detail;
    }

    /**
     * Opens the user's table records, taps the row showing the shop name and waits until the
     * record's detail page shows that name.
     */
    private PzJiLuDetailsActivity myTable(String shop) {
        WoDeKanJiaJiLuActivity records = myTables();
        row(records, R.id.activity_kanjialist, shop).performClick();
        PzJiLuDetailsActivity detail = follow(records, PzJiLuDetailsActivity.class);
        waitForText(detail, shop);
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The list's row that shows the text, once the list has loaded and laid it out. */
    private View row(Activity a, int listId, String text) {
        ListView list = a.findViewById(listId);
        View[] found = new View[1];
        waitFor(() -> {
            // Each poll measures and lays the list out at a fixed 480 by 4000, tall enough that
            // rows for all loaded items are created as child views and can be searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            // There is no break, so when several rows show the text the last one wins; once set,
            // found keeps its row across polls.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void waitForToast(String text) {
        // Polls until the latest toast's text is exactly this string.
        waitFor(() -> text.equals(toast()));
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * Scans the seats of table pinzId and returns the first one held by uid, or null when that
     * user has none.
     */
    private JsonObject seat(String pinzId, String uid) {
        for (JsonObject pu : server.db.all("pinz_user", "pinz_id", pinzId)) {
            if (Db.s(pu, "uid").equals(uid)) {
                return pu;
            }
        }
        return null;
    }

    @Test
    public void theHomeStripListsTheOpenTablesAndAMemberAsksToJoinOne() {
        PingZhuoActivity list = tablesFromHome();
        // The table is picked by its meal time, which tells it apart from the other tables of the
        // same shop.
        View row = row(list, R.id.pingzhuo_listview, "就餐:2030-06-01 18:30");
        assertTrue(texts(row).contains("老街火锅\n拼桌中\n人均:80\n就餐:2030-06-01 18:30\n人数:1/4\nAA制\n"));
        assertTrue(texts(row(list, R.id.pingzhuo_listview, "阿婆小吃")).contains("已满员\n"));
        // A finished table is filtered out of the open list.
        assertFalse("a finished table is not listed", texts(list.findViewById(R.id.pingzhuo_listview)).contains("星光KTV"));
        row.findViewById(R.id.ping_zhuo).performClick();
        // Before login, the join button opens the login screen instead of the request dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        loginAs("2");
        row.findViewById(R.id.ping_zhuo).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The request dialog is prefilled from the logged-in user's name and phone.
        assertEquals("小红", ((EditText) ask.findViewById(R.id.dialog_sq_name)).getText().toString());
        assertEquals("13800000002", ((EditText) ask.findViewById(R.id.dialog_sq_phone)).getText().toString());
        type(ask, R.id.dialog_sq_liyou, "带一瓶酒");
        ask.findViewById(R.id.dialog_sq_tijiao).performClick();
        waitForToast("申请成功，请等待发起人同意");
        waitFor(() -> !ask.isShowing());
        JsonObject asked = seat("1", "2");
        // A new request is stored with status "0", pending, and with the typed reason as its
        // remark.
        assertEquals("0", Db.s(asked, "status"));
        assertEquals("带一瓶酒", Db.s(asked, "remark"));

        row.performClick();
        PingZhuoDetailsActivity detail = follow(list, PingZhuoDetailsActivity.class);
        waitForText(detail, "小红");
        // The pending member's row on the detail page shows the audit mark.
        assertEquals(View.VISIBLE, row(detail, R.id.pz_details_listview, "小红").findViewById(R.id.pz_details_audit).getVisibility());
    }

    @Test
    public void aFullTableRefusesToJoinAndTheDialogStays() {
        loginAs("3");
        PingZhuoActivity list = tablesFromHome();
        row(list, R.id.pingzhuo_listview, "阿婆小吃").findViewById(R.id.ping_zhuo).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_sq_tijiao).performClick();
        waitForToast("该拼桌人数已满");
        // On a full table the dialog stays open and no seat is written.
        assertTrue(ask.isShowing());
        assertEquals(null, seat("3", "3"));
    }

    /** Fills the form's date (a year ahead), time, people (4) and payment (吃土族求请客) through their pickers. */
    private void fillForm(FaQiPingZhuoActivity form) {
        // Each field is set through its own picker dialog, which is always the latest one shown.
        form.findViewById(R.id.fa_qi_pz_date_line).performClick();
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        Calendar next = Calendar.getInstance();
        ((DatePicker) shadowOf(date).getView()).updateDate(next.get(Calendar.YEAR) + 1, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.fa_qi_pz_time_line).performClick();
        // The time dialog is accepted with its default value; draining the looper lets its result
        // reach the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.fa_qi_pzrenshu).performClick();
        // The third item of the people list, index 2, gives "4" as checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        form.findViewById(R.id.fa_qi_pz_pay_type).performClick();
        // The third item of the payment list, index 2, is 吃土族求请客.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((EditText) form.findViewById(R.id.fa_qi_pz_phone)).setText("13900000001");
        assertEquals((next.get(Calendar.YEAR) + 1) + "-05-20", ((TextView) form.findViewById(R.id.fa_qi_pz_date)).getText().toString());
        assertEquals("4", ((TextView) form.findViewById(R.id.fa_qi_pzrenshu)).getText().toString());
    }

    @Test
    public void startingATableFromTheListPutsItInTheList() {
        loginAs("1");
        PingZhuoActivity list = tablesFromHome();
        list.findViewById(R.id.pingzhuo_faqi).performClick();
        assertTrue(list.isFinishing());
        FaQiPingZhuoActivity form = follow(list, FaQiPingZhuoActivity.class);
        // Used only to wait for the shop list to load before the search.
        row(form, R.id.fa_qi_pz_listview, "海门影城");
        assertEquals("小明", ((EditText) form.findViewById(R.id.fa_qi_pz_niname)).getText().toString());
        ((EditText) form.findViewById(R.id.fa_qi_pz_search_ed)).setText("KTV");
        form.findViewById(R.id.fa_qi_pz_search).performClick();
        // The search for "KTV" narrows the adapter to one shop.
        waitFor(() -> ((ListView) form.findViewById(R.id.fa_qi_pz_listview)).getAdapter().getCount() == 1);
        row(form, R.id.fa_qi_pz_listview, "星光KTV").performClick();
        fillForm(form);
        form.findViewById(R.id.fa_qi_pz).performClick();
        waitForToast("发起拼桌成功");

        PingZhuoActivity again = follow(form, PingZhuoActivity.class);
        View added = row(again, R.id.pingzhuo_listview, "星光KTV");
        assertTrue(texts(added).contains("人数:1/4\n求请客\n"));
        List<JsonObject> tables = server.db.table("pinz");
        // The new table is the last row of pinz; shop_id "3" is the shop chosen above.
        JsonObject table = tables.get(tables.size() - 1);
        assertEquals("3", Db.s(table, "shop_id"));
        assertEquals("1", Db.s(table, "uid"));
        assertEquals("13900000001", Db.s(table, "tele"));
    }

    @Test
    public void aShopStartsATableWithItselfChosenAndAMissingFieldIsNamed() {
        loginAs("1");
        // Opened with extras for shop "2", the form lists only that shop and preselects it.
        FaQiPingZhuoActivity form = start(FaQiPingZhuoActivity.class, new Intent()
                .putExtra("type", 1).putExtra("id", "2").putExtra("title", "阿婆小吃"));
        View shop = row(form, R.id.fa_qi_pz_listview, "阿婆小吃");
        assertEquals(1, ((ListView) form.findViewById(R.id.fa_qi_pz_listview)).getAdapter().getCount());
        assertTrue(shop.findViewById(R.id.pz_shopper_xuanze).isSelected());
        form.findViewById(R.id.fa_qi_pz).performClick();
        // Submitting with no date is refused, with a toast naming the missing field.
        waitForToast("请选择就餐日期和时间");

        fillForm(form);
        ((EditText) form.findViewById(R.id.fa_qi_pz_niname)).setText("");
        form.findViewById(R.id.fa_qi_pz).performClick();
        waitForToast("请填写昵称");
        ((EditText) form.findViewById(R.id.fa_qi_pz_niname)).setText("明明");
        form.findViewById(R.id.fa_qi_pz).performClick();
        waitForToast("发起拼桌成功");
        // Two rows for shop "2": the one the list already showed plus the one just started.
        assertEquals(2, server.db.all("pinz", "shop_id", "2").size());
    }

    @Test
    public void theOrganiserAgreesToARequestMadeOnTheDetailPage() {
        loginAs("2");
        // The shop's picture can't be fetched for the share: the page is filled all the same.
        server.db.find("shops", "id", "1").addProperty("img", "@/missing/shop1.png");
        PingZhuoDetailsActivity detail = tableFromHome("就餐:2030-06-01 18:30");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("人均:80\n地址:温岭市太平街道人民路1号\n"));
        detail.findViewById(R.id.pz_details_xinyu).performClick();
        // The credit dialog shows the logged-in user's name and credit value.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("小红\n信誉值:100\n"));
        detail.findViewById(R.id.pz_details_shenqing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sq_tijiao).performClick();
        waitForToast("申请成功，请等待发起人同意");

        loginAs("1");
        tableFromHome("就餐:2030-06-01 18:30");
        // When the organiser opens the table, a dialog for each pending request appears.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pz_apply_agree) != null);
        Dialog apply = ShadowDialog.getLatestDialog();
        assertTrue(texts(apply.getWindow().getDecorView()).contains("小红\n小红\n 申请加入您的拼桌\n13800000002\n"));
        apply.findViewById(R.id.pz_apply_agree).performClick();
        waitForToast("已同意小红加入拼桌");
        // Agreeing moves the seat from "0" to "1".
        assertEquals("1", Db.s(seat("1", "2"), "status"));

        loginAs("2");
        PingZhuoDetailsActivity member = tableFromHome("就餐:2030-06-01 18:30");
        // The count is now 2 of 4, and the audit mark is hidden for the accepted member.
        waitForText(member, "2/4");
        assertEquals(View.GONE, row(member, R.id.pz_details_listview, "小红").findViewById(R.id.pz_details_audit).getVisibility());
        row(member, R.id.pz_details_listview, "小明").findViewById(R.id.pz_details_user_head).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pz_partnet_name) != null);
        // Tapping a member's avatar shows a dialog with that member's credit score and table
        // count.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("小明\n信誉积分\n100分\n拼桌次数\n4次\n"));
        member.findViewById(R.id.pz_details_yaoqing).performClick();
        // The invite button hands the table's page link under the server URL and the shop name to
        // wxhelp.
        assertEquals(server.url() + "page/pinz/1", wxhelp.url);
        assertEquals("老街火锅", wxhelp.title);
    }

    @Test
    public void eachRefusalSendsOnlyItsOwnReason() {
        loginAs("1");
        tableFromHome("就餐:2030-08-01 18:00");
        // This table has two pending requests, and both dialogs are shown at once; only request
        // dialogs have a refuse button.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.pz_apply_refuse) != null).count() == 2);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog[] asks = shown.stream().filter(d -> d.findViewById(R.id.pz_apply_refuse) != null).toArray(Dialog[]::new);

        asks[0].findViewById(R.id.pz_apply_refuse).performClick();
        Dialog why = ShadowDialog.getLatestDialog();
        why.findViewById(R.id.pz_refuse_tijiao).performClick();
        // With no reason picked or typed, the refusal is rejected at once, before any request is
        // sent.
        assertEquals("请输入拒绝原因", toast());
        why.findViewById(R.id.pz_refuse_xuanze_one).performClick();
        why.findViewById(R.id.pz_refuse_tijiao).performClick();
        waitForToast("已拒绝小红的申请");

        asks[1].findViewById(R.id.pz_apply_refuse).performClick();
        Dialog why2 = ShadowDialog.getLatestDialog();
        type(why2, R.id.pz_refuse_context, "时间冲突");
        why2.findViewById(R.id.pz_refuse_tijiao).performClick();
        waitForToast("已拒绝王老板的申请");
        // The first seat stores only the preset reason picked for it and the second only its typed
        // one, so one refusal's reason never leaks into the other.
        assertEquals("信誉值太低", Db.s(seat("4", "2"), "content"));
        assertEquals("时间冲突", Db.s(seat("4", "3"), "content"));
    }

    @Test
    public void aMemberLeavesFromMyTablesAndTheOrganiserAnswers() {
        loginAs("2");
        WoDeKanJiaJiLuActivity records = myTables();
        assertEquals("我的拼桌记录", ((TextView) records.findViewById(R.id.toolbat_tv)).getText().toString());
        // In this list the time comes from the table and the request state from the user's own
        // seat, so a pending seat shows 等待审核.
        assertTrue(texts(row(records, R.id.activity_kanjialist, "阿婆小吃")).contains("时间：2030-07-01 12:00:00\n人数：2/2\n求请客\n"));
        assertTrue(texts(row(records, R.id.activity_kanjialist, "时间：2030-08-01 18:00:00")).contains("等待审核"));
        PzJiLuDetailsActivity detail = myTable("阿婆小吃");
        detail.findViewById(R.id.pz_jilu_details_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pz_exit_confirm).performClick();
        // Leaving is only a request here: the seat keeps its place until the organiser answers.
        waitForToast("退出申请已提交，请等待发起人同意");
        waitFor(detail::isFinishing);

        loginAs("1");
        tableFromHome("阿婆小吃");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pz_outyorn_refuse) != null);
        Dialog out = ShadowDialog.getLatestDialog();
        assertEquals("小红  向您发起退出2030-07-01 12:00:00的阿婆小吃拼桌申请！",
                ((TextView) out.findViewById(R.id.pz_outyorn_context)).getText().toString());
        out.findViewById(R.id.pz_outyorn_refuse).performClick();
        // After the organiser refuses, the member's next visit to the record offers a forced exit.
        waitForToast("已拒绝小红退出拼桌");

        loginAs("2");
        myTable("阿婆小吃");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pz_qiangzhi_out_exit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.pz_qiangzhi_out_exit).performClick();
        waitForToast("已强制退出，扣除3分信誉值");
        // A forced exit sets the seat's status to "2" and frees the place, so the count falls to
        // 1/2.
        assertEquals("2", Db.s(seat("3", "2"), "status"));
        PingZhuoDetailsActivity table = tableFromHome("阿婆小吃");
        waitForText(table, "1/2");
        table.findViewById(R.id.pz_details_xinyu).performClick();
        // The forced exit cost 3 points, so the credit shown falls to 97.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("信誉值:97"));
    }

    @Test
    public void afterTheMealAMemberComplainsLikesAndOpensTheShop() {
        loginAs("2");
        PzJiLuDetailsActivity detail = myTable("星光KTV");
        // 完成拼桌 marks a finished table, the only kind where complaints and likes are used here.
        waitForText(detail, "完成拼桌");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("人数:3/3\n土豪请客\n"));
        detail.findViewById(R.id.pz_jilu_details_store).performClick();
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShangJiaXiangQingActivity.class.getName(), shop.getComponent().getClassName());
        // The shop button starts the shop detail with its id passed as the extra "id=3".
        assertEquals("id=3", shop.getStringExtra("data_0"));

        row(detail, R.id.pz_jilu_details_listView, "王老板").findViewById(R.id.pz_jilu_details_tousu).performClick();
        Dialog complain = ShadowDialog.getLatestDialog();
        // Choosing a preset reason plus typed text stores both joined, preset text first, as
        // asserted below.
        complain.findViewById(R.id.pz_complain_xuanze_one).performClick();
        type(complain, R.id.pz_complain_context, "迟到一小时");
        complain.findViewById(R.id.pz_complain_tijiao).performClick();
        waitForToast("投诉成功");
        // Closed by hand, so the next complaint dialog is the latest one shown.
        complain.dismiss();
        row(detail, R.id.pz_jilu_details_listView, "小明").findViewById(R.id.pz_jilu_details_tousu).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        type(again, R.id.pz_complain_context, "太吵");
        again.findViewById(R.id.pz_complain_tijiao).performClick();
        // Waits until both complaints are stored; the second has only typed text, so its content
        // is just that text.
        waitFor(() -> server.db.table("pinz_comment").size() == 2);
        assertEquals("用户迟到，没有按规定时间到达迟到一小时", Db.s(server.db.find("pinz_comment", "pzuser_id", "4"), "content"));
        assertEquals("太吵", Db.s(server.db.find("pinz_comment", "pzuser_id", "2"), "content"));

        row(detail, R.id.pz_jilu_details_listView, "小明").findViewById(R.id.pz_jilu_details_zan).performClick();
        waitForToast("点赞成功");
        assertFalse(detail.isFinishing());
        // A like is stored in pinz_zan with the liking user's uid, and the detail page stays open.
        assertEquals("2", Db.s(server.db.find("pinz_zan", "pzuser_id", "2"), "uid"));
    }
}
