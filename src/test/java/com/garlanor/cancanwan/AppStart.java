package com.garlanor.cancanwan;

import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.StartActivity;
import com.garlanor.cancanwan.View.PageShouYie;
import com.pelnelio.cancanwan.R;

import org.junit.Test;

/**
 * The app's start command (see the README): the backend stand-in and the app under Robolectric.
 * It opens the launcher, taps its button and prints what the main screen shows once the home page has loaded.
 */
public class AppStart extends AppTest {
    @Test
    public void start() {
        StartActivity start = start(StartActivity.class, null);
        System.out.println("== launcher ==\n" + texts(start.getWindow().getDecorView()));
        start.findViewById(R.id.li_ji_ti_yan).performClick();
        CanCanWanActivity_ main = follow(start, CanCanWanActivity_.class);
        // The home page has shown the stand-in's data once the first of its shops is listed.
        waitFor(() -> PageShouYie.ShouyieJson != null && !PageShouYie.ShouyieJson.getShoplist().isEmpty()
                && texts(main.getWindow().getDecorView()).contains(PageShouYie.ShouyieJson.getShoplist().get(0).getTitle()));
        System.out.println("== main screen (backend stand-in at " + server.api() + ") ==\n"
                + texts(main.getWindow().getDecorView()));
    }
}
