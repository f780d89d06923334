/*
 * Static screen that sets its layout and status bar colour. onCreate calls the three setup hooks
 * in order, but all are empty, so no data is loaded and no listeners are set.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

public class YinHangKaGuanLiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_hang_ka_guan_li);
        StatusBarUtils.setWindowStatusBarColor(this);
        // Same call order as the other screens, though here each hook has no body.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setEvent() {

    }
}
