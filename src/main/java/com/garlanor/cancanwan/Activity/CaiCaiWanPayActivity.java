/*
 * Shows an order's name and price, lets the user choose balance, WeChat or Alipay, and starts the
 * payment. onCreate binds the views and then runs initview, initData and setEvent. initData reads
 * the intent extras and starts a background balance fetch that preselects a method; setEvent wires
 * the confirm button and makes the radios exclusive. Confirming posts to ccw/dopay on a worker
 * thread: Alipay results come back through the handler, WeChat requests go straight to the WeChat
 * app, and a balance-only payment opens FuKuanChengGongActivity. The order name and price are also
 * written under "title" and "money" through ImageLoaderConfig.EDIT, and the balance branch reads
 * them back.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Comm.ImageLoaderConfig;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.CaiCaiWanBalancePayBean;
import com.garlanor.cancanwan.JsonBean.CaiCaiWanWxPayBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides BaseActivity's initview, initData and setEvent hooks and calls them itself from
 * onCreate.
 */
public class CaiCaiWanPayActivity extends BaseActivity {


    @InjectView(R.id.ding_dan_zhi_fu_fanhui)
    TextView dingDanZhiFuFanhui;
    @InjectView(R.id.ding_dan_name)
    TextView dingDanName;
    @InjectView(R.id.ding_dan_jin_er)
    TextView dingDanJinEr;
    @InjectView(R.id.ding_dan_user_yu_er)
    TextView dingDanUserYuEr;
    @InjectView(R.id.radionbutton_yu_er)
    RadioButton radionbuttonYuEr;
    @InjectView(R.id.radionbutton_wei_xin)
    RadioButton radionbuttonWeiXin;
    @InjectView(R.id.que_ren_zhi_fu)
    Button queRenZhiFu;
    @InjectView(R.id.radionbutton_zhi_fu_bao)
    RadioButton radionbutton_zhi_fu_bao;
    /**
     * Price text from the intent, shown as-is and parsed with Float.valueOf when the default
     * method is picked.
     */
    private String priceInfo;
    private String shopName;
    private String ccwrecordid;
    /**
     * Holds the three payment radios in the order initview adds them. setEvent uses it so that
     * checking one unchecks the other two.
     */
    private List<RadioButton> RadioButtonlist = new ArrayList<RadioButton>();
    /**
     * isbalance and pay_type are sent to ccw/dopay. They start empty, and confirming with no radio
     * checked sends whatever they last held.
     */
    private String isbalance = "";
    private String pay_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cai_cai_wan_pay);
        StatusBarUtils.setWindowStatusBarColor(this);
        ButterKnife.inject(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {

        RadioButtonlist.add(radionbuttonYuEr);
        RadioButtonlist.add(radionbuttonWeiXin);
        RadioButtonlist.add(radionbutton_zhi_fu_bao);
    }

    @Override
    public void initData() {
        // A missing extra comes back as null, and string concatenation then shows it as "null" in
        // the labels.
        shopName = getIntent().getStringExtra("shopName");
        priceInfo = getIntent().getStringExtra("priceInfo");
        ccwrecordid = getIntent().getStringExtra("ccwrecordid");

        dingDanName.setText("订单名称: " + shopName);
        dingDanJinEr.setText("订单金额: ¥ " + priceInfo);
        // Only starts the fetch. The default radio is chosen later on the UI thread when the
        // response arrives.
        initBalanceData();

        // Persisted so the balance-payment branch can read the name and money from
        // ImageLoaderConfig.SP.
        ImageLoaderConfig.EDIT.putString("title", shopName).apply();
        ImageLoaderConfig.EDIT.putString("money", priceInfo).apply();
    }

    @Override
    public void setEvent() {
        // The confirm click runs through setAnimationListener's ClickEventer callback rather than
        // through onViewClicked.
        new setAnimationListener(this, queRenZhiFu, new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {


                // Maps the checked radio to request flags: balance gives isbalance "1" with
                // pay_type "3", WeChat gives "0" with "3", and Alipay gives "0" with "2".
                if (radionbuttonYuEr.isChecked()) {
                    isbalance = "1";
                    pay_type = "3";
                } else if (radionbuttonWeiXin.isChecked()) {
                    isbalance = "0";
                    pay_type = "3";
                } else if (radionbutton_zhi_fu_bao.isChecked()) {
                    isbalance = "0";
                    pay_type = "2";
                }
                //非UI线程操作
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //封装map集合，表单数据

                        AppConstant.Ding_dan_id = ccwrecordid;
                        // Ding_dan_id has just been set to the record id. The Alipay branch and
                        // the balance-only branch overwrite it with the server's order id.
                        String path = AppConstant.jiekouNam + "ccw/dopay";
                        Map<String, String> map = new HashMap<String, String>();
                        // The appkey is derived from the same endpoint path that is appended to
                        // the base URL.
                        map.put("appkey", AppKey.GetAppKEY("ccw/dopay"));
                        map.put("uid", user.uid);
                        map.put("token", user.token);
                        map.put("ccw_record_id", ccwrecordid);
                        map.put("pay_type", pay_type);
                        map.put("isbalance", isbalance);



                        try {
                            // A code other than "0" falls through with no message. Exceptions from
                            // the post, from JSON parsing or from a null bean field end in the
                            // catch, which shows the "not completed" toast.
                            String result = FileUpload.post(path, map, null);
                            System.out.println(result);
                            JSONObject json_a = new JSONObject(result);
                            String code = json_a.getString("code");
                            if (code.equals("0")) {
                                // The Alipay case is chosen from the radio's current state. The
                                // two remaining cases are told apart by pay_type and isbalance.
                                if (radionbutton_zhi_fu_bao.isChecked()) {
                                    Gson data = new Gson();
                                    CaiCaiWanWxPayBean orderBeans;
                                    // The Alipay response is parsed into the same
                                    // CaiCaiWanWxPayBean used for WeChat, reading data.alipaysign
                                    // and data.pay.orderid.
                                    orderBeans = data.fromJson(result, CaiCaiWanWxPayBean.class);
                                    String alipaysign = orderBeans.data.alipaysign.toString();
                                    AppConstant.Ding_dan_id = orderBeans.data.pay.orderid + "";
                                    System.out.println("alipaysign:  "+alipaysign);
                                  // payV2 blocks until the Alipay flow ends, so it runs on its own
                                  // thread. Its result map is sent as message 0 to handler, which
                                  // processes it on the main thread.
                                  final Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(CaiCaiWanPayActivity.this);
                                            Map<String, String> result = alipay.payV2(alipaysign, false);


                                            Message msg = Message.obtain();
                                            msg.what = 0;
                                            msg.obj = result;
                                            handler.sendMessage(msg);
                                        }
                                    };

                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();


                                } else {
                                    // WeChat path. The data.wxpay fields are copied into a PayReq,
                                    // and each one has "" appended, so a null value becomes the
                                    // text "null" instead of failing. If wxpay is absent, the
                                    // thread returns silently.
                                    if ("3".equals(pay_type) && "0".equals(isbalance)) {
                                        Gson data = new Gson();
                                        CaiCaiWanWxPayBean orderBeans;
                                        orderBeans = data.fromJson(result, CaiCaiWanWxPayBean.class);
                                        if (orderBeans.data.wxpay != null) {
                                            ImageLoaderConfig.EDIT.putString("payPage", "1").apply();
                                            final IWXAPI msgApi = WXAPIFactory.createWXAPI(CaiCaiWanPayActivity.this, "WX_APP_ID_PLACEHOLDER", false);
                                            PayReq request = new PayReq();
                                            msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
                                            request.appId = orderBeans.data.wxpay.appid + "";
                                            request.partnerId = orderBeans.data.wxpay.partnerid + "";
                                            request.prepayId = orderBeans.data.wxpay.prepayid + "";
                                            request.packageValue = orderBeans.data.wxpay.packageX + "";
                                            request.nonceStr = orderBeans.data.wxpay.noncestr + "";
                                            request.timeStamp = orderBeans.data.wxpay.timestamp + "";
                                            request.sign = orderBeans.data.wxpay.sign + "";
                                            msgApi.sendReq(request);
                                            // "payPage" is set to "1" before sendReq, and the
                                            // activity closes right after. The WeChat outcome is
                                            // not handled here.
                                            finish();
                                        } else {
                                            return;
                                        }


                                    } else if ("1".equals(isbalance)) {
                                        Gson data = new Gson();
                                        CaiCaiWanBalancePayBean orderBeans;
                                        orderBeans = data.fromJson(result, CaiCaiWanBalancePayBean.class);
                                        if (orderBeans.data.wxpay != null) {
                                            ImageLoaderConfig.EDIT.putString("payPage", "1").apply();
                                            final IWXAPI msgApi = WXAPIFactory.createWXAPI(CaiCaiWanPayActivity.this, "WX_APP_ID_PLACEHOLDER", false);
                                            PayReq request = new PayReq();
                                            msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
                                            request.appId = orderBeans.data.wxpay.appid + "";
                                            request.partnerId = orderBeans.data.wxpay.partnerid + "";
                                            request.prepayId = orderBeans.data.wxpay.prepayid + "";
                                            request.packageValue = orderBeans.data.wxpay.packageX + "";
                                            request.nonceStr = orderBeans.data.wxpay.noncestr + "";
                                            request.timeStamp = orderBeans.data.wxpay.timestamp + "";
                                            request.sign = orderBeans.data.wxpay.sign + "";
                                            msgApi.sendReq(request);
                                            finish();
                                        } else {
                                            AppConstant.Ding_dan_id = orderBeans.data.pay.orderid + "";
                                            // Uses the application context from ImageLoaderConfig
                                            // and the name and money saved in initData, not the
                                            // fields.
                                            Intent I = new Intent(ImageLoaderConfig.application, FuKuanChengGongActivity.class);
                                            I.putExtra("name", ImageLoaderConfig.SP.getString("title", ""));
                                            I.putExtra("money", ImageLoaderConfig.SP.getString("money", ""));
                                            I.putExtra("typ", "1");
                                            startActivity(I);
                                            finish();
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("支付未完成！");
                        }
                    }
                }).start();
            }

        });





        // Clicking any radio unchecks all three and then rechecks the clicked one; for example,
        // tapping Alipay at index 2 clears balance and WeChat. position is copied into a final
        // local so each listener keeps its own index.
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


    }

    /**
     * Bound to both the back text and the confirm button, but only the back id has a case. The
     * confirm work happens in the setEvent callback.
     */
    @OnClick({R.id.ding_dan_zhi_fu_fanhui, R.id.que_ren_zhi_fu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ding_dan_zhi_fu_fanhui:
                finish();
                break;
        }
    }

    /**
     * Fetches the user's balance from balance_log/index in the background. A non-zero code or any
     * exception is swallowed, leaving the balance label and the radios unchanged.
     */
    private void initBalanceData() {
        //非UI线程操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                //封装map集合，表单数据
                String path = AppConstant.jiekouNam + "balance_log/index";
                Map<String, String> map = new HashMap<String, String>();
                map.put("appkey", AppKey.GetAppKEY("balance_log/index"));
                map.put("uid", user.uid);
                map.put("token", user.token);

                try {
                    String result = FileUpload.post(path, map, null);
                    JSONObject json_a = new JSONObject(result);
                    String code = json_a.getString("code");
                    if (code.equals("0")) {
                        final JSONObject jo = json_a.getJSONObject("data");
                        // View updates are posted back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dingDanUserYuEr.setText("余额支付（当前余额：" + jo.getJSONObject("user").getString("balance") + "）");
                                    // Balance is preselected only when it is strictly greater than
                                    // the price. With balance 50.00 and price 50.00 WeChat is
                                    // chosen; with balance 50.01 balance is chosen.
                                    if (Float.valueOf(jo.getJSONObject("user").getString("balance")) >Float.valueOf(priceInfo)) {
                                        radionbuttonYuEr.setChecked(true);
                                    } else {
                                        radionbuttonWeiXin.setChecked(true);
                                    }
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }

                            private String get_remork(JSONObject jo) {
                                String remark = "";
                                try {
                                    remark = jo.getString("remark");
                                } catch (Exception e) {
                                }
                                return remark;
                            }

                        });


                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }


    /**
     * Constructed while the activity is created on the main thread, so handleMessage runs there.
     * Only message 0 from the Alipay thread is handled.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // msg.obj is the map returned by payV2, wrapped so its status and result can
                    // be read.
                    PayResultBean payResult = new PayResultBean((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商家以服务端回调结果为准
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus(); // 判断resultStatus 为9000则代表支付成功
                    // Status "9000" opens the success screen with this activity's shopName and
                    // priceInfo and then closes. Any other status shows a toast and closes.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Log.i("alipay", "跳支付宝成功");
                        Intent I = new Intent(CaiCaiWanPayActivity.this, FuKuanChengGongActivity.class);
                        I.putExtra("name", shopName);
                        I.putExtra("money", priceInfo);
                        startActivity(I);
                        finish();
                        Toast.makeText(CaiCaiWanPayActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.i("alipay", "跳支付宝失败");
                        Toast.makeText(CaiCaiWanPayActivity.this, "支付未完成！", Toast.LENGTH_SHORT).show();
                        finish();

                    }
                }


                break;

            }
        }

        ;
    };
}
