package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.FaBiaoWenZhangActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Activity.WenZhangXiangQingActivity;
import com.garlanor.cancanwan.JsonBean.WenZhangBean;
import com.garlanor.cancanwan.View.CloseImage;
import com.garlanor.cancanwan.View.RefreshLayout;
import com.garlanor.cancanwan.View.Refreshpage;
import com.google.gson.JsonObject;
import com.pelnelio.cancanwan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.Db;

public class CommunityTest extends AppTest {

    /** The launcher, its button, then the 社区 tab: its two lists, 最新 first and 最热 second. */
    private List<Refreshpage> openSheQu() {
        CanCanWanActivity_ main = openMain();
        // The tab's views are built by the click, so the looper is idled before the tree is
        // searched for lists.
        main.findViewById(R.id.shequ_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Refreshpage> lists = new ArrayList<>();
        find(main.getWindow().getDecorView(), lists);
        return lists;
    }

    /**
     * The walk goes depth-first and stops at a Refreshpage without entering it, so index 0 is the
     * first list in tree order and a list nested inside another would not be collected.
     */
    private static void find(View v, List<Refreshpage> out) {
        if (v instanceof Refreshpage) {
            out.add((Refreshpage) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The lists show a reply 2 s after it comes: the main looper's clock is moved on while waiting. */
    private void waitShown(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the looper's clock 2 s on, so a reply posted with that delay runs.
            // The real 20 ms sleep inside waitFor gives the background call time to arrive between
            // polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return condition.getAsBoolean();
        });
    }

    /** The article ids a list holds, in order (its first row is the header). */
    private static List<String> ids(Refreshpage page) {
        ListView list = page.findViewById(R.id.list);
        List<String> ids = new ArrayList<>();
        // The loop starts at 1 to skip the header row. An adapter count of 6 therefore yields the
        // 5 ids at positions 1 to 5.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            ids.add(((WenZhangBean) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /** The row the list shows at position (0 is the first article), as its adapter binds it. */
    private static View row(Refreshpage page, int position) {
        ListView list = page.findViewById(R.id.list);
        // A null convertView makes the adapter inflate and bind a fresh row, which is read without
        // being attached to the list.
        return list.getAdapter().getView(position + 1, null, list);
    }

    /** Runs the action and waits until the app threads it started have ended, then runs what they posted. */
    private void andWait(Runnable action) throws InterruptedException {
        // Threads named "Thread-" are the default-named ones the app starts. Only those absent
        // from this snapshot are joined, for at most 10 s each, so this covers threads started
        // during the action itself.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListsShowTheStandInsArticlesLoadMorePagesAndRefresh() {
        List<Refreshpage> lists = openSheQu();
        Refreshpage newest = lists.get(0);
        waitShown(() -> ids(newest).size() == 5);
        // The first page holds 5 articles, newest id first.
        assertEquals(List.of("7", "6", "5", "4", "3"), ids(newest));
        String first = texts(row(newest, 0));
        assertTrue(first, first.contains("海门影城周末有早场优惠") && first.contains("小红") && first.contains("2024-05-12 09:00:00")
                && first.contains("27"));
        // the finger pushes the list up at its end: the next page is added
        ListView list = newest.findViewById(R.id.list);
        // Selecting the last row puts the list at its end, and the short idle lets it lay out
        // there before the drag.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RefreshLayout swipe = newest.findViewById(R.id.swipe_container);
        long t = SystemClock.uptimeMillis();
        // A press at y 300 and a release at y 100 with the same down time is a 200-pixel upward
        // drag, sent to the swipe container rather than the list.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        waitShown(() -> ids(newest).size() == 7);
        // The second page adds the remaining two articles after the first five rather than
        // replacing them.
        assertEquals(List.of("7", "6", "5", "4", "3", "2", "1"), ids(newest));
        // pulled down: the first page again
        newest.onRefresh();
        waitShown(() -> ids(newest).size() == 5);
        assertEquals(List.of("7", "6", "5", "4", "3"), ids(newest));
        // 最热: the most commented first
        waitShown(() -> ids(lists.get(1)).size() == 5);
        assertEquals(List.of("5", "1", "2", "7", "6"), ids(lists.get(1)));
    }

    @Test
    public void anArticleShowsItsAuthorTextShopAndCommentsAndItsShopOpens() {
        List<Refreshpage> lists = openSheQu();
        Refreshpage hot = lists.get(1);
        waitShown(() -> ids(hot).size() == 5);
        row(hot, 0).performClick();
        // The list's context is the main activity, so the article screen is the next activity that
        // activity started.
        WenZhangXiangQingActivity detail = follow((Activity) hot.getContext(), WenZhangXiangQingActivity.class);
        waitForText(detail, "大包厢可坐十二人");
        String shown = texts(detail.getWindow().getDecorView());
        for (String s : new String[]{"老街火锅新开了包厢，欢迎来聚餐", "王老板", "2024-05-08 11:30:00", "65", "3", "老街火锅", "果盘好评", "小明"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        assertEquals("65", Db.s(server.db.find("items", "id", "5"), "hits"));
        detail.findViewById(R.id.she_qu_wz_xq_store).performClick();
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShangJiaXiangQingActivity.class.getName(), shop.getComponent().getClassName());
        // The shop screen receives its query as the string "id=1" in extra data_0.
        assertEquals("id=1", shop.getStringExtra("data_0"));
    }

    @Test
    public void aLoggedInCommentShowsAfterTheReloadAndAnEmptyOneIsRefused() throws Exception {
        Refreshpage newest = openSheQu().get(0);
        // Logging in after the tab opens works because the user statics are read when the comment
        // is sent.
        loginAs("2");
        waitShown(() -> ids(newest).size() == 5);
        row(newest, 0).performClick();
        WenZhangXiangQingActivity detail = follow((Activity) newest.getContext(), WenZhangXiangQingActivity.class);
        waitForText(detail, "海门影城周末有早场优惠");
        TextView input = detail.findViewById(R.id.she_qu_wen_zhang_xiang_qing_ed_ping_lun);
        input.setText("早场人多吗");
        detail.findViewById(R.id.she_qu_wen_zhang_xiang_qing_ti_jiao).performClick();
        ListView comments = detail.findViewById(R.id.she_qu_wen_zhang_xiang_qing_ping_lun_listview);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        assertTrue(texts(comments).contains("早场人多吗\n"));
        assertEquals("评论发表成功", toast());
        assertEquals("", input.getText().toString());
        List<JsonObject> saved = server.db.all("item_comments", "item_id", "7");
        assertEquals(1, saved.size());
        assertEquals("2", Db.s(saved.get(0), "uid"));
        // the cleared box sent again: the stand-in refuses it and the screen stays as it was
        int toasts = ShadowToast.shownToastCount();
        andWait(() -> detail.findViewById(R.id.she_qu_wen_zhang_xiang_qing_ti_jiao).performClick());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(1, server.db.all("item_comments", "item_id", "7").size());
        assertEquals(1, comments.getAdapter().getCount());
    }

    /**
     * Each picked photo adds one CloseImage to the grid, so counting them counts the photos shown.
     */
    private static int closeImages(View v) {
        int n = v instanceof CloseImage ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += closeImages(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void aPostedArticleWithPhotosIsFirstInTheList() {
        Refreshpage newest = openSheQu().get(0);
        loginAs("1");
        waitShown(() -> ids(newest).size() == 5);
        Activity main = (Activity) newest.getContext();
        main.findViewById(R.id.she_qu_fa_biao).performClick();
        FaBiaoWenZhangActivity post = follow(main, FaBiaoWenZhangActivity.class);
        pickPhoto(post, R.id.activity_fa_biao_wen_zhang_addimage, Uri.fromFile(new File("/sdcard/DCIM/a.jpg")));
        pickPhoto(post, R.id.activity_fa_biao_wen_zhang_addimage, Uri.fromFile(new File("/sdcard/DCIM/b.jpg")));
        pickPhoto(post, R.id.activity_fa_biao_wen_zhang_addimage, Uri.fromFile(new File("/sdcard/DCIM/c.jpg")));
        ViewGroup grid = post.findViewById(R.id.activity_fa_biao_wen_zhang_addimage_father);
        assertEquals(3, closeImages(grid));
        // the second photo closed with ×: the grid shows the other two
        ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).findViewById(R.id.closebutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, closeImages(grid));
        ((TextView) post.findViewById(R.id.activity_fa_biao_wen_zhang_et)).setText("城西新开的面馆，牛肉面很实在");
        post.findViewById(R.id.activity_fa_biao_wen_zhang_ti_jiao_ping_lun).performClick();
        // Success both finishes the screen and shows 发表成功, so the wait is for both at once.
        waitFor(() -> post.isFinishing() && "发表成功".equals(toast()));
        JsonObject saved = server.db.find("items", "title", "城西新开的面馆，牛肉面很实在");
        assertEquals("1", Db.s(saved, "uid"));
        assertEquals(2, saved.getAsJsonArray("imgs").size());
        // After the close, two images are stored under item8_0 and item8_1, the indices of the
        // photos that remained.
        assertTrue(server.db.find("uploads", "path", "upload/item8_1.jpg") != null);
        // back on the list, pulled down: the new article comes first, with its first photo
        newest.onRefresh();
        // The new article gets id 8, after the seven seeded ones.
        waitShown(() -> ids(newest).get(0).equals("8"));
        assertTrue(texts(row(newest, 0)).contains("城西新开的面馆，牛肉面很实在"));
        ListView list = newest.findViewById(R.id.list);
        assertEquals(server.url() + "upload/item8_0.jpg", ((WenZhangBean) list.getAdapter().getItem(1)).getImg());
    }

    @Test
    public void aRefusedOrFailedPostLeavesTheButtonFreeToSendAgain() throws Exception {
        loginAs("1");
        FaBiaoWenZhangActivity post = start(FaBiaoWenZhangActivity.class, null);
        TextView send = post.findViewById(R.id.activity_fa_biao_wen_zhang_ti_jiao_ping_lun);
        send.performClick();
        // An empty text is refused locally with a toast, and the button's label returns to 提交评论.
        waitFor(() -> "请输入文章内容".equals(toast()) && send.getText().toString().equals("提交评论"));
        ((TextView) post.findViewById(R.id.activity_fa_biao_wen_zhang_et)).setText("有人吗");
        server.stop();
        andWait(send::performClick);
        assertEquals("提交评论", send.getText().toString());
        assertTrue(!post.isFinishing());
    }

    @Test
    public void anArticleThatDoesNotParseLeavesItsPageEmptyInsteadOfShowingTheLastOne() throws Exception {
        WenZhangXiangQingActivity one = start(WenZhangXiangQingActivity.class, new Intent().putExtra("wenzhangID", "id=1"));
        waitForText(one, "老街火锅的毛肚真新鲜，周末排队也值得");
        // Removing item 2's title makes its reply fail to parse, while article 1 stays loaded on
        // the first screen.
        server.db.find("items", "id", "2").remove("title");
        WenZhangXiangQingActivity[] two = new WenZhangXiangQingActivity[1];
        // The one-element array carries the started activity out of the lambda, which can assign
        // only to an element, not to a local.
        andWait(() -> two[0] = start(WenZhangXiangQingActivity.class, new Intent().putExtra("wenzhangID", "id=2")));
        // Both fields stay empty rather than keeping article 1's text from the earlier screen.
        assertEquals("", ((TextView) two[0].findViewById(R.id.she_qu_wen_zhang_xiang_qing_content)).getText().toString());
        assertEquals("", ((TextView) two[0].findViewById(R.id.she_qu_wen_zhang_xiang_qing_username)).getText().toString());
    }
}
