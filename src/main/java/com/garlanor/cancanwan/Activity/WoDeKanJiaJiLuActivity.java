/*
 * Shows one of seven kinds of user record lists in a single ListView, chosen by the integer
 * "orderType" intent extra. onCreate sets the layout and status bar colour. initview then reads
 * the extra, sets the toolbar title and starts the matching loader, and setEvent wires a back
 * control and a button that opens the activity for that record kind. Each loader posts appkey, uid
 * and token, taken from the static user fields, on a new background thread and checks the reply's
 * "code" field. On "0" it swaps in a fresh adapter on the UI thread, and any exception ends in a
 * short toast through showLoadFailed.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonAnalysis.WoDeKanJiaJiLuAnalysis;
import com.garlanor.cancanwan.JsonBean.CaiCaiPinJiLuBean;
import com.garlanor.cancanwan.JsonBean.PinTuanJiLuBean;
import com.garlanor.cancanwan.JsonBean.PzJiLuBean;
import com.garlanor.cancanwan.JsonBean.QgJiLuBean;
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongXiangQingItemBean;
import com.garlanor.cancanwan.JsonBean.WoDeKanJiaJiLunBean;
import com.garlanor.cancanwan.JsonBean.YaoYiYaoJiLuBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.CaiCaiPinJiLuAdapter;
import com.garlanor.cancanwan.ViewAdapter.PinTuanJiLuAdapter;
import com.garlanor.cancanwan.ViewAdapter.ShangJiaHuoDongYuYueAdapter;
import com.garlanor.cancanwan.ViewAdapter.WoDePzJiLuItemAdapter;
import com.garlanor.cancanwan.ViewAdapter.WoDeQgJiLuItemAdapter;
import com.garlanor.cancanwan.ViewAdapter.WoDekanJiaJiLunItemsAdapter;
import com.garlanor.cancanwan.ViewAdapter.YaoYiYaoJiLuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * State kept between calls is only the chosen orderType, the title view and list view, and, for
 * orderType 1, the current list and its adapter.
 */
public class WoDeKanJiaJiLuActivity extends BaseActivity {
    /**
     * Only KanJianData assigns this field; the other loaders put a local adapter on the ListView
     * and leave this field untouched.
     */
    WoDekanJiaJiLunItemsAdapter adapter;
    private ListView listview;
    /**
     * KanJianData replaces this list wholesale on its worker thread, then reads it inside the
     * UI-thread runnable it posts, so the adapter receives the list that was just parsed.
     */
    private List<WoDeKanJiaJiLunBean> wodekanjiajilujson;
    private TextView toolbat_tv;
    /**
     * Set once in initview from the intent extra, defaulting to 0. Values 1 to 7 each select a
     * loader and a target activity; any other value leaves the list empty and makes the activity
     * button do nothing.
     */
    private int orderType;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_kan_jia_ji_lu);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview fills orderType and toolbat_tv, and the click handlers installed by setEvent
        // read both of them when clicked.
        initview();
        setEvent();
    }

    @Override
    public void initview() {
        // Example: an intent with no "orderType" extra gives 0, which falls to the default branch,
        // so the title is not changed and no request is sent.
        orderType = getIntent().getIntExtra("orderType", 0);
        toolbat_tv = (TextView) findViewById(R.id.toolbat_tv);
        listview = (ListView) findViewById(R.id.activity_kanjialist);
        // Each case sets a fixed title and then starts one loader. Loaders return as soon as their
        // thread is started, so initview never waits for the network.
        switch (orderType) {
            case 1:
                toolbat_tv.setText("我的砍价记录");
                KanJianData();

                break;
            case 2:
                toolbat_tv.setText("我的拼桌记录");
                PZData();
                break;
            case 3:
                toolbat_tv.setText("我的抢购记录");
                QgData();
                break;
            case 4:
                toolbat_tv.setText("我的拼团记录");
                PtData();
                break;
            case 5:
                toolbat_tv.setText("我的好运来记录");
                HylData();
                break;
            case 6:
                toolbat_tv.setText("我的商家活动记录");
                SjhdData();
                break;
            case 7:
                toolbat_tv.setText("我的猜价格记录");
                CaijiageData();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the orderType 7 records from caicai_record/lists. The appkey comes from
     * AppKey.GetAppKEY applied to the same path string used in the URL, and all seven loaders
     * follow this pattern.
     */
    private void CaijiageData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url= AppConstant.jiekouNam+"caicai_record/lists";
                Map<String,String> pa=new HashMap<>();
                pa.put("appkey", AppKey.GetAppKEY("caicai_record/lists"));
                pa.put("uid",user.uid);
                pa.put("token",user.token);
                // Any failure here (network, non-JSON reply, missing "code") is caught, leaving
                // the list as it was and showing a short message.
                try {
                    // Network I/O is not allowed on the Android main thread, so this blocking post
                    // runs on the worker thread. Every loader that uses FileUpload.post passes
                    // null as its third argument.
                    String ss= FileUpload.post(url,pa,null);
                    Log.i("qeqwesad",ss);
                    JSONObject json=new JSONObject(ss);
                    String code=json.getString("code");
                    // A reply whose "code" is present but not "0" falls through here with no
                    // adapter change and no toast.
                    if (code.equals("0")){
                        // Gson maps the whole reply, not just "data", onto the bean. If getData()
                        // is null, nothing is shown and no message appears.
                        final CaiCaiPinJiLuBean caiCaiPinJiLuBean = new Gson().fromJson(ss,CaiCaiPinJiLuBean.class);
                        if (caiCaiPinJiLuBean.getData() !=null) {
                            // Adapters may only be set on the UI thread, so the bean is passed
                            // across through a final local that the runnable captures.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CaiCaiPinJiLuAdapter adapter = new CaiCaiPinJiLuAdapter(caiCaiPinJiLuBean);
                                    listview.setAdapter(adapter);
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    showLoadFailed();
                }
            }
        }).start();
    }

    /**
     * Loads the orderType 6 records from shopActive/record. The flow matches CaijiageData, but the
     * reply is mapped into ShangJiaHuoDongXiangQingItemBean and shown with
     * ShangJiaHuoDongYuYueAdapter.
     */
    private void SjhdData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url= AppConstant.jiekouNam+"shopActive/record";
                Map<String,String> pa=new HashMap<>();
                pa.put("appkey", AppKey.GetAppKEY("shopActive/record"));
                pa.put("uid",user.uid);
                pa.put("token",user.token);
                try {
                    String ss= FileUpload.post(url,pa,null);
                    Log.i("qeqwesad",ss);
                    JSONObject json=new JSONObject(ss);
                    String code=json.getString("code");
                    if (code.equals("0")){
                        final ShangJiaHuoDongXiangQingItemBean shangJiaHuoDongXiangQingItemBean = new Gson().fromJson(ss,ShangJiaHuoDongXiangQingItemBean.class);
                        if (shangJiaHuoDongXiangQingItemBean.getData() !=null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShangJiaHuoDongYuYueAdapter adapter = new ShangJiaHuoDongYuYueAdapter(shangJiaHuoDongXiangQingItemBean);
                                    listview.setAdapter(adapter);
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    showLoadFailed();
                }
            }
        }).start();
    }

    /**
     * Loads the orderType 4 records from pintuan/record and shows them with PinTuanJiLuAdapter.
     * The request, code check and null-data check are the same as in the other Gson-based loaders.
     */
    private void PtData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url= AppConstant.jiekouNam+"pintuan/record";
                Map<String,String> pa=new HashMap<>();
                pa.put("appkey", AppKey.GetAppKEY("pintuan/record"));
                pa.put("uid",user.uid);
                pa.put("token",user.token);
                try {
                    String ss= FileUpload.post(url,pa,null);
                    Log.i("qeqwesad",ss);
                    JSONObject json=new JSONObject(ss);
                    String code=json.getString("code");
                    if (code.equals("0")){
                        final PinTuanJiLuBean pinTuanJiLuBean = new Gson().fromJson(ss,PinTuanJiLuBean.class);
                        if (pinTuanJiLuBean.getData() !=null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PinTuanJiLuAdapter adapter = new PinTuanJiLuAdapter(pinTuanJiLuBean);
                                    listview.setAdapter(adapter);
                                }
                            });

                        }
                    }
                }catch (Exception e){
                    showLoadFailed();
                }
            }
        }).start();

    }

    /**
     * Loads the orderType 5 records from haoyunlai/record into a YaoYiYaoJiLuBean and shows them
     * with YaoYiYaoJiLuAdapter.
     */
    private void HylData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url= AppConstant.jiekouNam+"haoyunlai/record";
                Map<String,String> pa=new HashMap<>();
                pa.put("appkey", AppKey.GetAppKEY("haoyunlai/record"));
                pa.put("uid",user.uid);
                pa.put("token",user.token);
                try {
                    String ss= FileUpload.post(url,pa,null);
                    Log.i("qeqwesad",ss);
                    JSONObject json=new JSONObject(ss);
                    String code=json.getString("code");
                    if (code.equals("0")){
                        final YaoYiYaoJiLuBean yaoYiYaoBean = new Gson().fromJson(ss,YaoYiYaoJiLuBean.class);
                        if (yaoYiYaoBean.getData() !=null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    YaoYiYaoJiLuAdapter adapter = new YaoYiYaoJiLuAdapter(yaoYiYaoBean);
                                    listview.setAdapter(adapter);
                                }
                            });

                        }
                    }
                }catch (Exception e){
                    showLoadFailed();
                }
            }
        }).start();

    }

    /**
     * Loads the orderType 3 records from the qianggou/order path. Unlike its sibling loaders, it
     * does not log the raw reply.
     */
    private void QgData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url= AppConstant.jiekouNam+"qianggou/order";
                Map<String,String> pa=new HashMap<>();
                pa.put("appkey", AppKey.GetAppKEY("qianggou/order"));
                pa.put("uid",user.uid);
                pa.put("token",user.token);
                try {
                    String ss= FileUpload.post(url,pa,null);
                    JSONObject json=new JSONObject(ss);
                    String code=json.getString("code");
                    if (code.equals("0")){
                        final QgJiLuBean qgjilubean = new Gson().fromJson(ss,QgJiLuBean.class);
                        if (qgjilubean.getData() !=null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WoDeQgJiLuItemAdapter adapter = new WoDeQgJiLuItemAdapter(qgjilubean);
                                    listview.setAdapter(adapter);
                                }
                            });

                        }
                    }
                }catch (Exception e){
                    showLoadFailed();
                }
            }
        }).start();
    }

    /**
     * Loads the orderType 2 records from pinz/record. The raw reply is written both to standard
     * output and to logcat before it is parsed.
     */
    private void PZData() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = AppConstant.jiekouNam + "pinz/record";
                    Map<String, String> pa = new HashMap<>();
                    pa.put("appkey", AppKey.GetAppKEY("pinz/record"));
                    pa.put("uid", user.uid);
                    pa.put("token", user.token);
                    try {
                        String ss = FileUpload.post(url, pa, null);
                        System.out.println(ss);
                        Log.i("PZData", "run: " + ss);
                        JSONObject json = new JSONObject(ss);
                        String code = json.getString("code");
                        if (code.equals("0")) {
                            final PzJiLuBean pzJiLuBean = new Gson().fromJson(ss, PzJiLuBean.class);
                            if (pzJiLuBean.getData() != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WoDePzJiLuItemAdapter adapter = new WoDePzJiLuItemAdapter(pzJiLuBean);
                                        listview.setAdapter(adapter);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        showLoadFailed();
                    }
                }
            }).start();

        }


    /**
     * Loads the orderType 1 records. Unlike the other loaders it is public and binds an empty
     * adapter at once. It also sends a form-style body through HttpPost.sendPost and parses the
     * "data" array through WoDeKanJiaJiLuAnalysis instead of Gson.
     */
    public void KanJianData() {
        // These three steps run on the calling UI thread before the worker starts, so the ListView
        // shows an empty list until the reply arrives.
        wodekanjiajilujson = new ArrayList<>();
        adapter = new WoDekanJiaJiLunItemsAdapter(wodekanjiajilujson, this);
        listview.setAdapter(adapter);
        new Thread(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "kanjia/record";
                // The parameters are joined into one body string in the order appkey, uid, token,
                // using the same appkey path as the URL.
                final String ss = HttpPost.sendPost(url, "appkey=" + AppKey.GetAppKEY("kanjia/record") + "&uid=" + user.uid + "&token=" + user.token);
                Log.i("WoDeKanJiaJiLuActivity", "run: " + ss);
                try {
                    // The login flag is read only after the request has returned. When it is
                    // false, the reply is not parsed and a login prompt is requested instead.
                    if (user.loginflg) {
                        JSONObject json = new JSONObject(ss);
                        String code = json.getString("code");
                        if (code.equals("0")) {
                            // getJSONArray throws if "data" is missing or is not an array, and
                            // that ends in the catch with the load-failed toast. Otherwise the
                            // field is reassigned here and read by the runnable below.
                            wodekanjiajilujson = WoDeKanJiaJiLuAnalysis.getkanjiajilujson(json.getJSONArray("data"));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A new adapter is built rather than the earlier one being
                                    // updated, so the empty adapter set before the request is
                                    // dropped.
                                    adapter = new WoDekanJiaJiLunItemsAdapter(wodekanjiajilujson, WoDeKanJiaJiLuActivity.this);
                                    listview.setAdapter(adapter);
                                }
                            });
                        }
                    } else {
                        // A Toast needs a Looper on the calling thread, so it is shown from the UI
                        // thread rather than this worker thread.
                        showToast("请登陆");
                    }

                } catch (Exception e) {
                    showLoadFailed();
                }
            }
        }).start();

    }

    @Override
    public void setEvent() {
        // A click on the back control finishes the activity and returns to whatever started it.
        new setAnimationListener(this, findViewById(R.id.kanjia_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });


        /**
         * 活动界面
         */
        new setAnimationListener(this, findViewById(R.id.kan_jia_huo_dong), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {

                // orderType 1 is the only case that checks login. Logged-out users go to
                // LoginActivity, and logged-in users get LinkActivity with a "url" extra that ends
                // in their uid.
                switch (orderType) {
                    case 1:
                        if (!user.loginflg) {
                            startActivity(new Intent(WoDeKanJiaJiLuActivity.this, LoginActivity.class));
                        } else {
                            startActivity(new Intent(WoDeKanJiaJiLuActivity.this, LinkActivity.class).putExtra("url", "http://www.shop.example/wap/kanjia/lists/uid/" + user.uid));
                        }
                        break;
                    case 2:
                        startActivity(new Intent(WoDeKanJiaJiLuActivity.this, PingZhuoActivity.class));

                        // Sets the same title initview already set for this orderType, right after
                        // the target activity is launched.
                        toolbat_tv.setText("我的拼桌记录");
                        break;
                    case 3:
                        startActivity(new Intent(WoDeKanJiaJiLuActivity.this, MiaoShaActivity.class));

                        toolbat_tv.setText("我的抢购记录");
                        break;
                    case 4:
                        toolbat_tv.setText("我的拼团记录");
                        startActivity(new Intent(WoDeKanJiaJiLuActivity.this, PinTuanActivity.class));

                        break;
                    case 5:
                        startActivity(new Intent(WoDeKanJiaJiLuActivity.this, YaoYiYaoActivity.class));
                        toolbat_tv.setText("我的好运来记录");

                        break;
                    case 6:
                        startActivity(new Intent(WoDeKanJiaJiLuActivity.this, ShangJiaHuoDongActivity.class));
                        toolbat_tv.setText("我的商家活动记录");
                        break;
                    case 7:
                        startActivity(new Intent(WoDeKanJiaJiLuActivity.this, CaiCaiPinActivity.class));
                        toolbat_tv.setText("我的猜价格记录");
                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * Every call comes from a loader's catch block, so this always runs on a worker thread.
     */
    private void showLoadFailed() {
        showToast("加载失败");
    }

    /**
     * Left empty; loading starts from initview, which onCreate calls.
     */
    @Override
    public void initData() {

    }
}
