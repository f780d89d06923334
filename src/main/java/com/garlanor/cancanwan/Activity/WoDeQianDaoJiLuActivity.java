/*
 * Loads the signed-in user's sign-in records and lists them. initData posts uid, token and an app
 * key to "user_sign/index" on a worker thread, turns each item of the "data" array into a
 * WoDeQianDaoJiLuBean, then sets the adapter on the UI thread. The back button only finishes the
 * activity.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.WoDeQianDaoJiLuBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.WoDeQianDaoJiLuItemsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WoDeQianDaoJiLuActivity extends BaseActivity {

    private ListView listview;
    private List<WoDeQianDaoJiLuBean> beanlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_qian_dao_ji_lu);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        listview = findViewById(R.id.activity_wo_de_qian_dao_ji_lu_list);
    }

    @Override
    public void initData() {
        // A new list is created each time initData runs; it is filled on the worker thread and
        // handed to the adapter only after the loop ends.
        beanlist = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "user_sign/index";
                Map<String, String> map = new HashMap<>();
                map.put("appkey", AppKey.GetAppKEY("user_sign/index"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                try {
                    String s = FileUpload.post(url, map, null);
                    JSONObject obj = new JSONObject(s);
                    // Any code other than "0" ends the load silently, with no adapter and no
                    // message.
                    if (obj.getString("code").equals("0")) {
                        JSONArray arr = obj.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject object = arr.getJSONObject(i);
                            // Each record needs add_time, sign and faces. A missing key throws
                            // JSONException, which skips the rest of the list, leaves no adapter
                            // set and shows the failure toast.
                            beanlist.add(new WoDeQianDaoJiLuBean(object.getString("add_time"), object.getString("sign"), object.getString("faces")));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listview.setAdapter(new WoDeQianDaoJiLuItemsAdapter(beanlist, WoDeQianDaoJiLuActivity.this));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached for network errors and unparseable responses alike.
                    showToast("签到记录加载失败");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        new setAnimationListener(this, findViewById(R.id.wo_de_qian_dao_ji_lu_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
    }
}
