package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.BalancePayBean;
import com.garlanor.cancanwan.JsonBean.PayResultBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wallet top-up: shows the balance passed as the extra "money", takes an amount and tops up by
 * WeChat or Alipay through balance_log/recharge. The wallet reloads its balance when this screen
 * closes.
 */
public class BalanceActivity extends BaseActivity {

    private TextView balance_yu_e;
    private EditText balance_jin_e;
    private RadioButton radionbuttonWeiXin;
    private RadioButton radionbutton_zhi_fu_bao;
    private Button balance_chong_zhi;
    private List<RadioButton> RadioButtonlist = new ArrayList<RadioButton>();
    private String pay_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        balance_yu_e = (TextView) findViewById(R.id.balance_yu_e);
        balance_jin_e = (EditText) findViewById(R.id.balance_jin_e);
        radionbuttonWeiXin = (RadioButton) findViewById(R.id.radionbutton_wei_xin);
        radionbutton_zhi_fu_bao = (RadioButton) findViewById(R.id.radionbutton_zhi_fu_bao);
        balance_chong_zhi = (Button) findViewById(R.id.balance_chong_zhi);
        RadioButtonlist.add(radionbuttonWeiXin);
        RadioButtonlist.add(radionbutton_zhi_fu_bao);
    }

    @Override
    public void initData() {
        balance_yu_e.setText("当前余额：" + getIntent().getStringExtra("money"));
        radionbuttonWeiXin.setChecked(true);
    }

    @Override
    public void setEvent() {
        findViewById(R.id.balance_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        for (int i = 0; i < RadioButtonlist.size(); i++) {
            final int position = i;
            RadioButtonlist.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < RadioButtonlist.size(); j++) {
                        RadioButtonlist.get(j).setChecked(false);
                    }
                    RadioButtonlist.get(position).setChecked(true);
                }
            });
        }
        new setAnimationListener(this, balance_chong_zhi, new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                // pay_type as on the pay screens: 3 WeChat, 2 Alipay.
                pay_type = radionbutton_zhi_fu_bao.isChecked() ? "2" : "3";
                final String payType = pay_type;
                final String price = balance_jin_e.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String path = AppConstant.jiekouNam + "balance_log/recharge";
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("appkey", AppKey.GetAppKEY("balance_log/recharge"));
                        map.put("uid", user.uid);
                        map.put("token", user.token);
                        map.put("price", price);
                        map.put("pay_type", payType);
                        try {
                            String result = FileUpload.post(path, map, null);
                            JSONObject json_a = new JSONObject(result);
                            if (!json_a.getString("code").equals("0")) {
                                // An empty or bad amount gets the server's message.
                                final String msg = json_a.getString("msg");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(BalanceActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            final BalancePayBean orderBeans = new Gson().fromJson(result, BalancePayBean.class);
                            if ("2".equals(payType)) {
                                final String alipaysign = orderBeans.data.alipaysign.toString();
                                // payV2 blocks until the Alipay flow returns, so it gets its own
                                // thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> result = new PayTask(BalanceActivity.this).payV2(alipaysign, false);
                                        Message msg = Message.obtain();
                                        msg.what = 0;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                }).start();
                            } else if (orderBeans.data.wxpay != null) {
                                // WeChat reports the payment to the app, not to this screen, which
                                // closes once the request is handed over.
                                final IWXAPI msgApi = WXAPIFactory.createWXAPI(BalanceActivity.this, AppConstant.WX_APP_ID, false);
                                msgApi.registerApp(AppConstant.WX_APP_ID);
                                PayReq request = new PayReq();
                                request.appId = orderBeans.data.wxpay.appid + "";
                                request.partnerId = orderBeans.data.wxpay.partnerid + "";
                                request.prepayId = orderBeans.data.wxpay.prepayid + "";
                                request.packageValue = orderBeans.data.wxpay.packageX + "";
                                request.nonceStr = orderBeans.data.wxpay.noncestr + "";
                                request.timeStamp = orderBeans.data.wxpay.timestamp + "";
                                request.sign = orderBeans.data.wxpay.sign + "";
                                msgApi.sendReq(request);
                                finish();
                            }
                        } catch (Exception e) {
                            showToast("充值失败，请稍后重试！");
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Built on the main thread, so the Alipay result is handled there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                PayResultBean payResult = new PayResultBean((Map<String, String>) msg.obj);
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    Toast.makeText(BalanceActivity.this, "充值成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BalanceActivity.this, "充值未完成！", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        }
    };
}
