/*
 * Loads one group-buy item and shows its image, title, unit price, group size, group price and end
 * time, then takes the buyer's name and phone and turns them into a bill in two server calls. A
 * tap on the pay area checks the two inputs, disables itself and calls HuoQuDingDan. That method
 * posts to pintuan/order and, on success, stores four reply values in fields and starts
 * tijiaoDingDan, which posts them to shop/dobill. On success the payment-choice screen opens and
 * this one finishes; every failure on the way goes through payFailed, which restores the pay label
 * and button.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.PinTuanGouMaiBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class   PinTuanGouMaiActivity extends BaseActivity {
    private LinearLayout lijizhifu;
    private TextView title, danjia, chengtuanshu, zhifu, cantuanrenshu, tuangoujia, huodongtime;
    private EditText user_name, phone;
    private ImageView shangjiahd_item_picture;
    /**
     * id comes from the launching intent and keys both the pay-info and the order request; mprice
     * and the three ids below are filled only from the order reply and then sent with the bill
     * request.
     */
    private String id, mprice;
    private String pt_recorduser_id, pt_record_id, shop_id;
    /**
     * Label text captured at the start of a submit, so payFailed can put it back after showing
     * "paying".
     */
    private CharSequence zhifuText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_tuan_gou_mai);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview must run first, because initData and setEvent use the views and the id it sets.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("id");
        shangjiahd_item_picture = (ImageView) findViewById(R.id.shangjiahd_item_picture);
        title = (TextView) findViewById(R.id.title);
        danjia = (TextView) findViewById(R.id.danjia);
        chengtuanshu = (TextView) findViewById(R.id.chengtuanshu);
        zhifu = (TextView) findViewById(R.id.zhifu);
        cantuanrenshu = (TextView) findViewById(R.id.cantuanrenshu);
        tuangoujia = (TextView) findViewById(R.id.tuangoujia);
        huodongtime = (TextView) findViewById(R.id.huodongtime);
        user_name = (EditText) findViewById(R.id.user_name);
        phone = (EditText) findViewById(R.id.phone);
        lijizhifu = (LinearLayout) findViewById(R.id.lijizhifu);
    }

    @Override
    public void initData() {
        // Network calls run on a plain worker thread, and view updates are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String apiUrl = AppConstant.jiekouNam + "pintuan/pay";
                Map<String, String> tex = new HashMap<String, String>();
                tex.put("appkey", AppKey.GetAppKEY("pintuan/pay"));
                tex.put("id", id);
                tex.put("uid", user.uid);
                tex.put("token", user.token);


                try {
                    String res = FileUpload.post(apiUrl, tex, null);
                    Log.i("wqeewq", res);
                    JSONObject jsonObject = new JSONObject(res);

                    // The code field is compared as the string "0"; any other code, or a missing
                    // pt, leaves the layout's defaults with no message.
                    if (jsonObject.getString("code").equals("0")) {
                        // The whole response is parsed a second time into the bean, and all shown
                        // values come from getData().getPt().
                        final PinTuanGouMaiBean pinTuanGouMaiBean = new Gson().fromJson(res, PinTuanGouMaiBean.class);
                        if (pinTuanGouMaiBean.getData().getPt() != null) {
                            Log.i("wqeewq", pinTuanGouMaiBean.getData().getPt().getId());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pinTuanGouMaiBean != null) {
                                        // The image address is URL-decoded before ImageLoader
                                        // loads it.
                                        ImageLoaderBaseAdapter.imageLoader.displayImage(UrlUtil.getURLDecoderString(pinTuanGouMaiBean.getData().getPt().getImg()), shangjiahd_item_picture);

                                        title.setText(pinTuanGouMaiBean.getData().getPt().getTitle());
                                        danjia.setText("单价：" + pinTuanGouMaiBean.getData().getPt().getPrice());
                                        chengtuanshu.setText("成团人数：" + pinTuanGouMaiBean.getData().getPt().getNum());
                                        // The same group size as the line above, shown here
                                        // without a label.
                                        cantuanrenshu.setText(pinTuanGouMaiBean.getData().getPt().getNum());
                                        tuangoujia.setText(pinTuanGouMaiBean.getData().getPt().getPrice() + " 元");
                                        huodongtime.setText(pinTuanGouMaiBean.getData().getPt().getEtime());
                                    }
                                }
                            });


                        }
                    }

                } catch (Exception e) {
                    // Network errors, bad JSON and a missing code field all end in this one
                    // failure toast.
                    showToast("加载失败，请重试");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        lijizhifu.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns the Editable into its text, and only an exactly empty value
                // fails, so input of only spaces passes.
                if (String.valueOf(user_name.getText()).equals("") || String.valueOf(phone.getText()).equals("")) {
                    Toast.makeText(PinTuanGouMaiActivity.this, "姓名或者电话未输入", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled so a second tap can't start another order; only payFailed enables
                    // it again.
                    lijizhifu.setEnabled(false);
                    // Captured before the busy text is set on the next lines; reversed, a failure
                    // would restore the busy text. Replies from HuoQuDingDan are posted to the UI
                    // queue, so they run after this handler returns.
                    zhifuText = zhifu.getText();
                    HuoQuDingDan();
                    zhifu.setText("正在支付...");
                }
            }
        });
    }

    /**
     * Second step, started only from HuoQuDingDan's success path, after the four order fields are
     * set.
     */
    private void tijiaoDingDan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String apiUrl = AppConstant.jiekouNam + "shop/dobill";
                Map<String, String> tex = new HashMap<String, String>();
                tex.put("appkey", AppKey.GetAppKEY("shop/dobill"));
                tex.put("uid", user.uid);
                tex.put("token", user.token);
                tex.put("id", shop_id);
                tex.put("price1", mprice);
                tex.put("pt_recorduser_id", pt_recorduser_id);
                tex.put("reserve_id", pt_record_id);
                try {
                    // The raw reply is kept whole because it is forwarded as the "coupon" extra.
                    final String finalStr = FileUpload.post(apiUrl, tex, null);
                    final JSONObject jsobj = new JSONObject(finalStr);
                    if (jsobj.getString("code").equals("0")) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent i = new Intent(PinTuanGouMaiActivity.this, XuanZeZhiFuActivity.class);
                                    // getString returns the data value as text, which the next
                                    // screen receives unchanged.
                                    i.putExtra("data", jsobj.getString("data"));
                                    i.putExtra("coupon", finalStr);
                                    i.putExtra("typ", "2");
                                    startActivity(i);
                                    // The form closes after handing off, so the disabled button is
                                    // never seen again.
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    payFailed("支付失败，请重试");
                                }
                            }
                        });

                    } else {
                        // A non-zero code shows the server's msg and makes the button usable
                        // again.
                        payFailed(jsobj.getString("msg"));
                    }

                } catch (Exception e) {
                    payFailed("支付失败，请重试");
                }
            }
        }).start();
    }

    /**
     * First step: creates the group order and collects the ids the bill request needs.
     */
    private void HuoQuDingDan() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String apiUrl = AppConstant.jiekouNam + "pintuan/order";
                    Map<String, String> tex = new HashMap<String, String>();
                    tex.put("appkey", AppKey.GetAppKEY("pintuan/order"));
                    tex.put("uid", user.uid);
                    tex.put("token", user.token);
                    tex.put("id", id);
                    // This screen sends "0" here; the detail screen sends "1" and no remark.
                    tex.put("isone", "0");
                    // The remark embeds the raw inputs; name Wang and phone 555 give "[
                    // 姓名Wang,手机号555]".
                    tex.put("remark", "[ 姓名" + user_name.getText() + ",手机号" + phone.getText() + "]");
                    try {
                        String res = FileUpload.post(apiUrl, tex, null);
                        Log.i("qweqweasd", res);
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject.getString("code").equals("0")) {
                            final String data = jsonObject.getString("data");
                            // data must be a JSON object held as text; anything else makes this
                            // constructor throw, which lands in the catch below.
                            final JSONObject jsonObject2 = new JSONObject(data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The fields are set on the UI thread before tijiaoDingDan
                                        // starts its thread, and a thread start makes these writes
                                        // visible to it.
                                        pt_recorduser_id = jsonObject2.getString("pt_recorduser_id");
                                        pt_record_id = jsonObject2.getString("pt_record_id");
                                        shop_id = jsonObject2.getString("shop_id");
                                        mprice = jsonObject2.getString("price");
                                        tijiaoDingDan();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        payFailed("下单失败，请重试");
                                    }
                                }
                            });
                        } else {
                            payFailed(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        payFailed("下单失败，请重试");
                    }
                }
            }).start();
        } catch (Exception ee) {
        }
    }

    /**
     * Shared failure path that any thread may call: toasts msg, restores the saved label and
     * enables the pay area.
     */
    private void payFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PinTuanGouMaiActivity.this, msg, Toast.LENGTH_SHORT).show();
                zhifu.setText(zhifuText);
                lijizhifu.setEnabled(true);
            }
        });
    }

}
