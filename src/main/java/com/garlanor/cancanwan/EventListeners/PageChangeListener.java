package com.garlanor.cancanwan.EventListeners;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.pelnelio.cancanwan.R;

import java.util.List;

/**
 * Follows a pager with its tab buttons: button i belongs to page i. On the bottom bar (bottomBar)
 * the selected button's text takes the selected colour and the others get their own colour back;
 * title tabs are marked by the caller in its OnPageSelected, which runs on every selection.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private List<Button> buttons;
    private Context context;
    private boolean bottomBar;
    private OnPageSelected pageSelected;
    private ColorStateList[] normalColors;

    public interface OnPageSelected {
        void onPageSelected(int position);
    }

    public PageChangeListener(List<Button> buttons, Context context, boolean bottomBar) {
        this(buttons, context, bottomBar, null);
    }

    public PageChangeListener(List<Button> buttons, Context context, boolean bottomBar, OnPageSelected pageSelected) {
        this.buttons = buttons;
        this.context = context;
        this.bottomBar = bottomBar;
        this.pageSelected = pageSelected;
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
        if (bottomBar) {
            for (int i = 0; i < buttons.size(); i++) {
                if (i == position) {
                    buttons.get(i).setTextColor(context.getResources().getColor(R.color.XuanZhongYanSe));
                } else if (i < normalColors.length) {
                    buttons.get(i).setTextColor(normalColors[i]);
                }
            }
        }
        if (pageSelected != null) {
            pageSelected.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
