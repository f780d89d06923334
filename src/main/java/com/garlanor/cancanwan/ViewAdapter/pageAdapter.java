/*
 * Feeds a ViewPager a fixed list of views that are already built. instantiateItem adds the view at
 * a position to the container and returns that same view as the page key, isViewFromObject matches
 * by identity, and destroyItem removes the view again.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class pageAdapter extends PagerAdapter {
    private List<View> listview;
    public pageAdapter(List<View> listview, List<String> permissionsList) {
        this.listview = listview;
    }

    public pageAdapter(List<View> listview) {
        this.listview = listview;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(listview.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(listview.get(position));
        return listview.get(position);
    }

    @Override
    public int getCount() {
        return listview.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
