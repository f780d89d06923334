package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garlanor.cancanwan.View._YinDaoView;
import com.garlanor.cancanwan.View.starView;
import com.pelnelio.cancanwan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the guide pages, the last of which is the start view whose button opens the main
 * screen.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    @Override
    public void initview() {
        List<View> pages = new ArrayList<>();
        ImageView first = new ImageView(this);
        first.setImageResource(R.drawable.b1);
        pages.add(first);
        pages.add(new starView(this));
        setContentView(new _YinDaoView(this, pages));
    }

    @Override
    public void initData() {
    }

    @Override
    public void setEvent() {
    }
}
