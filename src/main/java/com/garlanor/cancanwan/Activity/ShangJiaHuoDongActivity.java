/*
 * Lists merchant activities for the current city. initview creates the adapter and registers this
 * activity as its item listener. initData posts the city id to the shopActive/lists endpoint on a
 * worker thread and parses the reply with Gson. On the UI thread it then hands the bean to the
 * adapter and attaches the adapter to the ListView.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongBean;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.ShangJiaHuoDongItemAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShangJiaHuoDongActivity extends BaseActivity implements ShangJiaHuoDongItemAdapter.OnItemClickListener {

    private ListView shangjiahuodong_listview;
    private ShangJiaHuoDongItemAdapter shangjiahuodongAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_huo_dong);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {

        shangjiahuodong_listview= (ListView) findViewById(R.id.shangjiahuodong_listview);
        shangjiahuodongAdapter=new ShangJiaHuoDongItemAdapter();
        shangjiahuodongAdapter.setOnItemClickListener(this);


    }

    @Override
    public void initData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=AppConstant.jiekouNam+"shopActive/lists";
                Map<String,String> map=new HashMap<String,String>();
                map.put("appkey",AppKey.GetAppKEY("shopActive/lists"));
                // The city is read from the shared AppConstant.cityId when the request is built,
                // so the list follows whatever city is set when this screen opens.
                map.put("city_id",AppConstant.cityId);

                try{
                    String response= FileUpload.post(url,map,null);
                    JSONObject jsonObject=new JSONObject(response);
                    String code=jsonObject.getString("code");
                    // Only the string code "0" with non-null data reaches the UI; any other reply
                    // leaves the ListView without an adapter, so it shows nothing.
                    if (code.equals("0")){
                        Gson gson=new Gson();
                        final ShangJiaHuoDongBean shangJiaHuoDongBean=gson.fromJson(response,ShangJiaHuoDongBean.class);
                        if (shangJiaHuoDongBean.getData() == null)
                            return;
                        ShangJiaHuoDongActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Data is set before the adapter is attached, so the list shows
                                // the loaded items the first time it draws.
                                shangjiahuodongAdapter.setDate(shangJiaHuoDongBean);
                                shangjiahuodong_listview.setAdapter(shangjiahuodongAdapter);
                            }
                        });
                    }
                }catch (Exception e){
                    // Network, JSON and Gson errors all end here; the list stays empty.
                    Log.e("ShangJiaHuoDongActivity", "loading activity list failed", e);
                }

            }
        }).start();

    }

    @Override
    public void setEvent() {


    }
    @Override
    public void onShangJiaHuoDongClick(int position, String str) {


    }
}
