/*
 * Screen with a single button: it sets the layout and status bar colour, and the quyao button
 * closes the screen. The setup hooks are empty, and onCreate does its own view lookup instead of
 * calling them.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

public class Yao_HuoDong_Activity extends BaseActivity {
    private Button quyao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao__huo_dong);
        StatusBarUtils.setWindowStatusBarColor(this);
        quyao = (Button)findViewById(R.id.quyao);
        // Tapping quyao only finishes this activity.
        quyao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
