/*
 * Shows one bargaining record, fetched by the id passed in the launching intent, and lets the user
 * pay its current price. onCreate binds the views, starts the record request and then wires the
 * clicks. The request runs on a worker thread and hands the parsed data object to the UI thread,
 * which fills the labels and keeps kanjia_id, shop_id and nowprice. The pay button reads those
 * three fields to build the bill request, so they carry the loaded record into the payment step. A
 * successful bill response opens the payment-choice screen and closes this one, while an error
 * code shows the server's message.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeKanJiaJiLuXiangQingActivity extends BaseActivity {
    /**
     * Labels filled from the record response; each one gets a fixed caption prefix followed by the
     * server value.
     */
    private TextView content_name, content_time, content_shop_name, content_user, contetn_yuan_jia, content_di_jia, contetn_kan_jia_ci_shu, contetn_zhuang_tai, content_wo_de_jia_ge,huodong;
    private TextView content_play;
    /**
     * id comes from the intent extra, while shop_id, nowprice and kanjia_id stay null until a
     * record response with code "0" has been applied on the UI thread.
     */
    private String id, shop_id, nowprice, kanjia_id;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_kan_jia_ji_lu_xiang_qing);
        StatusBarUtils.setWindowStatusBarColor(this);

        // getStringExtra returns null when the extra is missing, and that value goes straight into
        // the request map.
        id = getIntent().getStringExtra("id");
        // initview runs first so the label fields are bound before the asynchronous record
        // callback writes to them.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        huodong=(TextView) findViewById(R.id.kan_jia_huo_dong);
        title=(TextView) findViewById(R.id.title);
        content_name = (TextView) findViewById(R.id.content_name);
        content_time = (TextView) findViewById(R.id.content_time);
        content_shop_name = (TextView) findViewById(R.id.content_shop_name);
        content_user = (TextView) findViewById(R.id.content_user);
        contetn_yuan_jia = (TextView) findViewById(R.id.content_yuan_jia);
        content_di_jia = (TextView) findViewById(R.id.content_di_jia);
        contetn_kan_jia_ci_shu = (TextView) findViewById(R.id.content_kan_jia_ci_shu);
        contetn_zhuang_tai = (TextView) findViewById(R.id.content_zhuang_tai);
        content_wo_de_jia_ge = (TextView) findViewById(R.id.content_wo_de_jia_ge);
        content_play = (TextView) findViewById(R.id.content_play);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The endpoint is the shared base path plus the action name, and the same action
                // string is given to AppKey.GetAppKEY to produce the appkey value.
                String myAction = AppConstant.jiekouNam + "kanjia/record_info";
                Map<String, String> FileData = new HashMap<String, String>();
                FileData.put("appkey", AppKey.GetAppKEY("kanjia/record_info"));
                FileData.put("uid", user.uid);
                FileData.put("token", user.token);
                FileData.put("id", id);
                try {
                    String result = FileUpload.post(myAction, FileData, null);
                    Log.i("WoDeKanJiaJiLuXiangQing", "run: " + result);
                    final JSONObject object = new JSONObject(result);
                    // Only code "0" counts as success; any other code leaves the labels and the
                    // stored ids unchanged.
                    if (object.getString("code").equals("0")) {
                        final JSONObject jo = object.getJSONObject("data");
                        // Views may only be touched on the UI thread, so the parsed data object is
                        // handed over inside a runnable.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // These three values are kept for the pay request. If any key
                                    // is missing, getString throws, the catch skips every later
                                    // line, and the remaining labels keep their earlier text.
                                    kanjia_id = jo.getString("kanjia_id");
                                    shop_id = jo.getString("shop_id");
                                    nowprice = jo.getString("nowprice");
                                    // kanjia_title is used twice: as the screen title and again in
                                    // the activity-name label below.
                                    title.setText(jo.getString("kanjia_title"));
                                    content_name.setText("活动名称：" + jo.getString("kanjia_title"));
                                    content_time.setText("活动时间：" + jo.getString("etime"));
                                    content_shop_name.setText("商家名称：" + jo.getString("shop_title"));
                                    content_user.setText("用户微信:" + jo.getString("nickname"));
                                    contetn_yuan_jia.setText("原价：" + jo.getString("maxprice"));
                                    content_di_jia.setText("底价：" + jo.getString("minprice"));
                                    content_wo_de_jia_ge.setText("我的价格：" + jo.getString("nowprice"));
                                    contetn_kan_jia_ci_shu.setText("砍价次数：" + jo.getString("num"));
                                    contetn_zhuang_tai.setText("状态：" + jo.getString("status"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    }
                } catch (Exception e) {

                }
            }

        }).start();
    }

    @Override
    public void setEvent() {
        // Tapping the back view simply closes this screen.
        new setAnimationListener(this, findViewById(R.id.kanjia_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });


        // Logged-in users get a web page in LinkActivity whose address ends with their uid; others
        // are sent to LoginActivity instead.
        new setAnimationListener(this, findViewById(R.id.kan_jia_huo_dong), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                if (user.loginflg){
                    startActivity(new Intent(WoDeKanJiaJiLuXiangQingActivity.this, LinkActivity.class).putExtra("url","http://www.portal.example/wap/kanjia/lists/uid/"+user.uid));

                }else {
                    startActivity(new Intent(WoDeKanJiaJiLuXiangQingActivity.this, LoginActivity.class));
                }

            }
        });

        content_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new thread for the payment request.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String myAction = AppConstant.jiekouNam + "shop/dobill";
                        Map<String, String> FileData = new HashMap<String, String>();
                        FileData.put("appkey", AppKey.GetAppKEY("shop/dobill"));
                        FileData.put("uid", user.uid);
                        FileData.put("token", user.token);
                        // All three values come from the loaded record, and the current bargained
                        // price is sent as price1.
                        FileData.put("id", shop_id);
                        FileData.put("price1", nowprice);
                        FileData.put("kanjia_record_id", kanjia_id + "");
                        Log.i("content_play", "run: " + shop_id + "###" + nowprice + "###" + kanjia_id);
                        try {
                            final String coupon = FileUpload.post(myAction, FileData, null);
                            Log.i("content_play", "run: " + coupon);
                            final JSONObject object = new JSONObject(coupon);
                            // On success the payment screen receives the data field, the whole raw
                            // response as coupon, and typ "1". This screen then finishes, so going
                            // back skips it.
                            if (object.getString("code").equals("0")) {
                                Intent intent = new Intent(WoDeKanJiaJiLuXiangQingActivity.this, XuanZeZhiFuActivity.class);
                                intent.putExtra("data", object.getString("data"));
                                intent.putExtra("coupon", coupon);
                                intent.putExtra("typ", "1");
                                startActivity(intent);
                                finish();
                            } else {
                                // The toast is posted to the UI thread, so this thread ends here.
                                final String msg = object.getString("msg");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(msg);
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

    }
}
