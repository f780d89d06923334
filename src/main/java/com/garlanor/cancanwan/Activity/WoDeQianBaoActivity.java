/*
 * Shows the user's wallet balance and its change log, and opens a recharge screen carrying the
 * current balance. A worker thread posts the balance-log request. On code "0", the UI thread
 * copies data.user.balance into the money field and the balance label, and turns each entry of
 * data.log into a row bean for the list adapter. onResume repeats the load, so the figures refresh
 * whenever the screen returns to the foreground. The recharge click reads money, which only holds
 * a value after a successful load.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.WoDeYuErMingXiBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.NoScrollListView;
import com.garlanor.cancanwan.ViewAdapter.WoDeYuErMingXiItemsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoDeQianBaoActivity extends BaseActivity {
    private NoScrollListView noscroll_listview;
    private List<WoDeYuErMingXiBean> beanlist;
    /**
     * Balance string from the last successful load; it stays null until one has completed.
     */
    private String money;
    private TextView tv_yu_e;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_qian_bao);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        noscroll_listview = (NoScrollListView) findViewById(R.id.activity_wo_de_yu_e__list);
        tv_yu_e = (TextView) findViewById(R.id.activity_wo_de_yu_e);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                beanlist = new ArrayList<>();
                String myAction = AppConstant.jiekouNam + "balance_log/index";
                Map<String, String> FileData = new HashMap<String, String>();
                FileData.put("appkey", AppKey.GetAppKEY("balance_log/index"));
                FileData.put("uid", user.uid);
                FileData.put("token", user.token);
                try {
                    String result = FileUpload.post(myAction, FileData, null);
                    final JSONObject object = new JSONObject(result);
                    // A non-zero code changes nothing on screen, so the previous balance and list
                    // remain.
                    if (object.getString("code").equals("0")) {
                        final JSONObject jo = object.getJSONObject("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The same balance feeds both money, later forwarded to
                                    // BalanceActivity, and the visible label.
                                    money=jo.getJSONObject("user").getString("balance");
                                    tv_yu_e.setText(jo.getJSONObject("user").getString("balance"));
                                    JSONArray jsonArray = jo.getJSONArray("log");
                                    // A fresh list is built on each load and replaces the old one,
                                    // so reloads from onResume do not duplicate rows.
                                    beanlist = new ArrayList<WoDeYuErMingXiBean>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each log entry must have add_time, action, balance and
                                        // id, or getString throws, the loop stops and no adapter
                                        // is set for that load. Only remark is optional, through
                                        // get_remork.
                                        beanlist.add(new WoDeYuErMingXiBean(jsonArray.getJSONObject(i).getString("add_time"), jsonArray.getJSONObject(i).getString("action"), jsonArray.getJSONObject(i).getString("balance"), jsonArray.getJSONObject(i).getString("id"), get_remork(jsonArray.getJSONObject(i))));
                                    }
                                    System.out.println(beanlist.size() + "=beanlist.size()");
                                    // A new adapter is created on every load instead of updating
                                    // the existing one.
                                    noscroll_listview.setAdapter(new WoDeYuErMingXiItemsAdapter(beanlist, WoDeQianBaoActivity.this));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            // Returns the entry's remark, or an empty string when the key is
                            // missing or unreadable, so one entry without a remark does not abort
                            // the whole list.
                            private String get_remork(JSONObject jsonObject) {
                                try {
                                    return jsonObject.getString("remark");
                                } catch (Exception e) {
                                    return "";
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Request, network and top-level parse errors end here and show a load-failed
                    // toast, while JSON errors inside the UI runnable are only logged.
                    e.printStackTrace();
                    showToast("加载失败");
                }
            }

        }).start();
    }


    @Override
    public void setEvent() {
        new setAnimationListener(this, findViewById(R.id.activity_wo_de_yu_e_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        new setAnimationListener(this, findViewById(R.id.activity_wo_de_qian_bao_chong_zhi), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                Intent intent=new Intent(WoDeQianBaoActivity.this,BalanceActivity.class);
                // The last loaded balance goes along as the money extra.
                intent.putExtra("money",money+"");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the balance and log after returning from another screen, such
        // as the recharge screen.
        initData();
    }
}
