/*
 * Backs an endlessly scrolling ad carousel. The pager is told it has Integer.MAX_VALUE pages, and
 * each position maps back into the image list by taking the position modulo the list size.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ShouYieGuangGaoLunBoAdapter extends PagerAdapter {
    private List<ImageView> mList;

    public ShouYieGuangGaoLunBoAdapter(List<ImageView> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 3 images, position 7 shows image 7 % 3 = 1. An empty list makes the
        // modulo throw ArithmeticException.
        container.addView(mList.get(position % mList.size()));
        return mList.get(position % mList.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position % mList.size()));
    }
}
