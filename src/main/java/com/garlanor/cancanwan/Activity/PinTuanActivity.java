/*
 * Loads the list from pintuan/index for the current city and shows it in a ListView. initview
 * finds the list and creates a PinTuanItemAdapter with this activity as its click listener.
 * initData posts the appkey and AppConstant.cityId on a worker thread. On code "0" with non-null
 * data, it hands the parsed bean to the adapter and attaches the adapter on the UI thread. There
 * is no empty panel on this screen.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.PinTuanBean;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.PinTuanItemAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PinTuanActivity extends BaseActivity implements PinTuanItemAdapter.OnItemClickListener {
    private ListView pintuan_listview;
    private PinTuanItemAdapter pintuanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_tuan);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview must run first, because the UI callback in initData uses pintuanAdapter and
        // pintuan_listview.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        pintuan_listview = (ListView) findViewById(R.id.pintuan_listview);
        // The adapter is not attached yet, so the list stays empty until a reply arrives.
        pintuanAdapter = new PinTuanItemAdapter();
        pintuanAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String send_url = AppConstant.jiekouNam + "pintuan/index";
                Map<String, String> params = new HashMap<>();
                params.put("appkey", AppKey.GetAppKEY("pintuan/index"));
                // cityId is read when the request is built, so the city set at that moment decides
                // the results.
                params.put("city_id", AppConstant.cityId);
                try {
                    String s = FileUpload.post(send_url, params, null);
                    Log.i("qweasdzxcsa", s);

                    JSONObject jsonObj = new JSONObject(s);
                    String str_result = jsonObj.getString("code");
                    if (str_result.equals("0")) {
                        Gson gson = new Gson();
                        final PinTuanBean pintuanBean = gson.fromJson(s, PinTuanBean.class);
                        // Only null data is filtered out, so an empty data list is still handed to
                        // the adapter.
                        if (pintuanBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pintuanAdapter.setDate(pintuanBean);
                                    // The adapter is attached after its data is set, so the first
                                    // layout already uses the loaded bean.
                                    pintuan_listview.setAdapter(pintuanAdapter);
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    // Catching Exception covers network, JSON and Gson failures alike; the list
                    // then stays without an adapter.
                    Log.e("PinTuanActivity", "pintuan/index request failed", e);
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void onPinTuanClick(int shangjiaID, String state) {
    }

}
