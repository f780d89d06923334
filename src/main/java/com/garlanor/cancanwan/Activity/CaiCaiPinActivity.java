package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.CaiCaiPinBean;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.CaiCaiPinAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The 猜猜拼 list: the current city's guessing items from caicai/lists. A row opens the item
 * (CaiCaiPinXiangQingActivity) through CaiCaiPinAdapter.
 */
public class CaiCaiPinActivity extends BaseActivity {
    private ListView listview;
    private CaiCaiPinAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cai_cai_pin);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        listview = (ListView) findViewById(R.id.caicaipin_listview);
        adapter = new CaiCaiPinAdapter();
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "caicai/lists";
                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("caicai/lists"));
                params.put("city_id", AppConstant.cityId);
                try {
                    String json = FileUpload.post(url, params, null);
                    Log.i("CaiCaiPinActivity", "run: " + json);
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("code").equals("0")) {
                        final CaiCaiPinBean caiCaiPinBean = new Gson().fromJson(json, CaiCaiPinBean.class);
                        if (caiCaiPinBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter reads the bean as soon as it is attached.
                                    adapter.setDate(caiCaiPinBean);
                                    listview.setAdapter(adapter);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.e("CaiCaiPinActivity", "run: load failed", e);
                    showToast("加载失败");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        new setAnimationListener(this, findViewById(R.id.caicaipin_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
    }
}
