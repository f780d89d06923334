package com.garlanor.cancanwan.ViewAdapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The list of XiaoShouDingDanActivity (sales orders). The screen builds it with no arguments and
 * nothing in the app hands it any orders, so it has no rows.
 */
public class WoDeXiaoShouJiLuAdapter extends ImageLoaderBaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
