package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * The base of every screen: keeps the window's size for the views that lay themselves out by it,
 * and names the three steps each screen runs.
 */
public abstract class BaseActivity extends FragmentActivity {
    public static int win_width;
    public static int win_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        win_width = dm.widthPixels;
        win_height = dm.heightPixels;
    }

    public abstract void initview();

    public abstract void initData();

    public abstract void setEvent();

    /** Shows a short toast from any thread: it is posted to the UI thread, so a worker thread can end. */
    protected void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
