/*
 * Shows the user's saved records, each with title, address, phone, image and id. initData posts
 * uid and token to user_record/index on a worker thread. When the code is "0", it takes the "data"
 * array and, on the main thread, builds one WoDeShouCangBean per element and sets a
 * WoDeShouCangItemsAdapter. Loading runs once, from onCreate.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.WoDeShouCangBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.WoDeShouCangItemsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoDeShouCangActivity extends BaseActivity {
private ListView listview;
private List<WoDeShouCangBean> beanlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shou_cang);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        listview = (ListView) findViewById(R.id.activity_shou_cang_list);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                beanlist = new ArrayList<>();
                String url = AppConstant.jiekouNam + "user_record/index"; //拼接地址
                Map<String, String> params = new HashMap();
                params.put("appkey", AppKey.GetAppKEY("user_record/index")); //appkey
                params.put("uid", user.uid);
                params.put("token", user.token);
                try {

                    String result = FileUpload.post(url, params, null);
                    JSONObject jsonObject1 = new JSONObject(result);
                    if(jsonObject1.getString("code").equals("0")){
                        // getJSONArray throws if "data" is missing or is not an array. The outer
                        // catch then requests the load-failed toast.
                        final JSONArray ja = jsonObject1.getJSONArray("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // This local list, not the field of the same name, is the one
                                    // passed to the adapter.
                                    List<WoDeShouCangBean> beanlist = new ArrayList<>();
                                    for (int i = 0; i < ja.length(); i++) {
                                        // Each element must have all five string keys. One missing
                                        // key throws, the loop stops and no adapter is set, so the
                                        // list stays empty with only a stack trace and no toast.
                                        beanlist.add(new WoDeShouCangBean(ja.getJSONObject(i).getString("title"),ja.getJSONObject(i).getString("address"),ja.getJSONObject(i).getString("tele"),ja.getJSONObject(i).getString("img"),ja.getJSONObject(i).getString("id")));
                                    }
                                    // The activity is passed as the adapter's context, and each
                                    // load replaces the whole adapter.
                                    listview.setAdapter(new WoDeShouCangItemsAdapter(beanlist,WoDeShouCangActivity.this));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }
                } catch (Exception e) {
                    // Request and JSON failures from the worker thread end here; UI-side JSON
                    // failures are caught separately above.
                    e.printStackTrace();
                    showToast("加载失败");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {

        new setAnimationListener(this, findViewById(R.id.wo_de_shou_cang_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });


    }
}
