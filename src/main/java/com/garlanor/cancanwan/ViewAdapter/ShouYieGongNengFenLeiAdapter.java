/*
 * Serves a fixed list of prebuilt View pages to a ViewPager. Each page is the list entry at its
 * position; it is added to the container on instantiation, removed on destroy, and the view itself
 * serves as the page key.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ShouYieGongNengFenLeiAdapter extends PagerAdapter {
    private List<View> mList;

    public ShouYieGongNengFenLeiAdapter(List<View> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // For positions inside the list the modulo changes nothing; for example, position 2 of 4
        // pages removes entry 2.
        container.removeView(mList.get(position % mList.size()));
    }
}
