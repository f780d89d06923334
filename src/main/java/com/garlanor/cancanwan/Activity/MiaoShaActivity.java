/*
 * Flash-sale screen with a horizontal strip of time slots above a list of the selected slot's
 * items. initData fetches the slots for AppConstant.cityId from "qianggou/index" on a worker
 * thread and keeps the parsed response in miaoShaBean. It then fills both adapters on the UI
 * thread, starting with the first slot. The adapters report taps through onItemClick, which swaps
 * in another slot's items from miaoShaBean, and onTiXingClick, which either registers a sale
 * reminder or places an order and moves to the payment screen. Network calls run on new threads
 * and change views only through runOnUiThread.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonBean.MiaoShaBean;
import com.garlanor.cancanwan.JsonBean.QiangGouTiXingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.HorizontalListView;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.QiangGouItemAdapter;
import com.garlanor.cancanwan.ViewAdapter.QingGouTimeAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MiaoShaActivity extends BaseActivity implements QingGouTimeAdapter.OnItemClickListener, QiangGouItemAdapter.OnItemClickListener {
    private HorizontalListView miaosha_horizon_listview;
    private ListView miaosha_listview;
    private QingGouTimeAdapter qingGouTimeAdapter;
    private QiangGouItemAdapter qiangGouItemAdapter;
    /**
     * Parsed slot list. The loading thread writes it and onItemClick reads it. It stays null until
     * a load succeeds.
     */
    private MiaoShaBean miaoShaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaosha);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
    }

    @Override
    public void initview() {
        miaosha_listview = (ListView) findViewById(R.id.miaosha_listview);
        miaosha_horizon_listview = (HorizontalListView) findViewById(R.id.miaosha_horizon_listview);
        qingGouTimeAdapter = new QingGouTimeAdapter(this);
        qingGouTimeAdapter.setOnItemClickListener(this);
        qiangGouItemAdapter = new QiangGouItemAdapter();
        qiangGouItemAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

        // The post blocks, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "qianggou/index";
                Map<String, String> map = new HashMap<>();
                // Each endpoint gets its own appkey, built from the same path string used in the
                // url.
                map.put("appkey", AppKey.GetAppKEY("qianggou/index"));
                map.put("city_id", AppConstant.cityId);
                try {
                    String s = FileUpload.post(url, map, null);
                    System.out.println(s);
                    JSONObject object = new JSONObject(s);
                    Log.i("MiaoShaActivity", "run: " + s+"###"+object);
                    // A code of "0" marks success. Any other code, or an empty data list, leaves
                    // both lists without adapters, so nothing is shown.
                    if (object.getString("code").equals("0")) {
                        Gson gson = new Gson();
                        miaoShaBean = gson.fromJson(s, MiaoShaBean.class);
                        if (miaoShaBean.getData() != null && !miaoShaBean.getData().isEmpty()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    qingGouTimeAdapter.setDate(miaoShaBean.getData());
                                    miaosha_horizon_listview.setAdapter(qingGouTimeAdapter);
                                    // Slot 0 is shown first, and its isopen, abst and title values
                                    // are passed along with its items.
                                    qiangGouItemAdapter.setData(miaoShaBean.getData().get(0).getItem(), miaoShaBean.getData().get(0).getIsopen(), miaoShaBean.getData().get(0).getAbst(), miaoShaBean.getData().get(0).getTitle(), MiaoShaActivity.this);
                                    miaosha_listview.setAdapter(qiangGouItemAdapter);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    showToast("加载失败");
                }
            }
        }).start();


    }

    @Override
    public void setEvent() {


    }

    @Override
    public void onItemClick(int position, final int index, final String id, final String qgId) {

        Log.i("MiaoShaActivity", "onItemClick: " + index);
        // The time strip is redrawn. Setting the adapter again makes the item list rebuild its
        // rows for the tapped slot.
        qingGouTimeAdapter.notifyDataSetChanged();
        // position picks the slot from miaoShaBean. index, id and qgId come from the adapter and
        // fill the places that held isopen, abst and title in initData.
        qiangGouItemAdapter.setData(miaoShaBean.getData().get(position).getItem(), index, id, qgId, MiaoShaActivity.this);
        miaosha_listview.setAdapter(qiangGouItemAdapter);
    }

    @Override
    public void onTiXingClick(int position, int type, final String id, final String qg_id, final String shoperId, final String money) {
        // type 0 asks for a reminder about the sale record. Any other type places an order for it
        // at the given money.
        if (type == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = AppConstant.jiekouNam + "qianggou/tixin";
                    Map<String, String> map = new HashMap<>();
                    map.put("appkey", AppKey.GetAppKEY("qianggou/tixin"));
                    // The reminder is tied to the logged-in user through uid and token. qg_id is
                    // sent as the sale id and id as the record id.
                    map.put("uid", user.uid);
                    map.put("token", user.token);
                    map.put("id", qg_id);
                    map.put("recordid", id);
                    Log.i("zzaaaa", "run: " +qg_id+"###"+id+"###"+ user.uid );
                    try {
                        String s = FileUpload.post(url, map, null);
                        Log.i("aaaa", "run: "+s);
                        JSONObject object = new JSONObject(s);
                        if (object.getString("code").equals("0")) {
                            Gson gson = new Gson();
                            final QiangGouTiXingBean bean = gson.fromJson(s, QiangGouTiXingBean.class);
                            // The server's message appears only when the call returns code "0"
                            // with a data object. Any other code stays silent.
                            if (bean.getData() != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MiaoShaActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        showToast("提醒失败");
                    }

                }
            }).start();

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The body is a hand-built form string, with price1 and price2 both set to
                    // money and the sale record id attached. For example, money 9.9 sends
                    // price1=9.9&price2=9.9.
                    String str = HttpPost.sendPost(AppConstant.jiekouNam + "shop/dobill", "appkey=" + AppKey.GetAppKEY("shop/dobill") + "&id=" + shoperId + "&uid=" + user.uid + "&token=" + user.token + "&price1=" + money + "&price2=" + money+"&qianggou_record_id="+id);
                    System.out.println(str);

                    try {
                        JSONObject object = new JSONObject(str);
                        if (object.getString("code").equals("0")) {

                            // On success the payment screen receives the data field, the whole
                            // response under "coupon" and typ "1". This screen then closes, so
                            // back does not return to it.
                            Intent intent = new Intent(MiaoShaActivity.this, XuanZeZhiFuActivity.class);
                            intent.putExtra("data", object.getString("data"));
                            intent.putExtra("coupon", str);
                            intent.putExtra("typ", "1");

                            startActivity(intent);
                            finish();
                        } else {
                            // On any other code the server's msg is shown. An unreadable response
                            // falls through to the order-failed toast.
                            showToast(object.getString("msg"));
                        }
                    } catch (Exception e) {
                        showToast("下单失败");
                    }

                }
            }).start();

        }
    }

}
