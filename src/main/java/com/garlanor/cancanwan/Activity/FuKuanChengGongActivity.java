/*
 * Shows a payment-result screen with the name and amount from the launching intent's "name" and
 * "money" extras. When the screen is created, the order id is copied from AppConstant.Ding_dan_id
 * into a static field. The review button passes that id to DingDanPingLunActivity as "DingDanID".
 * The continue button and the back button both just close the screen, and initview and initData do
 * nothing.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

public class FuKuanChengGongActivity extends BaseActivity {

    /**
     * Static, so it holds the id seen by the most recently created instance.
     */
    public static String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_kuan_cheng_gong);
        StatusBarUtils.setWindowStatusBarColor(this);
        //固定逻辑 直接加载数据
        ((TextView)findViewById(R.id.fu_kuan_cheng_gong_name)).setText(getIntent().getStringExtra("name"));
        ((TextView)findViewById(R.id.fu_kuan_cheng_gong_fu_kuan)).setText(getIntent().getStringExtra("money"));
        // Set before setEvent, and the review callback reads the field only at click time.
        orderid = AppConstant.Ding_dan_id;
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
        new setAnimationListener(this, findViewById(R.id.fu_kuan_cheng_gong_ping_jia), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                //正式订单评论
                Intent intent = new Intent(FuKuanChengGongActivity.this, DingDanPingLunActivity.class);
                intent.putExtra("DingDanID",orderid);
                startActivity(intent);
            }
        });
        new setAnimationListener(this, findViewById(R.id.fu_kuan_cheng_gong_ji_xu_gou_mai), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                //继续购买
                finish();
            }
        });
        findViewById(R.id.cai_cai_wan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
