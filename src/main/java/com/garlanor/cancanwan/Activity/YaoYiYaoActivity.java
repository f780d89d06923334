/*
 * Loads the list for the city in AppConstant.cityId from the haoyunlai/lists endpoint on a
 * background thread and shows it in a ListView. The response is read twice: org.json checks its
 * code field, then Gson maps the whole body into a YaoYiYaoBean. Only a non-null data part reaches
 * the adapter, and that happens on the UI thread. The image at the top opens Yao_HuoDong_Activity.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.YaoYiYaoBean;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.YaoYiYaoItemAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YaoYiYaoActivity extends BaseActivity {
    private ImageView yao_huodong;
    private ListView yaoyiyao_listview;
    private YaoYiYaoItemAdapter yaoyiyaoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_yi_yao);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        yao_huodong = (ImageView) findViewById(R.id.yao_huodong);
        yaoyiyao_listview = (ListView) findViewById(R.id.yaoyiyao_listview);
        // The adapter is created once, empty, and initData's callback fills it later.
        yaoyiyaoAdapter = new YaoYiYaoItemAdapter();
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlsre = AppConstant.jiekouNam + "haoyunlai/lists";
                Map<String, String> map = new HashMap<String, String>();
                map.put("appkey", AppKey.GetAppKEY("haoyunlai/lists"));
                // Only the appkey and city_id are sent; this request carries no uid or token.
                map.put("city_id", AppConstant.cityId);
                try {
                    String result = FileUpload.post(urlsre, map, null);
                    JSONObject obj = new JSONObject(result);
                    // A code other than "0", or a null data part, leaves the list without an
                    // adapter and shows no message.
                    if (obj.getString("code").equals("0")) {
                        final YaoYiYaoBean yaoYiYaoBean = new Gson().fromJson(result, YaoYiYaoBean.class);
                        if (yaoYiYaoBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The data is set on the adapter before the adapter is
                                    // attached, so the list receives it already filled.
                                    yaoyiyaoAdapter.setDate(yaoYiYaoBean);
                                    yaoyiyao_listview.setAdapter(yaoyiyaoAdapter);
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    // Network, JSON and Gson failures all end here: the error is logged and a
                    // failure toast is requested from the worker thread.
                    Log.e("YaoYiYaoActivity", "list load failed", e);
                    showToast("加载失败");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        yao_huodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YaoYiYaoActivity.this, Yao_HuoDong_Activity.class);
                startActivity(intent);
            }
        });
    }
}
