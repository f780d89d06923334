/*
 * Displays the activity_hong_bao layout with the status bar colour set by StatusBarUtils, and
 * closes itself when rl_get is tapped; its init hooks do nothing.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

public class HongBaoActivity extends BaseActivity {

    @InjectView(R.id.rl_get)
    RelativeLayout rlGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hong_bao);
        StatusBarUtils.setWindowStatusBarColor(this);
        ButterKnife.inject(this);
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

    /**
     * The only action on this screen: tapping the view finishes the activity and returns to the
     * previous one.
     */
    @OnClick(R.id.rl_get)
    public void onViewClicked() {
        finish();
    }
}
