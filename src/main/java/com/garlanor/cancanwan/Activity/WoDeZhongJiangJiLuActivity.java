/*
 * Fetches a list from the shop_card/index endpoint on a worker thread and shows it in one
 * ListView. Each element of the reply's data array becomes a WoDeZhongJiangJiLuBean holding id,
 * shop_id, score and a Shop that get_shop builds from the element's shop value. The finished list
 * goes to a new adapter on the main thread. The back control only closes the screen.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.WoDeZhongJiangJiLuBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.WoDeZhongJiangJiLuItemsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WoDeZhongJiangJiLuActivity extends BaseActivity{


    private ListView listview;
    private List<WoDeZhongJiangJiLuBean> beanlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_zhong_jiang_ji_lu);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
         listview=(ListView)findViewById(R.id.activity_wo_de_zhong_jiang_ji_lu_list);
    }

    @Override
    public void initData() {
        // A fresh list for each initData call. Only the worker thread fills it, and the main
        // thread first sees it after the loop has finished.
        beanlist=new ArrayList<WoDeZhongJiangJiLuBean>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=AppConstant.jiekouNam+"shop_card/index";
                Map<String,String> map=new HashMap<String, String>();
                HashMap<String,File> files=null;
                map.put("appkey", AppKey.GetAppKEY("shop_card/index"));
                map.put("uid", user.uid);
                map.put("token",user.token);
                try {
                    String str=FileUpload.post(url,map,files);
                    JSONObject jsonObject=new JSONObject(str);
                    // Codes other than "0" end quietly, with no adapter set and no toast. A "0"
                    // reply whose data is missing or not an array throws and reaches the catch.
                    if (jsonObject.getString("code").equals("0")){
                        final JSONArray jsonArray=jsonObject.getJSONArray("data");
                        // An element missing id, shop_id, score or shop throws, which abandons the
                        // whole list. An empty array still sets an adapter, with zero rows.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject object=jsonArray.getJSONObject(i);
                            WoDeZhongJiangJiLuBean bean=new WoDeZhongJiangJiLuBean(object.getString("id"),object.getString("shop_id"),object.getString("score"),get_shop(object.getString("shop")));
                            beanlist.add(bean);
                        }
                        System.out.println(beanlist.size()+"beanlist.size()");
                        WoDeZhongJiangJiLuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listview.setAdapter(new WoDeZhongJiangJiLuItemsAdapter(beanlist,WoDeZhongJiangJiLuActivity.this));
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception, whether from the request, parsing or a missing field, shows
                    // 加载失败 and leaves the ListView without an adapter.
                    showToast("加载失败");

                }

            }

            // Parses the shop text as a JSON object into a Shop. Any failure, including a missing
            // title or img, is swallowed and returns null. That row then gets a null Shop instead
            // of failing the whole list.
            private WoDeZhongJiangJiLuBean.Shop get_shop(String data) {
                WoDeZhongJiangJiLuBean.Shop shop=null;
                try {
                    JSONObject shopObject=new JSONObject(data);
                    // Shop is an inner class, so creating one needs an enclosing
                    // WoDeZhongJiangJiLuBean. This all-null placeholder exists only to serve as
                    // that enclosing instance.
                    WoDeZhongJiangJiLuBean outerBean=new WoDeZhongJiangJiLuBean(null, null, null, null);
                    shop=outerBean.new Shop(shopObject.getString("title"),shopObject.getString("img"));
                }catch (Exception e){

                }
                return shop;
            }
        }).start();
    }

    @Override
    public void setEvent() {
        new setAnimationListener(this, findViewById(R.id.wo_de_zhong_jiang_ji_lu_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                WoDeZhongJiangJiLuActivity.this.finish();
            }
        });
    }

}
