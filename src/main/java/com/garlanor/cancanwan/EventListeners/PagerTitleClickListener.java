package com.garlanor.cancanwan.EventListeners;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * The click on tab button index: the pager turns to page index (its PageChangeListener marks the
 * button), then onTitleClick() runs. On the bottom bar (bottomBar) the pager jumps straight to the
 * page instead of sliding over the pages between.
 */
public class PagerTitleClickListener implements View.OnClickListener {
    private int index;
    private ViewPager viewPager;
    private boolean bottomBar;
    private OnTitleClick onTitleClick;

    public interface OnTitleClick {
        void onTitleClick();
    }

    public PagerTitleClickListener(int index, ViewPager viewPager, List<Button> buttons, Context context, boolean bottomBar) {
        this(index, viewPager, buttons, context, bottomBar, null);
    }

    public PagerTitleClickListener(int index, ViewPager viewPager, List<Button> buttons, Context context, boolean bottomBar,
                                   OnTitleClick onTitleClick) {
        this.index = index;
        this.viewPager = viewPager;
        this.bottomBar = bottomBar;
        this.onTitleClick = onTitleClick;
    }

    @Override
    public void onClick(View v) {
        viewPager.setCurrentItem(index, !bottomBar);
        if (onTitleClick != null) {
            onTitleClick.onTitleClick();
        }
    }
}
