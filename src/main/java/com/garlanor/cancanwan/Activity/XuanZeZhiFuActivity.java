/*
 * Pays for one bill. initData decodes the bill and coupon list from the intent, fills the summary
 * and pre-checks a pay method, and setEvent wires the coupon, confirm and radio controls. Confirm
 * posts shop/dopay on a worker thread. The three radio buttons act as one group through
 * RadioButtonlist, and whichever is checked at the tap sets isbalance and pay_type. The reply then
 * branches: Alipay runs on a further thread and reports to handler on the main thread, WeChat
 * hands a PayReq to the WeChat app and closes, and balance opens FuKuanChengGongActivity at once.
 * couponId changes only through setOnSelectItemClick.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Comm.ImageLoaderConfig;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.BalancePayBean;
import com.garlanor.cancanwan.JsonBean.PayDingDangBean;
import com.garlanor.cancanwan.JsonBean.PayResultBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.DialogUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.DialogCouponItemsAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The pay screen of the buy flows. It gets the bill as the extra "data" (the data of the shop/dobill
 * or fengxiao/pay reply: bill, user balance, usable coupons), the whole reply as "coupon", and the
 * order kind as "typ" ("1" bill, flash sale, bargain, shake; "2" group buy; "3" shop activity; "4"
 * membership). The user may pick one coupon and pays by balance, WeChat or Alipay through
 * shop/dopay.
 */
public class XuanZeZhiFuActivity extends BaseActivity implements DialogCouponItemsAdapter.OnSelectItemListener {

    private TextView dingDanZhiFuFanhui;
    private TextView dingDanName;
    private TextView dingDanJinEr;
    private TextView dingDanYouHuiQuan;
    private TextView dingDanUserYuEr;
    private RadioButton radionbuttonYuEr;
    private RadioButton radionbuttonWeiXin;
    private RadioButton radionbutton_zhi_fu_bao;
    private Button queRenZhiFu;
    /**
     * The click listeners in setEvent uncheck every button in this list before checking the tapped
     * one.
     */
    private List<RadioButton> RadioButtonlist = new ArrayList<RadioButton>();
    /**
     * Sent unchanged to shop/dopay, and passed on to the success screen after a balance payment.
     */
    private String typ;
    private String billId;
    private String shopName;
    /**
     * The bill price as text: compared as a float for the pre-check, and shown on the Alipay
     * success screen.
     */
    private String priceInfo;
    /**
     * Null or empty when no coupon is usable; both places that read it check for either case.
     */
    private List<PayDingDangBean.DataBean.CouponBean> couponList;
    /**
     * The chosen coupon's id; "" sends the bill without a coupon.
     */
    private String couponId = "";
    /**
     * Both are filled on the main thread from the checked button just before the request thread
     * starts, and that thread then reads them.
     */
    private String isbalance = "";
    private String pay_type = "";
    /**
     * A new dialog is built on each open; setOnSelectItemClick dismisses the latest one.
     */
    private DialogUtils couponDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuan_ze_zhi_fu);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview must run first: initData writes into its views and checks its buttons, and
        // setEvent loops over RadioButtonlist, which initview fills.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        dingDanZhiFuFanhui = (TextView) findViewById(R.id.ding_dan_zhi_fu_fanhui);
        dingDanName = (TextView) findViewById(R.id.ding_dan_name);
        dingDanJinEr = (TextView) findViewById(R.id.ding_dan_jin_er);
        dingDanYouHuiQuan = (TextView) findViewById(R.id.ding_dan_you_hui_quan);
        dingDanUserYuEr = (TextView) findViewById(R.id.ding_dan_user_yu_er);
        radionbuttonYuEr = (RadioButton) findViewById(R.id.radionbutton_yu_er);
        radionbuttonWeiXin = (RadioButton) findViewById(R.id.radionbutton_wei_xin);
        radionbutton_zhi_fu_bao = (RadioButton) findViewById(R.id.radionbutton_zhi_fu_bao);
        queRenZhiFu = (Button) findViewById(R.id.que_ren_zhi_fu);
        // The order of this list gives each button the index that its click listener in setEvent
        // uses.
        RadioButtonlist.add(radionbuttonYuEr);
        RadioButtonlist.add(radionbuttonWeiXin);
        RadioButtonlist.add(radionbutton_zhi_fu_bao);
    }

    @Override
    public void initData() {
        typ = getIntent().getStringExtra("typ");
        Gson gson = new Gson();
        // The same reply is read twice: "data" as a DataBean for the bill and the user, and
        // "coupon" as a whole PayDingDangBean whose data.coupon is the list.
        PayDingDangBean.DataBean data = gson.fromJson(getIntent().getStringExtra("data"), PayDingDangBean.DataBean.class);
        couponList = gson.fromJson(getIntent().getStringExtra("coupon"), PayDingDangBean.class).data.coupon;
        // Appending "" turns each value into text; a null field becomes the text null.
        billId = data.bill.id + "";
        shopName = data.bill.shop_title + "";
        priceInfo = data.bill.price + "";
        String balance = data.user.balance + "";

        dingDanName.setText("订单名称: " + shopName);
        dingDanJinEr.setText("订单金额: ¥ " + priceInfo);
        dingDanUserYuEr.setText("余额支付（当前余额：" + balance + "）");
        // For example, three usable coupons give 优惠券: 3张可用.
        if (couponList != null && couponList.size() > 0) {
            dingDanYouHuiQuan.setText("优惠券: " + couponList.size() + "张可用");
        } else {
            dingDanYouHuiQuan.setText("优惠券: 暂无可用");
        }
        // As on the 猜猜玩 pay screen, balance is pre-selected only when it is strictly greater
        // than the price; otherwise WeChat is.
        if (Float.valueOf(balance) > Float.valueOf(priceInfo)) {
            // For example, a balance of 50.00 against a price of 50.00 checks WeChat, while 50.01
            // against 50.00 checks balance.
            radionbuttonYuEr.setChecked(true);
        } else {
            radionbuttonWeiXin.setChecked(true);
        }

        // Read back by the pay-result screens that follow WeChat.
        ImageLoaderConfig.EDIT.putString("title", shopName).apply();
        ImageLoaderConfig.EDIT.putString("money", priceInfo).apply();
    }

    @Override
    public void setEvent() {
        dingDanZhiFuFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With no usable coupons a tap does nothing.
        dingDanYouHuiQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponList != null && couponList.size() > 0) {
                    showCouponDialog();
                }
            }
        });
        // The confirm control; its callback sets the pay method and posts the payment.
        new setAnimationListener(this, queRenZhiFu, new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                // Balance gives isbalance 1 and pay_type 3, WeChat 0 and 3, Alipay 0 and 2, as
                // on the 猜猜玩 pay screen.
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
                // Each confirm tap starts its own request thread; if no button was checked,
                // isbalance and pay_type keep their last values, which are "" at first.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored in the shared AppConstant before the request, so it names this
                        // bill whatever the reply turns out to be.
                        AppConstant.Ding_dan_id = billId;
                        String path = AppConstant.jiekouNam + "shop/dopay";
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("appkey", AppKey.GetAppKEY("shop/dopay"));
                        map.put("uid", user.uid);
                        map.put("token", user.token);
                        map.put("id", billId);
                        map.put("coupon_id", couponId);
                        map.put("pay_type", pay_type);
                        map.put("isbalance", isbalance);
                        map.put("typ", typ);
                        try {
                            String result = FileUpload.post(path, map, null);
                            System.out.println(result);
                            JSONObject json_a = new JSONObject(result);
                            // A code other than "0" shows the server's msg and stops before any
                            // pay method starts.
                            if (!json_a.getString("code").equals("0")) {
                                showMsg(json_a.getString("msg"));
                                return;
                            }
                            // The same text is parsed again into BalancePayBean to get the data
                            // for each pay method.
                            final BalancePayBean orderBeans = new Gson().fromJson(result, BalancePayBean.class);
                            // pay_type is tested first because WeChat and balance share pay_type 3
                            // and differ only in isbalance.
                            if ("2".equals(pay_type)) {
                                // A null alipaysign throws here; the exception lands in the catch
                                // below and shows 支付未完成！.
                                final String alipaysign = orderBeans.data.alipaysign.toString();
                                // payV2 blocks until the Alipay flow returns, so it gets its own
                                // thread; the result map reaches the handler as message what 0.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(XuanZeZhiFuActivity.this);
                                        Map<String, String> result = alipay.payV2(alipaysign, false);
                                        Message msg = Message.obtain();
                                        msg.what = 0;
                                        // obj carries payV2's result map, which handler wraps in
                                        // PayResultBean.
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                }).start();
                            } else if ("0".equals(isbalance)) {
                                // WeChat: without data.wxpay nothing further happens.
                                if (orderBeans.data.wxpay != null) {
                                    // Stored before control passes to WeChat, because this screen
                                    // finishes right after sendReq and gets no result.
                                    ImageLoaderConfig.EDIT.putString("payPage", "1").apply();
                                    // The API is created and the app id registered for each WeChat
                                    // payment.
                                    final IWXAPI msgApi = WXAPIFactory.createWXAPI(XuanZeZhiFuActivity.this, AppConstant.WX_APP_ID, false);
                                    msgApi.registerApp(AppConstant.WX_APP_ID);
                                    PayReq request = new PayReq();
                                    // Every request field is copied as text from data.wxpay.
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
                            } else {
                                // Balance: a reply can carry code 0 with success false (see
                                // BalancePayBean), so success decides.
                                if (!orderBeans.success) {
                                    showMsg(orderBeans.msg);
                                    return;
                                }
                                Intent I = new Intent(XuanZeZhiFuActivity.this, FuKuanChengGongActivity.class);
                                I.putExtra("name", shopName);
                                // The amount shown is the reply's data.pay.s_price, not the bill
                                // price priceInfo.
                                I.putExtra("money", orderBeans.data.pay.s_price);
                                I.putExtra("typ", typ);
                                startActivity(I);
                                // finish follows startActivity, so going back from the success
                                // screen skips this pay screen.
                                finish();
                            }
                        } catch (Exception e) {
                            // Any network, parse or missing-field failure in the thread ends here
                            // with the 支付未完成！ toast.
                            e.printStackTrace();
                            showMsg("支付未完成！");
                        }
                    }
                }).start();
            }
        });

        // position is copied into a final local so each anonymous listener keeps its own index.
        for (int i = 0; i < RadioButtonlist.size(); i++) {
            final int position = i;
            RadioButtonlist.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < RadioButtonlist.size(); j++) {
                        // Clearing all three and then checking the tapped one leaves only that one
                        // checked.
                        RadioButtonlist.get(j).setChecked(false);
                    }
                    RadioButtonlist.get(position).setChecked(true);
                }
            });
        }
    }

    /**
     * The coupon picker: a bottom dialog listing the usable coupons; a tap chooses one.
     */
    private void showCouponDialog() {
        // A dialog anchored at the bottom, using the coupon list layout and closed by a touch
        // outside it.
        couponDialog = new DialogUtils.Builder(this)
                .view(R.layout.dialog_xuan_ze_you_hui_quan)
                .gravity(Gravity.BOTTOM)
                .cancelTouchout(true)
                .style(R.style.Dialog)
                .build();
        DialogCouponItemsAdapter adapter = new DialogCouponItemsAdapter(couponList, this);
        // This activity is the listener, so a tap on a coupon returns through
        // setOnSelectItemClick.
        adapter.setOnSelectItemListener(this);
        ((ListView) couponDialog.findViewById(R.id.lv_dialog_coupon)).setAdapter(adapter);
        couponDialog.show();
    }

    @Override
    public void setOnSelectItemClick(String coid, String title, String time) {
        // Replaces any earlier choice; only the last coupon picked is sent to shop/dopay.
        couponId = coid;
        // The label now shows the coupon's title with its time in brackets, in place of the usable
        // count.
        dingDanYouHuiQuan.setText("优惠券: " + title + " (" + time + ")");
        couponDialog.dismiss();
    }

    /**
     * Callable from any thread, since the toast is posted to the UI thread.
     */
    private void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(XuanZeZhiFuActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Built while the activity is created on the main thread, so Alipay results are handled there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The cast holds because the only sender puts payV2's map in obj with what 0.
                PayResultBean payResult = new PayResultBean((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus(); // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Intent I = new Intent(XuanZeZhiFuActivity.this, FuKuanChengGongActivity.class);
                    I.putExtra("name", shopName);
                    // Alipay success shows the bill price and sends no typ, unlike the balance
                    // path.
                    I.putExtra("money", priceInfo);
                    startActivity(I);
                    finish();
                    Toast.makeText(XuanZeZhiFuActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                } else {
                    // Every status other than 9000 shows a toast and closes the screen.
                    Toast.makeText(XuanZeZhiFuActivity.this, "支付未完成！", Toast.LENGTH_SHORT).show();
                    // Closing on failure as well means a retry starts from the screen before this
                    // one.
                    finish();
                }
            }
        }
    };
}
