package com.garlanor.cancanwan.EventListeners;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.garlanor.cancanwan.View.AutofitViewPager;
import com.pelnelio.cancanwan.R;

import java.util.List;

/**
 * Follows a shop-detail pager (AutofitViewPager) with its tab buttons: on each selected page the
 * pager takes that page's height, and tab button i gets the selected text colour while the others
 * get their own colour back.
 */
public class XiangQingPageChangeListener implements ViewPager.OnPageChangeListener {
    private List<Button> buttons;
    private Activity activity;
    private AutofitViewPager viewPager;
    private ColorStateList[] normalColors;

    public XiangQingPageChangeListener(List<Button> buttons, Activity activity, AutofitViewPager viewPager) {
        this.buttons = buttons;
        this.activity = activity;
        this.viewPager = viewPager;
        normalColors = new ColorStateList[buttons.size()];
        for (int i = 0; i < buttons.size(); i++) {
            normalColors[i] = buttons.get(i).getTextColors();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.resetHeight(position);
        for (int i = 0; i < buttons.size(); i++) {
            if (i == position) {
                buttons.get(i).setTextColor(activity.getResources().getColor(R.color.XuanZhongYanSe));
            } else {
                buttons.get(i).setTextColor(normalColors[i]);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
