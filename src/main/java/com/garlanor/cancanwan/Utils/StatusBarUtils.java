/*
 * Paints the status bar with the colour XuanZhongYanSe on API 21 and later, and does nothing below
 * that. Also reads the platform's status_bar_height dimension.
 */
package com.garlanor.cancanwan.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.pelnelio.cancanwan.R;

/**
 * Colours the status bar in the app's colour and tells its height.
 */
public class StatusBarUtils {
    public static void setWindowStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds itself.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.XuanZhongYanSe));
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing resource gives a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
