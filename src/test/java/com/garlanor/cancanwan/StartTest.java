/*
 * Robolectric tests that start from the launcher screen and reach the main screen, then check its
 * bottom tab bar and its back key. The first test taps the launcher's start button, follows the
 * started main activity, then for each of the five tab buttons checks the label, the pager index
 * the click selects and that the pager holds a page of the matching class. The second test presses
 * back twice and checks that the first press only shows a toast and the second finishes the
 * activity and requests a JVM exit with status 0, caught by a temporary security manager.
 */
package com.garlanor.cancanwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.StartActivity;
import com.garlanor.cancanwan.View.NoScrollViewPager;
import com.garlanor.cancanwan.View.PageDingDan;
import com.garlanor.cancanwan.View.PageFuJin;
import com.garlanor.cancanwan.View.PageSheQu;
import com.garlanor.cancanwan.View.PageShouYie;
import com.garlanor.cancanwan.View.PageWoDe;
import com.pelnelio.cancanwan.R;

import org.junit.Test;

import java.security.Permission;

public class StartTest extends AppTest {

    @Test
    public void theLauncherOpensTheMainScreenAndEachTabButtonShowsItsPage() {
        StartActivity start = start(StartActivity.class, null);
        start.findViewById(R.id.li_ji_ti_yan).performClick();
        assertTrue(start.isFinishing());
        CanCanWanActivity_ main = follow(start, CanCanWanActivity_.class);
        NoScrollViewPager pager = main.findViewById(R.id.cancanwan_viewPager);
        int[] buttons = {R.id.shouye_bt, R.id.fujin_bt, R.id.shequ_bt, R.id.dingdan_bt, R.id.wode_bt};
        Class<?>[] pages = {PageShouYie.class, PageFuJin.class, PageSheQu.class, PageDingDan.class, PageWoDe.class};
        String[] names = {"首页", "附近", "社区", "订单", "我的"};
        // Walks the tabs from last to first; the button, page class and label arrays share one
        // index, so tab i must select pager item i.
        for (int i = buttons.length - 1; i >= 0; i--) {
            assertTrue(texts(main.findViewById(buttons[i])).contains(names[i]));
            main.findViewById(buttons[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            // Runs the tasks posted to the main looper so that the pager has added its page views
            // before the loop below inspects its children.
            shadowOf(Looper.getMainLooper()).idle();
            boolean shown = false;
            // The pager may hold neighbouring pages as children too, so the check passes as soon
            // as any child is an instance of the expected page class.
            for (int c = 0; c < pager.getChildCount(); c++) {
                shown |= pages[i].isInstance(pager.getChildAt(c));
            }
            assertTrue(names[i], shown);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceLeavesTheApp() {
        // The first back press shows the confirm toast and leaves the activity running.
        CanCanWanActivity_ main = openMain();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertTrue(!main.isFinishing());
        // The second press calls System.exit; this manager records the status and throws instead,
        // so the test JVM keeps running, and its empty checkPermission lets the swap and the later
        // restore go through.
        SecurityManager before = System.getSecurityManager();
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so later tests run under the previous manager even if the key
            // handler throws something else.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        // exit starts at -1, so 0 here proves that an exit was requested and that it used status
        // 0.
        assertEquals(0, exit[0]);
    }
}
