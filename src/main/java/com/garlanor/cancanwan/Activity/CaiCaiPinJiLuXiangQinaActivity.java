package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One of the user's 猜猜拼 records, chosen by the "id" extra and loaded from caicai_record/info:
 * the guessed item (picture, title, actual price), when the user took part, and the record's
 * status.
 */
public class CaiCaiPinJiLuXiangQinaActivity extends BaseActivity {
    private ImageView img;
    private TextView title, mprice, add_time, status;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cai_cai_pin_ji_lu_xiang_qina);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("id");
        img = (ImageView) findViewById(R.id.caicaipin_jilu_img);
        title = (TextView) findViewById(R.id.caicaipin_jilu_title);
        mprice = (TextView) findViewById(R.id.caicaipin_jilu_mprice);
        add_time = (TextView) findViewById(R.id.caicaipin_jilu_add_time);
        status = (TextView) findViewById(R.id.caicaipin_jilu_status);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "caicai_record/info";
                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("caicai_record/info"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                params.put("id", id);
                try {
                    String json = FileUpload.post(url, params, null);
                    Log.i("CaiCaiPinJiLuXiangQina", "run: " + json);
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("code").equals("0")) {
                        // The record has the fields of a caicai_record/lists row.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject caicai = data.getJSONObject("caicai");
                        final String t = caicai.getString("title");
                        final String m = caicai.getString("mprice");
                        final String i = UrlUtil.getURLDecoderString(caicai.getString("img"));
                        final String a = data.getString("add_time");
                        final String s = data.getString("status");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CaiCaiPinJiLuXiangQinaActivity.this.isFinishing())
                                    return;
                                Glide.with(CaiCaiPinJiLuXiangQinaActivity.this).load(i).into(img);
                                title.setText(t);
                                mprice.setText("实际价格：" + m);
                                add_time.setText("参与时间：" + a);
                                status.setText(s);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("CaiCaiPinJiLuXiangQina", "run: ", e);
                    showToast("加载失败");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        new setAnimationListener(this, findViewById(R.id.caicaipin_jilu_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
    }
}
