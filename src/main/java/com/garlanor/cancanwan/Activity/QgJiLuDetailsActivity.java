/*
 * Shows the details of one purchase record whose id arrives as the "id" intent extra. onCreate
 * binds the views, then initData fetches the record on a worker thread and hands the parsed bean
 * to the UI thread. The UI thread fills in the picture, title, prices, payment time and status.
 * The status decides whether the QR code image or the redeemed hint is shown, and setEvent makes
 * the back control finish the screen.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.QgJiLuDetails;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QgJiLuDetailsActivity extends BaseActivity {

    private ImageView qg_jilu_details_picture;          //商品图片
    private TextView qg_jilu_details_name;              //商品名称
    private TextView qg_jilu_details_yuanjia;           //商品原价
    private TextView qg_jilu_details_xianjia;           //商品现价
    private TextView qg_jilu_details_time;              //兑换时间
    private TextView qg_jilu_details_staus;             //兑换状态
    private TextView qg_jilu_details_pay_price;         //支付金额
    private ImageView qg_jilu_details_iv;               //二维码
    /**
     * Record id from the intent, read in initview; initview must run before initData because the
     * request sends this value.
     */
    private String id;
    /**
     * Set from the response on the UI thread once the details have loaded; null until then.
     */
    private String record_id;
    private TextView qg_jilu_details_tv;                //已核销提示文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qg_ji_lu_details);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id=getIntent().getStringExtra("id");
        qg_jilu_details_picture= (ImageView) findViewById(R.id.qg_jilu_details_picture);
        qg_jilu_details_name= (TextView) findViewById(R.id.qg_jilu_details_name);
        qg_jilu_details_yuanjia= (TextView) findViewById(R.id.qg_jilu_details_yuanjia);
        qg_jilu_details_xianjia= (TextView) findViewById(R.id.qg_jilu_details_xianjia);
        qg_jilu_details_time= (TextView) findViewById(R.id.qg_jilu_details_time);
        qg_jilu_details_staus= (TextView) findViewById(R.id.qg_jilu_details_staus);
        qg_jilu_details_pay_price= (TextView) findViewById(R.id.qg_jilu_details_pay_price);
        qg_jilu_details_iv= (ImageView) findViewById(R.id.qg_jilu_details_iv);
        qg_jilu_details_tv= (TextView) findViewById(R.id.qg_jilu_details_tv);
    }

    @Override
    public void initData() {

        // The post is awaited synchronously before parsing, so it runs on its own thread instead
        // of the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url= AppConstant.jiekouNam+ "qianggou/order_info";
                Map<String,String> map=new HashMap<String,String>();
                // The appkey is derived from the same endpoint path that forms the URL, so the two
                // strings must change together.
                map.put("appkey",AppKey.GetAppKEY("qianggou/order_info"));
                map.put("uid",user.uid);
                map.put("id",id);
                // uid and token are read from the static user fields at the moment the request is
                // built.
                map.put("token", user.token);

                try {
                    String response=FileUpload.post(url,map,null);
                    Log.i("QgJiLuDetailsActivity", "run: "+response+"###"+id);
                    JSONObject jsonObject=new JSONObject(response);
                    // The JSONObject constructor throws on non-JSON text and getString throws if
                    // "code" is absent; either goes to the catch below and the views stay
                    // unfilled. Only the exact string "0" counts as success.
                    String code=jsonObject.getString("code");
                    if (code.equals("0")){
                        Gson gson=new Gson();
                        final QgJiLuDetails bean=gson.fromJson(response, QgJiLuDetails.class);
                        // A success reply without data returns before any UI work, leaving every
                        // view empty.
                        if (bean.getData()==null)
                            return;
                        QgJiLuDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The worker may finish after the user has left; skipping a
                                // finishing activity keeps Glide from loading into a screen that
                                // is going away.
                                if (QgJiLuDetailsActivity.this.isFinishing())
                                    return;
                                Glide.with(QgJiLuDetailsActivity.this).load(bean.getData().getQianggou().getImg()).into(qg_jilu_details_picture);
                                qg_jilu_details_name.setText(bean.getData().getQianggou().getTitle());
                                qg_jilu_details_yuanjia.setText(bean.getData().getQianggou().getMprice()+"元");
                                qg_jilu_details_xianjia.setText(bean.getData().getQianggou().getPrice()+"元");
                                qg_jilu_details_time.setText(bean.getData().getPay_time());
                                qg_jilu_details_staus.setText(bean.getData().getStatus());
                                qg_jilu_details_pay_price.setText(bean.getData().getQianggou().getPrice());
                                record_id=bean.getData().getRecord_id();

                                Log.i("initData","run: "+bean.getData().getStatus()+"###"+bean.getData().getQrcode());
                                // Only the exact status text "已核销" hides the QR code and shows the
                                // hint. Any other status, including an unexpected one, shows the
                                // QR image loaded from getQrcode.
                                if (bean.getData().getStatus().equals("已核销")){
                                    qg_jilu_details_iv.setVisibility(View.GONE);
                                    qg_jilu_details_tv.setVisibility(View.VISIBLE);
                                }else {
                                    qg_jilu_details_iv.setVisibility(View.VISIBLE);
                                    qg_jilu_details_tv.setVisibility(View.GONE);
                                    Glide.with(QgJiLuDetailsActivity.this).load(bean.getData().getQrcode()).into(qg_jilu_details_iv);
                                }

                            }
                        });

                    }
                }catch (Exception e){

                }
            }

        }).start();


    }

    @Override
    public void setEvent() {
        // The back control only finishes this screen, returning to whatever screen started it.
        findViewById(R.id.kanjia_de_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QgJiLuDetailsActivity.this.finish();
            }
        });
    }
}
