/*
 * Shows a list backed by a WoDeXiaoShouJiLuAdapter built with no arguments, and lets a text view
 * close the screen; no data is requested here, so the list shows only what that adapter holds.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.WoDeXiaoShouJiLuAdapter;

public class XiaoShouDingDanActivity extends BaseActivity {

    private TextView shangjiahuodong_fanhui;
    private ListView list_liebiao;
    private WoDeXiaoShouJiLuAdapter woDeXiaoShouJiLuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_shou_ding_dan);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        shangjiahuodong_fanhui = (TextView) findViewById(R.id.shangjiahuodong_fanhui);
        list_liebiao = (ListView) findViewById(R.id.list_liebiao);
        // initData depends on initview having run first, because both the list and the adapter it
        // attaches are assigned here.
        woDeXiaoShouJiLuAdapter = new WoDeXiaoShouJiLuAdapter();
    }

    @Override
    public void initData() {
        list_liebiao.setAdapter(woDeXiaoShouJiLuAdapter);
    }

    @Override
    public void setEvent() {
        shangjiahuodong_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
