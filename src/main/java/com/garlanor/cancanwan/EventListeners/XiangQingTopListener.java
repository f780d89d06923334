package com.garlanor.cancanwan.EventListeners;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.garlanor.cancanwan.View.AutofitViewPager;

import java.util.List;

/**
 * The click on a shop-detail tab button: its pager (pagerNo 0 = the main detail pager, 1 = the
 * activities pager) turns to page index and takes that page's height. The pager's
 * XiangQingPageChangeListener marks the button.
 */
public class XiangQingTopListener implements View.OnClickListener {
    private int index;
    private AutofitViewPager viewPager;

    public XiangQingTopListener(int index, int pagerNo, AutofitViewPager viewPager, List<Button> buttons, Activity activity) {
        this.index = index;
        this.viewPager = viewPager;
    }

    @Override
    public void onClick(View v) {
        viewPager.setCurrentItem(index);
        viewPager.resetHeight(index);
    }
}
